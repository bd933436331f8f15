package anoj.core.event;

/**
 * An event routed by its type string through the EventDispatcher.
 */
public interface Event {

	public String getType();

}
