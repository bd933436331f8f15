// STAND-IN, not part of the product: a mixer that hands out clock-driven Clip and SourceDataLine lines which make no sound.
package standin.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

public class StandInMixer implements Mixer {

	private static final AudioFormat ANY_FORMAT = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
			AudioSystem.NOT_SPECIFIED, 16, AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED,
			AudioSystem.NOT_SPECIFIED, false);

	private final Mixer.Info m_info = new Mixer.Info("Stand-in sound device", "stand-in",
			"No sound card: lines play by the clock, silently", "1.0") {
	};

	private final Line.Info[] m_sourceLineInfo = {
			new DataLine.Info(Clip.class, ANY_FORMAT),
			new DataLine.Info(SourceDataLine.class, ANY_FORMAT) };

	private boolean m_open = false;

	public Mixer.Info getMixerInfo() {
		return m_info;
	}

	public Line.Info[] getSourceLineInfo() {
		return m_sourceLineInfo.clone();
	}

	public Line.Info[] getTargetLineInfo() {
		return new Line.Info[0];
	}

	public Line.Info[] getSourceLineInfo(Line.Info info) {
		return isLineSupported(info) ? new Line.Info[] { info } : new Line.Info[0];
	}

	public Line.Info[] getTargetLineInfo(Line.Info info) {
		return new Line.Info[0];
	}

	public boolean isLineSupported(Line.Info info) {
		return info.getLineClass() == Clip.class || info.getLineClass() == SourceDataLine.class;
	}

	public Line getLine(Line.Info info) {
		if (info.getLineClass() == Clip.class) {
			return new StandInClip(new DataLine.Info(Clip.class, ANY_FORMAT));
		}
		if (info.getLineClass() == SourceDataLine.class) {
			return new StandInSourceDataLine(new DataLine.Info(SourceDataLine.class, ANY_FORMAT));
		}
		throw new IllegalArgumentException("line not supported: " + info);
	}

	public int getMaxLines(Line.Info info) {
		return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
	}

	/**
	 * The lines that getLine hands out are not recorded, so this stub always returns an empty
	 * array, whereas a real Mixer returns the source lines currently open on it.
	 */
	public Line[] getSourceLines() {
		return new Line[0];
	}

	public Line[] getTargetLines() {
		return new Line[0];
	}

	public void synchronize(Line[] lines, boolean maintainSync) {
		throw new IllegalArgumentException("synchronization not supported");
	}

	public void unsynchronize(Line[] lines) {
		throw new IllegalArgumentException("synchronization not supported");
	}

	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
		return false;
	}

	public Line.Info getLineInfo() {
		return new Line.Info(Mixer.class);
	}

	public void open() {
		m_open = true;
	}

	public void close() {
		m_open = false;
	}

	public boolean isOpen() {
		return m_open;
	}

	public Control[] getControls() {
		return new Control[0];
	}

	public boolean isControlSupported(Control.Type control) {
		return false;
	}

	public Control getControl(Control.Type control) {
		throw new IllegalArgumentException("control not supported: " + control);
	}

	/**
	 * The listener is dropped, so no events are ever sent when the mixer opens or closes, unlike a
	 * real Mixer, which notifies registered listeners of such status changes.
	 */
	public void addLineListener(LineListener listener) {
	}

	public void removeLineListener(LineListener listener) {
	}
}
