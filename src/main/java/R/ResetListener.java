package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends a reset request to the controller whenever its button is clicked; no panel state is passed
 * along.
 */
class ResetListener implements ActionListener {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FixedFloatToolPanel owner;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   ResetListener(FixedFloatToolPanel parent) {
      owner = parent;
   }

   /**
    * React to the button click.
    * @param e The button event.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      String switchName = "Reset";
      // Only the event name is sent, so the controller alone decides what a reset covers.
      owner.controller.resetInt(switchName);
   }

}
