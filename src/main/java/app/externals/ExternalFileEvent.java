/*
 * Listener event whose source is cast back to the manager. The file field is set only by change
 * notifications.
 */
package app.externals;

import java.util.EventObject;

public class ExternalFileEvent extends EventObject {
	ExternalFileEntry file;

	public ExternalFileEvent(Object source) {
		super(source);
	}

	public ExternalFilesManager getManager() {
		return (ExternalFilesManager) this.source;
	}
}
