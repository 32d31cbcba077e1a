/*
 * Opens a DrillOptionsDialog for the owning panel's drill and context, with null as third argument
 * and index 1.
 */
package printing;

import drill.ui.DrillOptionsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenEditor1Listener implements ActionListener {
  
  final CoverSheetPanel owner;
    
  OpenEditor1Listener(CoverSheetPanel owner){
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
	new DrillOptionsDialog(owner.document, owner.context, null, 1).setVisible(true);
  }
  
}
