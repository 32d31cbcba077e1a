package app.updater;

import product.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressListener implements ActionListener{
  final UpdaterDialog owner;
  DrawContext data;
  
  public ProgressListener(UpdaterDialog owner, DrawContext data){
    this.owner = owner;
    this.data = data;
  }
  
  @Override
  public void actionPerformed(ActionEvent e){
    if(data.message != null){
      owner.statusLabel.setText(data.message);
      owner.messageLabel.setText(data.message);
    }

    if(data.event != null){
      owner.progressBar.setValue(data.event.getProgress());
      owner.showStatus(Messages.getString("Updater.0") + data.event.getProgress() +"%");
    }

    if(data.pageIndex != -1){
      owner.tabs.setSelectedIndex(data.pageIndex);
    }
  }
}
