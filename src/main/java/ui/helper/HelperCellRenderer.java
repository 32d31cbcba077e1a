/*
 * Draws each helper row as a label with the item's title: bold black when checked, plain gray when
 * not, so the state shows without a checkbox.
 */
package ui.helper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import app.widgets.ScaledLabel;

class HelperCellRenderer extends ScaledLabel implements ListCellRenderer {
	final HelperList adaptee;

	HelperCellRenderer(HelperList adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public Component getListCellRendererComponent(JList jList, Object o,
			int index, boolean isSelected, boolean cellHasFocus) {
		HelperItem item = (HelperItem) o;

		// The same label serves every row, so each property is set again on every call.
		setText(item.toString());

		if (isSelected) {
			setBackground(jList.getSelectionBackground());
			setForeground(jList.getSelectionForeground());
		} else {
			setBackground(jList.getBackground());
			setForeground(jList.getForeground());
		}

		setEnabled(adaptee.isListEnabled());

		// Runs after the selection colours and overrides the foreground, so a selected row differs
		// only in background.
		if (item.isChecked()) {
			setFont(new Font("Dialog", Font.BOLD, 12));
			setForeground(Color.black);
		} else {
			setFont(new Font("Dialog", Font.PLAIN, 12));
			setForeground(Color.gray);
		}
		setOpaque(true);
		return this;
	}
}
