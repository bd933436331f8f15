package anoj.core;

import animation.java2d.Java2DAnimationManager;
import animation.java2d.Java2DBackground;

import anoj.core.event.EventDispatcher;
import anoj.core.eventsource.EventSourceManager;
import anoj.core.output.OutputRequestFactory;
import anoj.core.output.requester.OutputRequesterManager;
import anoj.core.playingmode.KeyAreaAnimation;
import anoj.core.playingmode.PianoStylePlayingMode;
import anoj.core.playingmode.PlayingMode;
import anoj.core.playingmode.ateburi.AteburiFileFormatException;
import anoj.core.playingmode.ateburi.AteburiMode;
import anoj.core.replay.ReplayManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;

/**
 * sound emit instrument.
 */
public class AnoGakki extends AbstractAnoJContainer implements AnoJContainer {

	/**
	 * Created in initManagers, so it is null until init runs.
	 */
	private EffectManager m_effectManager;

	private PlayingManager m_playingManager = null;

	private Controllers m_controllers;

	private EventSourceManager m_eventSourceManager;

	private OutputRequesterManager m_outputRequesterManager;

	Component m_component;

	private KeyEventManager m_keyEventManager;

	private PlayingMode m_playingMode;

	private PlayingMode m_defaultPlaingMode;

	private ReplayManager m_replayManager;

	// UI Components
	private Java2DAnimationManager m_animationManager;

	private Java2DBackground m_java2DBackground;
	private KeyAreaAnimation m_keyAreaAnimation;
	private StatusAnimation m_statusAnimation;

	private GuideAnimation m_guideAnimation;
	private MultiTouchPointersAnimation m_pointersAnimation;

	private MouseListener m_mouseListener;
	private MouseMotionListener m_mouseMotionListener;

	private Color m_backGroundColor = Color.BLACK;
	private Color m_gridColor = new Color(0x1e1e1e);

	private EventDispatcher m_eventDispatcher;

	private OutputRequestFactory m_outputRequestFactory;

	/**
	 *
	 * @param effectManager EffectManager.
	 * @param animationManager Java2DAnimationManager.
	 * @param component base component.
	 */
	public AnoGakki(final EffectManager effectManager,
			final Java2DAnimationManager animationManager, final Component component) {
		// The constructor only stores its arguments. init must run before any other method,
		// because every manager and animation is created there.
		m_effectManager = effectManager;
		m_animationManager = animationManager;
		m_component = component;
	}

	/**
	 * Initializes this.
	 */
	public void init() {
		// Order matters. The event components use the guide and pointer animations that
		// initAnimationComponents creates.
		initManagers();
		initAnimationComponents();
		initEventComponents();
	}

	private void initManagers() {
		// The dispatcher comes first because EventSourceManager and PlayingManager.init register
		// with it.
		m_eventDispatcher = new EventDispatcher();
		// The effect controller takes the status animation when Controllers is built.
		m_statusAnimation = new StatusAnimation();
		// Controllers are built before the effect manager's init, which takes its initial
		// generator from them.
		m_controllers = new Controllers(this);
		m_eventSourceManager = new EventSourceManager(m_eventDispatcher, m_component);
		m_eventSourceManager.init();
		m_playingManager = new PlayingManager(this);
		m_playingManager.init();
		m_outputRequesterManager = new OutputRequesterManager(this);
		m_outputRequestFactory = new OutputRequestFactory(this);
		// Index 5 in EffectController's generator array is the RandomEffectGenerator, so
		// reordering that array changes the starting effect.
		m_effectManager.init(this, this.m_controllers.getEffectController().getEffectGenerators()[5]);

		m_replayManager = new ReplayManager(this);
	}

	private void initAnimationComponents() {
		// The background starts black. initBackground at the end of this method replaces that with
		// m_backGroundColor.
		m_java2DBackground = new Java2DBackground(m_component, Color.BLACK);
		m_animationManager.add(m_java2DBackground);
		m_keyAreaAnimation = new KeyAreaAnimation(this);
		m_animationManager.add(m_keyAreaAnimation);
		m_animationManager.add(m_statusAnimation);
		m_guideAnimation = new GuideAnimation();
		m_guideAnimation.setAnoGakkiAnimation(this);
		m_animationManager.add(m_guideAnimation);
		m_pointersAnimation = new MultiTouchPointersAnimation(m_eventDispatcher, m_component);
		m_animationManager.add(m_pointersAnimation);
		// This runs last because it needs both the background and the key area animation.
		initBackground();
	}


