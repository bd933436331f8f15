package anoj.core.event;

/**
 * Receives the events whose type is one of getCosumingEventType().
 */
public interface EventConsumer {

	public void eventFired(Event event, EventDispatcher dispatcher);

	public String[] getCosumingEventType();

}
