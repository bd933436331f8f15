/*
 * An event that carries the next AteburiFileNote to play. Instances come only from the static
 * factory, which fixes the type to TYPE_NEXT_NOTE_DECIDED and gives no parent event; consumers
 * read the note back with getNote.
 */
package anoj.core.note;

import anoj.core.event.AbstractEvent;
import anoj.core.playingmode.ateburi.AteburiFileNote;

/**
 * Tells which note of the ateburi file plays next.
 */
public class NoteDecidedEvent extends AbstractEvent {

	public static final String TYPE_NEXT_NOTE_DECIDED = "NextNoteDecided";

	private AteburiFileNote m_note;

	private NoteDecidedEvent(Object source, String type, AteburiFileNote note) {
		super(source, null, type);
		m_note = note;
	}

	public static NoteDecidedEvent nextNoteDecidedEvent(Object source, AteburiFileNote note) {
		return new NoteDecidedEvent(source, TYPE_NEXT_NOTE_DECIDED, note);
	}

	public AteburiFileNote getNote() {
		return m_note;
	}
}
