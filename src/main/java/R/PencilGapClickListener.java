package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sets the host status when the gap field is clicked; it does not send the gap value itself.
 */
class PencilGapClickListener extends MouseAdapter {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FreeFormToolPanel panel;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   PencilGapClickListener(FreeFormToolPanel parent) {
      panel = parent;
   }

   /**
    * React to the mouse event.
    * @param e The mouse event.
    */
   @Override
   public void mouseClicked(MouseEvent e) {
      panel.host.setStatus("PencilGap");
   }

}
