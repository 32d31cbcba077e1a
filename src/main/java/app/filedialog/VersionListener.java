/*
 * Passes item changes from the version combo box to onVersionChanged, which returns on
 * deselection; the chosen version is read later through getVersionCode rather than tracked here.
 */
package app.filedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 ********************************************************************************************
 *   VersionListener: ItemListener class used by the version combo box
 ********************************************************************************************
 */
class VersionListener implements ItemListener {
    final SaveFileDialog2 dialog;

    VersionListener(SaveFileDialog2 adaptee) {
        dialog = adaptee;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        dialog.onVersionChanged(e);
    }
}
