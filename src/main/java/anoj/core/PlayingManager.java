package anoj.core;

import anoj.core.output.player.MIDIDeviceController;
import anoj.core.output.player.MidiOutPlayer;
import anoj.core.output.requester.PitchBendStyle;
import anoj.core.playingmode.ateburi.AteburiMode;

/**
 * This manages outputting music.
 */
public class PlayingManager {
	private MidiOutPlayer m_midiOutPlayer;
	private AnoJContainer m_anoj;
	/**
	 * Holds m_numberOfCahnnel consecutive channels starting at the first one. It starts as {0}.
	 */
	private int[] m_channelNumbers = new int[1];
	private int m_numberOfCahnnel = 1;
	private int m_programNumber = 81;
	private int m_velocity = 93;
	private int m_octave = 0;
	private int m_pitch = 0;
	private int m_pitchBendSensitivity = 2;
	private int m_halfTone = 0;
	private boolean m_controllVelocityByPosition = false;

	private PitchBendStyle m_pitchBendStyle;

	/**
	 * Creates a PlayingManger.
	 * @param anoj the parent AnoJContainer.
	 */
	public PlayingManager(AnoJContainer anoj) {
		m_anoj = anoj;
	}

	/**
	 * Initializes this.
	 */
	public void init() {
		// The device must exist before initChannel, which sends the settings through it.
		initDeviceComponents();
		initChannel();
		initPitchBendStyle();
	}

	private void initDeviceComponents() {
		m_midiOutPlayer = new MidiOutPlayer(m_anoj);
		m_midiOutPlayer.init();
		m_anoj.getEventDispatcher().addEventConsumer(m_midiOutPlayer);
	}

	private void initPitchBendStyle() {
		m_pitchBendStyle = new PitchBendStyle.NoPitchBend(m_anoj);
	}

	/**
	 * Ends using the MidiOutPlayer and destroys it.
	 */
	public void destroy() {
		m_midiOutPlayer.destroy();
	}

	/**
	 * get half tone offset.
	 * @return half tone offset.
	 */
	public int getHalfTone() {
		return m_halfTone;
	}

	/**
	 * set half tone.
	 * @param halfTone offset.
	 */
	public void setHalfTone(final int halfTone) {
		this.m_halfTone = halfTone;
	}

	/**
	 * get program number.
	 * @return program number.
	 */
	public int getProgramNumber() {
		return m_programNumber;
	}


	/**
	 * set the program number on every channel.
	 * @param programNumber program number.
	 */
	public void setProgramNumber(final int programNumber) {
		for (int c : this.m_channelNumbers) {
			// Keeps the value the device controller returns, and the last channel's result wins.
			// With no channels the stored value is unchanged.
			m_programNumber = m_midiOutPlayer.getMidiDeviceController().setProgramNumber(c, programNumber);
		}
	}

	/**
	 * get velocity.
	 * @return velocity.
	 */
	public int getVelocity() {
		return m_velocity;
	}

	/**
	 * set velocity.
	 * @param velocity velocity.
	 */
	public void setVelocity(final int velocity) {
		// Values outside the MIDI range 0 to 127 are ignored silently.
		if (0 <= velocity && velocity < 128) {
			m_velocity = velocity;
		}
	}

	/**
	 * get pitch octave.
	 * @return pitch octave.
	 */
	public int getOctave() {
		return m_octave;
	}

	/**
	 * set pitch octave.
	 * note that the value of octave is -5 <= octave <= 4.
	 * @param octave octave offset.
	 */
	public void setOctave(final int octave) {
		// Values outside -5 to 4 are ignored silently.
		if (-5 <= octave && octave <= 4) {
			m_octave = octave;
		}
	}

	/**
	 * get transpose.
	 * @return transpose.
	 */
	public int getPitch() {
		return m_pitch;
	}

	/**
	 * set transpose.
	 * @param pitch pitch offset.
	 */
	public void setPitch(final int pitch) {
		this.m_pitch = pitch;
	}

