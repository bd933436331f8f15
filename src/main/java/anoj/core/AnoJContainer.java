package anoj.core;

import anoj.core.event.EventDispatcher;
import anoj.core.output.OutputRequestFactory;
import anoj.core.playingmode.PlayingMode;

import java.awt.Component;
import java.awt.geom.Point2D;

/**
 * The narrow view of the instrument handed to PlayingManager and EffectManager in place of
 * AnoGakki.
 */
public interface AnoJContainer {

	PlayingMode getPlayingMode();
	OutputRequestFactory getOutputRequestFactory();
	PlayingManager getPlayingManager();
	Component getComponent();
	EventDispatcher getEventDispatcher();
	/**
	 * Converts the coordinates of <code>point</code>.
	 *
	 * @param point the point to be converted.
	 * @return the converted point.
	 */
	Point2D convertPoint(final Point2D point);
}
