package anoj.tambourine;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * リソースから音声ファイルを読み込む。
 */
public class ResourceClipLoader implements ClipLoader {
	private String m_path;
	
	public ResourceClipLoader(String path) {
		m_path = path;
	}
	
	public boolean isExist(String fileName) {
		// The lookup is relative to the classpath root. m_path is joined directly to the file
		// name, so it must end with a slash.
		if (getClass().getClassLoader().getResource(m_path + fileName) != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Each call opens a new clip, and the caller owns it. The buttons built from these clips are
	 * closed on reload.
	 */
	public Clip loadClip(String fileName) throws LineUnavailableException, UnsupportedAudioFileException, IOException {
		// A resource in a jar cannot mark and reset, which the audio file readers need, so it is
		// buffered. The clip holds the data once open, so the stream is closed then.
		try (InputStream in = new BufferedInputStream(getClass().getClassLoader().getResourceAsStream(m_path + fileName))) {
			Clip clip = AudioSystem.getClip();
			AudioInputStream ais = AudioSystem.getAudioInputStream(in);
			clip.open(ais);
			return clip;
		}
	}
}
