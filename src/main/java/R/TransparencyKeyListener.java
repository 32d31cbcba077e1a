package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Sends the transparency to the host after each key release in the field, including keys that do
 * not change the value.
 */
class TransparencyKeyListener extends KeyAdapter {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FloorCoverToolPanel panel;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   TransparencyKeyListener(FloorCoverToolPanel parent) {
      panel = parent;
   }

   /**
    * React to the keyboard event.
    * @param e The keyboard event.
    */
   @Override
   public void keyReleased(KeyEvent e) {
      // Reports the rounded value that getTransparency returns, so the host receives whole
      // numbers.
      panel.host.putFloat("Transparency", panel.getTransparency());
   }

}
