/*
 * Passes each list selection change to the owning dialog's onFontSelected, which rebuilds the
 * preview for the newly selected font.
 */
package app.fontchooser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FontSelectionListener implements ListSelectionListener {
    final FontChooserDialog owner;
    FontSelectionListener(FontChooserDialog owner) {
        this.owner = owner;
    }
    public void valueChanged(ListSelectionEvent event) {
        owner.onFontSelected(event);
    }
}
