/*
 * Plays note requests as MIDI messages on the default Java synthesizer. init opens the synthesizer
 * and wraps its receiver in a MIDIDeviceController, which eventFired then uses, and destroy closes
 * the synthesizer again. Each request is sent on every channel the playing manager lists.
 */
package anoj.core.output.player;

import anoj.core.AnoJContainer;
import anoj.core.event.Event;
import anoj.core.event.EventConsumer;
import anoj.core.event.EventDispatcher;
import anoj.core.output.OutputRequestFactory;

import gui.Notifier;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Synthesizer;

/**
 * Plays the note requests on the Java synthesizer, on every channel of the playing manager.
 */
public class MidiOutPlayer implements EventConsumer {

	private AnoJContainer m_anoj;
	private Synthesizer m_synthesizer;
	private MIDIDeviceController m_midiDeviceController;

	public MidiOutPlayer(AnoJContainer anoj) {
		m_anoj = anoj;
	}

	/**
	 * Opens the Java synthesizer.
	 */
	public void init() {
		try {
			m_synthesizer = MidiSystem.getSynthesizer();
			// The synthesizer is opened before its receiver is taken, and the controller is made
			// only if both steps succeed.
			m_synthesizer.open();
			m_midiDeviceController = new MIDIDeviceController(m_synthesizer.getReceiver());
		} catch (MidiUnavailableException e) {
			// After this failure the user sees the message and m_midiDeviceController keeps no
			// value.
			Notifier.error(new String[] { "MIDIシンセサイザを開けません。", e.getMessage() });
		}
	}

	public void destroy() {
		m_synthesizer.close();
	}

	public MIDIDeviceController getMidiDeviceController() {
		return m_midiDeviceController;
	}

	public void eventFired(Event event, EventDispatcher dispatcher) {
		// The cast holds because getCosumingEventType lists only the two note request types.
		OutputRequestFactory.NoteRequest r = (OutputRequestFactory.NoteRequest) event;
		boolean on = OutputRequestFactory.TYPE_NOTE_ON_REQUESTED.equals(event.getType());
		// Every note number goes to every channel: a three-note chord with channels 0 and 1 sends
		// six messages. Note-offs carry no velocity.
		for (int channel : m_anoj.getPlayingManager().getChannelNumbers()) {
			for (int n : r.getNote().getNotes()) {
				if (on) {
					m_midiDeviceController.noteOn(channel, n, r.getNote().getVelocity());
				} else {
					m_midiDeviceController.noteOff(channel, n);
				}
			}
		}
	}

	public String[] getCosumingEventType() {
		return new String[] { OutputRequestFactory.TYPE_NOTE_ON_REQUESTED,
				OutputRequestFactory.TYPE_NOTE_OFF_REQUESTED };
	}
}