	/**
	 * The default mode is also the one normalMode returns to until setDefaultPlaingMode replaces
	 * it.
	 */
	private void initEventComponents() {
		m_defaultPlaingMode = new PianoStylePlayingMode(this);
		m_playingMode = m_defaultPlaingMode;

		// The guide receives events from the start. setGuide(false) unregisters it.
		m_eventDispatcher.addEventConsumer(m_guideAnimation);

		// requestFocusInWindow can only succeed for a focusable component, so the flag is set
		// first.
		m_component.setFocusable(true);
		m_component.requestFocusInWindow();

		m_keyEventManager = new KeyEventManager();
		m_keyEventManager.setAnoGakkiAnimation(this);
		m_keyEventManager.setComponent(m_component);
		m_keyEventManager.setStatusAnimation(m_statusAnimation);

		m_pointersAnimation.setEnabled(true);
	}


	/**
	 * Destroys this. After this call, this is to be invalidated.
	 */
	public void destroy() {
		// This must run before destroyManagers, which sets m_component to null.
		destroyEventListener();

		destroyManagers();
	}

	/**
	 * After this, the getters for the nulled fields return null.
	 */
	void destroyManagers() {
		m_playingManager.destroy();
		m_playingManager = null;

		m_keyEventManager.close();
		m_keyEventManager = null;

		m_animationManager = null;
		m_java2DBackground = null;
		m_component = null;
		m_statusAnimation = null;

		m_eventSourceManager.destroy();
		m_eventSourceManager = null;
	}

	void destroyEventListener() {
		m_component.removeMouseListener(m_mouseListener);
		m_component.removeMouseMotionListener(m_mouseMotionListener);
	}

	/**
	 * Silences and reinitialises the MIDI channels, rewinds an ateburi mode, and resets the
	 * current effect generator.
	 */
	public void reset() {
		m_playingManager.reset();
		m_effectManager.reset();
	}

	/**
	 * switches ateburi mode. <code>fileName</code> is null to return to the normal mode.
	 * @param fileName ateburi file.
	 * @throws IOException if exception about file I/O happen..
	 * @throws AteburiFileFormatException when the ateburi file has wrong format.
	 * @throws InvalidMidiDataException invalid data to send to MIDI device.
	 */
	public void ateburiMode(final File fileName) throws IOException, AteburiFileFormatException, InvalidMidiDataException {

		// A null file returns to the default mode. Any other file switches to ateburi mode.
		PlayingMode noteDefiner = null;
		if (fileName != null) {
			// If create throws, the method exits before setPlayingMode, so the current mode is
			// kept.
			noteDefiner = AteburiMode.create(this, fileName);
		} else {
			normalMode();
			return;
		}

		setPlayingMode(noteDefiner);
	}

	/**
	 * switches to the mode played by the user.
	 */
	public void normalMode() {
		setPlayingMode(m_defaultPlaingMode);
		// The default mode has no next note, so any guide text is cleared.
		m_guideAnimation.setGuide(null);
	}

	/**
	 * set a playing mode.
	 * @param noteDefiner a playing mode.
	 */
	public void setPlayingMode(final PlayingMode noteDefiner) {
		// This needs init to have run. The click area and the pitch bend sensitivity are refreshed
		// for the new mode, and the guide text is left as it is.
		m_playingMode = noteDefiner;
		this.m_keyAreaAnimation.updateClickArea();
		this.m_playingManager.getPitchBendStyle().initPitchBendSensitivity();
	}

	/**
	 * get playing manager about sound out.
	 * @return playing manager.
	 */
	public PlayingManager getPlayingManager() {
		return m_playingManager;
	}

	/**
	 * get the platform dependent component.
	 * @return platform dependent component.
	 */
	public Component getComponent() {
		return m_component;
	}

	/**
	 * get the animation manager.
	 * @return animation manager.
	 */
	public Java2DAnimationManager getAnimationManager() {
		return m_animationManager;
	}

