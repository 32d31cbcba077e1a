package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends a delete-half-handles request to the host whenever its button is clicked; this throws
 * without a host.
 */
class DelHalfHandlesListener implements ActionListener {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FreeFormToolPanel panel;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   DelHalfHandlesListener(FreeFormToolPanel parent) {
      panel = parent;
   }

   /**
    * React to the mouse button click.
    * @param e The button event.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      panel.host.resetInt("DelHalfHandles");
   }

}
