/*
 * Keyboard mode that splits the component into equal columns, one per semitone, starting at the
 * leftmost note. Points map to notes by column index alone, so black-key columns play even though
 * only white-key columns get key areas to draw. Notes built here carry the manager's pitch and
 * octave shift, and getPointFrom and getKeyRectangleFrom subtract that shift again to find the
 * column.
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
 * keyboard mode with keys of equal width; only the white keys are drawn.
 */
public class WhiteAndBlackKeyKeyboardMode extends AbstractKeyboardStylePlayingMode implements KeyboardStylePlayingMode {

    /*
     * 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11
     * C, C#,D, D#,E, F, F#,G, G#,A, A#,B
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

    private int m_numberOfKey;

    private int m_leftmostNote;

    public WhiteAndBlackKeyKeyboardMode(AnoJContainer anoGakki) {
        super(anoGakki);
        m_numberOfKey = 18;
        m_leftmostNote = 60;
    }

    public MouseButtonNote decideMouseButtonNote(final Point2D point) {
        double w = m_componentSize.getWidth() / getNumberOfKey();
        double h = m_componentSize.getHeight();

        // Column index by truncation: 900 px over 18 keys gives 50 px columns, so x 130 is column
        // 2, note 62 before transposition; indices outside 0 to 17 give null.
        int i = (int) (point.getX() / w);
        if (i < 0 || getNumberOfKey() <= i) {
            return null;
        }

        Point2D center = new Point2D.Double((w * i) + w / 2.0, h / 2.0);

        // Offset from the column's center in half widths and half heights; unlike KeyArea it is
        // not clamped to -1..1.
        Point2D.Double diffFromCenter = new Point2D.Double((point.getX() - center.getX()) / (w / 2.0),
                (point.getY() - center.getY()) / (h / 2.0));

        // the order of octave and pitch is interchangeable.
        PlayingManager playingManager = getAnoGakki().getPlayingManager();
        final int noteNumber = m_leftmostNote + i + playingManager.getPitch() + (playingManager.getOctave() * 12);

        // Velocity comes from the inherited rule based on the point's height.
        Note n = new Note(noteNumber, decideVelocity(point));

        return new MouseButtonNote(n, diffFromCenter);
    }

    public Note decideNote(final Point2D point) {
        MouseButtonNote mbn = decideMouseButtonNote(point);
        if (mbn == null) {
            return null;
        }
        return mbn.getNote();
    }

    public KeyArea[] updateKeyArea(Dimension2D componentSize) {
        m_componentSize = componentSize;
        return updateKeyArea();
    }

    private KeyArea[] updateKeyArea() {
        double h = getComponentSize().getHeight();
        double w = getComponentSize().getWidth() / getNumberOfKey();

        List<KeyArea> keyAreas = new LinkedList<KeyArea>();
        int n = m_leftmostNote;
        for (int i = 0; i < getNumberOfKey(); i++, n++) {
            // Only white-key columns get areas; each display rectangle is 2 px narrower than its
            // click rectangle, leaving a gap at its right edge.
            if (WHITE_KEY[n % 12]) {
        		double x = w * i;
                KeyArea a = new KeyArea(new Rectangle2D.Double(x, 0.0, w - 2.0, h), new Rectangle2D.Double(x, 0.0, w, h));
                a.setFill(true);

                keyAreas.add(a);
            }
        }
        return keyAreas.toArray(new KeyArea[keyAreas.size()]);
    }

    public int getNumberOfKey() {
        return m_numberOfKey;
    }

    public void setNumberOfKey(final int numberOfKey) {
        m_numberOfKey = numberOfKey;
    }

    public int getDiffMinNoteAndMaxNote() {
        return getNumberOfKey();
    }

    public int getLeftNote(final int note) {
        return note - 1;
    }

    public int getRightNote(final int note) {
        return note + 1;
    }

    public Point2D getPointFrom(final Note note) {
        PlayingManager playingManager = getAnoGakki().getPlayingManager();
        // Undoes the transposition to find the column: with pitch 0 and octave 1, note 74 maps to
        // 62, which is column 2 when the leftmost note is 60.
        final int noteNumber = note.getNotes()[0] - playingManager.getPitch() - (playingManager.getOctave() * 12);
        // Notes outside the displayed range get a random point inside the component.
        if (noteNumber < m_leftmostNote || m_leftmostNote + getNumberOfKey() <= noteNumber) {
            return new Point2D.Double(m_componentSize.getWidth() * Math.random(), m_componentSize.getHeight() * Math.random());
        }
        int index = noteNumber - m_leftmostNote;
        
        double w = m_componentSize.getWidth() / getNumberOfKey();
        // x is the column center; y comes from getYFrom, which follows velocity or is random.
        return new Point2D.Double((w * index) + w / 2.0, getYFrom(note, playingManager));
    }

    public Rectangle getKeyRectangleFrom(final Note note) {
        PlayingManager playingManager = getAnoGakki().getPlayingManager();
        final int noteNumber = note.getNotes()[0] - playingManager.getPitch() - (playingManager.getOctave() * 12);
        if (noteNumber < m_leftmostNote || m_leftmostNote + getNumberOfKey() <= noteNumber) {
            return null;
        }
        int index = noteNumber - m_leftmostNote;
        
        double w = m_componentSize.getWidth() / getNumberOfKey();
        // Position and size are truncated to whole pixels.
        return new Rectangle((int)(w*index), 0, (int)w, (int)m_componentSize.getHeight());
    }

    
    public int getLeftmostNote() {
        return m_leftmostNote;
    }

    public void setLeftmostNote(final int leftmostNote) {
        m_leftmostNote = leftmostNote;
        updateKeyArea();
    }
}
