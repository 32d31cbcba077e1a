/*
 * Starts an interactive cover print to a printer, not PDF, by calling print(true, false) on the
 * owning CoverSheetPanel.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintCoverListener implements ActionListener {
  
  final CoverSheetPanel owner;
    
  PrintCoverListener(CoverSheetPanel owner){
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    owner.print(true, false);
  }
  
}
