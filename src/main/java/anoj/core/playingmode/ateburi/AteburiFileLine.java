package anoj.core.playingmode.ateburi;

/**
 * One line of an ateburi file: the notes played in turn.
 */
public class AteburiFileLine {

	private AteburiFileNote[] m_notes;

	public AteburiFileLine(AteburiFileNote[] notes) {
		m_notes = notes;
	}

	public AteburiFileNote[] getNotes() {
		return m_notes;
	}
}
