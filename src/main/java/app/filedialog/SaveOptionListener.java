/*
 * Shows the "SaveOption" help topic through the application's help tracker when the save-options
 * button is pressed. It reads the dialog's app field, which only the AppWindow constructor sets.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 ********************************************************************************************
 *   SaveOptionListener: ActionListener class invoked by save options button
 ********************************************************************************************
 */
class SaveOptionListener implements ActionListener {
    final SaveFileDialog2 dialog;

    SaveOptionListener(SaveFileDialog2 adaptee) {
        dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.app.getHelpTracker().showHelp("SaveOption");
    }
}
