/*
 * A submenu of radio items, one per object, grouped so that at most one shows as selected.
 * Clicking an item passes its object to the listener. Each time the menu opens, the selection is
 * redrawn from the listener's current object, so it follows changes made anywhere else.
 */
package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A menu of labelled objects; the current one is shown selected when the menu opens, and a choice
 * goes to the listener.
 */
public class JObjectChooserMenu<T> extends JMenu {

	public interface ObjectSelectionListener<T> {
		public T getCurrentObject();

		public void objectSelected(T obj);
	}

	private ButtonGroup m_group = new ButtonGroup();

	public JObjectChooserMenu(String title, String[] labels, final T[] objects,
			final ObjectSelectionListener<T> listener) {
		super(title);
		// labels and objects are read by the same index, so labels needs at least as many entries
		// as objects.
		final JRadioButtonMenuItem[] items = new JRadioButtonMenuItem[objects.length];
		for (int i = 0; i < objects.length; i++) {
			final T obj = objects[i];
			items[i] = new JRadioButtonMenuItem(labels[i]);
			items[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					listener.objectSelected(obj);
				}
			});
			m_group.add(items[i]);
			add(items[i]);
		}
		addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// Clearing first means that if no object equals the current one, including a null
				// current, no item shows as selected.
				m_group.clearSelection();
				T current = listener.getCurrentObject();
				for (int i = 0; i < objects.length; i++) {
					// objects[i] is the receiver of equals here, so no object in the array may be
					// null. If two objects are equal, the ButtonGroup leaves the later item
					// selected.
					if (objects[i].equals(current)) {
						items[i].setSelected(true);
					}
				}
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
	}
}
