/*
 * An event of type TYPE_EFFECT_REQUESTED that carries a component and a point on it. EffectPlayer
 * reads both: the point places the effect and the component's size bounds the generated animation.
 */
package anoj.core.output;

import anoj.core.event.AbstractEvent;
import anoj.core.event.Event;

import java.awt.Component;
import java.awt.geom.Point2D;

/**
 * Asks for an effect at a point of a component.
 */
public class EffectRequestedEvent extends AbstractEvent {

	public static final String TYPE_EFFECT_REQUESTED = "EffectRequested";

	private Component m_component;
	private Point2D m_point;

	public EffectRequestedEvent(Object source, Event parentEvent, Component component, Point2D point) {
		super(source, parentEvent, TYPE_EFFECT_REQUESTED);
		m_component = component;
		m_point = point;
	}

	public Component getComponent() {
		return m_component;
	}

	public Point2D getPoint() {
		return m_point;
	}
}
