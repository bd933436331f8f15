package anoj.tambourine;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Resolves every file name relative to one directory.
 */
public class DirectoryClipLoader implements ClipLoader {

	private File m_dir;

	public DirectoryClipLoader( File dir ){
		m_dir = dir;
	}


	/* (非 Javadoc)
	 * @see anoj.tambourine.ClipLoader#isExist(java.lang.String)
	 */
	public boolean isExist( String fileName ){
		File f  = new File( m_dir, fileName );
        // True only for a regular file. Directories and missing paths give false.
        return f.isFile();

	}

	/* (非 Javadoc)
	 * @see anoj.tambourine.ClipLoader#loadClip(java.lang.String)
	 */
	public Clip loadClip( String fileName )
		 throws LineUnavailableException, UnsupportedAudioFileException,
		        		    IOException{

		File f  = new File( m_dir, fileName );

		// Each call returns a new opened clip. The caller must close it. The clip holds the data
		// once open, so the stream is closed then.
		Clip c = AudioSystem.getClip();
		try( AudioInputStream in = AudioSystem.getAudioInputStream( f ) ){
			c.open( in );
		}
		return c;
	}

}
