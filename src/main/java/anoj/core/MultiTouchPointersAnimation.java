/*
 * Tracks the pointer positions from PointerTouched, PointerDragged and PointerReleased events,
 * keyed by touch id, and while enabled draws a white ring of radius 20 around each. The
 * constructor registers it with the dispatcher. Every event updates the map and requests a
 * repaint, so the map keeps filling even while drawing is disabled, and the rings appear at once
 * when it is enabled.
 */
package anoj.core;

import animation.java2d.Java2DAnimationSupport;

import anoj.core.event.Event;
import anoj.core.event.EventConsumer;
import anoj.core.event.EventDispatcher;
import anoj.core.eventsource.ScreenTouchEvent;
import anoj.core.eventsource.multitouch.TUIOMultiTouchEventSource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * While enabled, draws a ring at each live multi-touch pointer.
 */
public class MultiTouchPointersAnimation extends Java2DAnimationSupport implements EventConsumer {

	private static final double RADIUS = 20;

	private Component m_component;
	/**
	 * A concurrent map, so display can iterate the points while events add and remove entries.
	 */
	private Map<Integer, Point2D> m_pointers = new ConcurrentHashMap<Integer, Point2D>();
	private boolean m_enabled = false;

	public MultiTouchPointersAnimation(EventDispatcher dispatcher, Component component) {
		m_component = component;
		dispatcher.addEventConsumer(this);
	}

	public void eventFired(Event event, EventDispatcher dispatcher) {
		ScreenTouchEvent e = (ScreenTouchEvent) event;
		if (TUIOMultiTouchEventSource.TYPE_POINTER_RELEASED.equals(e.getType())) {
			m_pointers.remove(e.getTouchId());
		} else {
			m_pointers.put(e.getTouchId(), e.getPoint());
		}
		m_component.repaint();
	}

	public String[] getCosumingEventType() {
		return new String[] { TUIOMultiTouchEventSource.TYPE_POINTER_TOUCHED,
				TUIOMultiTouchEventSource.TYPE_POINTER_DRAGGED,
				TUIOMultiTouchEventSource.TYPE_POINTER_RELEASED };
	}

	@Override
	public void display(Graphics2D g) {
		if (!m_enabled) {
			return;
		}
		g.setColor(Color.WHITE);
		g.setStroke(new BasicStroke(2f));
		for (Point2D p : m_pointers.values()) {
			// The bounding box starts RADIUS to the left of and above the point, so the ring is
			// centred on it: a point at (100, 50) gives a 40x40 box at (80, 30).
			g.draw(new Ellipse2D.Double(p.getX() - RADIUS, p.getY() - RADIUS, RADIUS * 2, RADIUS * 2));
		}
	}

	public boolean isEnabled() {
		return m_enabled;
	}

	public void setEnabled(boolean enabled) {
		m_enabled = enabled;
	}
}
