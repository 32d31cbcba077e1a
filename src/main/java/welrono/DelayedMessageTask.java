/*
 * Builds and executes a delayed message's connect task when its timer fires. The task is tagged
 * with the id the message carries, so the session listener can tell which step finished. The
 * startup step uses it, and so does each reload.
 */
package welrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.StringResources;
import session.ConnectMessages;
import session.ConnectTask;
import session.FtpException;
import app.ftp.AccountRequest;

class DelayedMessageTask implements ActionListener {
	
	final DelayedMessage message;
	  
	DelayedMessageTask(DelayedMessage message) {
		this.message = message;
	}
	
	/*
	 * Build and run the connect task for the delayed message.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		ConnectTask task = new ConnectTask(message.messageId, message.owner.session);
		AccountRequest request = new AccountRequest(message.owner.appWindow.getAppSettings().getHomeAccount(), "home");
		// With local info present, a status, a reset, a home-account request and a close are sent
		// before the request below. Without it, only that request is sent.
		if (message.owner.session.hasLocalInfo()) {
			task.add(ConnectMessages.statusMessage(message.owner.session, StringResources.getString("ppt.LeaderBoardMgr.5")));
			task.add(ConnectMessages.resetMessage(message.owner.session));
			task.add(ConnectMessages.requestMessage(message.owner.session, request, false, false, StringResources.getString("ppt.LeaderBoardMgr.6") + request.getKey()));
			task.add(ConnectMessages.closeMessage(message.owner.session));
		}
		// This request is added whether or not the branch ran, and its fourth argument is true,
		// unlike the request inside the branch.
		task.add(ConnectMessages.requestMessage(message.owner.session, request, false, true, StringResources.getString("ppt.LeaderBoardMgr.7") + request.getKey()));
		try {
			task.execute();
		}
		catch (FtpException e) {
			e.printStackTrace();
		}
	}
	
}
