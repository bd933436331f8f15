/*
 * Picks a uniformly random Effect constant on each generate call and keeps no memory of earlier
 * picks, so reset has nothing to do and the same effect can come up twice in a row.
 */
package anoj.core.effect;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.Random;

/**
 * A randomly chosen effect each time.
 */
public class RandomEffectGenerator implements EffectGenerator {

	private Random m_random = new Random();

	public String getName() {
		return "Random";
	}

	public void reset() {
	}

	public EffectAnimation generate(Point2D point, Dimension2D screenSize) {
		Effect[] effects = Effect.values();
		return effects[m_random.nextInt(effects.length)].makeAnimation(point, screenSize);
	}
}
