/*
 * Runs on the event thread after a list selection. It shows the chosen page, resets the status
 * line, then enables delete and remind.
 */
package messenger;

import java.net.URL;

class PageLoader implements Runnable {
    final MessageDialog dialog;
	private final URL pageUrl;
	
    PageLoader(MessageDialog d, URL url)
	{
        this.dialog = d;
		this.pageUrl = url;
	}

	@Override
	public void run() {
		dialog.showPage(pageUrl);
		dialog.showStatus(MessageDialog.defaultStatus);
		dialog.deleteButton.setEnabled(true);
		dialog.remindButton.setEnabled(true);
	}

}
