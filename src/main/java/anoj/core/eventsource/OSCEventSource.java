package anoj.core.eventsource;

import anoj.core.event.AbstractEvent;
import anoj.core.event.EventDispatcher;
import anoj.core.event.EventSource;
import anoj.core.event.InputEvent;

import com.illposed.osc.AddressSelector;
import com.illposed.osc.OSCListener;
import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCPortIn;

import java.net.SocketException;
import java.util.Date;

/**
 * Listens for OSC on a UDP port and fires each message, on the Swing thread, as an event whose
 * type is the message's address (for example "/tuio/2Dcur").
 */
public class OSCEventSource implements EventSource {

	/** TUIO's usual port. */
	public static final int PORT_NUMBER = 3333;

	private EventDispatcher m_dispatcher;
	private OSCPortIn m_port;

	public OSCEventSource(EventDispatcher dispatcher) {
		m_dispatcher = dispatcher;
	}

	public void open() throws SocketException {
		m_port = new OSCPortIn(PORT_NUMBER);
		m_port.addListener(new AddressSelector() {
			public boolean matches(String messageAddress) {
				return true;
			}
		}, new OSCListener() {
			public void acceptMessage(Date time, OSCMessage message) {
				m_dispatcher.fireEventLater(new OSCMessageEvent(OSCEventSource.this, message));
			}
		});
		m_port.startListening();
	}

	/**
	 * Closing a source that is not open does nothing.
	 */
	public void close() {
		if (m_port != null) {
			m_port.stopListening();
			m_port.close();
			m_port = null;
		}
	}

	public int getPortNumber() {
		return PORT_NUMBER;
	}

	public String[] getFiringEventType() {
		return new String[] { "/tuio/2Dcur" };
	}

	/**
	 * One OSC message; its type is the message address.
	 */
	public static class OSCMessageEvent extends AbstractEvent implements InputEvent {

		private OSCMessage m_message;

		public OSCMessageEvent(Object source, OSCMessage message) {
			super(source, null, message.getAddress());
			m_message = message;
		}

		public OSCMessage getMessage() {
			return m_message;
		}
	}
}
