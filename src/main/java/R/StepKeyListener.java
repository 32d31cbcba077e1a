package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends "Step" to the host on every key release in the flank width field.
 */
class StepKeyListener extends KeyAdapter {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final GateToolPanel panel;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   StepKeyListener(GateToolPanel parent) {
      panel = parent;
   }

   /**
    * React to the keyboard event.
    * @param e The keyboard event.
    */
   @Override
   public void keyReleased(KeyEvent e) {
      panel.host.resetInt("Step");
   }

}
