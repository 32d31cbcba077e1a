/*
 * Forwards a reactivate button click to the given panel, which checks every filled key field and
 * activates matching plug-ins.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReactivateListener implements ActionListener
{
   final ReactivatePanel panel;

   ReactivateListener( ReactivatePanel panel )
   {
      this.panel = panel;
   }

   @Override
   public void actionPerformed( ActionEvent e )
   {
      panel.activateProducts( e );
   }
}
