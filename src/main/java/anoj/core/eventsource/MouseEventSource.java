/*
 * Registers one adapter as both the mouse listener and the mouse-motion listener of the component.
 * It turns presses, releases and drags into dispatcher events that carry the component and the
 * pixel point. Each event is fired at once on the thread that delivers the mouse event, not
 * queued.
 */
package anoj.core.eventsource;

import anoj.core.event.EventDispatcher;
import anoj.core.event.EventSource;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Fires the component's mouse presses, releases and drags as screen touch events.
 */
public class MouseEventSource implements EventSource {

	private EventDispatcher m_dispatcher;
	private Component m_component;

	public MouseEventSource(EventDispatcher dispatcher, Component component) {
		m_dispatcher = dispatcher;
		m_component = component;
		MouseAdapter adapter = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				fireButtonEvent(MouseButtonEvent.TYPE_MOUSE_PRESSED, e);
			}

			public void mouseReleased(MouseEvent e) {
				fireButtonEvent(MouseButtonEvent.TYPE_MOUSE_RELEASED, e);
			}

			// Drags only arrive through the motion listener. They become ScreenDraggedEvents with
			// no parent event, while presses and releases go through fireButtonEvent as
			// MouseButtonEvents.
			public void mouseDragged(MouseEvent e) {
				m_dispatcher.fireEvent(new ScreenDraggedEvent(MouseEventSource.this, null,
						ScreenDraggedEvent.TYPE_MOUSE_DRAGGED, m_component, e.getPoint()));
			}
		};
		m_component.addMouseListener(adapter);
		m_component.addMouseMotionListener(adapter);
	}

	private void fireButtonEvent(String type, MouseEvent e) {
		m_dispatcher.fireEvent(new MouseButtonEvent(this, type, m_component, e.getPoint()));
	}

	public String[] getFiringEventType() {
		return new String[] { MouseButtonEvent.TYPE_MOUSE_PRESSED,
				MouseButtonEvent.TYPE_MOUSE_RELEASED, ScreenDraggedEvent.TYPE_MOUSE_DRAGGED };
	}

}
