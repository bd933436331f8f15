/*
 * Draws the guide strings of the note carried by each NextNoteDecided event it consumes, in white
 * bold 32-point text with one string per line, as a block centred in the AnoGakki component. The
 * component comes from setAnoGakkiAnimation, which must be called before a non-null guide is first
 * drawn.
 */
package anoj.core;

import animation.java2d.Java2DAnimationSupport;

import anoj.core.event.Event;
import anoj.core.event.EventConsumer;
import anoj.core.event.EventDispatcher;
import anoj.core.note.NoteDecidedEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * Shows the guide strings of the next note of the ateburi file, centred on the component.
 */
public class GuideAnimation extends Java2DAnimationSupport implements EventConsumer {

	private AnoGakki m_anoGakki;
	private String[] m_guide;
	private Font m_font = new Font(Font.SANS_SERIF, Font.BOLD, 32);

	public void setAnoGakkiAnimation(AnoGakki anoGakki) {
		m_anoGakki = anoGakki;
	}

	/**
	 * @param guide the strings to show, or null to show nothing.
	 */
	public void setGuide(String[] guide) {
		m_guide = guide;
	}

	public void eventFired(Event event, EventDispatcher dispatcher) {
		setGuide(((NoteDecidedEvent) event).getNote().toGuideStringArray());
	}

	public String[] getCosumingEventType() {
		return new String[] { NoteDecidedEvent.TYPE_NEXT_NOTE_DECIDED };
	}

	@Override
	public void display(Graphics2D g) {
		// The array is read into a local once, so a setGuide call between the null check and the
		// loop can't change the array being drawn.
		String[] guide = m_guide;
		if (guide == null) {
			return;
		}
		g.setColor(Color.WHITE);
		g.setFont(m_font);
		int lineHeight = g.getFontMetrics().getHeight();
		int y = (m_anoGakki.getComponent().getHeight() - lineHeight * guide.length) / 2;
		for (String s : guide) {
			y += lineHeight;
			g.drawString(s, (m_anoGakki.getComponent().getWidth() - g.getFontMetrics().stringWidth(s)) / 2, y);
		}
	}
}
