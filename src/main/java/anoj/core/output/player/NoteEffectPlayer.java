/*
 * Extends EffectPlayer so that each note-on request also draws an effect on the container's
 * component. Effect requests still go through the parent; note-off requests are not consumed at
 * all.
 */
package anoj.core.output.player;

import anoj.core.AnoJContainer;
import anoj.core.EffectManager;
import anoj.core.event.Event;
import anoj.core.event.EventDispatcher;
import anoj.core.output.EffectRequestedEvent;
import anoj.core.output.OutputRequestFactory;

import java.awt.geom.Point2D;

/**
 * Also plays an effect for each note-on request: at its input point, or where the playing mode
 * shows the note.
 */
public class NoteEffectPlayer extends EffectPlayer {

	private AnoJContainer m_anoj;

	public NoteEffectPlayer(EffectManager effectManager, AnoJContainer anoj) {
		super(effectManager);
		m_anoj = anoj;
	}

	@Override
	public void eventFired(Event event, EventDispatcher dispatcher) {
		if (OutputRequestFactory.TYPE_NOTE_ON_REQUESTED.equals(event.getType())) {
			OutputRequestFactory.NoteRequest r = (OutputRequestFactory.NoteRequest) event;
			Point2D p = r.getPoint();
			// A null point means the request was made without an input point, so the playing mode
			// is asked where it shows this note.
			if (p == null) {
				p = m_anoj.getPlayingMode().getPointFrom(r.getNote());
			}
			playEffect(p, m_anoj.getComponent());
		} else {
			// Only effect requests reach this branch, given the two types listed below.
			super.eventFired(event, dispatcher);
		}
	}

	@Override
	public String[] getCosumingEventType() {
		return new String[] { EffectRequestedEvent.TYPE_EFFECT_REQUESTED,
				OutputRequestFactory.TYPE_NOTE_ON_REQUESTED };
	}
}
