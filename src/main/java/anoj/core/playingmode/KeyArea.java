package anoj.core.playingmode;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.RectangularShape;

/**
 * each note might contain two areas. display and click. click and control. UI
 * is made to dither.
 * 
 * consider black key and white key.
 */
public class KeyArea {

    /**
     * display shape
     */
    private Shape m_displayShape;

    /**
     * shape by which event is received.
     */
    private RectangularShape m_clickShape;

    /**
     * control is for someone (like vibrato and velocity) to do something.
     * position.
     */
    private RectangularShape m_controllShape;
    
    /**
     * if this is true, fill is displayed. otherwise, frame only.
     */
    private boolean m_fill = false;

    /**
     * Display, click and control are held separately, so a key can be drawn in one shape and
     * measured in another.
     */
    public KeyArea(final Shape displayShape, final RectangularShape clickShape, final RectangularShape controllShape) {
        m_displayShape = displayShape;
        m_clickShape = clickShape;
        m_controllShape = controllShape;
    }
    
    public KeyArea(final Shape displayShape, final RectangularShape clickShape) {
        // The control area defaults to the click area.
        this(displayShape, clickShape, clickShape);
    }
    
    public KeyArea(final RectangularShape shape) {
        // One shape serves for display, click and control.
        this(shape, shape);
    }

    public KeyArea(final RectangularShape shape, boolean fill) {
        this(shape);
        m_fill = fill;
    }
    
    /**
     * @return if shape has width and height, they are the size of whole area of
     *         this shape.
     */
    public Shape getDisplayShape() {
        return m_displayShape;
    }

    public void setDisplayShape(final Shape displayShape) {
        m_displayShape = displayShape;
    }
    
    

    public boolean isFill() {
        return m_fill;
    }

    public void setFill(boolean fill) {
        this.m_fill = fill;
    }

    public RectangularShape getClickShape() {
        return m_clickShape;
    }

    public void setClickShape(final RectangularShape clickShape) {
        m_clickShape = clickShape;
    }

    /**
     * @param point
     * @return calc the diff from center. -1 <= x <= 1. -1 <= y <= 1.
     */
    public Point2D calcDiffFromCenter(final Point2D point) {
        // A new point is made on each call, so the caller may keep or change it.
        final Point2D.Double diffFromCenter = new Point2D.Double();

        // Offsets are scaled so the center is 0 and the control shape's edges are -1 and +1.
        // Points outside are clamped. Width 40 centered at x 20 with point x 30 gives 0.5.
        diffFromCenter.x = (point.getX() - m_controllShape.getCenterX()) / (m_controllShape.getWidth() / 2.0);
        if (diffFromCenter.x > 1.0) {
            diffFromCenter.x = 1.0;
        } else if (diffFromCenter.x < -1.0) {
            diffFromCenter.x = -1.0;
        }

        // The y offset is positive below the center, in screen coordinates.
        diffFromCenter.y = (point.getY() - m_controllShape.getCenterY()) / (m_controllShape.getHeight() / 2.0);
        if (diffFromCenter.y > 1.0) {
            diffFromCenter.y = 1.0;
        } else if (diffFromCenter.y < -1.0) {
            diffFromCenter.y = -1.0;
        }

        return diffFromCenter;
    }

    public RectangularShape getControllShape() {
        return m_controllShape;
    }

    public void setControllShape(RectangularShape controllShape) {
        m_controllShape = controllShape;
    }
}
