/*
 * Checks that a dispatcher hands each event only to the consumers that list its type, and that a
 * removed consumer gets nothing more. Also checks that fireEventLater delivers on the Swing event
 * thread. Each consumer records the event type and adds an edt mark when it runs on that thread,
 * so one list shows both what arrived and where.
 */
package anoj.core.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EventDispatcherTest {

	static class Typed extends AbstractEvent {
		Typed(String type) {
			super("test", null, type);
		}
	}

	static class Consumer implements EventConsumer {
		final List<String> got = new ArrayList<String>();
		final String[] types;

		Consumer(String... types) {
			this.types = types;
		}

		public void eventFired(Event event, EventDispatcher dispatcher) {
			// " edt" is added only on the Swing thread, so the plain fireEvent calls from the test
			// thread record bare types.
			got.add(event.getType() + (SwingUtilities.isEventDispatchThread() ? " edt" : ""));
		}

		public String[] getCosumingEventType() {
			return types;
		}
	}

	@Test
	void eventsGoToTheConsumersOfTheirTypeOnly() throws Exception {
		EventDispatcher d = new EventDispatcher();
		Consumer ab = new Consumer("A", "B");
		Consumer b = new Consumer("B");
		d.addEventConsumer(ab);
		d.addEventConsumer(b);
		d.fireEvent(new Typed("A"));
		d.fireEvent(new Typed("B"));
		// Type C has no consumer and reaches neither list.
		d.fireEvent(new Typed("C"));
		d.removeEventConsumer(ab);
		d.fireEvent(new Typed("B"));
		assertEquals(List.of("A", "B"), ab.got);
		assertEquals(List.of("B", "B"), b.got);
		d.fireEventLater(new Typed("B"));
		// An empty invokeAndWait returns only after tasks queued before it, including the delivery
		// from fireEventLater, have run on the event thread.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(List.of("B", "B", "B edt"), b.got);
	}
}
