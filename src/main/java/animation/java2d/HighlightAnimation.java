/*
 * Fills a shape with a color whose alpha fades linearly from the initial value. The animation
 * finishes once alpha reaches 0. init applies the zero-time alpha before the first frame is drawn.
 */
package animation.java2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * ハイライトアニメーション
 */
public class HighlightAnimation extends Java2DAnimationSupport {

    private Shape m_shape;

    private Color m_color;
    private int m_initialAlpha;

    /**
     * Time in ms for alpha to fall from its initial value to 0.
     */
    private double m_speed = 500;


    public HighlightAnimation(final Shape shape, final Color color, final int initialAlpha) {
        m_shape = shape;
        m_color = color;
        m_initialAlpha = initialAlpha;
    }


    public HighlightAnimation(final Shape shape, final Color color) {
        this(shape, color, 255);
    }


    public void display(final Graphics2D graphics) {
        graphics.setColor(m_color);
        graphics.fill(m_shape);
    }


    @Override
    public void init() {
        // Sets the color to the initial alpha. If the initial alpha is 0, the animation finishes
        // here.
        update(0);
    }


    @Override
    public UpdateTime update(final long elapsedTime) {
        updateColor(elapsedTime);
        updateStatus();
        return UpdateTime.KEEP;
    }


    private void updateColor(final long elapsedTime) {
        // Example: initial 255, elapsed 250, speed 500 gives 255 - (int)127.5 = 128. At elapsed
        // 500 it reaches 0.
        int alpha = m_initialAlpha - (int)(m_initialAlpha * elapsedTime / m_speed);
        if (alpha < 0) {
            alpha = 0;
        }
        m_color = new Color(m_color.getRed(), m_color.getGreen(), m_color.getBlue(), alpha);
    }


    private void updateStatus() {
        if (m_color.getAlpha() == 0) {
            setStatus(Status.FINISHED);
        }
    }

}
