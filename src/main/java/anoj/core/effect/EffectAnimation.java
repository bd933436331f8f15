/*
 * Java2D animation that also accepts a colour and a stroke width.
 */
package anoj.core.effect;

import animation.java2d.Java2DAnimation;

import java.awt.Color;

public interface  EffectAnimation extends Java2DAnimation{
	
	public void setColor(Color color);
	public void setStrokeWidth(int px);

}
