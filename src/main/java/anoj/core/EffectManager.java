package anoj.core;

import animation.AnimationManager;
import animation.java2d.Java2DAnimation;

import anoj.core.effect.EffectGenerator;
import anoj.core.event.EventDispatcher;
import anoj.core.output.player.EffectPlayer;
import anoj.core.output.player.NoteEffectPlayer;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * this object is a manager about visual effect.
 */
public class EffectManager {

	// UI components.
	private AnimationManager<Java2DAnimation> m_animationManager;
	private JComponent m_component;

	private EffectPlayer m_effectPlayer;

	// Effects.
	private EffectGenerator m_effectGenerator;


	public static final Color DEFAULT_EFFECT_COLOR = new Color(0x30f2ad);
	private Color m_effectColor = DEFAULT_EFFECT_COLOR;

	public static final int DEFAULT_EFFECT_STROKE_WIDTH = 10;

	private int m_effectStrokeWidth = DEFAULT_EFFECT_STROKE_WIDTH;


	/**
	 *
	 * @param animationManager AnimationManager.
	 * @param component base component.
	 */
	public EffectManager(final AnimationManager<Java2DAnimation> animationManager, final JComponent component) {
		m_animationManager = animationManager;
		m_component = component;
	}

	/**
	 * initialize this object before use this object.
	 * @param anoJ AnoJContainer object.
	 * @param initialEffectGenerator initial effect generator.
	 */
	public void init(final AnoJContainer anoJ, final EffectGenerator initialEffectGenerator) {
		// Call init once. Each call adds another player as an event consumer.
		m_effectGenerator = initialEffectGenerator;
		// This overload ties note effects to the container's output.
		m_effectPlayer = new NoteEffectPlayer(this, anoJ);
		anoJ.getEventDispatcher().addEventConsumer(m_effectPlayer);
	}

	/**
	 * initialize this object before use this object.
	 * @param eventDispatcher EventDispatcher object.
	 * @param initialEffectGenerator initial effect generator.
	 */
	public void init(final EventDispatcher eventDispatcher, final EffectGenerator initialEffectGenerator) {
		m_effectGenerator = initialEffectGenerator;
		// This overload uses a plain EffectPlayer driven only by the given dispatcher.
		m_effectPlayer = new EffectPlayer(this);
		eventDispatcher.addEventConsumer(m_effectPlayer);
	}

	/**
	 * Needs init or setEffectGenerator first, since the generator is null until one of them sets
	 * it.
	 */
	public void reset() {
		this.m_effectGenerator.reset();
	}

	/**
	 * get animation manager
	 * @return animation manager.
	 */
	public AnimationManager<Java2DAnimation> getAnimationManager() {
		return m_animationManager;
	}

	/**
	 * get the base component.
	 * @return base component.
	 */
	public JComponent getComponent() {
		return m_component;
	}

	/**
	 *
	 * @return EffectPlayer object.
	 */
	public EffectPlayer getEffectPlayer() {
		return m_effectPlayer;
	}

	/**
	 * get effect color.
	 * @return effect color.
	 */
	public Color getEffectColor() {
		return m_effectColor;
	}

	/**
	 * set effect color.
	 * @param effectColor effectColor.
	 */
	public void setEffectColor(final Color effectColor) {
		this.m_effectColor = effectColor;
	}

	/**
	 * get effect stroke width.
	 * @return effect stroke width.
	 */
	public int getEffectStrokeWidth() {
		return m_effectStrokeWidth;
	}

	/**
	 * set effect stroke width.
	 * @param effectStrokeWidth effect stroke width.
	 */
	public void setEffectStrokeWidth(final int effectStrokeWidth) {
		this.m_effectStrokeWidth = effectStrokeWidth;
	}

	/**
	 * get current effect generator.
	 * @return effect generator.
	 */
	public EffectGenerator getEffectGenerator() {
		return m_effectGenerator;
	}

	/**
	 * set effect generator.
	 * @param effectGenerator effect generator.
	 */
	public void setEffectGenerator(final EffectGenerator effectGenerator) {
		// EffectController finds the index of this generator in its own array, so a generator from
		// elsewhere reads as -1 there.
		this.m_effectGenerator = effectGenerator;
	}
}
