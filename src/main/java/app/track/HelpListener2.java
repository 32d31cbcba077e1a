/*
 * Forwards a button's action event to the options dialog's onHelp, which asks the help tracker to
 * show the dialog's topic.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener2 implements ActionListener {
   final PageTabOptionsDialog dialog;

    HelpListener2(PageTabOptionsDialog dialog) {
	  this.dialog = dialog;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
       dialog.onHelp(e);
    }

  }
