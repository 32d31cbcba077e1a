package app.ftp;

import config.FileUtils;
import config.IniFile;
import session.Session;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;

/**
 * FileItem maps to a file on the local file system that has an INI format.
 * That file has a logical section that contains a series of data fields. Most
 * data fields are accessed as string values that may be parsed into whatever
 * is useful for the application.
 * 
 */
public class FileItem extends IniFile {
	public static String sidecarExtension = ".sem";
	public Session repository;
	private AccountRequest server = null;

	/**
	 * Instantiate() a FileItem() by reading the given file.
	 * 
	 * @param filePath
	 */
	public FileItem(String filePath) {
		// Both repository and server stay null here. Callers must set them before persist(),
		// getLocator() or the store queries, as createLocal() does.
		super(filePath);
	}

	/**
	 * Creates a FileItem() instance from a temporary file. This file path and
	 * name must be explicitly specified. In general, the temporary file will
	 * represent a file that has been retrieved from, and that exists
	 * temporarily in the local cache.
	 * 
	 * @param session
	 * @param tempPath
	 * @param originalName
	 * @throws IOException
	 *             - thrown if the file cannot be loaded or saved
	 */
	public FileItem(Session session, String tempPath, String originalName) throws IOException {
		this.repository = session;
		this.server = session.getServer();
		load(tempPath);
		String defaultField = null;
		String tmpField = this.getString("Properties", "ownersOriginalName", defaultField);
		// Names are derived and the file rewritten only when the ownersOriginalName key is absent.
		// A file that already carries its owner's name keeps it and is not saved again.
		if (tmpField == null) {
			tmpField = FileUtils.stripExtension(originalName, sidecarExtension);
			String sanitizedField = FileUtils.sanitizeName(tmpField);
			// The original name is stored unsanitized. Only ownersSanatizedName holds the
			// sanitized form.
			setString("Properties", "ownersOriginalName", tmpField);
			setString("Properties", "ownersSanatizedName", sanitizedField);
			save();
		}
	}

	/**
	 * createLocal() returns a FileItem instance based on a given imported file.
	 * 
	 * @param session
	 * @param originalName
	 * @return
	 */
	public static FileItem createLocal(Session session, String originalName) {
		String fileNameWithoutPath = FileUtils.extractFileName(originalName, sidecarExtension);
		String sanitizedZipName = FileUtils.sanitizeName(fileNameWithoutPath);
		// The item lives in the session's local path under the sanitized name. Nothing is saved
		// here, so the values set below stay in memory until persisted or written.
		String temp = session.getLocalPath() + sanitizedZipName;
		String defaultField = null;
		FileItem newFile = new FileItem(temp);
		newFile.repository = session;
		// Offline and the placeholder description are set every time, replacing any description
		// the file already had.
		newFile.setOffline(true);
		String defaultDescription = "LOCAL COPY - No online description currently available.";
		newFile.setDescription(defaultDescription);
		// Local items point at the session's local server, so getLocator() yields that server's
		// address.
		newFile.server = session.getLocalServer();
		String tmpField = newFile.getString("Properties", "ownersOriginalName", defaultField);
		if (tmpField == null) {
			newFile.setString("Properties", "ownersOriginalName", FileUtils.stripExtension(fileNameWithoutPath, sidecarExtension));
			newFile.setString("Properties", "ownersSanatizedName", FileUtils.stripExtension(sanitizedZipName, sidecarExtension));
		}
		return newFile;
	}

	public void writeTo(String toPath) throws IOException {
		super.saveAs(toPath);
	}

	/**
	 * getUser() returns the user name that is assigned to this file
	 * 
	 * @return
	 */
	public String getUser() {
		return getString("Access", "User", "");
	}

	/**
	 * getLocation() returns the location assigned to this file
	 * 
	 * @return
	 */
	public String getLocation() {
		return getString("Access", "Loc", "");
	}

