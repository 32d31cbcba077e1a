/*
 * Applies one DelayedRequest's fields to the dialog's widgets. A non-null account name fills both
 * labels, and a non-null event sets the progress bar and a percentage status. An index other than
 * -1 selects that tab.
 */
package app.updater;

import app.ftp.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressListener implements ActionListener{
  final UpdaterDialog owner;
  DelayedRequest data;
  
  public ProgressListener(UpdaterDialog owner, DelayedRequest data){
    this.owner = owner;
    this.data = data;
  }
  
  @Override
  public void actionPerformed(ActionEvent e){
    if(data.accountName != null){
      owner.statusLabel.setText(data.accountName);
      owner.messageLabel.setText(data.accountName);
    }

    if(data.event != null){
      owner.progressBar.setValue(data.event.getProgress());
      owner.showStatus(Messages.getString("Updater.0") + data.event.getProgress() +"%");
    }

    if(data.index != -1){
      owner.tabs.setSelectedIndex(data.index);
    }
  }
}
