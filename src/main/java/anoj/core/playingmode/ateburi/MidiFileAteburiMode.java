/*
 * Builds an ateburi mode from a MIDI file instead of a text file. The constructor gathers note-ons
 * from all tracks, grouped and sorted by tick, and makes one AteburiFileNote per tick. These notes
 * form the mode's single line, which is handed to setAteburiFileLines.
 */
package anoj.core.playingmode.ateburi;

import anoj.core.AnoJContainer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Ateburi mode on the note-ons of a MIDI file, in time order; the notes that start at the same
 * tick form one step. The whole file is one line.
 */
public class MidiFileAteburiMode extends AteburiMode {

	public MidiFileAteburiMode(AnoJContainer anoGakki, File midiFile)
			throws IOException, AteburiFileFormatException, InvalidMidiDataException {
		super(anoGakki);
		// TreeMap keys come out in ascending tick order, which sets the playing order of the steps
		// across all tracks.
		TreeMap<Long, List<Integer>> starts = new TreeMap<Long, List<Integer>>();
		TreeMap<Long, Integer> velocities = new TreeMap<Long, Integer>();
		for (Track track : MidiSystem.getSequence(midiFile).getTracks()) {
			for (int i = 0; i < track.size(); i++) {
				MidiEvent e = track.get(i);
				if (e.getMessage() instanceof ShortMessage) {
					ShortMessage m = (ShortMessage) e.getMessage();
					// A note-on with velocity 0 acts as a note-off, so it is skipped. Note-offs
					// and other messages are ignored, and the channel is not looked at.
					if (m.getCommand() == ShortMessage.NOTE_ON && m.getData2() > 0) {
						starts.computeIfAbsent(e.getTick(), t -> new ArrayList<Integer>()).add(m.getData1());
						// The velocity of a step is that of the first note-on read at that tick,
						// in track order. A repeated note number at one tick is kept twice.
						velocities.putIfAbsent(e.getTick(), m.getData2());
					}
				}
			}
		}
		if (starts.isEmpty()) {
			throw new AteburiFileFormatException(midiFile.getName() + ": no notes");
		}
		List<AteburiFileNote> notes = new ArrayList<AteburiFileNote>();
		// Example: notes 60 and 64 at tick 0 and 67 at tick 480 give two steps, {60, 64} and then
		// {67}.
		for (Long tick : starts.keySet()) {
			notes.add(new AteburiFileNote(starts.get(tick).stream().mapToInt(Integer::intValue).toArray(),
					velocities.get(tick)));
		}
		setAteburiFileLines(new AteburiFileLine[] {
				new AteburiFileLine(notes.toArray(new AteburiFileNote[notes.size()])) });
	}
}
