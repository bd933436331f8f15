/*
 * Restarts its clip from the first frame and loops it without end on every play; everything else
 * is inherited from PlayClipOffTouchButton.
 */
package anoj.tambourine;

import anoj.core.event.EventDispatcher;

import java.awt.geom.RectangularShape;

import javax.sound.sampled.Clip;

/**
 * {@link Clip}をループ再生させるクラス。
 */
public class PlayLoopClipTouchButton extends PlayClipOffTouchButton {

	public PlayLoopClipTouchButton(RectangularShape shape, Clip clip, PlayClipTouchButtonControllers controllers, 
			EventDispatcher eventDispatcher) {
		super(shape, clip, controllers, eventDispatcher);
	}

	/**
	 * オーバーライド。
	 * 必ずループさせる。
	 */
	@Override
	protected void playClip() {
		m_clip.setFramePosition(0);
		m_clip.loop(Clip.LOOP_CONTINUOUSLY);
	}
}
