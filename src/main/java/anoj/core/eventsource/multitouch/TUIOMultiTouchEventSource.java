/*
 * Consumes the OSC message events of the types the OSC source lists, and keeps a map from each
 * live cursor's session id to its last pixel point. A "set" message adds or moves one cursor, and
 * an "alive" message releases every tracked id it no longer lists. Each change is fired at once
 * through the dispatcher, with the session id as the touch id. Empty messages, and messages with
 * any other first argument, are ignored.
 */
package anoj.core.eventsource.multitouch;

import anoj.core.event.Event;
import anoj.core.event.EventConsumer;
import anoj.core.event.EventDispatcher;
import anoj.core.event.EventSource;
import anoj.core.event.InputEvent;
import anoj.core.eventsource.OSCEventSource;
import anoj.core.eventsource.ScreenDraggedEvent;
import anoj.core.eventsource.ScreenTouchEvent;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns TUIO 1.1 cursor messages (/tuio/2Dcur) into pointer events: a new session id in "set"
 * is PointerTouched, a moved one PointerDragged, and an id missing from "alive" PointerReleased.
 * The session id is the touch id, and the 0..1 position is scaled to the component.
 */
public class TUIOMultiTouchEventSource implements EventSource, EventConsumer {

	public static final String TYPE_POINTER_TOUCHED = "PointerTouched";
	public static final String TYPE_POINTER_DRAGGED = "PointerDragged";
	public static final String TYPE_POINTER_RELEASED = "PointerReleased";

	private EventDispatcher m_dispatcher;
	private OSCEventSource m_oscEventSource;
	private Component m_component;

	/** live session id to its last point */
	private Map<Integer, Point2D> m_cursors = new HashMap<Integer, Point2D>();

	public TUIOMultiTouchEventSource(EventDispatcher dispatcher, OSCEventSource oscEventSource,
			Component component) {
		m_dispatcher = dispatcher;
		m_oscEventSource = oscEventSource;
		m_component = component;
	}

	public void eventFired(Event event, EventDispatcher dispatcher) {
		List<Object> args = ((OSCEventSource.OSCMessageEvent) event).getMessage().getArguments();
		if (args.isEmpty()) {
			return;
		}
		// For "set", argument 1 is the session id and arguments 2 and 3 are x and y in 0..1,
		// scaled by the component's current size: x 0.25 on an 800-pixel-wide component gives 200.
		if ("set".equals(args.get(0))) {
			set(event, ((Number) args.get(1)).intValue(), new Point2D.Double(
					((Number) args.get(2)).doubleValue() * m_component.getWidth(),
					((Number) args.get(3)).doubleValue() * m_component.getHeight()));
		} else if ("alive".equals(args.get(0))) {
			Set<Integer> alive = new HashSet<Integer>();
			for (Object id : args.subList(1, args.size())) {
				alive.add(((Number) id).intValue());
			}
			// The loop walks a copy of the keys, so removing from the map inside it raises no
			// ConcurrentModificationException; the removed point becomes the release event's
			// point.
			for (Integer id : new HashSet<Integer>(m_cursors.keySet())) {
				if (!alive.contains(id)) {
					fire(new PointerEvent(event, TYPE_POINTER_RELEASED, m_cursors.remove(id)), id);
				}
			}
		}
	}

	private void set(Event parent, int id, Point2D point) {
		Point2D old = m_cursors.put(id, point);
		// A null previous point means the id is new, so a Touched event is fired. An equal point
		// fires nothing, so repeated set messages for a cursor that hasn't moved cause no drag.
		if (old == null) {
			fire(new PointerEvent(parent, TYPE_POINTER_TOUCHED, point), id);
		} else if (!old.equals(point)) {
			fire(new ScreenDraggedEvent(this, parent, TYPE_POINTER_DRAGGED, m_component, point), id);
		}
	}

	private void fire(ScreenTouchEvent event, int id) {
		event.setTouchId(id);
		m_dispatcher.fireEvent(event);
	}

	public String[] getCosumingEventType() {
		return m_oscEventSource.getFiringEventType();
	}

	public String[] getFiringEventType() {
		return new String[] { TYPE_POINTER_TOUCHED, TYPE_POINTER_DRAGGED, TYPE_POINTER_RELEASED };
	}

	/**
	 * PointerTouched or PointerReleased.
	 */
	private class PointerEvent extends ScreenTouchEvent implements InputEvent {

		PointerEvent(Event parent, String type, Point2D point) {
			super(TUIOMultiTouchEventSource.this, parent, type, m_component, point);
		}
	}
}
