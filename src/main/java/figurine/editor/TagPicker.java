/*
 * Shows a figurine's tags in a list with a "several" check box that switches between single and
 * multiple selection. List changes and box changes both fire "SelectedTag" with the first selected
 * tag. dirty records a change made while several-selection is on, until getSelectedTags() reads
 * it.
 */
package figurine.editor;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import app.core.StringResources;
import app.events.FigureNames;

/**
 * Chooses the colour tags (zones) of a figurine. With "several" ticked the picker is active and
 * more than one tag can be picked at once; every change fires a "SelectedTag" property change.
 */
class TagPicker extends JPanel {
	private final JList tagList = new JList();
	private final JCheckBox severalBox = new JCheckBox(StringResources.getString("perspective.TagPicker.0"));
	private boolean dirty = false;

	TagPicker() {
		super(new BorderLayout());
		add(new JScrollPane(tagList), BorderLayout.CENTER);
		add(severalBox, BorderLayout.SOUTH);
		tagList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tagList.addListSelectionListener(e -> {
			// Skipped while a selection is still being dragged, so one event fires per finished
			// change.
			if (e.getValueIsAdjusting()) return;
			dirty = isTagPickerActive();
			firePropertyChange("SelectedTag", null, getSelectedTag());
		});
		severalBox.addActionListener(e -> {
			tagList.setSelectionMode(severalBox.isSelected()
					? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
			firePropertyChange("SelectedTag", null, getSelectedTag());
		});
	}

	void setFigurine(FigureNames figure) {
		tagList.setListData(figure == null ? new String[0] : figure.getTags());
		dirty = false;
	}

	String getSelectedTag() {
		// With several tags selected, this is the first in list order.
		return (String) tagList.getSelectedValue();
	}

	String[] getSelectedTags() {
		// Reading the tags counts as taking the change, so dirty is cleared here.
		dirty = false;
		return (String[]) tagList.getSelectedValuesList().toArray(new String[0]);
	}

	boolean isTagPickerActive() {
		return severalBox.isSelected();
	}

	boolean isDirty() {
		return dirty;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		tagList.setEnabled(enabled);
		severalBox.setEnabled(enabled);
	}
}
