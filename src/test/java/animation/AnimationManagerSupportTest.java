/*
 * Checks JPanelAnimationManager through Recorder, an animation that logs each call. The tests
 * cover how elapsed time is summed, reset and finished for each animation, how late additions are
 * started, how remove and cancel take animations out, and how the panel clears its background
 * before drawing.
 */
package animation;

import static org.junit.jupiter.api.Assertions.*;

import animation.java2d.JPanelAnimationManager;
import animation.java2d.Java2DAnimationSupport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AnimationManagerSupportTest {

	/** Records its calls; finishes or resets at the times given. */
	static class Recorder extends Java2DAnimationSupport {
		final List<String> calls = new ArrayList<String>();
		long finishAt = Long.MAX_VALUE;
		long resetAt = Long.MAX_VALUE;

		@Override
		public void init() {
			calls.add("init");
		}

		@Override
		public UpdateTime update(long elapsedTime) {
			calls.add(Long.toString(elapsedTime));
			// Finish and reset are tested on the summed time the manager passes in, not on the
			// step just given.
			if (elapsedTime >= finishAt) {
				setStatus(Status.FINISHED);
			}
			return elapsedTime >= resetAt ? UpdateTime.RESET : UpdateTime.KEEP;
		}

		@Override
		public void display(Graphics2D graphics) {
			calls.add("display");
		}

		@Override
		public void exit() {
			calls.add("exit");
		}
	}

	@Test
	void eachAnimationGetsTheTimeSinceItStartedUntilItFinishes() {
		JPanelAnimationManager m = new JPanelAnimationManager();
		Recorder a = new Recorder();
		a.resetAt = 30;
		a.finishAt = 45;
		m.add(a);
		m.initAnimations();
		m.updateAnimations(10);
		Recorder late = new Recorder();
		m.add(late);
		// Worked sums: a gets 10, then 10+20 = 30, which resets it, then 15, then 15+30 = 45,
		// which finishes it. late is initialised on this tick, then gets 15, 15+30 = 45 and 45+5 =
		// 50.
		m.updateAnimations(20);
		m.updateAnimations(15);
		m.updateAnimations(30);
		m.updateAnimations(5);
		m.display(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());
		// Reset at 30 restarts the sum; 45 finishes it, so it is removed and not drawn.
		assertEquals(List.of("init", "10", "30", "15", "45", "exit"), a.calls);
		// Added after start: initialised on the next tick, then counted from there.
		assertEquals(List.of("init", "15", "45", "50", "display"), late.calls);
	}

	@Test
	void cancelRemovesEveryAnimationAndRemoveTakesOne() {
		JPanelAnimationManager m = new JPanelAnimationManager();
		Recorder a = new Recorder();
		Recorder b = new Recorder();
		m.add(a);
		m.add(b);
		// Display is then called directly, so it checks what is drawn after remove.
		m.runAsynchronous();
		m.remove(a);
		m.display(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics());
		assertFalse(a.calls.contains("display"));
		assertTrue(b.calls.contains("display"));
		m.cancel();
		assertFalse(m.getAnimationContainerIterator().hasNext());
	}

	@Test
	void panelClearsTheLastFrameBeforeDrawing() {
		JPanelAnimationManager m = new JPanelAnimationManager();
		m.getJPanel().setSize(4, 4);
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// What the last frame left there.
		g.setColor(Color.RED);
		g.fillRect(0, 0, 4, 4);
		// A pixel that was red before paint must come out in the panel's background colour.
		m.getJPanel().paint(g);
		assertEquals(m.getJPanel().getBackground().getRGB(), image.getRGB(2, 2));
	}
}
