package anoj.core.note;

import java.awt.geom.Point2D;

/**
 * A note decided from a point, with the point's offset from the key's centre.
 */
public class MouseButtonNote {

	private Note m_note;
	private Point2D m_diffFromCenter;

	public MouseButtonNote(Note note, Point2D diffFromCenter) {
		m_note = note;
		m_diffFromCenter = diffFromCenter;
	}

	public Note getNote() {
		return m_note;
	}
}
