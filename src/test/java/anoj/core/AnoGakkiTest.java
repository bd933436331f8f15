/*
 * Drives a whole AnoGakki through its fixture. Mouse presses and drags must reach the synthesizer
 * as notes on channel 0 and add an effect. Arrow keys step through the controllers and change the
 * next note. Controllers must stop at their ranges, and the playing modes map panel points to
 * notes and velocities. Each test starts from a new instrument, so octave or pitch set in one test
 * does not carry over.
 */
package anoj.core;

import static org.junit.jupiter.api.Assertions.*;

import anoj.core.effect.EffectAnimation;
import anoj.core.playingmode.PianoStylePlayingMode;
import anoj.core.playingmode.WhiteKeyKeyboardMode;

import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class AnoGakkiTest extends AnoGakkiFixture {

	@Test
	void pressAndReleaseOfAKeyReachTheSynthesizerWithAnEffect() throws Exception {
		// Program 81 is already set on channel 0 after init, before any press.
		assertEquals(81, synthesizer().getChannels()[0].getProgram());
		// x 30, y 250 is the lower half of C4.
		mouse("MousePressed", 30, 250);
		// Checked with no wait, so the note-on must reach the synthesizer while the press is being
		// dispatched.
		assertTrue(sounding(60));
		assertTrue(m_added.stream().anyMatch(a -> a instanceof EffectAnimation));
		mouse("MouseReleased", 30, 250);
		// The release may leave a decaying voice, so up to 5 s is allowed for it to end.
		assertTrue(silentWithin(60, 5000));
	}

	@Test
	void dragOntoAnotherKeyMovesTheNoteAndResetSilences() throws Exception {
		mouse("MousePressed", 30, 250);
		// x 40 is still on C4 (0..60 px), so the note stays. x 90 is on D4 (60..120 px), so the
		// note moves to 62 and 60 must stop.
		mouse("MouseDragged", 40, 250);
		mouse("MouseDragged", 90, 250);
		assertTrue(sounding(62));
		assertTrue(silentWithin(60, 5000));
		// reset must stop the note still held by the drag within a second.
		m_anoGakki.reset();
		assertTrue(silentWithin(62, 1000));
	}

	@Test
	void keysStepThroughTheControllersAndChangeTheNextNote() throws Exception {
		// The first controller is the effect: Random (index 5) goes up to Negi.
		key(KeyEvent.VK_UP);
		assertEquals("Negi", m_anoGakki.getEffectManager().getEffectGenerator().getName());
		// RIGHT moves to the octave controller, and UP raises the octave to 1.
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_UP);
		assertEquals(1, m_anoGakki.getPlayingManager().getOctave());
		// Two LEFT steps lead to the pitch bend sensitivity controller, and DOWN sets it to 1.
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_LEFT);
		key(KeyEvent.VK_DOWN);
		assertEquals(1, m_anoGakki.getPlayingManager().getPitchBendSensitivity());
		mouse("MousePressed", 30, 250);
		// The same C4 point now plays one octave up: 60 + 12 = 72.
		assertTrue(sounding(72));
	}

	@Test
	void controllersKeepTheirRanges() throws Exception {
		Controllers c = m_anoGakki.getControllers();
		PlayingManager pm = m_anoGakki.getPlayingManager();
		// Ten steps up is more than any of these ranges, so each controller stops at its top:
		// octave 4, program 91, velocity 103.
		for (int i = 0; i < 10; i++) {
			c.getOctaveController().up();
			c.getProgramNumberController().up();
			c.getVelocityController().up();
		}
		assertEquals(4, pm.getOctave());
		assertEquals(91, pm.getProgramNumber());
		assertEquals(103, pm.getVelocity());
		// Setting the program directly clamps 200 to 127 and sends it to the synthesizer, past the
		// controller's own top of 91.
		pm.setProgramNumber(200);
		assertEquals(127, pm.getProgramNumber());
		assertEquals(127, synthesizer().getChannels()[0].getProgram());
		// Velocity 128 is out of range and leaves the earlier 103 in place, unlike the clamped
		// program number.
		pm.setVelocity(128);
		assertEquals(103, pm.getVelocity());
		// Up from index 7 gives Circle, and down returns to NegiRotation.
		c.getEffectController().setIntValue(7);
		c.getEffectController().up();
		assertEquals("Circle", c.getEffectController().getCurrentValue());
		c.getEffectController().down();
		assertEquals("NegiRotation", c.getEffectController().getCurrentValue());
	}

	@Test
	void keyboardModesDecideNotesAndVelocityFromThePoint() throws Exception {
		// Right after init the playing mode is piano style.
		PianoStylePlayingMode piano = (PianoStylePlayingMode) m_anoGakki.getPlayingMode();
		// The lower half (y 250) of x 50 is the white key C4 (60), the upper half (y 50) the black
		// key 61, and x 90 is D4 (62).
		assertEquals(60, piano.decideNote(new Point2D.Double(50, 250)).getNotes()[0]);
		assertEquals(61, piano.decideNote(new Point2D.Double(50, 50)).getNotes()[0]);
		assertEquals(62, piano.decideNote(new Point2D.Double(90, 250)).getNotes()[0]);
		// Below the centre of the lower half is louder than the base velocity 93.
		assertEquals(93, piano.decideVelocity(new Point2D.Double(30, 225)));
		// The lower half spans y 150..300 with its centre at 225. Halfway down to the bottom
		// (262.5) adds 17, and halfway up (187.5) takes away 46.
		assertEquals(93 + 17, piano.decideVelocity(new Point2D.Double(30, 262.5)));
		assertEquals(93 - 46, piano.decideVelocity(new Point2D.Double(30, 187.5)));
		// Pitch 2 moves the same point up two semitones: 60 + 2 = 62.
		m_anoGakki.getPlayingManager().setPitch(2);
		assertEquals(62, piano.decideNote(new Point2D.Double(50, 250)).getNotes()[0]);

		// Pitch goes back to 0 before the switch, so the white-key notes below are unshifted.
		m_anoGakki.getPlayingManager().setPitch(0);
		m_anoGakki.setPlayingMode(new WhiteKeyKeyboardMode(m_anoGakki));
		// White keys only: the third key is E4, the eighth C5.
		assertEquals(64, m_anoGakki.getPlayingMode().decideNote(new Point2D.Double(150, 100)).getNotes()[0]);
		// x 450 is key index 7 (450 / 60), the eighth white key, C5 = 72.
		assertEquals(72, m_anoGakki.getPlayingMode().decideNote(new Point2D.Double(450, 100)).getNotes()[0]);
		// Dragged past the right edge, off the last key (F5): its note stops.
		mouse("MousePressed", 630, 100);
		// x 630 is the last key, F5 (77), and x 700 lies past the 660 px edge.
		mouse("MouseDragged", 700, 100);
		assertTrue(silentWithin(77, 5000));
	}
}
