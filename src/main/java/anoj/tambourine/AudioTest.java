/*
 * Plays one WAV file through a Clip from the command line as a quick audio check, printing the
 * clip's controls first; main reports any failure with a stack trace.
 */
package anoj.tambourine;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioTest {


	public static void main( String[] args ){

		try {
			new AudioTest().run();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}


	public void run() throws UnsupportedAudioFileException, IOException, LineUnavailableException{

		// The controls are listed before the clip is opened.
		Clip c = AudioSystem.getClip();


		for( Control cl:c.getControls() ){
			System.out.println( cl.toString() );
		}

		AudioInputStream in = AudioSystem.getAudioInputStream( new File( "/Users/someuser/Desktop/tamborne.wav" ) );

		c.open( in );
		c.start();


		// drain blocks until playback has finished, so stop runs only after the sound ends.
		c.drain();
		c.stop();


	}

}
