package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the delete request for the floor cover to the host whenever the delete button is clicked.
 */
class DeleteListener implements ActionListener {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FloorCoverToolPanel panel;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   DeleteListener(FloorCoverToolPanel parent) {
      panel = parent;
   }

   /**
    * React to the button click.
    * @param e The button event.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      // This throws if the panel was built without a host.
      panel.host.resetInt("Delete");
   }

}
