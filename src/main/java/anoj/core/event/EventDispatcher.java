package anoj.core.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * Hands each event to the consumers registered for its type.
 */
public class EventDispatcher {

	private Map<String, List<EventConsumer>> m_consumers = new ConcurrentHashMap<String, List<EventConsumer>>();

	public void addEventConsumer(EventConsumer consumer) {
		for (String type : consumer.getCosumingEventType()) {
			m_consumers.computeIfAbsent(type, t -> new CopyOnWriteArrayList<EventConsumer>()).add(consumer);
		}
	}

	public void removeEventConsumer(EventConsumer consumer) {
		for (String type : consumer.getCosumingEventType()) {
			List<EventConsumer> list = m_consumers.get(type);
			if (list != null) {
				list.remove(consumer);
			}
		}
	}

	/**
	 * Delivers the event now, on the calling thread.
	 */
	public void fireEvent(Event event) {
		List<EventConsumer> list = m_consumers.get(event.getType());
		if (list == null) {
			return;
		}
		for (EventConsumer consumer : list) {
			consumer.eventFired(event, this);
		}
	}

	/**
	 * Queues the event on the Swing event thread.
	 */
	public void fireEventLater(final Event event) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireEvent(event);
			}
		});
	}
}
