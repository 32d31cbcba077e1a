/*
 * A scrolling, single-selection list of every helper label, sorted by title, that tracks which
 * helpers are checked. initialize must run first, because it stores the tracker and settings and
 * performs the first reload. reload rebuilds and sorts the items array, which HelperListModel
 * reads directly. Settled selection changes and each reload fire a "UserInput" property change so
 * the owning dialog can refresh. Checks change only the items until saveAll copies them into the
 * settings.
 */
package ui.helper;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import app.AppSettings;
import app.core.AppWindow;

public class HelperList extends JScrollPane {
	private HelpTracker helperManager;

	private AppSettings settings;

	private JList list = new JList<HelperItem>();
	/**
	 * Package-visible so HelperListModel can read it live; it is replaced and re-sorted on each
	 * reload.
	 */
	HelperItem[] items;
	private ListModel listModel = new HelperListModel(this);

	public HelperList() {
		try {
			initUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// components
	private void initUi() {
		HelperCellRenderer renderer = new HelperCellRenderer(this);

		list.setCellRenderer(renderer);
		list.getSelectionModel().addListSelectionListener(
				new ListSelectionHandler(this));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getViewport().add(list);
	}

	// list listener
	void onSelectionChanged(ListSelectionEvent e) {
		// Skips intermediate updates while a selection is still changing. The distinct old and new
		// values ensure firePropertyChange always delivers the event.
		if (e.getValueIsAdjusting() == false)
			firePropertyChange("UserInput", "", "Selection");
	}

	// helpers
	private void sortItems(int left, int right) {
		// Case-insensitive quicksort by title over items[left..right] inclusive, pivoting on the
		// middle element; "beta", "Alpha", "gamma" becomes "Alpha", "beta", "gamma".
		int i, j;
		HelperItem pivot, tmp;

		if (left >= right)
			return;
		i = left;
		j = right;
		pivot = items[(left + right) >> 1]; // take pivot middle

		// partition around the pivot
		do {
			// find first not smaller than pivot
			while (items[i].toString().compareToIgnoreCase(pivot.toString()) < 0)
				i++;
			// find last not bigger than pivot
			while (items[j].toString().compareToIgnoreCase(pivot.toString()) > 0)
				j--;

			// swap if i before j
			if (i <= j) {
				tmp = items[i];
				items[i] = items[j];
				items[j] = tmp;
				i++; // make sure next pointers above current values
				j--;
			}
		} while (i <= j); // all done if pointers crossed

		// recurse into both parts
		if (left < j)
			sortItems(left, j);
		if (i < right)
			sortItems(i, right);
	}

	final boolean isListEnabled() {
		return isEnabled();
	}

	private void selectFirst() {
		if (items.length > 0)
			list.setSelectedIndex(0);
	}

	// current selection
	private HelperItem getSelectedItem() {
		return (HelperItem) list.getSelectedValue();
	}

	// public
	public void initialize(AppWindow window) {
		// Must run before reload, setAllChecked or saveAll, since they use the tracker, settings
		// and items stored here.
		this.helperManager = window.getHelpTracker();
		this.settings = window.getAppSettings();
		reload();
	}

	public void reload() {
		String[] list = helperManager.getLabels();
		Vector v = new Vector();

		// Builds one item per tracker label. Each reads its text and enabled state now, so any
		// unsaved in-memory checks are replaced.
		for (int i = list.length - 1; i >= 0; i--)
			v.addElement(new HelperItem(this, helperManager, list[i]));

		items = new HelperItem[v.size()];
		v.copyInto(items);

		// select first if the selection lies beyond the new list
		if (this.list.getSelectedIndex() >= items.length)
			selectFirst();

		sortItems(0, items.length - 1);
		this.list.setModel(listModel);
		// Notifies listeners such as the dialog, so its description and buttons follow the rebuilt
		// list.
		firePropertyChange("UserInput", "", "Selection");
	}

	public boolean hasSelection() {
		if (getSelectedItem() != null)
			return true;
		return false;
	}

	public boolean isSelectedChecked() {
		HelperItem item = getSelectedItem();
		return (item == null) ? false : item.isChecked();
	}

	public String getSelectedContent() {
		HelperItem item = getSelectedItem();
		return (item == null) ? null : item.getContent();
	}

	/**
	 * Keeps the inner JList's enabled state in step with this pane; the renderer reads the pane's
	 * own state through isListEnabled.
	 */
	@Override
	public void setEnabled(boolean b) {
		list.setEnabled(b);
		super.setEnabled(b);
	}

	public void setSelectedChecked(boolean b) {
		HelperItem item = getSelectedItem();
		if (item != null)
			item.setChecked(b);
		// The repaint redraws the row in bold or gray for its new state.
		list.repaint();
	}

	public void setAllChecked(boolean b) {
		for (int i = 0; i < items.length; i++)
			items[i].setChecked(b);
		list.repaint();
	}

	public void saveAll() {
		HelperItem item;

		for (int i = 0; i < items.length; i++) {
			item = items[i];
			settings.setPromptEnabled(item.getKey(), item.isChecked());
		}

		// Every item's state is written first, then the preferences are flushed once for the whole
		// batch.
		settings.flushPrefs();
	}
}
