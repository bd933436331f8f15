/*
 * A screen touch event for a touch that moves; it adds only the MouseDragged type name, and the
 * TUIO source reuses the class with its own PointerDragged type.
 */
package anoj.core.eventsource;

import anoj.core.event.Event;

import java.awt.Component;
import java.awt.geom.Point2D;

/**
 * A touch that moved while held: MouseDragged, PointerDragged.
 */
public class ScreenDraggedEvent extends ScreenTouchEvent {

	public static final String TYPE_MOUSE_DRAGGED = "MouseDragged";

	public ScreenDraggedEvent(Object source, Event parentEvent, String type,
			Component component, Point2D point) {
		super(source, parentEvent, type, component, point);
	}

}
