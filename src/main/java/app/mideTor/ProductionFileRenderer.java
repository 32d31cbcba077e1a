/*
 * Renders list entries by their toString text, then picks an icon from the filer.
 */
package app.mideTor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import config.FileUtils;

final class ProductionFileRenderer extends DefaultListCellRenderer {

	final ProductionFiler filer;

	ProductionFileRenderer(final ProductionFiler filer) {
		this.filer = filer;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		// Later checks override earlier ones: a name starting with newSheetLabel gets upFolderIcon
		// even if it ends in txt.
		String name = value.toString(); // gets the filename
		if (name.endsWith("txt")) {
			setIcon(filer.docIcon);
		}
		// The path is plain concatenation, so "/docs" plus "a.txt" checks "/docsa.txt".
		if (FileUtils.isExistingFile(filer.pathField.getText() + name)) {
			setIcon(filer.folderIcon);
		}
		if (name.startsWith(ProductionFiler.newSheetLabel)) {
			setIcon(filer.upFolderIcon);
		}
		// When nothing matches, the icon stays as the superclass call set it.
		return this;
	}

}
