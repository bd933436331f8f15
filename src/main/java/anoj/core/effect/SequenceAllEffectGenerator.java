package anoj.core.effect;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

/**
 * Every effect in turn, each the given number of times, then from the first again.
 */
public class SequenceAllEffectGenerator implements EffectGenerator {

	private int m_times;
	private int m_count = 0;

	public SequenceAllEffectGenerator(int times) {
		m_times = times;
	}

	public String getName() {
		return "Sequence";
	}

	public void reset() {
		m_count = 0;
	}

	public EffectAnimation generate(Point2D point, Dimension2D screenSize) {
		Effect[] effects = Effect.values();
		Effect effect = effects[m_count / m_times];
		m_count = (m_count + 1) % (effects.length * m_times);
		return effect.makeAnimation(point, screenSize);
	}
}
