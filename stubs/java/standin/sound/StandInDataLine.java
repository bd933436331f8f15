// STAND-IN, not part of the product: what the stand-in Clip and SourceDataLine share.
package standin.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;

/**
 * Frames advance with the clock at the line's frame rate while the line runs.
 */
abstract class StandInDataLine implements DataLine {

	private final DataLine.Info m_info;
	protected AudioFormat m_format;
	protected boolean m_open = false;
	protected boolean m_running = false;
	protected Control[] m_controls = new Control[0];

	/** clock time and frame when the line last started */
	private long m_startNanos;
	private double m_startFrame;
	/** the frame reached when the line last stopped */
	protected double m_stoppedFrame;

	protected StandInDataLine(DataLine.Info info) {
		m_info = info;
	}

	/**
	 * @return frames per second the line plays at now.
	 */
	protected float frameRate() {
		return m_format.getFrameRate();
	}

	/**
	 * @return frames played since open, on the clock.
	 */
	protected synchronized double clockFrame() {
		if (!m_running) {
			return m_stoppedFrame;
		}
		return m_startFrame + (System.nanoTime() - m_startNanos) / 1e9 * frameRate();
	}

	protected synchronized void startClock(double frame) {
		m_startFrame = frame;
		m_startNanos = System.nanoTime();
		m_running = true;
	}

	public synchronized void stop() {
		m_stoppedFrame = clockFrame();
		m_running = false;
	}

	public void start() {
		if (!m_running) {
			startClock(m_stoppedFrame);
		}
	}

	public boolean isRunning() {
		return isActive();
	}

	public AudioFormat getFormat() {
		return m_format;
	}

	public int getFramePosition() {
		return (int) getLongFramePosition();
	}

	public long getMicrosecondPosition() {
		return (long) (getLongFramePosition() * 1e6 / m_format.getFrameRate());
	}

	public float getLevel() {
		return AudioSystem.NOT_SPECIFIED;
	}

	public Line.Info getLineInfo() {
		return m_info;
	}

	public void close() {
		stop();
		m_open = false;
	}

	public boolean isOpen() {
		return m_open;
	}

	public Control[] getControls() {
		return m_controls.clone();
	}

	public boolean isControlSupported(Control.Type control) {
		for (Control c : m_controls) {
			if (c.getType() == control) {
				return true;
			}
		}
		return false;
	}

	public Control getControl(Control.Type control) {
		for (Control c : m_controls) {
			if (c.getType() == control) {
				return c;
			}
		}
		throw new IllegalArgumentException("control not supported: " + control);
	}

	public void addLineListener(LineListener listener) {
	}

	public void removeLineListener(LineListener listener) {
	}

	protected static void pause() {
		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
