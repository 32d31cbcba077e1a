package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reports the carrier check box state to the host after each click, whether it came from the box
 * or from the description text.
 */
class CarrierUsedListener implements ActionListener {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FloorCoverToolPanel panel;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   CarrierUsedListener(FloorCoverToolPanel parent) {
      panel = parent;
   }

   /**
    * React to the button click.
    * @param e The button event.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      // The state is read after the toggle, so this is the new value.
      panel.host.putBoolean("Carrier Used", panel.carrierCheckBox.isSelected());
   }

}
