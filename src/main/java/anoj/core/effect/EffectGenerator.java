package anoj.core.effect;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

/**
 * Decides which effect each request gets.
 */
public interface EffectGenerator {

	/**
	 * @return the name shown in the menu and the status text.
	 */
	public String getName();

	/**
	 * Starts the generator's order over.
	 */
	public void reset();

	/**
	 * @return a new animation of the next effect at the point.
	 */
	public EffectAnimation generate(Point2D point, Dimension2D screenSize);

}
