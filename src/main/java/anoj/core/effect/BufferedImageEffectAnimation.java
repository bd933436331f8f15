/*
 * Draws a bitmap centred on a fixed point that grows with elapsed time and fades out, finishing
 * once time passes 1000. init runs update(0) so the destination rectangle and composite exist
 * before display reads them. Each update rebuilds both from the given time alone, and display
 * applies the composite only around its own drawImage call.
 */
package anoj.core.effect;

import animation.AnimationSupport;
import animation.java2d.Java2DAnimation;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

public class BufferedImageEffectAnimation extends AnimationSupport  implements EffectAnimation, Java2DAnimation{
	
	private BufferedImage m_image;
	private Point2D m_centerOfImage;
	private BufferedImageOp m_bufferedImageOp;
	private Composite m_composite;
	private Point2D m_point;
	private Rectangle2D m_destination;
	private double m_scaleSpeed = .01d;
	private double m_rotateSpeed = .005d; 
	private double m_baseRotate = Math.random() * Math.PI;
	/**
	 * Elapsed time at which alpha reaches zero; update marks the animation FINISHED only once time
	 * is strictly greater than this.
	 */
	private float m_timeToExit = 1000f;
	
	public BufferedImageEffectAnimation(Point2D point, BufferedImage image){
		m_point = point;
		m_image = image;
		m_centerOfImage = new Point2D.Double(image.getWidth() / 2
				, image.getHeight() / 2);
	}
	
	@Override
	public void init() {
		// display dereferences m_destination and m_composite, so both must be set before the first
		// draw.
		update(0);
	}

	public void display(Graphics2D g) {
		Composite backup = g.getComposite();
		g.setComposite(m_composite);
		g.drawImage(m_image, (int)m_destination.getX(), (int)m_destination.getY()
				,(int)m_destination.getWidth(), (int)m_destination.getHeight(), null);
		// Restoring the caller's composite keeps later drawing on the same Graphics2D from being
		// faded.
		g.setComposite(backup);
	}

	public UpdateTime update(long time) {
		updateImageDestination(time);
		updateComposite(time);
		if(time > m_timeToExit) setStatus(Status.FINISHED);
		return UpdateTime.KEEP;
	}
	
	private BufferedImageOp makeBufferedImageOp(long time){
		AffineTransform t = AffineTransform.getTranslateInstance(0, 0);
		double scale = (m_scaleSpeed * (time+1));
		t.scale(scale, scale);
		return new AffineTransformOp(t, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
	}
	
	private void updateImageDestination(long time){
		// The +1 keeps time 0 from giving zero size: time 0 gives scale 0.01. At time 99 the scale
		// is 1.0, so a 200x100 image covers 200x100 with x = point.x - 100.
		double scale = (m_scaleSpeed * (time+1));
		double w = m_image.getWidth() * scale;
		double h = m_image.getHeight() * scale;
		m_destination = new Rectangle2D.Double(
				m_point.getX() - (w / 2d)
				, m_point.getY() - (h / 2d)
				, w, h);
	}
	
	private void updateComposite(long time){
		// At time 250 alpha is 0.75; past 1000 it would go negative, which
		// AlphaComposite.getInstance rejects, hence the clamp to zero.
		float alpha = 1f - (time / m_timeToExit);
		if(alpha < 0)alpha = 0;
		m_composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
	}

	public void setColor(Color color) {
		//ignore		
	}

	public void setStrokeWidth(int px) {
		//ignore
	}

}
