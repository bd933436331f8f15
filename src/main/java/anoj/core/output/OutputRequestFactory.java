package anoj.core.output;

import anoj.core.AnoJContainer;
import anoj.core.event.AbstractEvent;
import anoj.core.event.Event;
import anoj.core.note.Note;

import java.awt.geom.Point2D;

/**
 * Makes the note-on and note-off requests that the players consume.
 */
public class OutputRequestFactory {

	public static final String TYPE_NOTE_ON_REQUESTED = "NoteOnRequested";
	public static final String TYPE_NOTE_OFF_REQUESTED = "NoteOffRequested";

	public OutputRequestFactory(AnoJContainer anoj) {
	}

	/**
	 * @param point the input point, or null when the note has none.
	 */
	public NoteRequest noteOnRequest(Object source, Event parentEvent, Note note, Point2D point) {
		return new NoteRequest(source, parentEvent, TYPE_NOTE_ON_REQUESTED, note, point);
	}

	public NoteRequest noteOffRequest(Object source, Event parentEvent, Note note) {
		return new NoteRequest(source, parentEvent, TYPE_NOTE_OFF_REQUESTED, note, null);
	}

	/**
	 * A request to start or stop a note.
	 */
	public static class NoteRequest extends AbstractEvent {

		private Note m_note;
		private Point2D m_point;

		NoteRequest(Object source, Event parentEvent, String type, Note note, Point2D point) {
			super(source, parentEvent, type);
			m_note = note;
			m_point = point;
		}

		public Note getNote() {
			return m_note;
		}

		public Point2D getPoint() {
			return m_point;
		}
	}
}
