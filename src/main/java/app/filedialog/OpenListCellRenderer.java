package app.filedialog;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import config.FileUtils;

/**
 * ListCellRenderer that draws icons for files
 */
class OpenListCellRenderer extends DefaultListCellRenderer {
  final OpenFileDialog panel;
  OpenListCellRenderer(final OpenFileDialog panel) {
    this.panel = panel;
  }

  public Component getListCellRendererComponent(
    JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

    super.getListCellRendererComponent(
      list, value, index, isSelected, cellHasFocus
    );

    // Checks run in order and each later match overrides the icon, so a name that is a directory under
    // the path field gets the folder icon, and the up entry wins over all.
    final String name = value.toString();
    if (name.endsWith(".3dj"))
      setIcon(panel.docIcon);
    if (name.endsWith(".3dz"))
      setIcon(panel.archiveIcon);
    if (name.endsWith(".prod"))
      setIcon(panel.productionIcon);
    // The path field text is concatenated directly with the name, so it must already end with a
    // separator for this check to see the right path.
    if (FileUtils.isDirectory(panel.pathField.getText() + name))
      setIcon(panel.folderIcon);
    if (name.startsWith(panel.upEntry))
      setIcon(panel.upFolderIcon);

    return this;
  }
}
