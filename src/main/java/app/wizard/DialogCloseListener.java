/*
 * Handles the wizard's result event: it resets the main panel's project, records whether the
 * command was SW_Passed, and hides the dialog.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import app.drill.CastListFile;

class DialogCloseListener implements ActionListener
{
    final ProductionWizardDialog dialog;

    DialogCloseListener(ProductionWizardDialog pwd)
    {
        dialog = pwd;
    }

    public void actionPerformed(ActionEvent e)
    {
        CastListFile scriptdata;
        dialog.mainPanel.reset();
        // The match ignores case, and every other command, SW_Cancelled included, counts as not
        // passed.
        dialog.passed = e.getActionCommand().equalsIgnoreCase("SW_Passed");
        // The script is closed only when the wizard was not passed, and close failures are
        // ignored. After a pass it stays open for the dialog's getScript.
        if(!dialog.passed)
            try
            {
                scriptdata = dialog.mainPanel.getScript();
                if(scriptdata != null)
                    scriptdata.close();
            }
            catch(Exception ioexception)
            {
            }
        dialog.setVisible(false);
    }
}
