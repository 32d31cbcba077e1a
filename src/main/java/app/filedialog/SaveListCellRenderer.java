package app.filedialog;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import config.FileUtils;

/**
 * ListCellRenderer that draws icons for files
 */
class SaveListCellRenderer extends DefaultListCellRenderer {
  final SaveFileDialog dialog;
  SaveListCellRenderer(final SaveFileDialog dialog) {
    this.dialog = dialog;
  }

  public Component getListCellRendererComponent(
    JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

    super.getListCellRendererComponent(
      list, value, index, isSelected, cellHasFocus
    );

    // Later checks override earlier icons: a name that is a directory under the directory field shows a
    // folder, and a name starting with parentPath shows the up icon.
    final String name = value.toString();
    if (name.endsWith(".3dj"))
      setIcon(dialog.docIcon);
    if (name.endsWith(".3dz"))
      setIcon(dialog.archiveIcon);
    // The directory field text is concatenated directly with the name, so it must end with a
    // separator.
    if (FileUtils.isDirectory(dialog.directoryField.getText() + name))
      setIcon(dialog.folderIcon);
    if (name.startsWith(dialog.parentPath))
      setIcon(dialog.upFolderIcon);

    return this;
  }
}
