/*
 * Routes Save as PDF button actions to the editor's savePdf, which asks for a file before
 * printing.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SavePdfListener implements ActionListener {
    SavePdfListener(CastEditor2 adaptee) {
        this.adaptee = adaptee; }
    final CastEditor2 adaptee;

    public void actionPerformed(ActionEvent e) {
        adaptee.savePdf(e); }
}
