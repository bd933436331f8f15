/*
 * A touch button whose clip sounds only while it is held: pressing plays it as in
 * PlayClipTouchButton, and releasing stops it.
 */
package anoj.tambourine;

import anoj.core.event.EventDispatcher;
import anoj.core.eventsource.ScreenDraggedEvent;
import anoj.core.eventsource.ScreenTouchEvent;

import java.awt.geom.RectangularShape;

import javax.sound.sampled.Clip;

public class PlayClipOffTouchButton extends PlayClipTouchButton {

	public PlayClipOffTouchButton(RectangularShape shape, Clip clip,
			PlayClipTouchButtonControllers controllers, EventDispatcher eventDispatcher) {
		super(shape, clip, controllers, eventDispatcher);
	}


	@Override
	public void released(ScreenTouchEvent event) {
		if( m_clip != null )
			m_clip.stop();
	}

	@Override
	public void dragged(ScreenDraggedEvent event) {
		// Dragging retunes the playing clip from the new point. The controls are null when the
		// clip is null or the matching controller was disabled at construction, which is why both
		// are checked.
		if( m_masterGainControl != null )
			m_masterGainControl.setValue( calcGainValue( event ) );
		if( m_sampleRateControl != null )
			m_sampleRateControl.setValue( calcSampleRate( event ) );
	}

}
