/*
 * Listens for key presses and releases on the component, fires them through the dispatcher at
 * once, and keeps the set of key codes currently held.
 */
package anoj.core.eventsource;

import anoj.core.event.EventDispatcher;
import anoj.core.event.EventSource;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

/**
 * Fires KeyPressed once per physical press: the auto-repeated presses of a held key are dropped
 * until it is released.
 */
public class RepeatlessKeyEventSource implements EventSource {

	private EventDispatcher m_dispatcher;
	private Set<Integer> m_pressedKeys = new HashSet<Integer>();

	public RepeatlessKeyEventSource(EventDispatcher dispatcher, Component component) {
		m_dispatcher = dispatcher;
		component.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Set.add returns false when the code is already in the set, which is how a
				// repeated press of a held key gets dropped.
				if (m_pressedKeys.add(e.getKeyCode())) {
					fire(RepeatlessKeyEvent.TYPE_KEY_PRESSED, e);
				}
			}

			public void keyReleased(KeyEvent e) {
				// Removing the code before firing lets the next press of the same key fire again;
				// a release still fires for a key whose press was never seen.
				m_pressedKeys.remove(e.getKeyCode());
				fire(RepeatlessKeyEvent.TYPE_KEY_RELEASED, e);
			}
		});
	}

	private void fire(String type, KeyEvent e) {
		m_dispatcher.fireEvent(new RepeatlessKeyEvent(this, type, e.getKeyCode()));
	}

	public String[] getFiringEventType() {
		return new String[] { RepeatlessKeyEvent.TYPE_KEY_PRESSED, RepeatlessKeyEvent.TYPE_KEY_RELEASED };
	}

}
