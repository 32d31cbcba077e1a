/*
 * Forwards the exit button's click to the panel it was built with, which hides the owning dialog.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
{
   final ReactivatePanel panel;

   CloseListener( ReactivatePanel panel )
   {
      this.panel = panel;
   }

   @Override
   public void actionPerformed( ActionEvent e )
   {
      panel.hideDialog( e );
   }
}
