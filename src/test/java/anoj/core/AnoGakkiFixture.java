package anoj.core;

import animation.java2d.JPanelAnimationManager;
import animation.java2d.Java2DAnimation;

import anoj.core.eventsource.MouseButtonEvent;
import anoj.core.eventsource.ScreenDraggedEvent;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.Synthesizer;
import javax.sound.midi.VoiceStatus;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * An AnoGakki joined as AnoGakkiApplication joins it, on a 660 x 300 panel (11 white keys of
 * 60 px), with its animation running.
 */
public abstract class AnoGakkiFixture {

	protected JPanelAnimationManager m_animationManager;
	protected AnoGakki m_anoGakki;
	protected List<Java2DAnimation> m_added = new CopyOnWriteArrayList<Java2DAnimation>();

	@BeforeEach
	protected void start() {
		m_animationManager = new JPanelAnimationManager() {
			@Override
			public void add(Java2DAnimation animation) {
				m_added.add(animation);
				super.add(animation);
			}
		};
		m_animationManager.getJPanel().setSize(new Dimension(660, 300));
		m_anoGakki = new AnoGakki(new EffectManager(m_animationManager, m_animationManager.getJPanel()),
				m_animationManager, m_animationManager.getJPanel());
		m_anoGakki.init();
		m_animationManager.runAsynchronous();
	}

	@AfterEach
	protected void stop() {
		m_animationManager.cancel();
		m_anoGakki.destroy();
	}

	protected static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	protected Synthesizer synthesizer() throws Exception {
		return (Synthesizer) field(field(m_anoGakki.getPlayingManager(), "m_midiOutPlayer"), "m_synthesizer");
	}

	protected boolean sounding(int note) throws Exception {
		for (VoiceStatus v : synthesizer().getVoiceStatus()) {
			if (v.active && v.note == note && v.channel == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Waits for the release of the note to end.
	 */
	protected boolean silentWithin(int note, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (sounding(note) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return !sounding(note);
	}

	protected void mouse(String type, double x, double y) {
		Point2D p = new Point2D.Double(x, y);
		m_anoGakki.getEventDispatcher().fireEvent(type.equals("MouseDragged")
				? new ScreenDraggedEvent(this, null, type, m_anoGakki.getComponent(), p)
				: new MouseButtonEvent(this, type, m_anoGakki.getComponent(), p));
	}

	protected void key(int keyCode) {
		KeyEvent e = new KeyEvent(m_anoGakki.getComponent(), KeyEvent.KEY_PRESSED, 0, 0, keyCode,
				KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : m_anoGakki.getComponent().getKeyListeners()) {
			l.keyPressed(e);
		}
	}
}
