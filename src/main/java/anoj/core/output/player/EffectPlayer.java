/*
 * Draws a visual effect for each effect request. eventFired picks out requests of the one type it
 * consumes, and playEffect builds an animation with the manager's generator, styles it with the
 * manager's colour and stroke width, and hands it to the manager's animation manager to run.
 */
package anoj.core.output.player;

import anoj.core.EffectManager;
import anoj.core.effect.EffectAnimation;
import anoj.core.event.Event;
import anoj.core.event.EventConsumer;
import anoj.core.event.EventDispatcher;
import anoj.core.output.EffectRequestedEvent;

import java.awt.Component;
import java.awt.geom.Point2D;

/**
 * Plays an effect of the manager's current generator, colour and stroke width at each requested
 * point.
 */
public class EffectPlayer implements EventConsumer {

	private EffectManager m_effectManager;

	public EffectPlayer(EffectManager effectManager) {
		m_effectManager = effectManager;
	}

	public void eventFired(Event event, EventDispatcher dispatcher) {
		// Other types are ignored here, so a subclass that consumes more types must handle them
		// before it delegates.
		if (EffectRequestedEvent.TYPE_EFFECT_REQUESTED.equals(event.getType())) {
			EffectRequestedEvent e = (EffectRequestedEvent) event;
			playEffect(e.getPoint(), e.getComponent());
		}
	}

	protected void playEffect(Point2D point, Component component) {
		// The generator gets the whole component size along with the point, and colour and width
		// are read on each call, so a menu change applies from the next effect on.
		EffectAnimation a = m_effectManager.getEffectGenerator().generate(point, component.getSize());
		a.setColor(m_effectManager.getEffectColor());
		a.setStrokeWidth(m_effectManager.getEffectStrokeWidth());
		m_effectManager.getAnimationManager().add(a);
	}

	public String[] getCosumingEventType() {
		return new String[] { EffectRequestedEvent.TYPE_EFFECT_REQUESTED };
	}
}