	/**
	 * get the background animation.
	 * @return background.
	 */
	public Java2DBackground getBackground() {
		return m_java2DBackground;
	}

	/**
	 * get click area animation.
	 * @return click area animation.
	 */
	public KeyAreaAnimation getClickAreaAnimation() {
		return m_keyAreaAnimation;
	}

	/**
	 *
	 * @return guide animation.
	 */
	public GuideAnimation getGuideAnimation() {
		return m_guideAnimation;
	}

	/**
	 *
	 * @return event dispatcher.
	 */
	public EventDispatcher getEventDispatcher() {
		return m_eventDispatcher;
	}

	/**
	 * get playing mode.
	 * @return current playing mode.
	 */
	public PlayingMode getPlayingMode() {
		return m_playingMode;
	}

	/**
	 *
	 * @param guide flag, if show guide, true else false.
	 */
	public void setGuide(final boolean guide) {
		// Removing before adding means repeated calls with true leave a single registration.
		m_eventDispatcher.removeEventConsumer(m_guideAnimation);
		m_guideAnimation.setGuide(null);

		if (guide) {
			m_eventDispatcher.addEventConsumer(m_guideAnimation);

			// Note: when the guide shows at ateburi mode, set the next note's guideline.
			if (m_playingMode instanceof AteburiMode) {
				// The next note's guide appears at once instead of waiting for the next event.
				String[] guideStrings = ((AteburiMode) m_playingMode).checkNextNote().toGuideStringArray();
				m_guideAnimation.setGuide(guideStrings);
			}
		}
	}

	/**
	 * set default playing mode.
	 * @param defaultNoteDefiner default playing mode.
	 */
	public void setDefaultPlaingMode(final PlayingMode defaultNoteDefiner) {
		// The current mode is not changed. The new default applies at the next normalMode or
		// ateburiMode(null).
		m_defaultPlaingMode = defaultNoteDefiner;
	}

	/**
	 * get default playing mode.
	 * @return default playing mode.
	 */
	public PlayingMode getDefaultPlaingMode() {
		return m_defaultPlaingMode;
	}

	/**
	 * get visual effect manager.
	 * @return effect manager.
	 */
	public EffectManager getEffectManager() {
		return m_effectManager;
	}

	/**
	 * set the background color.
	 * @param backGroundColor Color object.
	 */
	public void setBackGroundColor(final Color backGroundColor) {
		// Only stored. It is drawn after the next initBackground call.
		m_backGroundColor = backGroundColor;
	}

	/**
	 *
	 * @return Color object.
	 */
	public Color getBackGroundColor() {
		return m_backGroundColor;
	}

	/**
	 * set the color of grid.
	 * @param color color of grid.
	 */
	public void setGridColor(final Color color) {
		// Only stored. It is drawn after the next initBackground call.
		m_gridColor = color;
	}

	/**
	 * get the color of grid.
	 * @return color of grid.
	 */
	public Color getGridColor() {
		return m_gridColor;
	}

	/**
	 *
	 * @return controllers.
	 */
	public Controllers getControllers() {
		return m_controllers;
	}

	public StatusAnimation getStatusAnimation() {
		return this.m_statusAnimation;
	}

	/**
	 *
	 * @return the replay manager.
	 */
	public ReplayManager getReplayManager() {
		return m_replayManager;
	}

	/**
	 * get OutputRequestFactory to be used for creating OutputRequest.
	 *
	 * @return the output request factory.
	 */
	public OutputRequestFactory getOutputRequestFactory() {
		return m_outputRequestFactory;
	}

	/**
	 *
	 * @return the event source manager.
	 */
	public EventSourceManager getEventSourceManager() {
		return m_eventSourceManager;
	}

	/**
	 *
	 * @return the output requester manager.
	 */
	public OutputRequesterManager getOutputRequesterManager() {
		return m_outputRequesterManager;
	}

	public MultiTouchPointersAnimation getPointersAnimation() {
		return this.m_pointersAnimation;
	}

	/**
	 * initialize the background colors.
	 */
	public void initBackground() {
		this.getBackground().setColor(this.getBackGroundColor());
		this.getClickAreaAnimation().setColor(this.getGridColor());
	}

}
