package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reports a switch to open flank to the host under the shared "Flank" name.
 */
class FlankListener implements ActionListener {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final GateToolPanel panel;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   FlankListener(GateToolPanel parent) {
      panel = parent;
   }

   /**
    * React to the mouse button click.
    * @param e The button event.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      panel.host.resetInt("Flank");
   }

}
