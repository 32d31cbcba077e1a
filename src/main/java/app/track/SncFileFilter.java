/*
 * Filename filter for the sync file dialog that accepts only names ending in .snc.
 */
package app.track;

import java.io.File;
import java.io.FilenameFilter;

import app.core.StringResources;

/** Accept any file ending with .snc */
class SncFileFilter implements FilenameFilter {
	
	/** Local reference to owner. */
	final AudioSyncDialog owner;

	SncFileFilter(AudioSyncDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String name) {
		boolean result = false;
		// Case-insensitive, so "A.SNC" passes; dir is unused, which lets chooseSyncFile pass null.
		if(name.toLowerCase().endsWith(".snc"))
			result = true;
		return result;
	}
	public String getRejectMessage() {
		return StringResources.
			getString("track.AudioFileSyncOptions.9");
	}
}
