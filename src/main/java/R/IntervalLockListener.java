package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends an interval lock request to the controller whenever its button is clicked; no value is
 * read from the panel.
 */
class IntervalLockListener implements ActionListener {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FixedFloatToolPanel owner;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   IntervalLockListener(FixedFloatToolPanel parent) {
      owner = parent;
   }

   /**
    * React to the button click.
    * @param e The button event.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      String switchName = "IntervalLock";
      // The controller receives only the switch name here, never a value.
      owner.controller.resetInt(switchName);
   }

}
