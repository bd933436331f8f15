/*
 * Keeps an index into the AnoGakki's controller array. Left and Right move the index, wrapping at
 * both ends, and post the chosen controller's name to the status animation; Up and Down call up()
 * or down() on the selected controller. setComponent installs the listener and close removes it.
 * The AnoGakki and the status animation must both be set before the first key press.
 */
package anoj.core;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Left and Right pick one of the controllers, Up and Down change it; each step is shown in the
 * status text.
 */
public class KeyEventManager {

	private AnoGakki m_anoGakki;
	private Component m_component;
	private StatusAnimation m_statusAnimation;
	private int m_index = 0;

	private KeyListener m_keyListener = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			Controller[] controllers = m_anoGakki.getControllers().getControllers();
			switch (e.getKeyCode()) {
			case KeyEvent.VK_RIGHT:
				m_index = (m_index + 1) % controllers.length;
				m_statusAnimation.addStatus(controllers[m_index].getName());
				break;
			case KeyEvent.VK_LEFT:
				// Adding the length before subtracting keeps the result non-negative, because
				// Java's % keeps the sign of the left operand: with 4 controllers and index 0, (0
				// + 4 - 1) % 4 = 3.
				m_index = (m_index + controllers.length - 1) % controllers.length;
				m_statusAnimation.addStatus(controllers[m_index].getName());
				break;
			case KeyEvent.VK_UP:
				controllers[m_index].up();
				break;
			case KeyEvent.VK_DOWN:
				controllers[m_index].down();
				break;
			default:
				break;
			}
		}
	};

	public void setAnoGakkiAnimation(AnoGakki anoGakki) {
		m_anoGakki = anoGakki;
	}

	public void setComponent(Component component) {
		m_component = component;
		m_component.addKeyListener(m_keyListener);
	}

	public void setStatusAnimation(StatusAnimation statusAnimation) {
		m_statusAnimation = statusAnimation;
	}

	public void close() {
		m_component.removeKeyListener(m_keyListener);
	}
}
