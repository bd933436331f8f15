// STAND-IN, not part of the product: a silent SourceDataLine that takes writes at its frame rate, blocking while its buffer is full, as a sound card would.
package standin.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public class StandInSourceDataLine extends StandInDataLine implements SourceDataLine {

	private int m_bufferSize;
	private long m_framesWritten;

	StandInSourceDataLine(DataLine.Info info) {
		super(info);
	}

	public void open(AudioFormat format, int bufferSize) {
		m_format = format;
		m_bufferSize = bufferSize > 0 ? bufferSize
				: (int) (format.getFrameRate() / 2) * format.getFrameSize();
		m_framesWritten = 0;
		m_stoppedFrame = 0;
		m_open = true;
	}

	public void open(AudioFormat format) {
		open(format, 0);
	}

	public void open() {
		throw new IllegalStateException("open with a format");
	}

	public int write(byte[] b, int off, int len) {
		int frameSize = m_format.getFrameSize();
		synchronized (this) {
			m_framesWritten += len / frameSize;
		}
		// Wait while more than a buffer is queued; a stopped or closed line returns at once.
		while (m_open && m_running && (m_framesWritten - clockFrame()) * frameSize > m_bufferSize) {
			pause();
		}
		return len - len % frameSize;
	}

	public synchronized long getLongFramePosition() {
		return (long) Math.min(clockFrame(), m_framesWritten);
	}

	public boolean isActive() {
		return m_running;
	}

	public void drain() {
		while (m_running && clockFrame() < m_framesWritten) {
			pause();
		}
	}

	public synchronized void flush() {
		m_framesWritten = getLongFramePosition();
	}

	public int getBufferSize() {
		return m_bufferSize;
	}

	public synchronized int available() {
		long queued = (m_framesWritten - getLongFramePosition()) * m_format.getFrameSize();
		return (int) Math.max(0, m_bufferSize - queued);
	}
}
