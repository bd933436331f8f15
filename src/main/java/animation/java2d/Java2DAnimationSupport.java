/*
 * Adds an empty display to AnimationSupport, so a subclass need only draw if it shows something.
 */
package animation.java2d;

import animation.AnimationSupport;

import java.awt.Graphics2D;

/**
 * Java2Dアニメーションの実装
 * Java2D用のアニメーションです。<br>
 */
public abstract class Java2DAnimationSupport extends AnimationSupport implements Java2DAnimation {

    @Override
    public void display(final Graphics2D graphics) {

    }

}
