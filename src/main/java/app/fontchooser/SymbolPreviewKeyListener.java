/*
 * On every key release in the dialog's input field, copies the field's full text into the preview
 * label, which is shown in the symbol font.
 */
package app.fontchooser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SymbolPreviewKeyListener extends KeyAdapter
{
    final SymbolInputDialog outer;
    
    SymbolPreviewKeyListener(SymbolInputDialog outer) {this.outer = outer;}
    
    @Override
    public void keyReleased(KeyEvent e)
    {
        outer.previewLabel.setText(outer.inputField.getText());
    }
}
