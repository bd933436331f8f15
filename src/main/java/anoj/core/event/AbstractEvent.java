package anoj.core.event;

import java.util.EventObject;

/**
 * An event with a type and the event that caused it (null for input events).
 */
public abstract class AbstractEvent extends EventObject implements Event {

	private Event m_parentEvent;
	private String m_type;

	protected AbstractEvent(Object source, Event parentEvent, String type) {
		super(source);
		m_parentEvent = parentEvent;
		m_type = type;
	}

	public String getType() {
		return m_type;
	}
}
