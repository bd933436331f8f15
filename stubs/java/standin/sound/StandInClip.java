// STAND-IN, not part of the product: a silent Clip that plays by the clock, with MASTER_GAIN (-80 .. 6.0206 dB) and SAMPLE_RATE (0 .. 192000 Hz) controls.
package standin.sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;

/**
 * Each start prints one line to standard error.
 */
public class StandInClip extends StandInDataLine implements Clip {

	private byte[] m_data;
	private int m_frameLength;
	/** loops left after the current pass; LOOP_CONTINUOUSLY for ever */
	private int m_loopCount;

	private final FloatControl m_gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6.0206f,
			0.0625f, -1, 0f, "dB") {
	};
	private final FloatControl m_sampleRate = new FloatControl(FloatControl.Type.SAMPLE_RATE, 0f, 192000f,
			1f, -1, 44100f, "FPS") {
	};

	StandInClip(DataLine.Info info) {
		super(info);
		m_controls = new javax.sound.sampled.Control[] { m_gain, m_sampleRate };
	}

	public void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
		m_format = format;
		m_data = new byte[bufferSize];
		System.arraycopy(data, offset, m_data, 0, bufferSize);
		m_frameLength = bufferSize / format.getFrameSize();
		m_sampleRate.setValue(format.getSampleRate());
		m_stoppedFrame = 0;
		m_open = true;
	}

	public void open(AudioInputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		stream.transferTo(out);
		byte[] data = out.toByteArray();
		open(stream.getFormat(), data, 0, data.length - data.length % stream.getFormat().getFrameSize());
	}

	@Override
	protected float frameRate() {
		return m_sampleRate.getValue();
	}

	/**
	 * The frame reached by the clock; at the end of the last pass the clip stops.
	 */
	public synchronized long getLongFramePosition() {
		double f = clockFrame();
		if (m_running && f >= m_frameLength) {
			if (m_loopCount == LOOP_CONTINUOUSLY) {
				return (long) (f % m_frameLength);
			}
			int passes = (int) (f / m_frameLength);
			if (passes <= m_loopCount) {
				return (long) (f % m_frameLength);
			}
			m_stoppedFrame = m_frameLength;
			m_running = false;
		}
		return (long) Math.min(clockFrame(), m_frameLength);
	}

	public boolean isActive() {
		getLongFramePosition();
		return m_running;
	}

	@Override
	public synchronized void stop() {
		m_stoppedFrame = getLongFramePosition();
		m_running = false;
	}

	@Override
	public void start() {
		loop(0);
	}

	public synchronized void loop(int count) {
		if (isActive()) {
			return;
		}
		m_loopCount = count;
		System.err.printf("[stand-in sound] clip start: %d frames from %d, gain %.2f dB, sample rate %.1f Hz%s%n",
				m_frameLength, (long) m_stoppedFrame, m_gain.getValue(), m_sampleRate.getValue(),
				count == LOOP_CONTINUOUSLY ? ", looping" : "");
		startClock(m_stoppedFrame);
	}

	public void drain() {
		while (isActive()) {
			pause();
		}
	}

	public void flush() {
	}

	public int getBufferSize() {
		return m_data.length;
	}

	public int available() {
		return 0;
	}

	public int getFrameLength() {
		return m_frameLength;
	}

	public long getMicrosecondLength() {
		return (long) (m_frameLength * 1e6 / m_format.getFrameRate());
	}

	public synchronized void setFramePosition(int frames) {
		boolean running = isActive();
		m_stoppedFrame = Math.max(0, Math.min(frames, m_frameLength));
		if (running) {
			startClock(m_stoppedFrame);
		}
	}

	public void setMicrosecondPosition(long microseconds) {
		setFramePosition((int) (microseconds * m_format.getFrameRate() / 1e6));
	}

	/**
	 * This stub throws on every call, so loop() always repeats the whole clip, whereas a real Clip
	 * accepts start and end frames and repeats only the frames between them.
	 */
	public void setLoopPoints(int start, int end) {
		throw new UnsupportedOperationException("loop points: the stand-in loops the whole clip");
	}

	public void open() {
		throw new IllegalStateException("a clip opens with its data");
	}
}
