/*
 * Event that records which component was touched and at what point, plus a touch id. Its
 * component, point, id and source can all be replaced after construction.
 */
package anoj.core.eventsource;

import anoj.core.event.AbstractEvent;
import anoj.core.event.Event;

import java.awt.Component;
import java.awt.geom.Point2D;

public abstract class ScreenTouchEvent extends AbstractEvent {
	
	private Component m_component;
	private Point2D m_point;
	/**
	 * The default marks a mouse event; setTouchId replaces it.
	 */
	private int m_touchId = TOUCH_ID_MOUSE;
	
	public static final int TOUCH_ID_MOUSE = -10;
	
	protected ScreenTouchEvent(Object source, Event parentEvent, String type,
			Component component, Point2D point) {
		super(source, parentEvent, type);
		m_component = component;
		m_point = point;
	}
	
	public Component getComponent(){
		return m_component;
	}
	
	public Point2D getPoint(){
		return m_point;
	}
	
	public void setComponent(Component component){
		m_component = component;
	}
	
	public void setPoint(Point2D point){
		m_point = point;
	}
	
	public void setSource(Object source) {
		// Writes the inherited source field directly, so the event's origin can be changed after
		// construction.
		this.source = source;
	}

	public int getTouchId() {
		return m_touchId;
	}

	public void setTouchId(int touchId) {
		m_touchId = touchId;
	}
}
