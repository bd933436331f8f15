/*
 * Holds a replaceable shape that callers hit-test and draw, plus press, release and drag hooks
 * that subclasses override to react to touches.
 */
package anoj.tambourine;

import anoj.core.eventsource.ScreenDraggedEvent;
import anoj.core.eventsource.ScreenTouchEvent;

import java.awt.geom.RectangularShape;

/**
 * ScreenTouchEvent・ScreenDraggedEventを処理できる矩形を表す。
 */
public abstract class TouchButton {
	private RectangularShape m_shape;
	
	public TouchButton(RectangularShape shape){
		m_shape = shape;
	}
	
	public RectangularShape getShape(){
		return m_shape;
	}

	public void setShape(RectangularShape clickShape){
		m_shape = clickShape;
	}

	// デフォルトでは何もしない。
	public void pressed(ScreenTouchEvent event) {
	}
	
    public void released(ScreenTouchEvent event) {
	}
	
    public void dragged(ScreenDraggedEvent event) {
	}
    
}
