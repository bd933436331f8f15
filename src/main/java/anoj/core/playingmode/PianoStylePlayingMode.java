/*
 * Lays out a piano keyboard of a set number of semitone keys across the component and resolves
 * points and notes against that layout. updateKeyArea stores the new size and rebuilds the key
 * array. Every lookup afterwards scans that array, so it must run before any point or note is
 * resolved. White keys share the width equally, and black keys straddle the boundary after the
 * preceding white key and cover the upper half. Returned notes carry the manager's pitch and
 * octave shift as they stand at call time.
 */
package anoj.core.playingmode;

import anoj.core.AnoJContainer;
import anoj.core.PlayingManager;
import anoj.core.note.MouseButtonNote;
import anoj.core.note.Note;

import java.awt.Rectangle;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

/**
 * this class implements piano keyboard style with white and black keys.
 */
public class PianoStylePlayingMode extends AbstractKeyboardStylePlayingMode implements PlayingMode, KeyboardStylePlayingMode {

    /**
     * Pairs a key rectangle with its untransposed note; the rectangle serves as display and click
     * shape, and for black keys also as control shape.
     */
    private class KeyboardClickArea extends KeyArea {

        private Rectangle m_rectangle;

        private Note m_note;

        public KeyboardClickArea(final Rectangle rectangle, final Note note) {
            super(rectangle);
            m_rectangle = rectangle;
            m_note = note;
        }

        public Rectangle getRectangle() {
            return m_rectangle;
        }

        public Note getNote() {
            // Transposes by pitch plus twelve semitones per octave on each call, so later pitch or
            // octave changes apply without a layout update.
            return m_note.transpose(m_anoGakki.getPlayingManager().getPitch() + m_anoGakki.getPlayingManager().getOctave()
                    * 12);
        }
    }

    /*
     * 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 
     * C, C#, D, D#, E, F, F#, G, G#, A, A#, B
     * 
     * m_key[note % 12]
     */
    private static final boolean[] WHITE_KEY;

    static {
        WHITE_KEY = new boolean[12];

        WHITE_KEY[0] = true; // C
        WHITE_KEY[2] = true; // D
        WHITE_KEY[4] = true; // E
        WHITE_KEY[5] = true; // F
        WHITE_KEY[7] = true; // G
        WHITE_KEY[9] = true; // A
        WHITE_KEY[11] = true; // B
    }

    /**
     * default value is eighteen.
     */
    private int m_numberOfKey = 18;

    /**
     * 60 for middle C.
     */
    private int m_leftmostNote = 60;

    private KeyboardClickArea[] m_clickAreas;

    public PianoStylePlayingMode(AnoJContainer anoGakki) {
        super(anoGakki);
    }

    public KeyArea[] updateKeyArea(Dimension2D componentSize) {
        setComponentSize(componentSize);
        updateKeyArea();
        return m_clickAreas;
    }

    private void updateKeyArea() {
        final int numberOfWhiteKey = calcNumberOfWhiteKey();

        final double widthOfWhiteKey = getComponentSize().getWidth() / numberOfWhiteKey;
        final double halfOfKeyHeight = getComponentSize().getHeight() / 2.0;

        /*
         * the size of white key. black key is placed oblique.
         */
        Rectangle2D.Double whiteKey = new Rectangle2D.Double(0, 0, widthOfWhiteKey, getComponentSize().getHeight());
        Rectangle2D.Double whiteKeyControllArea = new Rectangle2D.Double(0, halfOfKeyHeight, widthOfWhiteKey, halfOfKeyHeight);
        // A black key is two thirds of a white key wide and starts two thirds into the white key
        // it follows, so it is centered on their boundary; at 80 px per white key it spans about
        // 53 to 107.
        final double widthOfBlackKey = widthOfWhiteKey / 3 * 2.0;
        Rectangle2D.Double blackKey = new Rectangle2D.Double(widthOfBlackKey, 0.0, widthOfBlackKey, halfOfKeyHeight);
        // Starts at -1 so the first white key takes index 0; calcLeftmostNote makes the first key
        // white, so no black key gets a negative offset.
        int indexOfWhiteKey = -1;

        List<KeyboardClickArea> whiteKeyClickAreas = new LinkedList<KeyboardClickArea>();
        List<KeyboardClickArea> blackKeyClickAreas = new LinkedList<KeyboardClickArea>();

        int keyNumber = calcLeftmostNote();
        for (int i = 0; i < m_numberOfKey; i++, keyNumber++) {

            // not use polygon because point that has
            // coordinate (halfOfBlackKey, 0) might not be contained.

            final KeyboardClickArea k;
            Rectangle key = new Rectangle();
            if (WHITE_KEY[keyNumber % 12]) {
                indexOfWhiteKey++;
                key.setRect(whiteKey);
            } else {
                key.setRect(blackKey);
            }

            // key.x is an int, so the offset is truncated to whole pixels; a black key uses the
            // index of the white key before it.
            key.x += getComponentSize().getWidth() * indexOfWhiteKey / numberOfWhiteKey;
            k = new KeyboardClickArea(key, new Note(keyNumber, Integer.MIN_VALUE));

            // Only white keys get a separate control shape, the lower half of the key, so their
            // offset and velocity are measured there; black keys keep their whole rectangle.
            if (WHITE_KEY[keyNumber % 12]) {
                Rectangle2D.Double c = new Rectangle2D.Double();
                c.setRect(whiteKeyControllArea);
                c.x = key.x;
                k.setControllShape(c);
                k.setFill(false);
                whiteKeyClickAreas.add(k);
            } else {
                k.setFill(true);
                blackKeyClickAreas.add(k);
            }
        }

        // black keys first so that they are found before the white keys beneath them
        m_clickAreas = new KeyboardClickArea[m_numberOfKey];
        int index = 0;
        for (KeyboardClickArea k : blackKeyClickAreas) {
            m_clickAreas[index++] = k;
        }
        for (KeyboardClickArea k : whiteKeyClickAreas) {
            m_clickAreas[index++] = k;
        }
    }

