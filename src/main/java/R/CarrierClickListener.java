package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Turns a click on the carrier description text into a click on the carrier check box.
 */
class CarrierClickListener extends MouseAdapter {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FloorCoverToolPanel panel;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   CarrierClickListener(FloorCoverToolPanel parent) {
      panel = parent;
   }

   /**
    * React to the mouse click.
    * @param e The mouse event.
    */
   @Override
   public void mouseClicked(MouseEvent e) {
      // This goes through doClick, so the carrier listener also fires.
      panel.onCarrierClick(e);
   }

}
