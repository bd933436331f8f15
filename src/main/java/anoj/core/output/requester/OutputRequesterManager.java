/*
 * Turns presses, releases and drags of the mouse and of touch pointers into note-on and note-off
 * requests. The playing mode decides the note and its velocity, and m_heldNotes keeps the note
 * sounding for each touch id so that the matching release or key change can stop exactly that
 * note. Requests are fired on the dispatcher passed into eventFired, with the touch event as their
 * parent.
 */
package anoj.core.output.requester;

import anoj.core.AnoGakki;
import anoj.core.event.Event;
import anoj.core.event.EventConsumer;
import anoj.core.event.EventDispatcher;
import anoj.core.eventsource.MouseButtonEvent;
import anoj.core.eventsource.ScreenDraggedEvent;
import anoj.core.eventsource.ScreenTouchEvent;
import anoj.core.eventsource.multitouch.TUIOMultiTouchEventSource;
import anoj.core.note.Note;
import anoj.core.playingmode.PlayingMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns mouse and pointer touches into note requests through the playing mode, holding one note
 * per touch id.
 */
public class OutputRequesterManager implements EventConsumer {

	private AnoGakki m_anoGakki;
	private Map<Integer, Note> m_heldNotes = new HashMap<Integer, Note>();

	public OutputRequesterManager(AnoGakki anoGakki) {
		m_anoGakki = anoGakki;
		// The manager registers itself as soon as it is built, so making one is enough for it to
		// start receiving touch events.
		m_anoGakki.getEventDispatcher().addEventConsumer(this);
	}

	public void eventFired(Event event, EventDispatcher dispatcher) {
		ScreenTouchEvent e = (ScreenTouchEvent) event;
		String type = e.getType();
		PlayingMode mode = m_anoGakki.getPlayingMode();
		if (type.equals(MouseButtonEvent.TYPE_MOUSE_PRESSED)
				|| type.equals(TUIOMultiTouchEventSource.TYPE_POINTER_TOUCHED)) {
			// Any note still held for this touch id is stopped first, so a second press without a
			// release never leaves a note sounding.
			noteOff(e, dispatcher);
			// Modes that change the note by position decide it from the point; other modes decide
			// it without one.
			noteOn(e, dispatcher, mode.isNoteChangedByPoint() ? mode.decideNote(e.getPoint()) : mode.decideNote());
		} else if (type.equals(MouseButtonEvent.TYPE_MOUSE_RELEASED)
				|| type.equals(TUIOMultiTouchEventSource.TYPE_POINTER_RELEASED)) {
			noteOff(e, dispatcher);
		} else if (mode.isNoteChangedByPoint() && m_heldNotes.containsKey(e.getTouchId())) {
			// Dragged: a move onto another key changes the held note.
			Note note = mode.decideNote(e.getPoint());
			Note held = m_heldNotes.get(e.getTouchId());
			// Only the first note numbers are compared, so a drag within one key keeps the note. A
			// move off every key (null) stops the held note and holds nothing, and later drags of
			// that touch are then skipped.
			if (note == null || note.getNotes()[0] != held.getNotes()[0]) {
				noteOff(e, dispatcher);
				noteOn(e, dispatcher, note);
			}
		}
	}

	private void noteOn(ScreenTouchEvent e, EventDispatcher dispatcher, Note note) {
		if (note == null) {
			return;
		}
		// The velocity is written into the decided Note itself before it is stored and sent.
		note.setVelocity(m_anoGakki.getPlayingMode().decideVelocity(e.getPoint()));
		// The note is stored before the request is fired, so the matching release can stop it.
		m_heldNotes.put(e.getTouchId(), note);
		dispatcher.fireEvent(m_anoGakki.getOutputRequestFactory().noteOnRequest(this, e, note, e.getPoint()));
	}

	private void noteOff(ScreenTouchEvent e, EventDispatcher dispatcher) {
		Note held = m_heldNotes.remove(e.getTouchId());
		if (held != null) {
			dispatcher.fireEvent(m_anoGakki.getOutputRequestFactory().noteOffRequest(this, e, held));
		}
	}

	public String[] getCosumingEventType() {
		return new String[] { MouseButtonEvent.TYPE_MOUSE_PRESSED, MouseButtonEvent.TYPE_MOUSE_RELEASED,
				ScreenDraggedEvent.TYPE_MOUSE_DRAGGED, TUIOMultiTouchEventSource.TYPE_POINTER_TOUCHED,
				TUIOMultiTouchEventSource.TYPE_POINTER_RELEASED, TUIOMultiTouchEventSource.TYPE_POINTER_DRAGGED };
	}
}
