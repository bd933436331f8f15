package anoj.core.playingmode.ateburi;

import anoj.core.note.Note;

/**
 * One step of an ateburi file: the notes that sound together.
 */
public class AteburiFileNote extends Note {

	private static final String[] NAMES = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };

	public AteburiFileNote(int[] noteNumbers, int velocity) {
		super(noteNumbers, velocity);
	}

	/**
	 * @return the name of each note, such as "C4" for 60.
	 */
	public String[] toGuideStringArray() {
		int[] notes = getNotes();
		String[] guide = new String[notes.length];
		for (int i = 0; i < notes.length; i++) {
			guide[i] = NAMES[notes[i] % 12] + (notes[i] / 12 - 1);
		}
		return guide;
	}
}
