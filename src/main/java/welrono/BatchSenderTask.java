/*
 * Sends the score entries queued by a batch sender, as one connect task tagged with the dialog's
 * batch id, when that sender's one-shot timer fires. The dialog's session listener handles the
 * task's completion.
 */
package welrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.StringResources;
import app.scores.ScoreEntry;
import session.ConnectMessages;
import session.ConnectTask;
import session.FtpException;

class BatchSenderTask implements ActionListener {
	
	final BatchSender sender;
	
	BatchSenderTask(BatchSender task) {
		sender = task;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		ConnectTask task = new ConnectTask(sender.owner.batchId, sender.owner.session);
		for (int i = 0; i < sender.entries.size(); i++) {
			ScoreEntry entry = (ScoreEntry) sender.entries.elementAt(i);
		  	// Each entry's progress text puts the 1-based position and the total between three
		  	// resource strings, so the second of five entries shows 2 and 5.
		  	task.add(ConnectMessages.recordMessage(
		  			entry.getRecordText(), // record data
		  			sender.owner.session.getProductsPath(), 
		  			true,
  					StringResources.getString("ppt.LeaderBoardMgr.1") + (i+1) + 
  						StringResources.getString("ppt.LeaderBoardMgr.2") + 
  						sender.entries.size() + StringResources.getString("ppt.LeaderBoardMgr.3"), 
		  					true));
		}
		try {
			task.execute();
		}
		catch (FtpException e) {
			e.printStackTrace();
		}
	}
	
}
