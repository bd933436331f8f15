/*
 * Maps a row of equally wide keys across the component to a list of note numbers, and back again.
 * updateNotes builds m_notes from a leftmost note and a key count, and every other method reads
 * that array. decideMouseButtonNote turns a point into a key index and a note shifted by the
 * PlayingManager's half tone, pitch and octave. getPointFrom and getKeyRectangleFrom turn a note
 * back into a place on screen. updateKeyArea passes the component size to setComponentSize and
 * builds one KeyArea per key.
 */
package anoj.core.playingmode;

import anoj.core.AnoJContainer;
import anoj.core.PlayingManager;
import anoj.core.note.MouseButtonNote;
import anoj.core.note.Note;

import java.awt.Rectangle;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import midi.Scale;

public class WhiteKeyKeyboardMode extends AbstractKeyboardStylePlayingMode
		implements KeyboardStylePlayingMode {

	/**
	 * Note numbers of the white keys; m_notes[0] is the leftmost key.
	 */
	private int[] m_notes;

	public WhiteKeyKeyboardMode(AnoJContainer anoGakki) {
		super(anoGakki);

		// Starts with 11 keys from note 60; setLeftmostNote and setNumberOfKey later rebuild the
		// array and keep the other value.
		updateNotes( 60, 11 );

	}

	private void updateNotes( int leftmostNote, int numberOfKey ){
		// A negative count throws NegativeArraySizeException, and zero gives an empty array, after
		// which every reader of m_notes[0] throws.
		m_notes = new int[numberOfKey];
		int n = leftmostNote;

		for( int i=0; i<  numberOfKey; i++ ){
			m_notes[i] = n;
			int octave = n / 12;

			// step to the next white key, moving up an octave after B
			Scale nextScale = Scale.toScale( n ).next();
			if( nextScale == Scale.C )
				octave++;

			// The next key is octave*12 plus the next scale's note number, with the octave raised
			// when the scale wraps to C, so the sequence climbs across octave boundaries.
			n = octave * 12 + nextScale.getNoteNumber();

		}
	}


	public Note decideNote( Point2D point ){
		MouseButtonNote mbn = decideMouseButtonNote( point );
		if( mbn == null )
			return null;
		return mbn.getNote();
	}

	public MouseButtonNote decideMouseButtonNote( Point2D point ) {

		double w = m_componentSize.getWidth() / getNumberOfKey();
		double h = m_componentSize.getHeight();

		// index of the key under the point
		int i = (int)(point.getX() / w);

		if(  i<0 || m_notes.length <=i )
			return null;

		// Continuing the example, key 2 is centered at x = 250, so the normalized offset below is
		// 0 there, -1 or 1 at the key's edges, and -1 in y at the top.
		Point2D center = new Point2D.Double(  w*i + w/2 , h/2 );

		// offset from the key center, normalized to -1..1
		Point2D diffFromCenter = new Point2D.Double( (point.getX() - center.getX() ) / (w/2) ,
								 (point.getY() - center.getY() ) / (h/2)    );

		PlayingManager p = m_anoGakki.getPlayingManager();

		// The key's base note is shifted by half tone, pitch and octave*12, so the sounding note
		// can lie outside m_notes.
		int noteNumber =  m_notes[i] +
        				  p.getHalfTone() +
        				  p.getPitch() +
        				  p.getOctave() * 12;

		Note n = new Note(  noteNumber  ,
		                           decideVelocity( point ));

		return new MouseButtonNote( n , diffFromCenter );


	}

	protected double getKeyWidth(){
		// Reads the live component width, not the size last passed to updateKeyArea.
		return (double)m_anoGakki.getComponent().getWidth() / getNumberOfKey();
	}

	public int getNumberOfKey() {
		return m_notes.length;
	}

	public KeyArea[] updateKeyArea( Dimension2D componentSize ) {
		setComponentSize( componentSize );
		KeyArea[] areas = new KeyArea[getNumberOfKey()];

		double h = componentSize.getHeight();
		double gh = h / 10;

		double w =  componentSize.getWidth() / getNumberOfKey();

		for( int i=0; i<getNumberOfKey(); i++ ){
            // The left edge is truncated to whole pixels while the rectangle keeps the fractional
            // width w; the marker line covers only the top tenth of the height.
            int x = (int) (w*i);
			areas[i] = new KeyArea( new Line2D.Double(x,0,x,gh),
					new Rectangle2D.Double(x,0,w,h ));
		}

		return areas;

	}

	public int getDiffMinNoteAndMaxNote(){
		return m_notes[m_notes.length-1] - m_notes[0];
	}

	public int getLeftNote( int note ){
		int index = findIndexInNotes( note );

		// The pre-decrement covers both edges: an unknown note gives -2 and the leftmost key gives
		// -1, and in both cases the note itself is returned.
		if(  -- index < 0 )
			return note;

		return m_notes[index];
	}


	public int getRightNote( int note ){
		int index = findIndexInNotes( note );
		// Unknown notes and the rightmost key both return the note unchanged.
		if( index == -1 )
			return note;
		index++;
		if( m_notes.length <= index )
			return note;

		return m_notes[index];
	}

	private int findIndexInNotes( int note ){
		int index = -1;
		// Linear scan that returns the first matching index, or -1 when there is none.
		for( int i=0; i<m_notes.length; i++ ){
			if( note == m_notes[i] ){
				index = i;
				break;
			}
		}
		return index;

	}

	public  Point2D getPointFrom( Note note ){
		PlayingManager p = m_anoGakki.getPlayingManager();
		int noteNumber = note.getNotes()[0] - p.getPitch() - p.getOctave()*12;

		// Only the first entry of getNotes() is placed; a note outside the keyboard range gets a
		// random point anywhere in the component instead of a key position.
		if( noteNumber < m_notes[0] ||
				m_notes[m_notes.length-1] < noteNumber )
			return new Point2D.Double(getComponentSize().getWidth() * Math.random() ,
									  getComponentSize().getHeight() * Math.random() );


		int index =  findIndexInNotes( noteNumber );

		// a black key is shown on the white key below it
        if(index == -1  )
        	index =  findIndexInNotes( noteNumber -1 );

		double w = m_componentSize.getWidth() / m_notes.length;
		double y = getYFrom( note, p );

		return new Point2D.Double( w * index + w/2 , y );
	}

	public Rectangle getKeyRectangleFrom( Note note ){
		PlayingManager p = m_anoGakki.getPlayingManager();
		int noteNumber = note.getNotes()[0] - p.getPitch() - p.getOctave()*12;

		// Unlike getPointFrom, an out-of-range note gives null here, so callers must check for it.
		if( noteNumber < m_notes[0] ||
			m_notes[m_notes.length-1] < noteNumber )
			return null;

		int index =  findIndexInNotes( noteNumber );

        if(index == -1  )
        	index =  findIndexInNotes( noteNumber -1 );

		double w = m_componentSize.getWidth() / m_notes.length;

		// Example: width 1000, 11 keys and index 3 give x = 272 and width 90, both truncated from
		// 272.7 and 90.9.
		return new Rectangle( (int)(w * index) , 0 , (int)w ,
			(int)m_componentSize.getHeight() );

	}

	public int getLeftmostNote(){
		return m_notes[0];
	}

	public void setLeftmostNote(int leftmostNote){
		// Both setters rebuild m_notes from scratch; key areas returned earlier keep the old
		// layout until updateKeyArea is called again.
		updateNotes( leftmostNote, getNumberOfKey() );
	}


	public void setNumberOfKey( int numberOfKey ){
		updateNotes( getLeftmostNote() , numberOfKey );
	}

}
