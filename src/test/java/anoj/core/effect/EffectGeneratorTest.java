/*
 * Sorts generated effects by animation class into line, image or shape. Checks the fixed order a
 * sequence generator gives and that reset starts it over. Also checks that a constant generator
 * repeats its kind and that random generation reaches all three kinds.
 */
package anoj.core.effect;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EffectGeneratorTest {

	private static String kind(EffectAnimation a) {
		// Anything that is neither a LineAnimation nor a BufferedImageEffectAnimation counts as a
		// shape.
		return a instanceof LineAnimation ? "line" : a instanceof BufferedImageEffectAnimation ? "image" : "shape";
	}

	private static List<String> kinds(EffectGenerator g, int n) {
		List<String> kinds = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			// Point and size never change, so only the generator's state decides each effect, and
			// each one is initialised before it is sorted.
			EffectAnimation a = g.generate(new Point2D.Double(10, 10), new Dimension(800, 300));
			a.init();
			kinds.add(kind(a));
		}
		return kinds;
	}

	@Test
	void sequenceGivesEveryEffectInTurnEachTheGivenTimesAndResetStartsOver() {
		// With a count of 2, each effect comes twice in a row before the next, so 15 calls cover
		// seven effects and start an eighth.
		SequenceAllEffectGenerator g = new SequenceAllEffectGenerator(2);
		assertEquals(List.of("shape", "shape", "line", "line", "shape", "shape", "shape", "shape",
				"image", "image", "shape", "shape", "shape", "shape", "line"), kinds(g, 15));
		g.reset();
		assertEquals(List.of("shape", "shape", "line"), kinds(g, 3));
	}

	@Test
	void constantAndRandomGeneratorsMakeEffectsOfTheirKind() {
		assertEquals(List.of("image", "image"), kinds(new ConstantEffectGenerator(Effect.Negi), 2));
		assertEquals("Circle", new ConstantEffectGenerator(Effect.Circle).getName());
		// 200 random draws give each of the three kinds many chances to turn up.
		List<String> random = kinds(new RandomEffectGenerator(), 200);
		assertTrue(random.contains("line") && random.contains("image") && random.contains("shape"));
	}
}
