/*
 * Builds a fresh AnoGakki for each test on a recording animation manager, so a test can see the
 * animations a press adds, and tears it down afterwards. The helpers need the instrument that
 * start builds. They read the MIDI synthesizer by reflection to tell which notes sound, and they
 * feed made-up mouse and key events to the instrument's component. The subclasses and the
 * tambourine tests reuse the static mouse, key and drawsAnything helpers on their own components.
 */
package anoj.core;

import animation.java2d.JPanelAnimationManager;
import animation.java2d.Java2DAnimation;
import animation.java2d.RecordingAnimationManager;


import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;

import javax.sound.midi.Synthesizer;
import javax.sound.midi.VoiceStatus;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * An AnoGakki joined as AnoGakkiApplication joins it, on a 660 x 300 panel (11 white keys of
 * 60 px), with its animation running.
 */
public abstract class AnoGakkiFixture {

	/**
	 * Typed as the base manager but holds the recording manager made in start, so the tests use
	 * only the base API.
	 */
	protected JPanelAnimationManager m_animationManager;
	protected AnoGakki m_anoGakki;
	/**
	 * The recording manager's own list, not a snapshot, so it grows as presses add effects during
	 * a test.
	 */
	protected List<Java2DAnimation> m_added;

	@BeforeEach
	protected void start() {
		RecordingAnimationManager recording = new RecordingAnimationManager();
		m_added = recording.added;
		m_animationManager = recording;
		// Sized before the AnoGakki is built and initialised, and the tests' coordinates assume
		// this 660 x 300 panel.
		m_animationManager.getJPanel().setSize(new Dimension(660, 300));
		m_anoGakki = new AnoGakki(new EffectManager(m_animationManager, m_animationManager.getJPanel()),
				m_animationManager, m_animationManager.getJPanel());
		// init comes before the animation loop starts on its own thread.
		m_anoGakki.init();
		m_animationManager.runAsynchronous();
	}

	@AfterEach
	protected void stop() {
		// The animation loop is cancelled before the instrument is destroyed.
		m_animationManager.cancel();
		m_anoGakki.destroy();
	}

	protected static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	protected Synthesizer synthesizer() throws Exception {
		// Walks from the playing manager to its m_midiOutPlayer and then to its m_synthesizer, so
		// renaming either private field breaks every sound check.
		return (Synthesizer) field(field(m_anoGakki.getPlayingManager(), "m_midiOutPlayer"), "m_synthesizer");
	}

	protected boolean sounding(int note) throws Exception {
		// A note counts as sounding while any active voice on MIDI channel 0 plays it, whatever
		// the velocity.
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
		// Polls every 20 ms until the note stops or the deadline passes, and the last check
		// decides, so a note that stops right at the deadline still passes.
		long end = System.currentTimeMillis() + millis;
		while (sounding(note) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return !sounding(note);
	}

	protected void mouse(String type, double x, double y) {
		mouse(m_anoGakki.getComponent(), type, x, y);
	}

	/**
	 * Hands a left-button mouse event to the component, as AWT does.
	 */
	public static void mouse(Component c, String type, double x, double y) {
		// Any type but the two named ones becomes MOUSE_DRAGGED, and coordinates are truncated, so
		// 262.5 is sent as 262.
		int id = type.equals("MousePressed") ? MouseEvent.MOUSE_PRESSED
				: type.equals("MouseReleased") ? MouseEvent.MOUSE_RELEASED : MouseEvent.MOUSE_DRAGGED;
		// dispatchEvent runs the component's mouse listeners on the calling thread before it
		// returns, so a test can assert right after the call.
		c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, (int) x, (int) y, 1, false,
				MouseEvent.BUTTON1));
	}

	/**
	 * @return whether the animation draws anything on a black image of the given size.
	 */
	public static boolean drawsAnything(Java2DAnimation animation, int width, int height) {
		// A new TYPE_INT_RGB image starts all black, so any pixel that is not black means the
		// animation drew something, while anything drawn in pure black goes unseen.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		animation.display(g);
		g.dispose();
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				if (image.getRGB(x, y) != Color.BLACK.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}

	protected void key(int keyCode) {
		key(m_anoGakki.getComponent(), KeyEvent.KEY_PRESSED, keyCode);
	}

	/**
	 * Hands a key event to the component's key listeners.
	 */
	public static void key(Component c, int id, int keyCode) {
		// The listeners are called directly rather than through the event queue or focus, so no
		// window needs focus; any id other than KEY_PRESSED goes to keyReleased.
		KeyEvent e = new KeyEvent(c, id, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : c.getKeyListeners()) {
			if (id == KeyEvent.KEY_PRESSED) {
				l.keyPressed(e);
			} else {
				l.keyReleased(e);
			}
		}
	}
}
