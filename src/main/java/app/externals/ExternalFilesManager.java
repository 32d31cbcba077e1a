/*
 * Mirrors the files of an open package into a per-project externals folder and watches that
 * folder. open fills topFiles through reload, copies each entry, adds a note file, records the
 * recursive file count and starts a three-second poll. poll compares counts and modification times
 * and notifies listeners. save copies dirty entries back and rebuilds the drill, while close stops
 * polling and deletes the folder.
 */
package app.externals;

import app.core.AppWindow;
import app.drill.Drill;
import app.drill.Package;
import config.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Timer;

public class ExternalFilesManager {
	private AppWindow app;
	private Drill project;
	private Package openProject = null;
	private final Vector<ExternalFileEntry> topFiles = new Vector();
	private final Vector<ExternalFilesListener> listeners = new Vector();
	private String projectName;
	private String folder = null;
	private int knownCount = 0;
	/**
	 * Repeats every 3000 ms. It is started by open and setProject and stopped by close.
	 */
	private final Timer pollTimer = new Timer(3000, new PollTimerListener(this));

	public ExternalFilesManager(AppWindow app, Drill prj) {
		this.app = app;
		this.project = prj;
		this.pollTimer.setRepeats(true);
	}

	private int countFiles(String srcFolder) {
		// Directories contribute their contents rather than themselves, so an empty subfolder
		// counts as zero.
		String[] names = FileUtils.listNames(srcFolder);
		int f = 0;
		String[] list = names;
		int count = names.length;

		for (int i = 0; i < count; ++i) {
			String name = list[i];
			String srcPath = srcFolder + "/" + name;
			if ((new File(srcPath)).isDirectory()) {
				f += this.countFiles(srcPath);
			} else {
				++f;
			}
		}

		return f;
	}

	private int countExternalFiles() {
		return this.countFiles(this.folder);
	}

	// Compares the file count with the previous poll to detect added, removed or modified files.
	final void poll() {
		int n = this.countExternalFiles();
		// A higher count fires onFileAdded and rebuilds the entry list. A lower count fires
		// onFileRemoved and rebuilds it. An equal count checks each entry's modification time
		// instead.
		if (n > this.knownCount) {
			this.fireFileAddedAll();
			this.reload();
		} else if (n >= this.knownCount) {
			Iterator iterator = this.topFiles.iterator();

			while (iterator.hasNext()) {
				ExternalFileEntry file = (ExternalFileEntry) iterator.next();
				if (file.checkChanged()) {
					this.fireFileChanged(file);
				}
			}
		} else {
			this.fireFileRemoved();
			this.reload();
		}

		// Stored on every path, so the next poll compares against this count.
		this.knownCount = n;
	}

	private void addFilesIn(String dstFolder, String[] names) {
		// An empty list, or one whose first name is empty, adds nothing.
		if (names.length == 0) {
			return;
		} else if (names[0].length() == 0) {
			return;
		} else {
			String[] list = names;
			int count = names.length;

			for (int i = 0; i < count; ++i) {
				String name = list[i];
				// getPath and the name are joined with no separator, while the folder side uses
				// slashes and a subfolder named after the category.
				String path = this.openProject.getPath() + name;
				String folderPath = this.folder + "/" + dstFolder + "/" + name;
				this.topFiles.add(new ExternalFileEntry(this, path, folderPath));
			}

		}
	}

	private void addTopLevelFiles(String[] names) {
		String[] list = names;
		int count = names.length;

		for (int i = 0; i < count; ++i) {
			String name = list[i];
			String src = this.openProject.getPath() + name;
			String dst = this.folder + "/" + name;
			boolean skip = false;
			// Files ending in ini or 3dj are not mirrored.
			if (FileUtils.hasExtension(src, "ini")) {
				skip = true;
			}

			if (FileUtils.hasExtension(src, "3dj")) {
				skip = true;
			}

			if (!skip) {
				this.topFiles.add(new ExternalFileEntry(this, src, dst));
			}
		}

	}

	private void reload() {
		// Clearing first keeps repeated reloads from duplicating entries.
		this.topFiles.removeAllElements();
		// A package with any Files keys is mirrored by category into subfolders. Otherwise every
		// top-level entry is mirrored, except the skipped extensions.
		if (this.openProject.getKeys("Files").length > 0) {
			if (this.openProject.includesAudio()) {
				this.addFilesIn("Audio", this.openProject.getAudioFiles());
			}

			if (this.openProject.includesProps()) {
				this.addFilesIn("Props", this.openProject.getPropFiles());
			}

			if (this.openProject.includesFloorCover()) {
				this.addFilesIn("Floor Covers", this.openProject.getFloorCoverFiles());
			}

			if (this.openProject.includesFabric()) {
				this.addFilesIn("Fabric", this.openProject.getFabricFiles());
			}

			if (this.openProject.includesSurface()) {
				this.addFilesIn("Surface", this.openProject.getSurfaceFiles());
			}
		} else {
			this.addTopLevelFiles(this.openProject.listEntries());
		}

	}

