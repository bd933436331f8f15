/*
 * Screen touch event for a mouse press or release, with no parent event.
 */
package anoj.core.eventsource;

import anoj.core.event.InputEvent;

import java.awt.Component;
import java.awt.geom.Point2D;

public class MouseButtonEvent extends ScreenTouchEvent implements InputEvent {
	
	public static final String TYPE_MOUSE_PRESSED = "MousePressed";
	public static final String TYPE_MOUSE_RELEASED = "MouseReleased";

	public MouseButtonEvent(Object source, String type, Component component, Point2D ponit) {
		// The touch id stays at the mouse default of -10.
		super(source, null, type, component, ponit);
	}

}
