/*
 * Keeps up to three status texts, each with the time it was added, in two parallel lists that are
 * always pushed and popped together. addStatus drops the oldest text past three, and display first
 * drops the texts older than three seconds and then draws the rest top-down at x 10. Both methods
 * lock the instance, since both change the lists.
 */
package anoj.core;

import animation.java2d.Java2DAnimationSupport;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.LinkedList;

/**
 * Shows the latest status texts at the top left; each one disappears after a few seconds.
 */
public class StatusAnimation extends Java2DAnimationSupport {

	private static final int MAX_LINES = 3;
	private static final long SHOW_TIME = 3000;

	private LinkedList<String> m_texts = new LinkedList<String>();
	private LinkedList<Long> m_addedTimes = new LinkedList<Long>();

	private Color m_color = Color.WHITE;
	private Font m_font = new Font(Font.SANS_SERIF, Font.PLAIN, 16);

	public synchronized void addStatus(String status) {
		m_texts.addLast(status);
		m_addedTimes.addLast(System.currentTimeMillis());
		if (m_texts.size() > MAX_LINES) {
			m_texts.removeFirst();
			m_addedTimes.removeFirst();
		}
	}

	@Override
	public synchronized void display(Graphics2D g) {
		long now = System.currentTimeMillis();
		while (!m_addedTimes.isEmpty() && now - m_addedTimes.getFirst() > SHOW_TIME) {
			m_texts.removeFirst();
			m_addedTimes.removeFirst();
		}
		g.setColor(m_color);
		g.setFont(m_font);
		int y = 0;
		for (String text : m_texts) {
			// The first baseline sits one line height down, so the top line isn't cut off at the
			// panel's edge.
			y += g.getFontMetrics().getHeight();
			g.drawString(text, 10, y);
		}
	}
}
