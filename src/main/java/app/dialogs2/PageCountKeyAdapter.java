package app.dialogs2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// Handles keyboard events whilst the user is editing the page count
class PageCountKeyAdapter extends KeyAdapter {
   /**
    * Sends each key release to the editor, so the page count updates live as the user types.
    */
   PageTabEditor adaptee;

   PageCountKeyAdapter(PageTabEditor adaptee) {
      this.adaptee = adaptee;
   }

   public void keyReleased(KeyEvent ke) {
      PageTabEditor.forwardPageCountChange(adaptee, ke);
   }
}