	public void clearDirty() {
		if (this.openProject == null) {
			return;
		} else {

			ExternalFileEntry file;
			// The update clause resets dirty after each entry is fetched, so every entry ends up
			// clean.
			for (Iterator iterator = this.topFiles.iterator(); iterator.hasNext(); file.dirty = false) {
				file = (ExternalFileEntry) iterator.next();
			}

		}
	}

	public void save() {
		if (this.openProject == null) {
			return;
		} else {
			Iterator iterator = this.topFiles.iterator();

			while (iterator.hasNext()) {
				ExternalFileEntry file = (ExternalFileEntry) iterator.next();
				// Only entries marked by checkChanged since their last copy or clearDirty are
				// written back before the drill is rebuilt.
				if (file.dirty) {
					file.copyFromProject();
				}
			}

			this.app.getDrillFiler().rebuild(this.project);
		}
	}

	public void setProject(Package prj, boolean saved) {
		// A different package is closed and opened from scratch. For the same package, polling
		// pauses and a saved package is reopened, which deletes and recreates the folder. The
		// folder is then cleared and refilled before the baseline count and polling resume.
		if (this.openProject != prj) {
			this.close();
			this.open(prj);
		} else {

			this.pollTimer.stop();
			if (saved) {
				this.open(prj);
			}

			FileUtils.clearFolder(this.folder);
			this.reload();
			Iterator iterator = this.topFiles.iterator();

			while (iterator.hasNext()) {
				ExternalFileEntry file = (ExternalFileEntry) iterator.next();
				file.copyToProject();
			}

			FileUtils.copyFile(
					this.app.getAppPaths().getResourcePath("NoteForExternalsFolder.txt"),
					this.folder + "/What is this folder.txt");
			this.knownCount = this.countExternalFiles();
			this.pollTimer.start();
		}
	}

	public void open(Package pkg) {
		if (pkg == null) {
			return;
		} else {
			if (this.openProject != null) {
				this.close();
			}

			this.openProject = pkg;
			this.projectName = FileUtils.getBaseName(this.openProject.getName());
			// The externals path, the project base name and the suffix are concatenated directly,
			// and the folder is created if it is absent.
			this.folder = this.app.getAppPaths().getExternalsPath() + this.projectName + " External Files";
			(new File(this.folder)).mkdirs();
			this.reload();
			Iterator iterator = this.topFiles.iterator();

			while (iterator.hasNext()) {
				ExternalFileEntry file = (ExternalFileEntry) iterator.next();
				file.copyToProject();
			}

			FileUtils.copyFile(
					this.app.getAppPaths().getResourcePath("NoteForExternalsFolder.txt"),
					this.folder + "/What is this folder.txt");
			// Taken after the note file is copied, so the note is part of the baseline and the
			// first poll does not treat it as new.
			this.knownCount = this.countExternalFiles();
			this.pollTimer.start();
		}
	}

	public void close() {
		this.pollTimer.stop();
		this.topFiles.removeAllElements();
		if (this.folder != null) {
			FileUtils.deleteFolder(this.folder);
		}

		// If the folder is still there after deletion, listeners are told through onPoll. folder
		// keeps its value after close.
		if (FileUtils.exists(this.folder)) {
			this.fireFileAdded();
		}

		this.openProject = null;
	}

	public String getFolder() {
		return this.folder;
	}

	public boolean isOpen() {
		if (this.openProject != null) {
			return true;
		}

		return false;
	}

	private void fireFileAdded() {
		// One event object is shared by every listener of a notification.
		ExternalFileEvent evt = new ExternalFileEvent(this);
		Iterator iterator = this.listeners.iterator();

		while (iterator.hasNext()) {
			ExternalFilesListener listener = (ExternalFilesListener) iterator.next();
			listener.onPoll(evt);
		}

	}

	private void fireFileRemoved() {
		ExternalFileEvent evt = new ExternalFileEvent(this);
		Iterator iterator = this.listeners.iterator();

		while (iterator.hasNext()) {
			ExternalFilesListener listener = (ExternalFilesListener) iterator.next();
			listener.onFileRemoved(evt);
		}

	}

	private void fireFileAddedAll() {
		ExternalFileEvent evt = new ExternalFileEvent(this);
		Iterator iterator = this.listeners.iterator();

		while (iterator.hasNext()) {
			ExternalFilesListener listener = (ExternalFilesListener) iterator.next();
			listener.onFileAdded(evt);
		}

	}

	private void fireFileChanged(ExternalFileEntry file) {
		ExternalFileEvent evt = new ExternalFileEvent(this);
		evt.file = file;
		Iterator iterator = this.listeners.iterator();

		while (iterator.hasNext()) {
			ExternalFilesListener listener = (ExternalFilesListener) iterator.next();
			listener.onFileChanged(evt);
		}

	}

	public void addListener(ExternalFilesListener a) {
		this.listeners.add(a);
	}
}
