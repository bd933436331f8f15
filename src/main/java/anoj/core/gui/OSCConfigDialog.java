/*
 * Modal dialog with two check boxes: one for the OSC event source and one for drawing the
 * multi-touch pointers. Each check box is backed by a PropertyEditorSupport that is filled from
 * the current state when the dialog is built. OK writes the fields into the editors, applies their
 * values to the event source manager and the pointers animation, and then closes; Cancel closes
 * without applying anything.
 */
package anoj.core.gui;

import anoj.core.MultiTouchPointersAnimation;
import anoj.core.eventsource.EventSourceManager;

import gui.config.CheckBoxConfigField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * OSC入力の設定ダイアログ。OKで設定を反映し、キャンセルでは何も変えない。
 */
public class OSCConfigDialog extends JDialog {

	private EventSourceManager m_eventSourceManager;
	private MultiTouchPointersAnimation m_pointersAnimation;

	/**
	 * The editors hold Boolean values from autoboxing, which apply() casts back.
	 */
	private PropertyEditorSupport m_oscEnabled = new PropertyEditorSupport();
	private PropertyEditorSupport m_pointersEnabled = new PropertyEditorSupport();
	private CheckBoxConfigField m_oscField;
	private CheckBoxConfigField m_pointersField;

	public OSCConfigDialog(JFrame owner, EventSourceManager eventSourceManager,
			MultiTouchPointersAnimation pointersAnimation) {
		// Passing true makes the dialog modal, so setVisible blocks the caller until OK or Cancel
		// disposes it.
		super(owner, "OSC入力", true);
		m_eventSourceManager = eventSourceManager;
		m_pointersAnimation = pointersAnimation;

		m_oscEnabled.setValue(m_eventSourceManager.isOscEventSourceEnables());
		m_pointersEnabled.setValue(m_pointersAnimation.isEnabled());
		m_oscField = new CheckBoxConfigField(m_oscEnabled,
				"OSC入力を有効にする (ポート " + m_eventSourceManager.getOscEventSource().getPortNumber() + ")");
		m_pointersField = new CheckBoxConfigField(m_pointersEnabled, "ポインタを表示する");

		JPanel fields = new JPanel(new GridLayout(2, 1));
		fields.add(m_oscField);
		fields.add(m_pointersField);

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
				dispose();
			}
		});
		JButton cancel = new JButton("キャンセル");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Writes the fields back and applies them.
	 */
	private void apply() {
		// The fields go first, so the editors hold the check boxes' state before it is read and
		// applied below.
		m_oscField.apply();
		m_pointersField.apply();
		m_eventSourceManager.setOscEventSourceEnabled((Boolean) m_oscEnabled.getValue());
		m_pointersAnimation.setEnabled((Boolean) m_pointersEnabled.getValue());
	}
}
