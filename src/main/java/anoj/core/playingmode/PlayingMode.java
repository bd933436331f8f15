package anoj.core.playingmode;

import anoj.core.note.MouseButtonNote;
import anoj.core.note.Note;

import java.awt.Rectangle;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;

/**
 * Maps between screen points and notes for one keyboard layout.
 */
public interface PlayingMode {

    /**
     * this method is called whenever needs to recalculate it.
     * componentSize is changed, or the setting of octaved is changed and so on.
     * 
     * @param componentSize target size.
     */
    KeyArea[] updateKeyArea(Dimension2D componentSize);
    
    /**
     * The modes shown return null when the point hits no key.
     */
    Note decideNote(final Point2D point);
    
    /**
     * some playing mode might not use point. so they return null. in this case,
     * it is better that lower layer issues decideNote() instead of random choosing of note. 
     * 
     * @return false is no need to update note.
     */
    boolean isNoteChangedByPoint();
    
    /**
     * decides note from only knowledge of this component. no information outside
     * of this component is used.
     * 
     * @return decided note.
     */
    Note decideNote();
    
    /**
     * Also returns the point's offset from the key center, for control such as vibrato or
     * velocity.
     */
    MouseButtonNote decideMouseButtonNote(Point2D point);
    
    /**
     * @param note
     * @return right note from note. it is next halftone.
     */
    int getRightNote(final int note);
    
    /**
     * @param note
     * @return left note from note.
     */
    int getLeftNote(final int note);
    
    /**
     * The modes shown return the number of keys.
     */
    int getDiffMinNoteAndMaxNote();
    
    /**
     * The modes shown return a random point for a note not on the keyboard.
     */
    Point2D getPointFrom(final Note note);
    
    /**
     * A null point is allowed by the inherited implementation and keeps the base velocity.
     */
    int decideVelocity(final Point2D point);
    
    /**
     * @param note 
     * @return key position in pixels.
     */
    Rectangle getKeyRectangleFrom(final Note note);
}
