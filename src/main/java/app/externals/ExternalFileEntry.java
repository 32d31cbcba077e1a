/*
 * Tracks one external file by its modification time, so the manager can spot edits and copy the
 * file between the project and the externals folder.
 */
package app.externals;

import config.FileUtils;

import java.io.File;

class ExternalFileEntry {
	long lastModified;
	String name;
	String path;
	String folder;
	boolean dirty;
	final ExternalFilesManager manager;
	
	public ExternalFileEntry(ExternalFilesManager manager, String name, String path) {
		this.manager = manager;
		this.dirty = false;
		this.name = name;
		this.path = path;
		this.folder = FileUtils.getFolder(path);
		this.lastModified = (new File(this.path)).lastModified();
	}

	public boolean checkChanged() {
		// Any change of time marks the entry dirty, not just a newer one. File.lastModified
		// returns 0 for a missing file, so a deletion also counts as a change.
		long t = (new File(this.path)).lastModified();
		if (t == this.lastModified) {
			return false;
		} else {
			this.lastModified = t;
			this.dirty = true;
			return true;
		}
	}

	public void copyToProject() {
		(new File(FileUtils.getFolder(this.folder))).mkdirs();
		FileUtils.copyFile(this.name, this.path);
		this.lastModified = (new File(this.path)).lastModified();
		this.dirty = false;
	}

	public void copyFromProject() {
		FileUtils.copyFile(this.path, this.name);
		this.dirty = false;
	}
}
