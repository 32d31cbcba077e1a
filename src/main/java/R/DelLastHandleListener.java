package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends a delete-last-handle request to the host whenever its button is clicked; this throws
 * without a host.
 */
class DelLastHandleListener implements ActionListener {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FreeFormToolPanel panel;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   DelLastHandleListener(FreeFormToolPanel parent) {
      panel = parent;
   }

   /**
    * React to the mouse button click.
    * @param e The button event.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      panel.host.resetInt("DelLastHandle");
   }

}
