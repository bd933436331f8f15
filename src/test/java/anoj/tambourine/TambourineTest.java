/*
 * Tests the tambourine container's buttons. A press plays a clip with gain and sample rate taken
 * from the point, and a drag moves from one button to another. File names choose the button kinds,
 * and missing or broken files are handled as the tests expect. Other tests cover default clips
 * from a jar, start with no clip line, simple mode, the arrow-key controllers, their value tables
 * and a disabled volume controller. Each clip is a copy of one bundled wave file under the name
 * the loader reads, and two tests call start again after setting a system property so the
 * container is rebuilt with it.
 */
package anoj.tambourine;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import animation.java2d.JPanelAnimationManager;

import anoj.core.AnoGakkiFixture;
import anoj.core.effect.EffectAnimation;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TambourineTest extends TambourineFixture {

	@TempDir
	Path m_dir;

	private float control(PlayClipTouchButton b, FloatControl.Type type) {
		// Reads back the value the button set on the clip's FloatControl.
		return ((FloatControl) b.m_clip.getControl(type)).getValue();
	}

	private void copyClip(String name) throws Exception {
		// Every copy is the same bundled 1.wav, and only the file name changes.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("wav/defaultsetting/1.wav")) {
			Files.copy(in, m_dir.resolve(name));
		}
	}

	private void key(int keyCode) {
		// A key press goes straight to the component's key listeners.
		AnoGakkiFixture.key(m_container.getComponent(), KeyEvent.KEY_PRESSED, keyCode);
	}

	private void keyUp(int keyCode) {
		AnoGakkiFixture.key(m_container.getComponent(), KeyEvent.KEY_RELEASED, keyCode);
	}

	@Test
	void pressPlaysTheClipWithGainAndRateFromThePointAndAnEffect() {
		PlayClipTouchButtonControllers c = m_container.getPlayingMode().getControllers();
		// 300,150 is the centre of button 0 (200..400 by 0..300), which maps to index 127 on both
		// axes.
		mouse("MousePressed", 300, 150);
		assertTrue(button(0).m_clip.isRunning());
		assertEquals(c.getGainController().getGainValue(127), control(button(0), FloatControl.Type.MASTER_GAIN));
		assertEquals(c.getPitchController().getSampleRate(127), control(button(0), FloatControl.Type.SAMPLE_RATE));
		assertTrue(m_added.stream().anyMatch(a -> a instanceof EffectAnimation));
		// Half way to the edge: index 63 on both axes.
		mouse("MousePressed", 250, 75);
		assertEquals(c.getGainController().getGainValue(63), control(button(0), FloatControl.Type.MASTER_GAIN));
		assertEquals(c.getPitchController().getSampleRate(63), control(button(0), FloatControl.Type.SAMPLE_RATE));
		// The second press restarts the clip, so it is under 4410 frames in, 0.1 s at 44100 Hz.
		assertTrue(button(0).m_clip.getFramePosition() < 4410);
	}

	@Test
	void dragOntoAnotherButtonReleasesTheOldOneAndALoopPlaysUntilRelease() throws Exception {
		// The _off and _loop names make button 0 an off-button and button 1 a loop.
		copyClip("1_off.wav");
		copyClip("2_loop.wav");
		m_container.getPlayingMode().loadClipAndMakeTouchButton(new DirectoryClipLoader(m_dir.toFile()));
		mouse("MousePressed", 300, 150);
		assertTrue(button(0).m_clip.isRunning());
		// 350 is still on button 0, so it keeps playing, while 450 is on button 1.
		mouse("MouseDragged", 350, 150);
		assertTrue(button(0).m_clip.isRunning());
		mouse("MouseDragged", 450, 150);
		assertFalse(button(0).m_clip.isRunning());
		assertTrue(button(1).m_clip.isRunning());
		// The clips last 0.2 s: the loop goes on past that, until release.
		Thread.sleep(400);
		assertTrue(button(1).m_clip.isRunning());
		// Releasing stops the loop.
		mouse("MouseReleased", 450, 150);
		assertFalse(button(1).m_clip.isRunning());
	}

	@Test
	void soundDirectoryGivesEachKindItsButtonAndWarnsOfMissingFiles() throws Exception {
		// Plain, _loop and _off names give the three button classes checked below.
		copyClip("1.wav");
		copyClip("2_loop.wav");
		copyClip("3_off.wav");
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The loader's warnings on System.err are captured, and the old stream comes back in
		// finally even if loading throws.
		System.setErr(new PrintStream(out, true, "UTF-8"));
		try {
			m_container.getPlayingMode().loadClipAndMakeTouchButton(new DirectoryClipLoader(m_dir.toFile()));
		} finally {
			System.setErr(err);
		}
		assertEquals(PlayClipTouchButton.class, button(0).getClass());
		assertEquals(PlayLoopClipTouchButton.class, button(1).getClass());
		assertEquals(PlayClipOffTouchButton.class, button(2).getClass());
		// No file for button 3 leaves its clip null, and the warnings quote missing names such as
		// "4.wav" and "6.wav" but no name that is present.
		assertNull(button(3).m_clip);
		String warning = out.toString("UTF-8");
		assertTrue(warning.contains("\"4.wav\"") && warning.contains("\"6.wav\""), warning);
		assertFalse(warning.contains("\"1.wav\""), warning);
		// The grid animation draws the very array the playing mode holds.
		assertSame(m_container.getPlayingMode().getTouchButtons(), m_container.getTouchButtonGridAnimation().getButtons());
		// A silent button still gives an effect.
		mouse("MousePressed", 50, 225);
		assertTrue(m_added.stream().anyMatch(a -> a instanceof EffectAnimation));

		// The default clips fill every button, button 3 included.
		m_container.getPlayingMode().changeToDefalutClips();
		assertNotNull(button(3).m_clip);

		// A file that is no sound: the error reaches the menu and the old buttons keep playing.
		Files.writeString(m_dir.resolve("2.wav"), "not a wave");
		// The error reaches the caller, and the earlier buttons stay, so button 1 at x 450 still
		// plays.
		assertThrows(UnsupportedAudioFileException.class,
				() -> m_container.getPlayingMode().loadClipAndMakeTouchButton(new DirectoryClipLoader(m_dir.toFile())));
		mouse("MousePressed", 450, 150);
		assertTrue(clip(1).isRunning());
	}

	@Test
	void defaultClipsLoadFromTheJar() throws Exception {
		Path jar = m_dir.resolve("anoj.jar");
		// The jar holds only the two loader classes and one wave file.
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
			for (String name : new String[] { "anoj/tambourine/ClipLoader.class",
					"anoj/tambourine/ResourceClipLoader.class", "wav/defaultsetting/1.wav" }) {
				out.putNextEntry(new JarEntry(name));
				try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
					in.transferTo(out);
				}
			}
		}
		// With the platform loader as parent, the application's classes and resources are hidden,
		// so the loader class and the wave can come only from the jar.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toUri().toURL() },
				ClassLoader.getPlatformClassLoader())) {
			// Called by reflection because this class is a different one from the test's own
			// ResourceClipLoader.
			Object clipLoader = loader.loadClass("anoj.tambourine.ResourceClipLoader")
					.getConstructor(String.class).newInstance("wav/defaultsetting/");
			Clip clip = (Clip) clipLoader.getClass().getMethod("loadClip", String.class).invoke(clipLoader, "1.wav");
			assertTrue(clip.isOpen());
		}
	}

	@Test
	void startStopsWhenNoClipCanBeOpened() {
		Thread thread = Thread.currentThread();
		// Saved so finally can put it back.
		ClassLoader contextLoader = thread.getContextClassLoader();
		// Out of the stand-in sound device's sight: a machine without a sound card.
		thread.setContextClassLoader(ClassLoader.getPlatformClassLoader());
		try {
			// Runs only when no Clip line is available, and then init must throw
			// IllegalStateException.
			assumeFalse(AudioSystem.isLineSupported(new Line.Info(Clip.class)));
			AnoJTambourineContainer container = new AnoJTambourineContainer(new JPanelAnimationManager());
			assertThrows(IllegalStateException.class, container::init);
		} finally {
			thread.setContextClassLoader(contextLoader);
		}
	}

	@Test
	void simpleModeMakesPlainClipsStopOnRelease() {
		// The property is set before start rebuilds the container and cleared right after, so
		// later tests run without it.
		System.setProperty("anoj.simple.mode", "true");
		try {
			start();
		} finally {
			System.clearProperty("anoj.simple.mode");
		}
		mouse("MousePressed", 300, 150);
		mouse("MouseReleased", 300, 150);
		// In simple mode a plain clip stops on release.
		assertFalse(button(0).m_clip.isRunning());
	}

	@Test
	void arrowKeysChangeVolumeAndPitchControlOncePerPress() {
		PlayClipTouchButtonControllers c = m_container.getPlayingMode().getControllers();
		// The stand-in's gain goes up to 6.02 dB, an amplitude of 2: the volume cannot pass 2.
		key(KeyEvent.VK_UP);
		// A second DOWN with no release between is not counted. The four statuses come from UP,
		// the first DOWN, the DOWN after the release, and RIGHT, which moves to pitch control at
		// 6.
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_DOWN);
		keyUp(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_RIGHT);
		assertEquals(Arrays.asList("音量: 2", "音量: 1", "音量: 1", "ピッチ制御: 6"), m_statuses);
		// Each LEFT is released, so all eight count, and pitch control stops at 0 after six of
		// them.
		for (int i = 0; i < 8; i++) {
			key(KeyEvent.VK_LEFT);
			keyUp(KeyEvent.VK_LEFT);
		}
		assertEquals("ピッチ制御: 0", m_statuses.get(m_statuses.size() - 1));
		// At 0 the point no longer changes the rate: indices 0 and 127 give the same sample rate.
		assertEquals(c.getPitchController().getSampleRate(0), c.getPitchController().getSampleRate(127));
	}

	@Test
	void gainAndSampleRateTablesSpanTheirRanges() {
		PlayClipTouchButtonControllers.GainController g = m_container.getPlayingMode().getControllers().getGainController();
		PlayClipTouchButtonControllers.PitchController p = m_container.getPlayingMode().getControllers().getPitchController();
		// Index 0 is -80 dB. Index 127 at the default volume gives 20 log10(1.99), an amplitude
		// just under 2.
		assertEquals(-80f, g.getGainValue(0), 1e-3);
		assertEquals(20 * Math.log10(1.99), g.getGainValue(127), 1e-3);
		// Volume 1 gives 0.99 at the top index.
		g.setIntValue(1);
		assertEquals(20 * Math.log10(0.99), g.getGainValue(127), 1e-3);
		// With pitch control 10, index 0 is 95% of 44100 and the rate rises to 44100 at index 127.
		p.setIntValue(10);
		assertEquals(44100 * 0.95, p.getSampleRate(0), 1e-2);
		assertTrue(p.getSampleRate(0) < p.getSampleRate(64) && p.getSampleRate(64) < p.getSampleRate(127));
		assertEquals(44100, p.getSampleRate(127), 1e-2);
	}

	@Test
	void disabledVolumeControllerOnlyReportsItself() {
		// Turned off by system property before the container is rebuilt.
		System.setProperty(PlayClipTouchButtonControllers.GainController.PROP_KEY_VOLUME_CONTROLLER_ENABLED, "false");
		try {
			start();
		} finally {
			System.clearProperty(PlayClipTouchButtonControllers.GainController.PROP_KEY_VOLUME_CONTROLLER_ENABLED);
		}
		key(KeyEvent.VK_UP);
		// UP only reports that the volume is disabled.
		assertEquals(Arrays.asList("音量: 無効"), m_statuses);
		mouse("MousePressed", 300, 150);
		// The clip still plays with volume control off.
		assertTrue(button(0).m_clip.isRunning());
		// The shared clip that the disabled controller closed is not handed on to the pitch controller.
		assertTrue(PlayClipTouchButtonControllers.loadClip().isOpen());
	}
}
