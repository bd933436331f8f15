package gui;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Shows a message of several lines in a dialog, or on standard error where there is no display.
 */
public class Notifier {

	public static void error(String[] lines) {
		show(lines, "エラー", JOptionPane.ERROR_MESSAGE);
	}

	public static void warning(String[] lines) {
		show(lines, "警告", JOptionPane.WARNING_MESSAGE);
	}

	private static void show(String[] lines, String title, int type) {
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(title + ": " + String.join(System.lineSeparator(), lines));
		} else {
			JOptionPane.showMessageDialog(null, lines, title, type);
		}
	}
}
