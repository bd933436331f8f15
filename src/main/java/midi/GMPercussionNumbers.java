/*
 * General MIDI percussion key numbers for a few instruments, used as MIDI note values.
 */
package midi;

public class GMPercussionNumbers {
	public static final int SIDE_STICK = 37;
	public static final int HAND_CLAP = 39;
	public static final int TAMBOURINE = 54;
	public static final int MARACAS = 70;
	public static final int MUTE_TRIANGLE = 80;
	public static final int OPEN_TRIANGLE = 81;
}
