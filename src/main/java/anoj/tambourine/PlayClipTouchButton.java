package anoj.tambourine;

import anoj.core.event.EventDispatcher;
import anoj.core.eventsource.ScreenTouchEvent;
import anoj.core.output.EffectRequestedEvent;

import java.awt.geom.RectangularShape;

import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;

/**
 * Plays its clip from the start on each press. The touch position sets the gain and the sample
 * rate.
 */
public class PlayClipTouchButton extends TouchButton  {

	protected Clip m_clip;
	protected FloatControl m_masterGainControl;
	protected FloatControl m_sampleRateControl;
	private PlayClipTouchButtonControllers m_controllers;

	private EventDispatcher m_eventDispatcher;


	public PlayClipTouchButton(RectangularShape shape, Clip clip,
			PlayClipTouchButtonControllers controllers, EventDispatcher eventDispatcher) {
		super( shape );
		m_clip = clip;
		m_controllers = controllers;
		m_eventDispatcher = eventDispatcher;
		initControl();
	}


	private void initControl(){
		initMasterGainControl();
		initSampleRateControl();
	}


	private void initMasterGainControl(){
		// The control stays null without a clip or when gain control is disabled. getControl
		// throws IllegalArgumentException if the clip lacks the type.
		if( m_clip == null ||
			!m_controllers.getGainController().isEnabled() )
			return;
		m_masterGainControl = (FloatControl)m_clip.getControl( FloatControl.Type.MASTER_GAIN );
	}


	private void initSampleRateControl(){

		if( m_clip == null ||
			!m_controllers.getPitchController().isEnabled() )
			return;
		m_sampleRateControl = (FloatControl)m_clip.getControl( FloatControl.Type.SAMPLE_RATE );

	}

	@Override
	public void pressed( ScreenTouchEvent e ) {
		if( m_clip != null ){
			if( m_controllers.getGainController().isEnabled() )
				m_masterGainControl.setValue( calcGainValue( e ) );
			if( m_controllers.getPitchController().isEnabled() )
				m_sampleRateControl.setValue( calcSampleRate( e ) );
			playClip();
		}

		// The effect event is fired even without a clip, so visuals still appear.
		m_eventDispatcher.fireEvent(
				new EffectRequestedEvent( this, e, e.getComponent(), e.getPoint() ) );

	}

	public void reset() {

		if( m_clip != null )
			m_clip.stop();

	}

	public void close() {
		if( m_clip != null ){
			m_clip.stop();
			m_clip.close();
		}
		// After close, presses only fire effects.
		m_clip = null;
	}


	protected void playClip(){
		// Rewinds first, so a clip stopped midway restarts from the beginning.
		m_clip.setFramePosition( 0 );
		m_clip.start();
	}

	/**
	 * Gain for the touched point; the nearer the vertical center, the louder.
	 * @param e touch event
	 * @return gain value
	 */
	protected float calcGainValue( ScreenTouchEvent e ){

		double y = calcRelativeYFromCeter( e );
		if( y < 0 )
			y = -y;

		// The center gives index 127, the edge gives 0, and an offset of 0.5 gives 63. Touches
		// outside the button give a negative index.
		y = 1 - y ;
		int index = (int)(127 * y);

		return m_controllers.getGainController().getGainValue( index );

	}

	/**
	 * Sample rate for the touched point; the nearer the horizontal center, the higher the index.
	 * @param e touch event
	 * @return sample rate
	 */
	protected float calcSampleRate( ScreenTouchEvent e ){

		double x = calcRelativeXFromCeter( e );
		if( x < 0 )
			x = -x;

        x = 1 - x ;

        // Same mapping as the gain, but horizontal. The center gives 127 and the edges give 0.
        int index = (int)(127 * x);

        return m_controllers.getPitchController().getSampleRate( index );

	}

	/**
	 * Vertical offset from the button center, -1 to 1 inside the button.
	 * @param e touch event
	 * @return relative offset
	 */
	private double calcRelativeYFromCeter( ScreenTouchEvent e ){
		// Example: for a height of 100 with its center at 50, a touch at 75 gives 0.5.
		return (e.getPoint().getY() - getShape().getCenterY() ) * 2.
		                   / getShape().getHeight() ;
	}

	/**
	 * Horizontal offset from the button center, -1 to 1 inside the button.
	 * @param e touch event
	 * @return relative offset
	 */
	private double calcRelativeXFromCeter( ScreenTouchEvent e ){
		return (e.getPoint().getX() - getShape().getCenterX() ) * 2.
		                   / getShape().getWidth() ;
	}



}
