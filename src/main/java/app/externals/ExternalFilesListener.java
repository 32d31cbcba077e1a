/*
 * Provides empty callbacks for external file events; subclasses override only the ones they need.
 */
package app.externals;

public class ExternalFilesListener {

	public void onFileChanged(ExternalFileEvent e) {
	}

	public void onFileAdded(ExternalFileEvent e) {
	}

	public void onFileRemoved(ExternalFileEvent e) {
	}

	public void onPoll(ExternalFileEvent e) {
	}

}
