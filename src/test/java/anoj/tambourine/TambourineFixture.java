/*
 * Builds an AnoJTambourineContainer for each test on a recording animation manager and destroys it
 * afterwards. It swaps in a status animation that also records each status string. Buttons and
 * their clips are read straight from the playing mode, and mouse events go through
 * AnoGakkiFixture's dispatch helper.
 */
package anoj.tambourine;

import animation.java2d.JPanelAnimationManager;
import animation.java2d.Java2DAnimation;
import animation.java2d.RecordingAnimationManager;

import anoj.core.AnoGakkiFixture;
import anoj.core.StatusAnimation;

import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.Clip;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * A tambourine container joined as AnoJTambourineApplication joins it, on an 800 x 300 panel:
 * button 0 spans x 200..400, button 1 x 400..600, both full height.
 */
public abstract class TambourineFixture {

	protected JPanelAnimationManager m_animationManager;
	protected AnoJTambourineContainer m_container;
	protected List<Java2DAnimation> m_added;
	/**
	 * A copy-on-write list, so it can be read while statuses are added from another thread.
	 */
	protected List<String> m_statuses = new CopyOnWriteArrayList<String>();

	@BeforeEach
	protected void start() {
		RecordingAnimationManager recording = new RecordingAnimationManager();
		m_added = recording.added;
		m_animationManager = recording;
		m_animationManager.getJPanel().setSize(new Dimension(800, 300));
		m_container = new AnoJTambourineContainer(m_animationManager);
		m_container.init();
		// Replaced after init, so statuses shown during init are not recorded.
		m_container.getPlayingMode().getControllers().setStatusAnimation(new StatusAnimation() {
			@Override
			public synchronized void addStatus(String status) {
				// Recorded before passing on, so a status that fails to show is still counted.
				m_statuses.add(status);
				super.addStatus(status);
			}
		});
	}

	@AfterEach
	protected void stop() {
		m_container.destroy();
	}

	protected PlayClipTouchButton button(int i) {
		return m_container.getPlayingMode().getTouchButtons()[i];
	}

	protected Clip clip(int i) {
		// Reads the button's clip field directly, and it is null for a button with no sound file.
		return button(i).m_clip;
	}

	protected void mouse(String type, double x, double y) {
		AnoGakkiFixture.mouse(m_container.getComponent(), type, x, y);
	}
}
