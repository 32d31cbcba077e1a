/*
 * Runs the account check when the one-shot 500 ms timer of DelayedAccountCheck fires, and reaches
 * the dialog through owner.owner. It shows the progress panel first. It then queues four steps on
 * a ConnectTask (a message, hello, the account request, goodbye) and runs the task. A FtpException
 * thrown while building or running the task is shown in a message dialog over the parent frame.
 */
package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import app.core.StringResources;
import session.ConnectMessages;
import session.ConnectTask;
import session.FtpException;
import app.ftp.AccountRequest;

class AccountCheckListener implements ActionListener {
    final DelayedAccountCheck owner;

    AccountCheckListener(DelayedAccountCheck delayedAccountCheck) {
        this.owner = delayedAccountCheck;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.progressPanel.setMessage(StringResources.getString("Activator.5"));
        this.owner.owner.showPanel(this.owner.owner.progressPanel);
        // String.valueOf turns a null accountName into "null". For example, the name abc yields
        // "abc.unverified account name".
        AccountRequest requestMessage = new AccountRequest(String.valueOf(this.owner.accountName) + ".unverified account name", "home1");
        try {
            ConnectTask task = new ConnectTask(this.owner.owner.idSuccess, this.owner.owner.controller);
            task.addStep(ConnectMessages.message(this.owner.owner.controller, StringResources.getString("Activator.8"), true));
            task.addStep(ConnectMessages.hello(this.owner.owner.controller));
            task.addStep(ConnectMessages.message(this.owner.owner.controller, requestMessage, true, false, StringResources.getString("Activator.9")));
            task.addStep(ConnectMessages.goodbye(this.owner.owner.controller));
            task.run();
        } catch (FtpException fex) {
            JOptionPane.showMessageDialog(this.owner.owner.parentFrame, StringResources.getString("Activator.10"));
        }
    }
}
