package anoj.core;

import java.awt.Component;
import java.awt.geom.Point2D;

/**
 * Base of the containers: converts points given in the unit square, as TUIO gives them, to
 * pixels of the component.
 */
public abstract class AbstractAnoJContainer implements AnoJContainer {

	public Point2D convertPoint(final Point2D point) {
		Component c = getComponent();
		return new Point2D.Double(point.getX() * c.getWidth(), point.getY() * c.getHeight());
	}
}
