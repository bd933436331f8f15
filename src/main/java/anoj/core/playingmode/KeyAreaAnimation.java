/*
 * Draws the key shapes of the container's current playing mode in one color and stroke, filling
 * shapes marked as filled and outlining the rest. init attaches a resize listener and computes the
 * layout once, so the shapes follow the component size. Each update asks the container for its
 * playing mode afresh, so a replaced mode is picked up on the next update.
 */
package anoj.core.playingmode;

import animation.java2d.Java2DAnimationSupport;

import anoj.core.AnoJContainer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class KeyAreaAnimation extends Java2DAnimationSupport {

    /**
     * cannot use KeyboardClickArea. (private class)
     */
    private KeyArea[] m_area;

    private Color m_color = new Color(30, 30, 30);

    private Stroke m_stroke = new BasicStroke();

    private AnoJContainer m_anoj;
    
    private boolean m_visible = true;

    public KeyAreaAnimation(AnoJContainer anoj) {
        m_anoj = anoj;
    }

    @Override
    public void display(Graphics2D g) {
        // Nothing is drawn before the first update has produced an array.
        if (m_visible && m_area != null) {
            g.setColor(m_color);
            g.setStroke(m_stroke);
            for (KeyArea keyArea : m_area) {
                if (keyArea.isFill()) {
                    g.fill(keyArea.getDisplayShape());
                }else {
                    g.draw(keyArea.getDisplayShape());
                }
            }
        }
    }

    @Override
    public void init() {
        m_anoj.getComponent().addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                updateClickArea();
            }
        });
        updateClickArea();
    }

    /**
     * recalculates the key areas for the current component size.
     */
    public void updateClickArea() {
        // The returned array is kept as is and drawn in its order, so a later shape paints over an
        // earlier one.
        m_area = m_anoj.getPlayingMode().updateKeyArea(m_anoj.getComponent().getSize());
    }

    public Color getColor() {
        return m_color;
    }

    public void setColor(Color color) {
        this.m_color = color;
    }

    public AnoJContainer getAnoGakkiAnimation() {
        return m_anoj;
    }

    public boolean isVisible() {
        return m_visible;
    }

    public void setVisible(boolean b) {
        m_visible = b;
    }

    protected KeyArea[] getArea() {
        return m_area;
    }
}