    /**
     * calculate real leftmost note from set leftmost note. a black key is
     * moved to the next white key.
     * 
     * @return not smaller than m_leftmostNote
     */
    private int calcLeftmostNote() {
        int n = m_leftmostNote;
        // One step is enough because no two black keys are adjacent: 61 becomes 62, and 60 stays.
        if (!WHITE_KEY[n % 12]) {
            n++;
        }
        return n;
    }

    /**
     * Counts white keys among the m_numberOfKey semitones from the adjusted leftmost note; from 60
     * with 18 keys (60 to 77) that gives 11.
     */
    private int calcNumberOfWhiteKey() {
        int whiteKey = 0;
        int n = calcLeftmostNote();
        for(int i = 0; i < m_numberOfKey; i++, n++) {
            if(WHITE_KEY[n % 12]) {
                whiteKey++;
            }
        }
        return whiteKey;
    }

    public Note decideNote(final Point2D point) {
        KeyboardClickArea k = findKeyboardClickArea(point);
        if (k != null) {
            return k.getNote();
        }
        return null;
    }

    private KeyboardClickArea findKeyboardClickArea(final Point2D point) {
        for (KeyboardClickArea k : m_clickAreas) {
            // Shapes are tested in array order; the result is null when no display shape contains
            // the point.
            if (k.getDisplayShape().contains(point)) {
                return k;
            }
        }
        return null;
    }

    public MouseButtonNote decideMouseButtonNote(final Point2D point) {
        KeyboardClickArea k = findKeyboardClickArea(point);
        if (k == null) {
            return null;
        }

        return new MouseButtonNote(k.getNote(), k.calcDiffFromCenter(point));
    }

    public int getDiffMinNoteAndMaxNote() {
        return m_numberOfKey;
    }

    public Rectangle getKeyRectangleFrom(Note note) {
        KeyboardClickArea k = findKeyboardClickArea(note);
        if(k != null) {
            return k.getRectangle();
        }
        return null;
    }

    private KeyboardClickArea findKeyboardClickArea(Note note) {
        for(KeyboardClickArea k : m_clickAreas) {
            // Matches on the first number of each note, against the transposed key note, so a note
            // outside the displayed range gives null.
            if(k.getNote().getNotes()[0] == note.getNotes()[0]) {
                return k;
            }
        }
        return null;
    }

    public int getLeftNote(final int note) {
        return note - 1;
    }

    public int getRightNote(final int note) {
        return note + 1;
    }

    public Point2D getPointFrom(final Note note) {
        KeyboardClickArea k = findKeyboardClickArea(note);
        if (k != null) {
            // Uses the center of the control shape: the lower-half center for white keys and the
            // rectangle center for black keys. An unmatched note gets a random point.
            return new Point2D.Double(k.getControllShape().getCenterX(), k.getControllShape().getCenterY());
        }
        return new Point2D.Double(getComponentSize().getWidth() * Math.random(), getComponentSize().getHeight()
                * Math.random());
    }

    public int getLeftmostNote() {
        return m_leftmostNote;
    }

    public void setLeftmostNote(final int leftmostNote) {
        m_leftmostNote = leftmostNote;
    }

    public int getNumberOfKey() {
        return m_numberOfKey;
    }

    public void setNumberOfKey(final int numberOfKey) {
        m_numberOfKey = numberOfKey;
    }

    @Override
    public int decideVelocity(Point2D p) {
        KeyboardClickArea k = findKeyboardClickArea(p);
        PlayingManager pm = m_anoGakki.getPlayingManager();
        int velocity = pm.getVelocity();
        if (k != null) {
            // Unlike the base rule, this uses the offset within the key's control shape, so points
            // lower on a key give louder notes. Base 64 with y 0.5 gives 95, and a point above a
            // white key's lower half clamps to -1 and gives 0. Outside every key the base velocity
            // is returned unchanged.
            double y = k.calcDiffFromCenter(p).getY();
            if(y > 0.0) {
                velocity += (int) ((127 - velocity) * y);
            }else {
                velocity += (int) (velocity * y);
            }
        }
        return velocity;
    }

    public KeyArea getKeyArea(Point2D point) {
        return findKeyboardClickArea(point);
    }
}
