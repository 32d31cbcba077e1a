/*
 * Opens a color chooser over the main frame, starting from the swatch's current color, and puts
 * the chosen color on the swatch.
 */
package app.sylanex;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

import app.core.StringResources;
import app.fontchooser.ColorSwatch;

class ColorPickAction implements ActionListener
{private final SymbolColorPanel panel;
 ColorPickAction(SymbolColorPanel parent)
 {panel=parent;
 }
 @Override
 public void actionPerformed(ActionEvent e)
 {ColorSwatch swatch=panel.colorButton;
  Color c=JColorChooser.showDialog
    (panel.owner.getMainFrame(),
     StringResources.getString("controlPanel.CPSymbolColorPanel.2"),swatch.configure());
  // showDialog returns null when the chooser is cancelled, so the swatch keeps its color.
  if(c!=null) swatch.setColor(c);
 }
}
