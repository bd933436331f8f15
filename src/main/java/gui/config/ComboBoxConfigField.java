/*
 * Shows a property with a fixed set of choices as a drop-down, with an optional caption below it.
 * The editor's tags become the items, and apply() passes the chosen item back through setAsText.
 */
package gui.config;

import java.awt.BorderLayout;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ComboBoxConfigField extends JPanel implements ConfigField {
	private JComboBox m_comboBox;
	private JLabel m_descriptionLabel;
	private PropertyEditor m_editor;

	public ComboBoxConfigField(PropertyEditor editor, String description) {
		m_editor = editor;
		if(description != null){
			m_descriptionLabel = new JLabel(description);
		}
		init();
	}
	private void init(){
		m_comboBox = new JComboBox(m_editor.getTags());
		updateSelectedIndex();
		setLayout(new BorderLayout());
		add(m_comboBox, BorderLayout.CENTER);
		if(m_descriptionLabel != null){
			add(m_descriptionLabel, BorderLayout.SOUTH);
		}
	}
	private void updateSelectedIndex(){
		String[] tags = m_editor.getTags();
		String value = m_editor.getValue().toString();
		// Finds the tag equal to the value's string form. For example, with tags {"Low","High"}
		// and value "High", index 1 is selected. If nothing matches, the combo box keeps its
		// default selection.
		for(int i = 0; i<tags.length; i++){
			if(tags[i].equals(value)){
				m_comboBox.setSelectedIndex(i);
				return;
			}
		}
	}
	@Override
	public void apply() {
		m_editor.setAsText(m_comboBox.getSelectedItem().toString());
	}

}
