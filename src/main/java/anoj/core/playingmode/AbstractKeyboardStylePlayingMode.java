/*
 * Shared base for keyboard-like modes. It keeps the component size that key layouts are computed
 * against; the size is captured at construction and replaced by the subclasses on each layout
 * update. It also maps a note's velocity back to a vertical position. Notes come only from points:
 * decideNote() gives null and isNoteChangedByPoint reports true.
 */
package anoj.core.playingmode;

import anoj.core.AnoJContainer;
import anoj.core.PlayingManager;
import anoj.core.note.Note;

import java.awt.geom.Dimension2D;

/**
 * this is the mode that simulates actual keyboard.
 */
public abstract class AbstractKeyboardStylePlayingMode extends AbstractPlayingMode implements PlayingMode {

    protected Dimension2D m_componentSize;

    public AbstractKeyboardStylePlayingMode(AnoJContainer anoGakki) {
        super(anoGakki);
        m_componentSize = m_anoGakki.getComponent().getSize();
    }
    
    protected Dimension2D getComponentSize() {
        return m_componentSize;
    }
    
    protected void setComponentSize(Dimension2D area) {
        this.m_componentSize = area;
    }

    protected double getYFrom(Note note, final PlayingManager playingManager) {
        double y;
        if (playingManager.isControllVelocityByPosition()) {
            double velocity = note.getVelocity();
            double base = playingManager.getVelocity();
            double dy;
            // When velocity follows position, loud notes sit high and soft ones low: with base 64
            // and velocity 96, dy = (64-96)/63 ≈ -0.51, so on a 400 px component y ≈ 0.49*400/2 ≈
            // 98.
            if(velocity > base) {
                dy  = (base - velocity) / (127 - base);
            }else {
                dy  = (base - velocity) / base;
            }
            y = ((1.0 + dy) * m_componentSize.getHeight()) / 2.0;
        } else {
            y = Math.random() * m_componentSize.getHeight();
        }
        return y;
    }

    public Note decideNote() {
        // keyboard modes decide notes only by point
        return null;
    }

    public boolean isNoteChangedByPoint() {
        return true;
    }
}
