/*
 * Runs when a ResultCheckTimer fires. It re-enables search, then matches the event against the
 * current search or download start time to choose between update selection and installation.
 */
package app.updater;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResultCheckListener implements ActionListener{
  final ResultCheckTimer check;

  ResultCheckListener(ResultCheckTimer check){
    this.check = check;
  }
  
  @Override
  public void actionPerformed(ActionEvent e){
    check.owner.searchButton.setEnabled(true);

    if(check.result.isFor(check.owner.searchStartTime) && check.owner.searchStartTime > 0){
      check.owner.selectUpdate();
    }else if(check.result.isFor(check.owner.downloadStartTime) && check.owner.downloadStartTime > 0){
      check.owner.installUpdate();
    }
  }
}