	/**
	 * matchesAccess() returns true when both user and location details match
	 * this item.
	 * 
	 * @param userName
	 *            - user name to test
	 * @param location
	 *            - location to test
	 * @return - true when this file belongs to that user and location
	 */
	public boolean matchesAccess(String userName, String location) {
		// Both comparisons ignore case. A missing stored value reads as "", which matches only an
		// empty argument.
		if (this.getUser().compareToIgnoreCase(userName) == 0) {
			if (this.getLocation().compareToIgnoreCase(location) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * matches() returns true when this file is associated with the given group
	 * entry.
	 * 
	 * @param groupEntry
	 * @return boolean value that is true when this file matches all of the
	 *         metadata keys of the given group entry - user name and location.
	 */
	public boolean matches(GroupEntry groupEntry) {
		String name = groupEntry.getUserName();
		String location = groupEntry.getLocation();
		return matchesAccess(name, location);
	}

	/**
	 * setOffline() marks the given file as being offline.
	 */
	public void setOffline(boolean flag) {
		this.setBoolean("Properties", "Offline", flag);
	}

	/**
	 * isOffline() returns a value true when this file is offline - it cannot be
	 * checked out.
	 */
	public boolean isOffline() {
		return this.getBoolean("Properties", "Offline", false);
	}

	/**
	 * isWritable() returns true when this file is flagged as being writable.
	 * 
	 * @return
	 */
	public boolean isWritable() {
		// An item without an Access Writable key counts as writable.
		return this.getBoolean("Access", "Writable", true);
	}

	/**
	 * bumpVersion() increments the version number by one
	 */
	public void bumpVersion() {
		long version = this.getVersion();
		version = version + 1;
		this.setLong("Properties", "Ver", version);
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		String stamp = timestamp.toString();
		// Timestamp.toString() gives "yyyy-mm-dd hh:mm:ss.fffffffff"; the first 16 characters keep
		// "yyyy-mm-dd hh:mm". The full stamp is kept separately for formatUploadDate().
		String uploadDate = stamp.substring(0, 16);
		this.setString("Properties", "UploadDate", uploadDate);
		this.setTimestamp("Properties", "UploadStamp", timestamp);
	}

	/**
	 * pushHistory() adds the user name and the version number to the history
	 * log that has a finite depth. If additional versions are added then the
	 * older ones are lost.
	 */
	public void pushHistory(GroupEntry user) {
		// Shifts the slots by one: old 1 goes to 2, 2 to 3, 3 to 4, and the old slot 4 is dropped.
		// Slot 1 receives the new entry, so at most four entries are kept, newest first.
		String entry4 = getString("Hist", "1", "");
		String entry3 = getString("Hist", "2", "");
		String entry2 = getString("Hist", "3", "");
		String entry1 = entry2;
		entry2 = entry3;
		entry3 = entry4;
		// Reads the date and version already stored, so bumpVersion() must run first for the entry
		// to name the new version, as publish() does.
		String date = this.getString("Properties", "UploadDate", "");
		String version = this.getString("Properties", "Ver", "0");
		entry4 = user.getUserName() + " on " + date + " v." + version;
		setString("Hist", "4", entry1);
		setString("Hist", "3", entry2);
		setString("Hist", "2", entry3);
		setString("Hist", "1", entry4);
	}

	/**
	 * getHistory() returns an array of the recent upload history that is still
	 * recorded. This returned sorted from the first entry to the last entry in
	 * the list.
	 * 
	 * @return Object containing a string array
	 */
	public Object[] getHistory() {
		// Index 0 is the newest entry. Slots never written come back as "".
		String history[] = new String[4];
		history[0] = getString("Hist", "1", "");
		history[1] = getString("Hist", "2", "");
		history[2] = getString("Hist", "3", "");
		history[3] = getString("Hist", "4", "");
		return history;
	}

	/**
	 * getVersion() returns version number as a long
	 * 
	 * @return the version number
	 */
	public long getVersion() {
		return this.getLong("Properties", "Ver", 0L);
	}

	/**
	 * getUploadDate() return the string that represents upload date-time
	 * 
	 * @return
	 */
	public String getUploadDate() {
		return this.getString("Properties", "UploadDate", "");
	}

	public String formatUploadDate(int dateFormat) {
		DateFormat aFormat = DateFormat.getDateInstance(dateFormat);
		String aString;
		// The epoch default marks a missing stamp, which is returned as "". A stamp of exactly
		// zero is treated the same way.
		Timestamp timestamp = getTimestamp("Properties", "UploadStamp", new Timestamp(0));
		long timesStampLong = timestamp.getTime();
		if (timesStampLong == 0) {
			return "";
		}
		// Only the date part is formatted; dateFormat is a DateFormat style such as
		// DateFormat.SHORT.
		Date aDate = new Date(timestamp.getTime());
		aString = aFormat.format(aDate);
		return aString;
	}

	/**
	 * getLocator() generates the locator string - the server address followed
	 * by ":" and the owner's file name
	 * 
	 * @return the locator string.
	 */
	public String getLocator() {
		String hostPort = server.getAddress();
		String fileName = this.getOwnerName();
		return hostPort + ":" + fileName;
	}

	/**
	 * persist() saves the file into the back-end repository. The Session class
	 * determines what repository or media is used for storage
	 */
	public void persist() {
		this.repository.getStore().store(this);
	}

	/**
	 * getLastModified() returns the time stamp associated with this stored
	 * file as long.
	 * 
	 * @return
	 */
	public long getLastModified() {
		return this.repository.getStore().getLastModified(this);
	}

	/**
	 * isCached() returns flag value that is true when this file is in the
	 * local cache
	 * 
	 * @return
	 */
	public boolean isCached() {
		return this.repository.getStore().isCached(this);
	}

	/**
	 * isCheckedOut() return a boolean that is true when this file is found
	 * in the check-out repository.
	 * 
	 * @return
	 */
	public boolean isCheckedOut() {
		return this.repository.getStore().isCheckedOut(this);
	}

	/**
	 * publish() uploads the file to the repository
	 * 
	 * @throws IOException
	 */
	public void publish(AccountRequest server, GroupEntry user) throws IOException {
		// The server is replaced before the other steps, so the stored item and its locator refer
		// to the account published to.
		this.server = server;
		// Order matters: the version and date are bumped before the history entry that records
		// them, and both are in place before the item is stored.
		bumpVersion();
		pushHistory(user);
		persist();
		// Removed after persist() and before the divert copy is written, so that copy never
		// carries the Offline flag.
		removeKey("Properties", "Offline");
		String divertPath = this.repository.getDivertPath(server);
		// No separator is inserted, so the divert path must already end with one.
		String filePath = divertPath + this.getFileName();
		writeTo(filePath);
	}

	/**
	 * isExportedName() returns true when the given file name is in an exported format. Whether the format is supported, whether
	 * the right passwords can be found, and other aspects are not necessarily verified.
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isExportedName(String fileName) {
		// Unwrapped names are wrapped with the 'o' marker, so only a name already carrying 'x' in
		// the marker position counts as exported.
		String name = FileItem.normalizeName(fileName);
		int length = name.length();
		try {
			// The marker letter sits six places from the end: "plan.x0.sem" has length 11 and 'x'
			// at index 5.
			if (name.charAt(length - 6) == 'x') {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * isExported() returns true when the stored file name is in an exported format
	 * @return
	 */
	public boolean isExported(){
		String fileName = this.getFileName();
		return isExportedName(fileName);
	}

	/**
	 * normalizeName() returns a fully wrapped and normalized file name.
	 * @param fileName
	 * @return
	 */
	public static String normalizeName(String fileName) {
		if (FileItem.isWrappedName(fileName)) {
			return fileName;
		}
		return FileItem.wrapName(fileName);
	}

	/**
	 * wrapName() returns the file name wrapped into the "private" name format
	 * 
	 * @return
	 */
	public static String wrapName(String ownersOriginalFile) {
		// The ".o0" marker plus the sidecar suffix adds seven characters, the tail shape
		// isWrappedName() checks for.
		StringBuffer buffer = new StringBuffer(FileUtils.stripExtension(ownersOriginalFile, sidecarExtension));
		buffer.append(".o0");
		buffer.append(FileItem.sidecarExtension);
		return buffer.toString();
	}

	/**
	 * isWrappedName() returns a boolean that is true when the given string would be a properly
	 * wrapped/obfuscated .sem file name.
	 * 
	 * @param name
	 * @return
	 */
	public static boolean isWrappedName(String name) {
		int length = name.length();
		// The tail is seven characters: a dot, the marker letter, one more character and ".sem".
		// At least one more character is needed for a base name.
		if (length < 8) {
			// insufficient length
			return false;
		}
		String tmpName;
		tmpName = name;
		if (!tmpName.endsWith(sidecarExtension)) {
			return false;
		}
		if (tmpName.charAt(length - 7) != '.') {
			return false;
		}
		// The character after the marker letter is not checked; only x, o and h are accepted as
		// markers.
		char letter = tmpName.charAt(length - 6);
		if (letter == 'x') {
			return true;
		}
		if (letter == 'o') {
			return true;
		}
		if (letter == 'h') {
			return true;
		}
		return false;
	}

	/**
	 * getFileName() returns the local file name.
	 * 
	 * @return
	 */
	public String getFileName() {
		// Only the last path element is returned, which is the name the wrapped-name checks work
		// on.
		File aFile = new File(this.getBackingFile().getPath());
		return aFile.getName();
	}

	/**
	 * getSanitizedName() returns the sanitized version of the file name. The
	 * sanitized version should not include spaces, upper case, or other text
	 * that could cause problems on some systems.
	 * 
	 * @return the sanitized file name
	 */
	public String getSanitizedName() {
		String dflt = null;
		// Returns null when the key is absent, unlike the getters that default to "".
		return this.getString("Properties", "ownersSanatizedName", dflt);
	}

	/**
	 * getOwnerName() returns the owner's or uploader's name for this file. In
	 * general, this may be the same as "getFileName()" or it may be different.
	 * The owner's name might be the fully qualified file name or a path
	 * relative to the group's work directory.
	 * 
	 * @return the real file name that the owner wants to use.
	 */
	public String getOwnerName() {
		String dflt = null;
		return this.getString("Properties", "ownersOriginalName", dflt);
	}

	/**
	 * getDescription() returns the description associated with this file or
	 * product.
	 * 
	 * @return
	 */
	public String getDescription() {
		return this.getString("Properties", "Desc", "");
	}

	/**
	 * setDescription() sets the description text for this file
	 */
	public void setDescription(String text) {
		this.setString("Properties", "Desc", text);
	}


	/** The file's id in the read and write lists of the account's groups: its locator. */
	public String getId() {
		return getLocator();
	}

	/** The file's name as its owner gave it. */
	public String getName() {
		return getOwnerName();
	}

	/** CRC-32 of the record's file as hex digits; "" when the file cannot be read. */
	public String getChecksum() {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		try {
			// Reads the whole backing file from disk, so changes not yet saved are not reflected.
			crc.update(java.nio.file.Files.readAllBytes(getBackingFile().toPath()));
		} catch (IOException e) {
			return "";
		}
		// Hex without leading zeros: a value of 0x0000abcd gives "abcd", so the length varies up
		// to eight digits.
		return Long.toHexString(crc.getValue());
	}

	/** The account the file belongs to. */
	public AccountRequest getServer() {
		return server;
	}
}
