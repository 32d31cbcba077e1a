package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends a revert request to the controller whenever its button is clicked; nothing is read from
 * the panel.
 */
class RevertListener implements ActionListener {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FixedFloatToolPanel owner;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   RevertListener(FixedFloatToolPanel parent) {
      owner = parent;
   }

   /**
    * React to the button click.
    * @param e The button event.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      String switchName = "Revert";
      // Only the name reaches the controller, so repeated clicks send the same request each time.
      owner.controller.resetInt(switchName);
   }

}
