package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the show-paths check box state to the controller each time the box is clicked, so the
 * stored switch always follows the box.
 */
class ShowPathsListener implements ActionListener {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FixedFloatToolPanel owner;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   ShowPathsListener(FixedFloatToolPanel parent) {
      owner = parent;
   }

   /**
    * React to the button click.
    * @param e The button event.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      String switchName = "ShowPaths";
      // The state is read at click time, after Swing has already toggled the box.
      boolean newValue = owner.showPathsCheckBox.isSelected();
      owner.controller.putBoolean(switchName, newValue);
   }

}
