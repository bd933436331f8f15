/*
 * Wraps one Effect: its name is the constant's name, reset does nothing because there is no order
 * to restart, and every generate call makes a new animation of that one effect.
 */
package anoj.core.effect;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

/**
 * Always the same effect.
 */
public class ConstantEffectGenerator implements EffectGenerator {

	private Effect m_effect;

	public ConstantEffectGenerator(Effect effect) {
		m_effect = effect;
	}

	public String getName() {
		return m_effect.name();
	}

	public void reset() {
	}

	public EffectAnimation generate(Point2D point, Dimension2D screenSize) {
		return m_effect.makeAnimation(point, screenSize);
	}
}
