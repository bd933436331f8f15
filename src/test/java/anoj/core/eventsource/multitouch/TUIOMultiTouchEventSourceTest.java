/*
 * Feeds TUIO 2D cursor messages, wrapped as OSC message events, through the dispatcher into the
 * multi-touch source. That source fires touched, dragged and released pointer events, which are
 * recorded as "type id x,y". Points are the 0..1 TUIO values scaled by the 800 x 300 panel. A
 * second test checks that the pointer animation draws only live cursors and only while enabled.
 */
package anoj.core.eventsource.multitouch;

import static org.junit.jupiter.api.Assertions.*;

import anoj.core.AnoGakkiFixture;
import anoj.core.MultiTouchPointersAnimation;
import anoj.core.event.Event;
import anoj.core.event.EventConsumer;
import anoj.core.event.EventDispatcher;
import anoj.core.eventsource.OSCEventSource;
import anoj.core.eventsource.ScreenDraggedEvent;
import anoj.core.eventsource.ScreenTouchEvent;

import com.illposed.osc.OSCMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class TUIOMultiTouchEventSourceTest {

	private EventDispatcher m_dispatcher = new EventDispatcher();
	/**
	 * The OSC source is never started, and messages are handed straight to the dispatcher, so no
	 * socket is opened.
	 */
	private OSCEventSource m_osc = new OSCEventSource(m_dispatcher);
	private List<String> m_fired = new ArrayList<String>();

	TUIOMultiTouchEventSourceTest() {
		JPanel panel = new JPanel();
		panel.setSize(800, 300);
		// As a consumer on the same dispatcher, the multi-touch source gets the OSC message events
		// and fires its pointer events back through it.
		m_dispatcher.addEventConsumer(new TUIOMultiTouchEventSource(m_dispatcher, m_osc, panel));
		m_dispatcher.addEventConsumer(new EventConsumer() {
			public void eventFired(Event event, EventDispatcher dispatcher) {
				ScreenTouchEvent e = (ScreenTouchEvent) event;
				// For example, set 1 at 0.5, 0.5 on the 800 x 300 panel records "PointerTouched 1
				// 400,150".
				m_fired.add(e.getType() + " " + e.getTouchId() + " " + (int) e.getPoint().getX() + ","
						+ (int) e.getPoint().getY() + (e instanceof ScreenDraggedEvent ? " drag" : ""));
			}

			public String[] getCosumingEventType() {
				return new String[] { "PointerTouched", "PointerDragged", "PointerReleased" };
			}
		});
	}

	private void tuio(Object... args) {
		OSCMessage m = new OSCMessage("/tuio/2Dcur");
		for (Object a : args) {
			m.addArgument(a);
		}
		// Builds the event as if m_osc had received the message.
		m_dispatcher.fireEvent(new OSCEventSource.OSCMessageEvent(m_osc, m));
	}

	private static boolean drawn(MultiTouchPointersAnimation a) {
		return AnoGakkiFixture.drawsAnything(a, 800, 300);
	}

	@Test
	void newIdsTouchMovesDragAndIdsMissingFromAliveRelease() {
		tuio("source", "test");
		tuio("alive", 1);
		// The first set of a new id fires a touch, the same set again fires nothing, and the move
		// to 0.25 fires a drag at 200,150.
		tuio("set", 1, 0.5f, 0.5f, 0f, 0f, 0f);
		tuio("set", 1, 0.5f, 0.5f, 0f, 0f, 0f);
		tuio("set", 1, 0.25f, 0.5f, 0f, 0f, 0f);
		tuio("alive", 1, 2);
		tuio("set", 2, 0.1f, 0.1f, 0f, 0f, 0f);
		// fseq fires no pointer event.
		tuio("fseq", 3);
		// alive without id 1 releases it at its last point (200,150), and the empty alive then
		// releases 2.
		tuio("alive", 2);
		tuio("alive");
		assertEquals(Arrays.asList("PointerTouched 1 400,150", "PointerDragged 1 200,150 drag",
				"PointerTouched 2 80,30", "PointerReleased 1 200,150", "PointerReleased 2 80,30"), m_fired);
	}

	@Test
	void pointersAreDrawnWhileLiveAndEnabled() {
		// The animation listens on the same dispatcher, so the tuio calls below reach it.
		MultiTouchPointersAnimation pointers = new MultiTouchPointersAnimation(m_dispatcher, new JPanel());
		pointers.setEnabled(true);
		// A set with no alive before it still makes a live pointer that is drawn.
		tuio("set", 4, 0.5f, 0.5f, 0f, 0f, 0f);
		assertTrue(drawn(pointers));
		pointers.setEnabled(false);
		assertFalse(drawn(pointers));
		pointers.setEnabled(true);
		// The empty alive removes pointer 4, so nothing is drawn even while enabled.
		tuio("alive");
		assertFalse(drawn(pointers));
	}
}
