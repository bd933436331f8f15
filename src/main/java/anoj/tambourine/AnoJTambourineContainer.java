/*
 * Builds and wires the tambourine screen on a JPanel animation manager. init must run after
 * construction, and its three steps depend on their order. initManagers creates the event
 * dispatcher and the TambourinePlayingMode. initAnimationComponents reads the playing mode's touch
 * buttons and controllers and creates the status animation. initEffectManager then hands that
 * status animation to the effect controller. The getters expose these shared objects, and destroy
 * shuts down the event sources.
 */
package anoj.tambourine;

import animation.java2d.JPanelAnimationManager;
import animation.java2d.Java2DBackground;

import anoj.core.Controllers;
import anoj.core.EffectManager;
import anoj.core.MultiTouchPointersAnimation;
import anoj.core.StatusAnimation;
import anoj.core.event.EventDispatcher;
import anoj.core.eventsource.EventSourceManager;
import anoj.core.output.OutputRequestFactory;

import gui.Notifier;

import java.awt.Color;
import java.awt.Component;

public class AnoJTambourineContainer {

	/**
	 * Supplied by the caller; its JPanel is the component every part draws on and takes input
	 * from.
	 */
	private JPanelAnimationManager m_animationManager;
	private EventDispatcher m_eventDispatcher;
	private EventSourceManager m_eventSourceManager;

	private TambourinePlayingMode m_playingMode;

	private EffectManager m_effectManager;
	private Controllers.EffectController m_effectController;
	private OutputRequestFactory m_outputRequestFactory;

	private KeyboardEventConsumer m_keyboardEventConsumer;

	private Java2DBackground m_background;

	private TouchButtonGridAnimation m_touchButtonGridAnimation;

	private MultiTouchPointersAnimation m_pointersAnimation;

	private StatusAnimation m_statusAnimation;

	public AnoJTambourineContainer( JPanelAnimationManager animationManager ){
		m_animationManager = animationManager;
	}

	public void init(){

		initManagers();
		initAnimationComponents();
		initEffectManager();

	}


	private void initManagers(){

		// Created first, so getEventDispatcher already returns it while the playing mode is built
		// with this container.
		m_eventDispatcher = new EventDispatcher();

		try {
			// On failure the error is reported through Notifier and the stack trace is printed.
			// Initialization then stops, since nothing works without the playing mode.
			m_playingMode = new TambourinePlayingMode( this );
		} catch (Exception e) {
			Notifier.error( new String[]{ "\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002" , e.getMessage() } );
			e.printStackTrace();
			// Rethrown unchecked so init stops here rather than going on with a null playing mode.
			throw new IllegalStateException( e );
		}

		// Event sources are attached to the panel only after the playing mode exists.
		m_eventSourceManager = new EventSourceManager(m_eventDispatcher,
				getComponent());
		m_eventSourceManager.init();

		// The panel must be focusable to receive the key events that KeyboardEventConsumer
		// handles.
		m_animationManager.getJPanel().setFocusable(true);
		m_animationManager.getJPanel().requestFocusInWindow();

		// Shares the playing mode's controllers, so arrow keys change the same gain and pitch
		// settings that the touch buttons use.
		m_keyboardEventConsumer = new KeyboardEventConsumer(
				m_playingMode.getControllers());
		m_eventDispatcher.addEventConsumer(m_keyboardEventConsumer);

		m_animationManager.getJPanel().requestFocusInWindow();

	}

	private void initAnimationComponents(){

		m_background = new Java2DBackground( getComponent(), Color.BLACK);
		m_animationManager.add(m_background);

		m_touchButtonGridAnimation = new TouchButtonGridAnimation(
				m_playingMode.getTouchButtons() );
		m_animationManager.add(m_touchButtonGridAnimation);


		m_pointersAnimation = new MultiTouchPointersAnimation(
				m_eventDispatcher, getComponent() );
		m_animationManager.add( m_pointersAnimation );
		m_pointersAnimation.setEnabled( true );

		m_statusAnimation = new StatusAnimation();
		m_animationManager.add( m_statusAnimation );
		// The controllers report their status to this animation, which must exist before
		// initEffectManager passes it to the effect controller.
		m_playingMode.getControllers().setStatusAnimation( m_statusAnimation );

	}

	private void initEffectManager(){

		m_effectManager = new EffectManager( m_animationManager ,
				m_animationManager.getJPanel() );

		m_effectController = new Controllers.EffectController(m_effectManager ,
					m_statusAnimation );

		m_effectManager.init( m_eventDispatcher,
				   m_effectController.getEffectGenerators()[5] );

	}



	public void destroy(){
		// Only the event source manager is torn down here.
		m_eventSourceManager.destroy();
	}

	public Component getComponent(){
		return m_animationManager.getJPanel();
	}

	public EventDispatcher getEventDispatcher(){
		return m_eventDispatcher;
	}

	public OutputRequestFactory getOutputRequestFactory() {
		return m_outputRequestFactory;
	}

	public TambourinePlayingMode getPlayingMode() {
		return m_playingMode;
	}

	public TouchButtonGridAnimation getTouchButtonGridAnimation(){
		return m_touchButtonGridAnimation;
	}

    public EffectManager getEffectManager(){
    	return m_effectManager;
    }

    public Controllers.EffectController getEffectController(){
    	return m_effectController;
    }

    public Java2DBackground getBackground() {
		return m_background;
	}

    public EventSourceManager getEventSourceManager() {
        return m_eventSourceManager;
    }

    public MultiTouchPointersAnimation getPointersAnimation(){
        return m_pointersAnimation;
    }

    public StatusAnimation getStatusAnimation(){
        return m_statusAnimation;
    }


}
