/*
 * Turns arrow-key presses into gain and pitch changes on the shared
 * PlayClipTouchButtonControllers. The dispatcher sends it key-pressed events, as
 * getCosumingEventType declares, and eventFired checks the type again before the cast.
 */
package anoj.tambourine;

import java.awt.event.KeyEvent;

import anoj.core.event.Event;
import anoj.core.event.EventConsumer;
import anoj.core.event.EventDispatcher;
import anoj.core.eventsource.RepeatlessKeyEvent;

public class KeyboardEventConsumer implements EventConsumer 
{
	private PlayClipTouchButtonControllers m_controllers;

	public KeyboardEventConsumer(PlayClipTouchButtonControllers controllers) 
	{
		m_controllers = controllers;
	}
	
	public void eventFired(Event event, EventDispatcher dispatcher) 
	{
		if( RepeatlessKeyEvent.TYPE_KEY_PRESSED.equals(event.getType()) )
			keyPressed( (RepeatlessKeyEvent)event );
	}

	private void keyPressed( RepeatlessKeyEvent event )
	{
		// Up and down step the gain, and right and left step the pitch; all other keys are
		// ignored.
		if( event.getKeyCode() == KeyEvent.VK_UP )
			m_controllers.getGainController().up();
		else if( event.getKeyCode() == KeyEvent.VK_DOWN )
			m_controllers.getGainController().down();
		else if( event.getKeyCode() == KeyEvent.VK_RIGHT )
			m_controllers.getPitchController().up();
		else if( event.getKeyCode() == KeyEvent.VK_LEFT )
			m_controllers.getPitchController().down();
	}
	
	public String[] getCosumingEventType() 
	{
		return new String[]{ RepeatlessKeyEvent.TYPE_KEY_PRESSED };
	}

}
