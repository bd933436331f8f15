/*
 * Tests the application's popup menu by clicking its items and checking the container, the effect
 * manager and the animation manager. Each test starts with a fresh menu built by build(). item()
 * finds an entry by its path of labels, and selected() opens a chooser submenu so that it
 * refreshes its selection, then reads which label is marked.
 */
import static org.junit.jupiter.api.Assertions.*;

import animation.java2d.Java2DAnimation;

import anoj.core.effect.BufferedImageEffectAnimation;
import anoj.core.effect.LineAnimation;
import anoj.core.effect.ShapeRotationAnimation;
import anoj.tambourine.DirectoryClipLoader;
import anoj.tambourine.TambourineFixture;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The application's own popup menu, built by makeMenu() on a container as run() builds it
 * (without the frame, which needs a display).
 */
class AnoJTambourineApplicationMenuTest extends TambourineFixture {

	private JPopupMenu m_menu;

	/**
	 * getDeclaredField searches only the object's own class, so the field must be declared in
	 * AnoJTambourineApplication itself.
	 */
	private static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	@BeforeEach
	void build() throws Exception {
		// The fixture's animation manager and container are injected before makeMenu runs, so the
		// menu acts on what the tests then inspect.
		AnoJTambourineApplication app = new AnoJTambourineApplication();
		set(app, "m_jPanelAnimationManager", m_animationManager);
		set(app, "m_anojTambourine", m_container);
		Method makeMenu = AnoJTambourineApplication.class.getDeclaredMethod("makeMenu");
		makeMenu.setAccessible(true);
		m_menu = (JPopupMenu) makeMenu.invoke(app);
	}

	/**
	 * At each level the last component with matching text wins, and the path descends only through
	 * JMenu entries. A missing label fails the test with that label as the message.
	 */
	private JMenuItem item(String... path) {
		Component[] items = m_menu.getComponents();
		JMenuItem found = null;
		for (String text : path) {
			found = null;
			for (Component c : items) {
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
					found = (JMenuItem) c;
				}
			}
			assertNotNull(found, text);
			if (found instanceof JMenu) {
				items = ((JMenu) found).getMenuComponents();
			}
		}
		return found;
	}

	/**
	 * Opens the menu and returns the label shown selected.
	 */
	private String selected(String... path) {
		JMenu menu = (JMenu) item(path);
		// Selecting the JMenu fires menuSelected, which makes chooser menus redraw their marks; it
		// is then deselected to close it.
		menu.setSelected(true);
		menu.setSelected(false);
		String label = null;
		for (Component c : menu.getMenuComponents()) {
			if (((JMenuItem) c).isSelected()) {
				// Checks that at most one item is marked.
				assertNull(label);
				label = ((JMenuItem) c).getText();
			}
		}
		return label;
	}

	/**
	 * A press at (300, 150) is expected to add an effect, and the last animation added is that
	 * effect.
	 */
	private Java2DAnimation press() {
		mouse("MousePressed", 300, 150);
		return m_added.get(m_added.size() - 1);
	}

	@Test
	void displayMenuChangesStrokeShapeAndFps() {
		// Stroke width starts at 10; after choosing 20 both the manager and the menu's mark
		// follow.
		assertEquals("10", selected("表示設定変更", "エフェクトの線の太さ"));
		item("表示設定変更", "エフェクトの線の太さ", "20").doClick();
		assertEquals(20, m_container.getEffectManager().getEffectStrokeWidth());
		assertEquals("20", selected("表示設定変更", "エフェクトの線の太さ"));

		assertEquals("Random", selected("表示設定変更", "エフェクトの図形"));
		assertEquals(8, ((JMenu) item("表示設定変更", "エフェクトの図形")).getItemCount());
		item("表示設定変更", "エフェクトの図形", "Line").doClick();
		m_container.getEffectManager().setEffectColor(Color.RED);
		Java2DAnimation line = press();
		// The OR sets all alpha bits, so only the red, green and blue parts are compared.
		assertEquals(Color.RED.getRGB(), ((LineAnimation) line).getColor().getRGB() | 0xff000000);
		item("表示設定変更", "エフェクトの図形", "Negi").doClick();
		assertTrue(press() instanceof BufferedImageEffectAnimation);
		item("表示設定変更", "エフェクトの図形", "NegiRotation").doClick();
		assertTrue(press() instanceof ShapeRotationAnimation);
		assertEquals("NegiRotation", selected("表示設定変更", "エフェクトの図形"));

		assertEquals("30", selected("表示設定変更", "FPS(エフェクトのなめらかさ)"));
		item("表示設定変更", "FPS(エフェクトのなめらかさ)", "60").doClick();
		// 60 frames per second is checked as a 16 ms update period, which matches 1000 / 60 in
		// integer division.
		assertEquals(16, m_animationManager.getUpdatePeriod());
	}

	@Test
	void playingMenuSetsVolumeAndPitchControl() {
		assertEquals("2", selected("演奏設定変更", "音量"));
		item("演奏設定変更", "音量", "1").doClick();
		assertEquals(1, m_container.getPlayingMode().getControllers().getGainController().getCurrentIntValue());
		assertEquals("5", selected("演奏設定変更", "ピッチ制御の大きさ"));
		item("演奏設定変更", "ピッチ制御の大きさ", "0").doClick();
		assertEquals("0", selected("演奏設定変更", "ピッチ制御の大きさ"));
		assertEquals(0, m_container.getPlayingMode().getControllers().getPitchController().getCurrentIntValue());
	}

	@Test
	void soundMenuReloadsTheDefaultClips(@TempDir Path emptyDir) throws Exception {
		// Loading from an empty directory leaves button 0 with no clip, so the reset below is what
		// must restore the clips.
		m_container.getPlayingMode().loadClipAndMakeTouchButton(new DirectoryClipLoader(emptyDir.toFile()));
		assertNull(clip(0));
		item("サウンド設定変更", "音声をデフォルトに戻す").doClick();
		for (int i = 0; i < 6; i++) {
			assertNotNull(clip(i), "button " + i);
		}
		// After the reset the grid animation must show the very same button array the playing mode
		// holds.
		assertSame(m_container.getPlayingMode().getTouchButtons(), m_container.getTouchButtonGridAnimation().getButtons());
	}
}
