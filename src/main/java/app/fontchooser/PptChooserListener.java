/*
 * Routes action events raised by the directory dialog's embedded file chooser to
 * PptDirectoryDialog.onChooserEvent, which takes no action.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PptChooserListener implements ActionListener {

  final PptDirectoryDialog owner;

  PptChooserListener(PptDirectoryDialog _owner) {
    this.owner = _owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.onChooserEvent(e);
  }
}
