/*
 * Default velocity rule for playing modes: the manager's base velocity, raised toward 127 near the
 * component's top edge and lowered toward 0 near its bottom when position control is on.
 */
package anoj.core.playingmode;

import anoj.core.AnoJContainer;
import anoj.core.PlayingManager;

import java.awt.geom.Point2D;

public abstract class AbstractPlayingMode implements PlayingMode {

    protected AnoJContainer m_anoGakki;

    public AbstractPlayingMode(final AnoJContainer anoGakki) {
        m_anoGakki = anoGakki;
    }

    public int decideVelocity(Point2D p) {
        PlayingManager pm = m_anoGakki.getPlayingManager();
        int velocity = pm.getVelocity();
        if (pm.isControllVelocityByPosition() && p != null) {
            double h = m_anoGakki.getComponent().getHeight();
            // Example: height 200 and y 50 give dy 0.5, so base 64 becomes 64 + (int)(63*0.5) =
            // 95.
            double dy = ((h - p.getY()) / h) * 2.0 - 1.0;
            // -1 <= dy <= +1
            if(dy > 0.0) {
                velocity += (int) ((127 - velocity) * dy);
            }else {
                velocity += (int) (velocity * dy);
            }
        }
        return velocity;
    }

    public AnoJContainer getAnoGakki() {
        return m_anoGakki;
    }
}
