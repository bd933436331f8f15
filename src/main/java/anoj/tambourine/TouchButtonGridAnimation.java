/*
 * Outlines each button's current shape in one colour and stroke. Shapes are read at draw time, so
 * relayouts show up without notice. The array is held by reference, so it must be replaced through
 * setButtons when buttons are rebuilt, and each element must be non-null; nothing is drawn while
 * invisible or before an array is set.
 */
package anoj.tambourine;

import animation.java2d.Java2DAnimationSupport;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * タッチボタンのグリッドを表示する
 */
public class TouchButtonGridAnimation extends Java2DAnimationSupport {
	private TouchButton[] m_buttons = null;
	
	private Color m_color = new Color(60, 60, 60);
	private Stroke m_stroke =  new BasicStroke();
	private boolean m_visible = true;
	
	public TouchButtonGridAnimation(TouchButton[] buttons) {
		m_buttons = buttons;
	}
	
	/**
	 * @see Java2DAnimation#display(Graphics2D)
	 */
	@Override
	public void display(Graphics2D graphics) {
		if (! m_visible || m_buttons == null) {
			return;
		}
		
		graphics.setColor(m_color);
		graphics.setStroke(m_stroke);
		for (TouchButton b: m_buttons) {
			graphics.draw(b.getShape());
		}
	}

	public Color getColor() {
		return m_color;
	}

	public void setColor(Color color) {
		this.m_color = color;
	}

	public boolean isVisible() {
		return m_visible;
	}

	public void setVisible(boolean visible) {
		this.m_visible = visible;
	}

	public TouchButton[] getButtons() {
		return m_buttons;
	}

	public void setButtons(TouchButton[] buttons) {
		this.m_buttons = buttons;
	}
}
