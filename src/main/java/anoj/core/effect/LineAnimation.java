/*
 * Draws a straight line through a point and fades it out over 1000 time units. The constructor
 * fixes the line's geometry once; update only rewrites the colour's alpha and sets the finished
 * status.
 */
package anoj.core.effect;

import animation.AnimationSupport;
import animation.java2d.Java2DAnimation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class LineAnimation extends AnimationSupport implements EffectAnimation, Java2DAnimation {

	private Shape m_line;
	private Color m_color = Color.GREEN;
	private Stroke m_stroke = new BasicStroke(5F);
	private double m_speed = 1000;

	public LineAnimation(Point2D p, Dimension2D screenSize) {
		this(p, screenSize, false);
		
	}

	public LineAnimation(Point2D p, Dimension2D screenSize, boolean horizontal) {
		// The line runs from -width to +width, so after being moved to the point it reaches past
		// the screen edges at any angle.
		m_line = new Line2D.Double(-screenSize.getWidth(), 0
				, screenSize.getWidth(), 0);
		AffineTransform t = AffineTransform.getTranslateInstance(p.getX(), p.getY());
		// A random angle in 0..2π, skipped when horizontal is true.
		if(!horizontal) t.rotate(Math.PI*2*Math.random());
		m_line = t.createTransformedShape(m_line);
		
	}

	public void display(Graphics2D g) {
		g.setPaint(m_color);
		g.setStroke(m_stroke);
		g.draw(m_line);
	}

	public UpdateTime update(long time) {
		// m_speed is both the fade duration and the finish time.
		if(time > m_speed) setStatus(Status.FINISHED);
		changeColor(time);
		return UpdateTime.KEEP;
	}

	private void changeColor(long time) {
		// Red, green and blue are kept, so setColor fixes the hue. At time 500: 255*500/1000.0 =
		// 127.5, cast to 127, so alpha is 128.
		int alpha = 255 - (int)( (255 * time) / m_speed );
		if(alpha < 0) alpha = 0;
		m_color = new Color(
				m_color.getRed()
				, m_color.getGreen()
				, m_color.getBlue()
				, alpha);
		
	}

	public Color getColor() {
		return m_color;
	}

	public void setColor(Color color) {
		m_color = color;
	}


	public void setStrokeWidth(int px) {
		m_stroke = new BasicStroke(px);
	}

}