	/**
	 * get channel number.
	 * @return channel number.
	 */
	public int getChannelNumber() {
		return m_channelNumbers[0];
	}

	/**
	 * set channel number.
	 * @param channelNumber channel number.
	 */
	public void setChannelNumber(final int channelNumber) {
		this.m_channelNumbers = new int[this.m_numberOfCahnnel];
		for (int i = 0; i < this.m_numberOfCahnnel; i++) {
			// For example, channel 2 with 3 channels gives {2, 3, 4}.
			this.m_channelNumbers[i] = channelNumber + i;
		}
		// The new channels receive the stored program number and pitch bend sensitivity.
		initChannel();
	}

	/**
	 * get channel numbers.
	 * @return channel numbers.
	 */
	public int[] getChannelNumbers() {
		// This returns the internal array. Changing it alters the channels without reapplying the
		// settings.
		return m_channelNumbers;
	}

	/**
	 * get number of channels.
	 * @return number of channels.
	 */
	public int getNumberOfCahnnel() {
		return m_numberOfCahnnel;
	}

	/**
	 * set number of channels.
	 * @param numberOfCahnnel number of channels.
	 */
	public void setNumberOfCahnnel(final int numberOfCahnnel) {
		this.m_numberOfCahnnel = numberOfCahnnel;
		// Keeps the first channel and rebuilds the list to the new length.
		setChannelNumber(getChannelNumber());
	}


	/**
	 * initialize channel for output.
	 */
	public void initChannel() {
		setProgramNumber(m_programNumber);
		setPitchBendSensitivity(m_pitchBendSensitivity);
	}

	/**
	 *
	 * @param pitchBendSensitivity pitch bend sensitivity.
	 */
	public void setPitchBendSensitivity(final int pitchBendSensitivity) {
		for (int c : this.m_channelNumbers) {
			// As with the program number, the value returned by the device for the last channel is
			// kept.
			this.m_pitchBendSensitivity = m_midiOutPlayer.getMidiDeviceController().setPitchBendSensitivity(c, pitchBendSensitivity);
		}
	}

	/**
	 *
	 * @return pitch bend sensitivity.
	 */
	public int getPitchBendSensitivity() {
		return this.m_pitchBendSensitivity;
	}

	/**
	 * reset all data.
	 */
	public void reset() {
		// Notes are turned off before the settings are reapplied, and an ateburi mode rewinds to
		// its start.
		for (int c : this.m_channelNumbers) {
			m_midiOutPlayer.getMidiDeviceController().noteOff(c);
		}
		initChannel();
		if (this.m_anoj.getPlayingMode() instanceof AteburiMode) {
			((AteburiMode) this.m_anoj.getPlayingMode()).backToStart();
		}
	}

	/**
	 *
	 * @return MIDIDeviceController object.
	 */
	public MIDIDeviceController getMidiDeviceController() {
		return m_midiOutPlayer.getMidiDeviceController();
	}

	/**
	 *
	 * @return true if velocity is controlled by the event position, else false.
	 */
	public boolean isControllVelocityByPosition() {
		return this.m_controllVelocityByPosition;
	}

	/**
	 * set flag for velocity control mode.
	 * @param controllVelocityByPosition true if velocity is controlled by the event positon, else false.
	 */
	public void setControllVelocityByPosition(final boolean controllVelocityByPosition) {
		this.m_controllVelocityByPosition = controllVelocityByPosition;
	}

	/**
	 *
	 * @return pitch bend style.
	 */
	public PitchBendStyle getPitchBendStyle() {
		return m_pitchBendStyle;
	}

	/**
	 * set pitch bend style.
	 *
	 * @param pitchBendStyle the pitch bend style.
	 */
	public void setPitchBendStyle(final PitchBendStyle pitchBendStyle) {
		m_pitchBendStyle = pitchBendStyle;
		// The new style's sensitivity takes effect immediately.
		m_pitchBendStyle.initPitchBendSensitivity();
	}

}
