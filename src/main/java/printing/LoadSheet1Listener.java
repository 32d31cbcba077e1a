/*
 * Loads a text file into cover sheet 1 by calling loadText(1) on the owning CoverSheetPanel.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadSheet1Listener implements ActionListener {
  
  final CoverSheetPanel owner;
    
  LoadSheet1Listener(CoverSheetPanel owner){
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    owner.loadText(1);
  }
  
}
