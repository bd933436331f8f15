/*
 * Looks up sound files by name and loads each one as a Clip; DirectoryClipLoader resolves names
 * inside one directory.
 */
package anoj.tambourine;

import java.io.IOException;

import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public interface ClipLoader {

	public abstract boolean isExist(String fileName);

	public abstract Clip loadClip(String fileName)
			throws LineUnavailableException, UnsupportedAudioFileException,
			IOException;

}
