/*
 * Attached to an edit button; a click opens an options dialog for the cover sheet's drill data and
 * application window, passing null and then 0 as the last two arguments.
 */
package printing;

import drill.ui.DrillOptionsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class EditPageZeroListener
      implements ActionListener {

  final CoverSheetDialog dialog;

  EditPageZeroListener(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }

    @Override
    public void actionPerformed(ActionEvent e) {

      DrillOptionsDialog dlg =
          new DrillOptionsDialog(
              dialog.coverSheetData, dialog.appContext,
              null, 0);
      dlg.setVisible(true);
    }
  }
