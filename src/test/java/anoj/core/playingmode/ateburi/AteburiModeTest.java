/*
 * Runs an AnoGakki in ateburi mode, where a file fixes the note sequence and any press plays the
 * next note. A dispatcher consumer records each note-on request and each next-note guide event.
 * Text files are written as Shift_JIS into a temp directory, and MIDI files with the Java sound
 * API. The tests cover order and wrap-around, chords from MIDI, the guide and rewinding, the way
 * back to normal mode, and the rejection of bad files with the line named.
 */
package anoj.core.playingmode.ateburi;

import static org.junit.jupiter.api.Assertions.*;

import anoj.core.AnoGakkiFixture;
import anoj.core.event.Event;
import anoj.core.event.EventConsumer;
import anoj.core.event.EventDispatcher;
import anoj.core.note.NoteDecidedEvent;
import anoj.core.output.OutputRequestFactory;
import anoj.core.playingmode.PianoStylePlayingMode;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AteburiModeTest extends AnoGakkiFixture {

	@TempDir
	Path m_dir;

	private List<String> m_played = new ArrayList<String>();
	private List<String> m_nextNotes = new ArrayList<String>();

	/**
	 * JUnit runs the fixture's start first, so the instrument and its dispatcher exist here.
	 */
	@BeforeEach
	void listen() {
		m_anoGakki.getEventDispatcher().addEventConsumer(new EventConsumer() {
			public void eventFired(Event event, EventDispatcher dispatcher) {
				if (event instanceof NoteDecidedEvent) {
					// Next-note events record guide names joined with +, as "G4+C5", and note-on
					// requests record the note array and then the velocity, as "[79, 84]93".
					m_nextNotes.add(String.join("+", ((NoteDecidedEvent) event).getNote().toGuideStringArray()));
				} else {
					// Only two types are consumed, so every other event is a note-on request.
					OutputRequestFactory.NoteRequest r = (OutputRequestFactory.NoteRequest) event;
					m_played.add(Arrays.toString(r.getNote().getNotes()) + r.getNote().getVelocity());
				}
			}

			public String[] getCosumingEventType() {
				return new String[] { OutputRequestFactory.TYPE_NOTE_ON_REQUESTED, NoteDecidedEvent.TYPE_NEXT_NOTE_DECIDED };
			}
		});
	}

	private File textFile(String text) throws Exception {
		File f = m_dir.resolve("notes.txt").toFile();
		// Each call overwrites the same notes.txt, written as Shift_JIS bytes so the Japanese
		// comment text is encoded in that charset.
		Files.write(f.toPath(), text.getBytes(Charset.forName("Shift_JIS")));
		return f;
	}

	private void press(double x, double y) {
		mouse("MousePressed", x, y);
		// Press and release together, so each call takes exactly one step in the sequence.
		mouse("MouseReleased", x, y);
	}

	private static void flushEvents() throws Exception {
		// An empty invokeAndWait returns once every task already queued on the Swing thread has
		// run.
		SwingUtilities.invokeAndWait(() -> { });
	}

	private boolean guideShown() {
		// Uses the fixture's 660 x 300 panel size.
		return drawsAnything(m_anoGakki.getGuideAnimation(), 660, 300);
	}

	@Test
	void textFilePlaysItsNotesInOrderWhateverKeyIsHitAndWraps() throws Exception {
		// Octave 1 adds 12, so C4 plays 72, E4 76, and G4+C5 79 and 84.
		m_anoGakki.getPlayingManager().setOctave(1);
		// Comment lines, blank lines and extra spaces are skipped. Four presses on different keys
		// play C4, E4, the chord and then C4 again, all at velocity 93 whatever the point's
		// height.
		m_anoGakki.ateburiMode(textFile("// 音階\nC4 E4\n\nG4+C5  // 和音\n"));
		press(30, 250);
		press(600, 20);
		press(300, 100);
		press(30, 250);
		assertEquals(Arrays.asList("[72]93", "[76]93", "[79, 84]93", "[72]93"), m_played);
		// The last note, C4 shifted up to 72, is still sounding.
		assertTrue(sounding(72));
	}

	@Test
	void midiFileStepsThroughItsNoteOnsWithChordsTogether() throws Exception {
		// 480 ticks per quarter note.
		Sequence s = new Sequence(Sequence.PPQ, 480);
		Track t = s.createTrack();
		// Track.add keeps events sorted by tick. The two tick-0 note-ons, on channels 0 and 1,
		// form one chord [60, 64], and 67 at tick 480 is the next step. The velocity-0 note-on at
		// 240 is not played.
		t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 67, 100), 480));
		t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 0));
		t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 1, 64, 100), 0));
		t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 65, 0), 240));
		File f = m_dir.resolve("song.MID").toFile();
		// File type 0 writes the single track.
		MidiSystem.write(s, 0, f);
		m_anoGakki.ateburiMode(f);
		press(30, 250);
		press(30, 250);
		press(30, 250);
		// The file's velocity 100 is replaced by 93, and the third press wraps back to the chord.
		assertEquals(Arrays.asList("[60, 64]93", "[67]93", "[60, 64]93"), m_played);
	}

	@Test
	void guideShowsTheNextNoteAndModesRewindAndReturn() throws Exception {
		m_anoGakki.ateburiMode(textFile("C4 D4\nE4 F4\n"));
		m_anoGakki.setGuide(false);
		// Lets the queued guide updates land before the guide is drawn.
		flushEvents();
		assertFalse(guideShown());
		m_anoGakki.setGuide(true);
		assertTrue(guideShown());
		press(30, 250);
		press(30, 250);
		press(30, 250);
		((AteburiMode) m_anoGakki.getPlayingMode()).backToLineStart();
		((AteburiMode) m_anoGakki.getPlayingMode()).backToLineStart();
		flushEvents();
		// Index 0 is left out of the comparison.
		assertEquals(Arrays.asList("D4", "E4", "F4", "E4", "C4"), m_nextNotes.subList(1, 6));
		// reset goes back to the first note, so the next press plays C4 = 60.
		m_anoGakki.reset();
		press(30, 250);
		assertEquals("[60]93", m_played.get(m_played.size() - 1));

		// The next-note events of the press are queued on the Swing thread; let them land first.
		flushEvents();
		// normalMode hides the guide and brings back piano mode.
		m_anoGakki.normalMode();
		assertFalse(guideShown());
		assertTrue(m_anoGakki.getPlayingMode() instanceof PianoStylePlayingMode);
		m_anoGakki.ateburiMode(textFile("C4"));
		// ateburiMode with null after a file has loaded also returns to piano mode, where x 90, y
		// 225 is D4 (62) at velocity 93.
		m_anoGakki.ateburiMode(null);
		press(90, 225);
		assertEquals("[62]93", m_played.get(m_played.size() - 1));
	}

	@Test
	void malformedFileThrowsNamingTheLineAndKeepsTheMode() throws Exception {
		// An unknown letter and an octave too large for an int must fail the same way.
		for (String bad : new String[] { "H4", "C99999999999" }) {
			AteburiFileFormatException e = assertThrows(AteburiFileFormatException.class,
					() -> m_anoGakki.ateburiMode(textFile("C4 D4\nE4 " + bad + "\n")));
			assertTrue(e.getMessage().contains("line 2") && e.getMessage().contains(bad), e.getMessage());
			// A failed load leaves the piano mode in place.
			assertTrue(m_anoGakki.getPlayingMode() instanceof PianoStylePlayingMode);
		}
	}

	@Test
	void readerKnowsSharpsFlatsOctavesAndRejectsWhatIsNoNote() throws Exception {
		// Bb3 is 58 and C#4 is 61; C-1 (0) and G9 (127) are the ends of the MIDI range.
		AteburiFileReader r = new AteburiFileReader(textFile("Bb3 C#4 C-1 G9 B4+D5"));
		AteburiFileNote[] notes = r.load()[0].getNotes();
		assertArrayEquals(new int[] { 58 }, notes[0].getNotes());
		assertArrayEquals(new int[] { 61 }, notes[1].getNotes());
		assertArrayEquals(new int[] { 0 }, notes[2].getNotes());
		assertArrayEquals(new int[] { 127 }, notes[3].getNotes());
		assertArrayEquals(new String[] { "B4", "D5" }, notes[4].toGuideStringArray());
		// G#9 would be 128, one past the MIDI range. C4+ has an empty part after the plus, c4 is
		// in lower case, and a file with only a comment has no notes.
		for (String bad : new String[] { "G#9", "C4+", "c4", "// only a comment" }) {
			assertThrows(AteburiFileFormatException.class, () -> new AteburiFileReader(textFile(bad)).load(), bad);
		}
	}
}
