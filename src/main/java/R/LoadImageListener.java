package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands a load button click over to the panel's loadImage, which runs the file dialog and its
 * checks.
 */
class LoadImageListener implements ActionListener {

   /**
    * This member provides access to this listener's enclosing block.
    */
   final FloorCoverToolPanel panel;

   /**
    * Creates a listener.
    * @param parent The parent object. 
    */
   LoadImageListener(FloorCoverToolPanel parent) {
      panel = parent;
   }

   /**
    * React to the button click.
    * @param e The button event.
    */
   @Override
   public void actionPerformed(ActionEvent e) {
      // The dialog needs a host frame, so this throws when the panel has no host.
      panel.loadImage(e);
   }

}
