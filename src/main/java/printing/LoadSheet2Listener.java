/*
 * Loads a text file into cover sheet 2 by calling loadText(2) on the owning CoverSheetPanel.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadSheet2Listener implements ActionListener {
  
  final CoverSheetPanel owner;
    
  LoadSheet2Listener(CoverSheetPanel owner){
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    owner.loadText(2);
  }
  
}
