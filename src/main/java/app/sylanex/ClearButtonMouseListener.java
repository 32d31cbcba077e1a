/*
 * Passes each mouse press on the symbol field to the panel's onSymbolClick, which opens a symbol
 * dialog when Alt is held.
 */
package app.sylanex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClearButtonMouseListener extends MouseAdapter
{private final SymbolColorPanel panel;
 ClearButtonMouseListener(SymbolColorPanel parent)
 {super();
  panel=parent;
 }
 @Override
 public void mousePressed(MouseEvent e)
 {panel.onSymbolClick(e);
 }
}
