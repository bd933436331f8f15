package anoj.core.eventsource;

import anoj.core.event.AbstractEvent;
import anoj.core.event.EventDispatcher;
import anoj.core.event.EventSource;
import anoj.core.event.InputEvent;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;

/**
 * Opens every MIDI input device of the system and fires its messages as MidiIn events on the
 * Swing thread. With no input device it does nothing.
 */
public class MidiInEventSource implements EventSource {

	public static final String TYPE_MIDI_IN = "MidiIn";

	private EventDispatcher m_dispatcher;

	public MidiInEventSource(EventDispatcher dispatcher) {
		m_dispatcher = dispatcher;
		for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
			try {
				MidiDevice device = MidiSystem.getMidiDevice(info);
				if (device.getMaxTransmitters() == 0 || device instanceof Sequencer
						|| device instanceof Synthesizer) {
					continue;
				}
				device.open();
				device.getTransmitter().setReceiver(new Receiver() {
					public void send(MidiMessage message, long timeStamp) {
						m_dispatcher.fireEventLater(new MidiInEvent(MidiInEventSource.this, message));
					}

					public void close() {
					}
				});
			} catch (MidiUnavailableException e) {
				// A device in use by another program is skipped.
				System.err.println("MIDI input unavailable: " + info.getName());
			}
		}
	}

	public String[] getFiringEventType() {
		return new String[] { TYPE_MIDI_IN };
	}

	/**
	 * One message from a MIDI input device.
	 */
	public static class MidiInEvent extends AbstractEvent implements InputEvent {

		private MidiMessage m_message;

		public MidiInEvent(Object source, MidiMessage message) {
			super(source, null, TYPE_MIDI_IN);
			m_message = message;
		}

		public MidiMessage getMessage() {
			return m_message;
		}
	}
}
