/*
 * Carries a key code and one of the two type strings; the constructor always passes a null parent,
 * as for any input event.
 */
package anoj.core.eventsource;

import anoj.core.event.AbstractEvent;
import anoj.core.event.InputEvent;

/**
 * KeyPressed (once per physical press) or KeyReleased.
 */
public class RepeatlessKeyEvent extends AbstractEvent implements InputEvent {

	public static final String TYPE_KEY_PRESSED = "KeyPressed";
	public static final String TYPE_KEY_RELEASED = "KeyReleased";

	private int m_keyCode;

	public RepeatlessKeyEvent(Object source, String type, int keyCode) {
		super(source, null, type);
		m_keyCode = keyCode;
	}

	public int getKeyCode() {
		return m_keyCode;
	}

}
