/*
 * Forwards a code-entry button click to the given panel, which prompts for a name=key pair and
 * activates that plug-in.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CodeEntryListener implements ActionListener
{
   final ReactivatePanel panel;

   CodeEntryListener( ReactivatePanel panel )
   {
      this.panel = panel;
   }

   @Override
   public void actionPerformed( ActionEvent e )
   {
      panel.enterCode( e );
   }
}
