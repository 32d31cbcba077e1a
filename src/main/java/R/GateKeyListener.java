package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Routes key releases in the stride field to onStrideKey, which skips arrow keys.
 */
class GateKeyListener extends KeyAdapter {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final GateToolPanel panel;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   GateKeyListener(GateToolPanel parent) {
      panel = parent;
   }

   /**
    * React to the keyboard event.
    * @param e The keyboard event.
    */
   @Override
   public void keyReleased(KeyEvent e) {
      panel.onStrideKey(e);
   }

}
