/*
 * Sends TUIO bundles over a real loopback UDP port to the container's OSC event source and waits
 * for the first button's clip to start and stop. It also checks that OSC input stays off when its
 * port is already taken. The port number is always read from the source.
 */
package anoj.tambourine;

import static org.junit.jupiter.api.Assertions.*;

import com.illposed.osc.OSCBundle;
import com.illposed.osc.OSCMessage;
import com.illposed.osc.OSCPortOut;

import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TambourineOscTest extends TambourineFixture {

	@TempDir
	Path m_dir;

	/**
	 * Every message uses the 2D cursor address.
	 */
	private static OSCMessage message(Object... args) {
		OSCMessage m = new OSCMessage("/tuio/2Dcur");
		for (Object a : args) {
			m.addArgument(a);
		}
		return m;
	}

	/**
	 * Polls every 10 ms, and the last check decides, so a condition met just at the deadline still
	 * passes.
	 */
	private static boolean within(long millis, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		return condition.getAsBoolean();
	}

	@Test
	void tuioFingerPressesAndReleasesAButtonThroughTheOscPort() throws Exception {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("wav/defaultsetting/1.wav")) {
			// The _loop name makes button 0 a loop clip, so it plays until the finger is released.
			Files.copy(in, m_dir.resolve("1_loop.wav"));
		}
		// Loading the directory replaces the buttons before OSC input is turned on.
		m_container.getPlayingMode().loadClipAndMakeTouchButton(new DirectoryClipLoader(m_dir.toFile()));
		m_container.getEventSourceManager().setOscEventSourceEnabled(true);
		assertTrue(m_container.getEventSourceManager().isOscEventSourceEnables());

		OSCPortOut out = new OSCPortOut(InetAddress.getLoopbackAddress(),
				m_container.getEventSourceManager().getOscEventSource().getPortNumber());
		try {
			OSCBundle touch = new OSCBundle();
			touch.addPacket(message("alive", 7));
			// x 0.375 of 800 is 300, inside button 0 (200..400).
			touch.addPacket(message("set", 7, 0.375f, 0.5f, 0f, 0f, 0f));
			touch.addPacket(message("fseq", 1));
			out.send(touch);
			// Delivery crosses a socket and a receiving thread, so the test waits up to 3 s rather
			// than checking at once.
			assertTrue(within(3000, () -> button(0).m_clip.isRunning()));

			OSCBundle release = new OSCBundle();
			// An empty alive releases cursor 7, which must stop the loop.
			release.addPacket(message("alive"));
			release.addPacket(message("fseq", 2));
			out.send(release);
			assertTrue(within(3000, () -> !button(0).m_clip.isRunning()));
		} finally {
			// The sending socket is closed even when an assertion fails.
			out.close();
		}
	}

	@Test
	void takenPortLeavesOscInputOff() throws Exception {
		// The port is bound first, so enabling cannot open it and the source must report itself
		// off; the try block frees the port afterwards.
		try (DatagramSocket taken = new DatagramSocket(
				m_container.getEventSourceManager().getOscEventSource().getPortNumber())) {
			m_container.getEventSourceManager().setOscEventSourceEnabled(true);
			assertFalse(m_container.getEventSourceManager().isOscEventSourceEnables());
		}
	}
}
