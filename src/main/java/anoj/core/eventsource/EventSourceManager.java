/*
 * Creates and holds the input sources (mouse, repeat-free keys, MIDI, OSC and multitouch) that all
 * feed one dispatcher. init must run before any other call, since the getters, destroy and
 * setOscEventSourceEnabled use the objects it creates. The multitouch source is built on the OSC
 * source and is also registered as a consumer of the dispatcher. The OSC port is open only while
 * enabled, as the flag records.
 */
package anoj.core.eventsource;

import anoj.core.event.EventDispatcher;
import anoj.core.eventsource.multitouch.TUIOMultiTouchEventSource;

import gui.Notifier;

import java.awt.Component;
import java.net.SocketException;

public class EventSourceManager {
	
	private EventDispatcher m_dispatcher;
	private Component m_component;
	private MouseEventSource m_mouseEventSource;
	private RepeatlessKeyEventSource m_repeatlessKeyEventSource;
	private MidiInEventSource m_midiInEventSource;
	private OSCEventSource m_oscEventSource;
	private TUIOMultiTouchEventSource m_tuioMultiTouchEventSource;
	/**
	 * Set before init, this flag is applied during init; with false the OSC port is not opened.
	 */
	private boolean m_oscEventSourceEnabled = false;
	
	public EventSourceManager(EventDispatcher dispatcher, Component component){
		m_dispatcher = dispatcher;
		m_component = component;
	}
	
	public void init(){
		m_mouseEventSource = new MouseEventSource(m_dispatcher, m_component);
		m_repeatlessKeyEventSource = new RepeatlessKeyEventSource(
				m_dispatcher, m_component);
		m_midiInEventSource = new MidiInEventSource(m_dispatcher);
		m_oscEventSource = new OSCEventSource(m_dispatcher);
		// Must follow the OSC source's creation, and comes before the multitouch source is given
		// that source.
		setOscEventSourceEnabled(m_oscEventSourceEnabled);
		m_tuioMultiTouchEventSource = new TUIOMultiTouchEventSource(
				m_dispatcher, m_oscEventSource, m_component);
		// The multitouch source also receives events that pass through the dispatcher, besides
		// reading OSC.
		m_dispatcher.addEventConsumer(m_tuioMultiTouchEventSource);
	}
	
	public void destroy(){
		// Throws if init has not run, since m_oscEventSource is still null.
		m_oscEventSource.close();
	}

	public MouseEventSource getMouseEventSource() {
		return m_mouseEventSource;
	}

	public void setMouseEventSource(MouseEventSource mouseEventSource) {
		m_mouseEventSource = mouseEventSource;
	}

	public RepeatlessKeyEventSource getRepeatlessKeyEventSource() {
		return m_repeatlessKeyEventSource;
	}

	public void setRepeatlessKeyEventSource(
			RepeatlessKeyEventSource repeatlessKeyEventSource) {
		m_repeatlessKeyEventSource = repeatlessKeyEventSource;
	}

	public MidiInEventSource getMidiInEventSource() {
		return m_midiInEventSource;
	}

	public OSCEventSource getOscEventSource() {
		return m_oscEventSource;
	}

	public void setOscEventSourceEnabled(boolean b) {
		if(b){
			// Closing first means enabling an already open port reopens it.
			m_oscEventSource.close();
			try {
				m_oscEventSource.open();
				m_oscEventSourceEnabled = true;					
			} catch (SocketException e) {
				// If opening fails, the port is closed, so the flag is cleared and the user is
				// shown the port number.
				m_oscEventSourceEnabled = false;
				Notifier.error(
						new String[]{
								"OSCの通信ポートの初期化に失敗しました。"
								, "ポート番号: " + m_oscEventSource.getPortNumber()
						});
			}
		}else{
			m_oscEventSource.close();
			m_oscEventSourceEnabled = false;
		}
	}

	public boolean isOscEventSourceEnables() {
		return m_oscEventSourceEnabled;
	}

	

}
