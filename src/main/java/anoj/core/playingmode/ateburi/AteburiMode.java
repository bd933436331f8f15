/*
 * Plays the notes of a loaded note file one after another and ignores where the screen is touched.
 * The lines from the file are kept in m_lines, and the cursor m_lineIndex and m_index marks the
 * next note. decideNote takes that note, advances the cursor with wraparound and fires an event
 * naming the new next note through the container's EventDispatcher. Loading lines resets the
 * cursor, so lines must be set before any note is decided or the cursor moves. create picks
 * MidiFileAteburiMode for .mid files and this class for anything else.
 */
package anoj.core.playingmode.ateburi;

import anoj.core.AnoJContainer;
import anoj.core.PlayingManager;
import anoj.core.event.EventDispatcher;
import anoj.core.event.EventSource;
import anoj.core.note.MouseButtonNote;
import anoj.core.note.Note;
import anoj.core.note.NoteDecidedEvent;
import anoj.core.playingmode.AbstractPlayingMode;
import anoj.core.playingmode.KeyArea;
import anoj.core.playingmode.PlayingMode;

import java.awt.Rectangle;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;

/**
 * Playing mode that plays the notes of a loaded file in order,
 * whatever position is touched.
 */
public class AteburiMode extends AbstractPlayingMode
                         implements PlayingMode, EventSource {

	/**
	 * Null until lines are set. Each line must hold at least one note, because the cursor reads
	 * index 0 of every line it reaches.
	 */
	private AteburiFileLine[] m_lines = null;

	private int m_lineIndex = 0;
	private int m_index = 0;

	public  static AteburiMode create( AnoJContainer anoGakki , File notesFile )
	     throws IOException, AteburiFileFormatException, InvalidMidiDataException{

		String ext = getExtention( notesFile );
		// Case is ignored, so both song.mid and song.MID go to the MIDI subclass.
		if( ext.equalsIgnoreCase( "mid" )){
			return new MidiFileAteburiMode( anoGakki , notesFile );
		}
		else
			return new AteburiMode( anoGakki , notesFile );

	}

	/**
	 * Leaves m_lines null, so setAteburiFileLines must be called before the mode is used.
	 */
	public AteburiMode( AnoJContainer anoGakki ) throws IOException, AteburiFileFormatException, InvalidMidiDataException{
		super( anoGakki );
	}

	public AteburiMode( AnoJContainer anoGakki , File notesFile )
	     throws IOException, AteburiFileFormatException, InvalidMidiDataException{
		this( anoGakki );
		loadTextFile( notesFile );
	}

	 public String[] getFiringEventType(){
		return new String[]{ NoteDecidedEvent.TYPE_NEXT_NOTE_DECIDED };
	}

	private Note pickNote(){
		// The stored note is transposed by pitch plus octave*12 and given the PlayingManager's
		// velocity, and then the cursor advances.
		Note n = m_lines[m_lineIndex].getNotes()[m_index].transpose(
						m_anoGakki.getPlayingManager().getPitch()
		                +m_anoGakki.getPlayingManager().getOctave() * 12 );
		n.setVelocity( m_anoGakki.getPlayingManager().getVelocity() );
		moveIndex();
		return n;
	}

	public AteburiFileNote checkNextNote(){
		// Returns the next note as stored, without transposing it or advancing the cursor.
		return m_lines[m_lineIndex].getNotes()[m_index];
	}

	/**
	 * Moves to the next note, wrapping to the first line after the last one.
	 */
	private void moveIndex(){
		m_index++;
		// Example: with lines of 3 and 2 notes, cursor (0,2) moves to (1,0), and (1,1) wraps to
		// (0,0).
		if( m_index >= m_lines[m_lineIndex].getNotes().length ){
			m_index = 0;
			m_lineIndex++;
			if( m_lineIndex >= m_lines.length )
				m_lineIndex = 0;
		}

	}

	public void backToStart(){
		m_lineIndex = 0;
		m_index = 0;
		fireNextNoteDefinedEvent( m_anoGakki.getEventDispatcher() );
	}

	public void backToLineStart(){
		// A call in the middle of a line jumps to that line's start. A call already at a line
		// start steps to the previous line's start, and at (0,0) nothing moves. The event is fired
		// in every case.
		if( m_index != 0 ){
			m_index = 0;
		}
		else if( m_lineIndex > 0 ){
			m_lineIndex--;
		}
		fireNextNoteDefinedEvent( m_anoGakki.getEventDispatcher() );
	}

	private void fireNextNoteDefinedEvent( EventDispatcher dispatcher ){

		// Fired later through the dispatcher; the note sent is the one the cursor points at now.
		dispatcher.fireEventLater( NoteDecidedEvent.nextNoteDecidedEvent(
				this ,	m_lines[m_lineIndex].getNotes()[m_index] ) );

	}


	private static String getExtention( File file )
	{
		int i = file.getName().lastIndexOf( '.' );
		// A name with no dot is returned whole, so a file named just mid also counts as MIDI.
		if( i == -1 )
			return file.getName();

		return file.getName().substring(i+1);
	}

	public void loadTextFile( File notesFile )  throws IOException, AteburiFileFormatException{
		AteburiFileReader reader = new AteburiFileReader( notesFile );
		// Text note files are read as Shift_JIS.
		reader.setCharSet( "Shift_JIS" );
		setAteburiFileLines( reader.load() );
	}

	public KeyArea[] updateKeyArea(Dimension2D componentSize) {
		return null;
	}

	protected AteburiFileLine[] getAteburiFileLines()
	{
		return m_lines;
	}

	protected void setAteburiFileLines( AteburiFileLine[] lines )
	{
		m_lines = lines;
		// Resets the cursor and announces the first note; a null or empty array fails here.
		backToStart();
	}

	public Note decideNote(Point2D point) {
		// The point is ignored, so every touch takes the next note in order.
		return decideNote();
	}

	public MouseButtonNote decideMouseButtonNote(Point2D point) {
		return null;
	}

	public int getDiffMinNoteAndMaxNote() {
		return 0;
	}

	public int getLeftNote(int note) {
		return note;
	}

	public int getRightNote(int note) {
		return note;
	}

	public Point2D getPointFrom(Note note) {

		Dimension2D size = m_anoGakki.getComponent().getSize();

		PlayingManager p = m_anoGakki.getPlayingManager();
		double y;

		// Maps velocity to height: the base velocity sits in the middle, 127 at the top and 0 at
		// the bottom. With base 64, velocity 96 gives dy = -32/63 ≈ -0.51 and y ≈ 0.25 of the
		// height.
		if( p.isControllVelocityByPosition() ){
			double velocity = note.getVelocity();
			double base = p.getVelocity();

			double dy;
			if( velocity > base )
				dy = (base - velocity) / (127 - base);
			else
				dy = (base - velocity) / base;


			y = size.getHeight() * (1.+dy) / 2.;
		}
		else
			y = size.getHeight() * Math.random();


		// x is always random because this mode has no keys.
		return new Point2D.Double( size.getWidth() * Math.random() ,
				y );

	}

	public Rectangle getKeyRectangleFrom(Note note) {
		return null;
	}

	public Note decideNote() {
		Note n = pickNote();
		// The event is fired after picking, so listeners see the note that will sound on the next
		// touch.
		fireNextNoteDefinedEvent( m_anoGakki.getEventDispatcher() );
		return n;
	}

	public boolean isNoteChangedByPoint() {
		return false;
	}

}
