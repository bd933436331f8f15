/*
 * Shows one boolean property as a checkbox, with an optional caption below it. The box starts out
 * showing the editor's current value, and apply() writes the box's state back to the editor.
 */
package gui.config;

import java.awt.BorderLayout;
import java.beans.PropertyEditor;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CheckBoxConfigField extends JPanel implements ConfigField {
	private JCheckBox m_checkBox;
	private JLabel m_descriptionLabel;
	private PropertyEditor m_editor;

	public CheckBoxConfigField(PropertyEditor editor, String description) {
		m_editor = editor;
		if(description != null){
			m_descriptionLabel = new JLabel(description);
		}
		init();
	}
	private void init(){
		m_checkBox = new JCheckBox();
		// Runs only after the checkbox exists. The editor's value must be a Boolean, since a null
		// value throws when it is unboxed.
		updateSelected();
		setLayout(new BorderLayout());
		add(m_checkBox, BorderLayout.CENTER);
		if(m_descriptionLabel != null){
			add(m_descriptionLabel, BorderLayout.SOUTH);
		}
	}
	private void updateSelected(){
		boolean b = (Boolean)m_editor.getValue();
		m_checkBox.setSelected(b);
	}
	@Override
	public void apply() {
		boolean b = m_checkBox.isSelected();
		// The boolean is autoboxed to a Boolean for setValue.
		m_editor.setValue(b);
	}

}
