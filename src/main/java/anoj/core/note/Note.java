package anoj.core.note;

/**
 * One or more MIDI note numbers sounding together, with one velocity.
 */
public class Note {

	private int[] m_notes;
	private int m_velocity;

	public Note(int noteNumber, int velocity) {
		this(new int[] { noteNumber }, velocity);
	}

	public Note(int[] noteNumbers, int velocity) {
		m_notes = noteNumbers;
		m_velocity = velocity;
	}

	public int[] getNotes() {
		return m_notes;
	}

	public int getVelocity() {
		return m_velocity;
	}

	public void setVelocity(int velocity) {
		m_velocity = velocity;
	}

	/**
	 * @return a new note, every number shifted by the given half tones.
	 */
	public Note transpose(int halfTones) {
		int[] notes = new int[m_notes.length];
		for (int i = 0; i < notes.length; i++) {
			notes[i] = m_notes[i] + halfTones;
		}
		return new Note(notes, m_velocity);
	}
}
