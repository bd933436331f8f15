/*
 * Base for effects that draw a subclass-built outline at a point, spinning and growing with time
 * while fading. init must run before update or display, since it calls makeShape and computes the
 * first m_shape. Each update builds a fresh transform (translate, rotate, scale) from the time and
 * applies it to the unchanged base shape. It then recolours and checks the finish conditions. The
 * public setters tune the rotation, scale and start angle.
 */
package anoj.core.effect;

import animation.AnimationSupport;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

public abstract class ShapeRotationAnimation extends AnimationSupport implements EffectAnimation {

	
	private Point2D m_point;
	private Color m_color = Color.GREEN;
	private Stroke m_stroke = new BasicStroke(5F);
	private Shape m_baseShape;
	private Shape m_shape;
	private Dimension2D m_screenSize;
	/**
	 * With base scale 0 the shape is a single point at time 0 and grows by m_scaleSpeed per time
	 * unit.
	 */
	private double m_baseScale = 0d;
	private double m_scaleSpeed = .01d;
	private double m_rotateSpeed = .005d; 
	private double m_baseRotate = Math.random() * Math.PI;
	private double m_alphaColorSpeed = 1000;
	
	protected ShapeRotationAnimation(Point2D point, Dimension2D screenSize){
		m_point = point;
		m_screenSize = screenSize;
	}
	
	@Override
	public void init() {
		m_baseShape = makeShape();
		update(0);
	}

	public void display(Graphics2D g) {
		g.setPaint(m_color);
		g.setStroke(m_stroke);
		g.draw(m_shape);
	}

	public UpdateTime update(long time) {
		// updateStatus reads both m_shape and m_color, so it must run after they are updated.
		updateShape(makeTransform(time));
		updateColor(time);
		updateStatus();
		return UpdateTime.KEEP;
	}
	
	protected void updateShape(AffineTransform t){
		m_shape = t.createTransformedShape(m_baseShape);		
	}
	
	/**
	 * change status to finished
	 */
	private void updateStatus(){
		// With the default 1000, alpha first reaches 0 at time 1000; at 999 it is still 1.
		if(m_color.getAlpha() == 0) setStatus(Status.FINISHED);
		// Also finishes once the shape wholly contains the rectangle from the origin to the screen
		// size.
		if(m_shape.contains(0, 0
				, m_screenSize.getWidth(), m_screenSize.getHeight()) )
			setStatus(Status.FINISHED);
	}
	
	private AffineTransform makeTransform(long time){
		AffineTransform t
		= AffineTransform.getTranslateInstance(
				m_point.getX(), m_point.getY() );		
		// Scale is applied to the shape first, then rotation, then translation, so the shape spins
		// and grows about its own origin placed on m_point. At time 100 it is turned by base + 0.5
		// rad at scale 1.0.
		t.rotate(m_baseRotate + time * m_rotateSpeed);
		double scale = m_baseScale + time * m_scaleSpeed;
		t.scale(scale, scale);
		return t;
	}
	
	private void updateColor(long time){
		int alpha = 255 - (int)( (255 * time) / m_alphaColorSpeed );
		if(alpha < 0) alpha = 0;
		m_color = new Color(
				m_color.getRed()
				, m_color.getGreen()
				, m_color.getBlue()
				, alpha);
	}
	
	/**
	 * The returned shape's origin is placed on m_point by the transform, so its coordinates are
	 * relative to that point.
	 */
	protected abstract Shape makeShape();

	public double getRotateSpeed() {
		return m_rotateSpeed;
	}

	public void setRotateSpeed(double rotateSpeed) {
		m_rotateSpeed = rotateSpeed;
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

	public double getBaseRotate() {
		return m_baseRotate;
	}

	public void setBaseRotate(double baseRotate) {
		m_baseRotate = baseRotate;
	}

	public double getScaleSpeed() {
		return m_scaleSpeed;
	}

	public void setScaleSpeed(double scaleSpeed) {
		m_scaleSpeed = scaleSpeed;
	}

	public double getBaseScale() {
		return m_baseScale;
	}

	public void setBaseScale(double baseScale) {
		m_baseScale = baseScale;
	}

	protected double getAlphaColorSpeed() {
		return m_alphaColorSpeed;
	}

	protected void setAlphaColorSpeed(double alphaColorSpeed) {
		m_alphaColorSpeed = alphaColorSpeed;
	}

}
