package anoj.core.output.player;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

/**
 * Sends channel messages to a MIDI receiver.
 */
public class MIDIDeviceController {

	private static final int MAX_DATA = 127;

	private Receiver m_receiver;

	public MIDIDeviceController(Receiver receiver) {
		m_receiver = receiver;
	}

	public void noteOn(int channel, int noteNumber, int velocity) {
		send(ShortMessage.NOTE_ON, channel, noteNumber, velocity);
	}

	public void noteOff(int channel, int noteNumber) {
		send(ShortMessage.NOTE_OFF, channel, noteNumber, 0);
	}

	/**
	 * Silences the channel: all sound off and all notes off.
	 */
	public void noteOff(int channel) {
		send(ShortMessage.CONTROL_CHANGE, channel, 120, 0);
		send(ShortMessage.CONTROL_CHANGE, channel, 123, 0);
	}

	/**
	 * @return the program number set, kept within 0..127.
	 */
	public int setProgramNumber(int channel, int programNumber) {
		int pn = clamp(programNumber);
		send(ShortMessage.PROGRAM_CHANGE, channel, pn, 0);
		return pn;
	}

	/**
	 * Sets RPN 0 (pitch bend sensitivity) in half tones, then deselects the RPN.
	 * @return the sensitivity set, kept within 0..127.
	 */
	public int setPitchBendSensitivity(int channel, int sensitivity) {
		int s = clamp(sensitivity);
		send(ShortMessage.CONTROL_CHANGE, channel, 101, 0);
		send(ShortMessage.CONTROL_CHANGE, channel, 100, 0);
		send(ShortMessage.CONTROL_CHANGE, channel, 6, s);
		send(ShortMessage.CONTROL_CHANGE, channel, 38, 0);
		send(ShortMessage.CONTROL_CHANGE, channel, 101, 127);
		send(ShortMessage.CONTROL_CHANGE, channel, 100, 127);
		return s;
	}

	private static int clamp(int value) {
		return Math.max(0, Math.min(MAX_DATA, value));
	}

	/**
	 * A message with a note number outside MIDI's range is not sent.
	 */
	private void send(int command, int channel, int data1, int data2) {
		try {
			m_receiver.send(new ShortMessage(command, channel, data1, data2), -1);
		} catch (InvalidMidiDataException e) {
			System.err.println("MIDI message not sent: " + e.getMessage());
		}
	}
}
