package anoj.core.event;

/**
 * Something that fires events of the given types.
 */
public interface EventSource {

	public String[] getFiringEventType();

}
