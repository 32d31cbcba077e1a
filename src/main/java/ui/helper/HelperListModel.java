/*
 * Presents HelperList's current items array to the JList, reading it on every call, and reports
 * size zero before any array exists.
 */
package ui.helper;

import javax.swing.AbstractListModel;

class HelperListModel extends AbstractListModel {
	HelperList adaptee;

	HelperListModel(HelperList adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public int getSize() {
		return (adaptee.items == null) ? 0 : adaptee.items.length;
	}

	@Override
	public Object getElementAt(int i) {
		return adaptee.items[i];
	}
}
