/*
 * Parses an ateburi text file into AteburiFileLine objects. load reads line by line in the set
 * charset, which is UTF-8 unless changed, and parseNote turns each token into an AteburiFileNote
 * at velocity 100. Any bad token, or a file with no notes, ends the read with an
 * AteburiFileFormatException.
 */
package anoj.core.playingmode.ateburi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an ateburi text file. Each non-blank line is one AteburiFileLine of notes separated by
 * white space; a note is a name and octave such as C4 (60), F#3 or Bb5, and notes sounding
 * together are joined with '+' (C4+E4+G4). Text after '//' is a comment.
 */
public class AteburiFileReader {

	/**
	 * Groups are letter, optional accidental, and octave from -99 to 99; matches() requires the
	 * whole name to fit.
	 */
	private static final Pattern NOTE = Pattern.compile("([A-G])([#b]?)(-?\\d{1,2})");
	/**
	 * The offset of each letter from C, indexed from A: A is 9, B is 11, C is 0.
	 */
	private static final int[] SCALE = { 9, 11, 0, 2, 4, 5, 7 };
	private static final int DEFAULT_VELOCITY = 100;

	private File m_file;
	private String m_charSet = "UTF-8";

	public AteburiFileReader(File file) {
		m_file = file;
	}

	public void setCharSet(String charSet) {
		m_charSet = charSet;
	}

	public AteburiFileLine[] load() throws IOException, AteburiFileFormatException {
		List<AteburiFileLine> lines = new ArrayList<AteburiFileLine>();
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(new FileInputStream(m_file), m_charSet))) {
			String line;
			int lineNumber = 0;
			while ((line = reader.readLine()) != null) {
				// Counted before blank and comment lines are skipped, so error messages give the
				// line's place in the file.
				lineNumber++;
				int comment = line.indexOf("//");
				String text = (comment < 0 ? line : line.substring(0, comment)).trim();
				if (text.isEmpty()) {
					continue;
				}
				String[] tokens = text.split("\\s+");
				AteburiFileNote[] notes = new AteburiFileNote[tokens.length];
				for (int i = 0; i < tokens.length; i++) {
					notes[i] = parseNote(tokens[i], lineNumber);
				}
				lines.add(new AteburiFileLine(notes));
			}
		}
		// A file holding only blank or comment lines is rejected here, after the whole file is
		// read.
		if (lines.isEmpty()) {
			throw new AteburiFileFormatException(m_file.getName() + ": no notes");
		}
		return lines.toArray(new AteburiFileLine[lines.size()]);
	}

	private AteburiFileNote parseNote(String token, int lineNumber) throws AteburiFileFormatException {
		// The limit -1 keeps empty pieces, so "C4+" or "C4++E4" yields an empty name that fails
		// the match.
		String[] names = token.split("\\+", -1);
		int[] numbers = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			Matcher m = NOTE.matcher(names[i]);
			// (octave + 1) * 12 + letter offset + accidental: C4 is 5*12+0 = 60, F#3 is 4*12+5+1 =
			// 54 and Bb5 is 6*12+11-1 = 82. A non-matching name gives -1.
			int n = m.matches() ? (Integer.parseInt(m.group(3)) + 1) * 12 + SCALE[m.group(1).charAt(0) - 'A']
					+ ("#".equals(m.group(2)) ? 1 : "b".equals(m.group(2)) ? -1 : 0) : -1;
			// This keeps the MIDI range: Cb-1 gives -1 and G#9 gives 128, so both are rejected,
			// while C-1 (0) and G9 (127) pass.
			if (n < 0 || 127 < n) {
				throw new AteburiFileFormatException(
						m_file.getName() + " line " + lineNumber + ": bad note \"" + token + "\"");
			}
			numbers[i] = n;
		}
		return new AteburiFileNote(numbers, DEFAULT_VELOCITY);
	}
}
