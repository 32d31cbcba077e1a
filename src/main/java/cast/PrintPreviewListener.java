/*
 * Routes Print / Preview button actions to the editor's printPreview, which commits edits and
 * shows the print dialog.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPreviewListener implements ActionListener {
    PrintPreviewListener(CastEditor2 adaptee) {
        this.adaptee = adaptee; }
    final CastEditor2 adaptee;

    public void actionPerformed(ActionEvent e) {
        adaptee.printPreview(e); }
}
