/*
 * Passes every mouse click on the attached list to PickSurfaceDialog.onMouseClicked, which ignores
 * all but double clicks and then presses OK.
 */
package drill.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener for double-clicks on the list.
 */
class DoubleClickListener extends MouseAdapter
{
   final PickSurfaceDialog dialog;
   
   DoubleClickListener(PickSurfaceDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public void mouseClicked(MouseEvent e)
   {
      dialog.onMouseClicked(e);
   }
}
