package app.ftp;

import config.FileUtils;
import config.IniFile;
import config.ProductCompressor;

/**
 * GroupEntry instances store a user account. Every account has a login name, an
 * optional e-mail address, an optional phone number to be used for
 * notification, and a password.
 * 
 */
public class GroupEntry {
	/**
	 * saveAll() and loadAll() treat every section starting with this as a user. The constructor
	 * drops exactly one leading character to get the name.
	 */
	public static String sectionPrefix = ":";
	public static String anyoneName = Messages.getString("User.1"); //$NON-NLS-1$
	public static int LEVEL_NONE = 0;
	public static int LEVEL_READ_LIST = 1;
	public static int LEVEL_ACCESS_LIST = 2;
	public static int LEVEL_ADMIN = 3;
	public static int ACCESS_DENIED = 0;
	public static int ACCESS_READ = 1;
	public static int ACCESS_WRITE = 2;

	public static String ANONYMOUS_USER = Messages.getString("User.2"); //$NON-NLS-1$
	public static String EVERYONE = Messages.getString("User.3"); //$NON-NLS-1$
	public static String DEFAULT_LABEL = Messages.getString("User.4"); //$NON-NLS-1$

	private String userName = "";
	private String password = "";
	private String location = "";
	private int level = LEVEL_NONE;
	private String readList = null;
	private String writeList = null;
	private String email = "";
	private String phone = "";
	private boolean notify = false;
	private String description = "";
	private int type = TYPE_USER;
	private boolean pending = false;

	/** Entry kinds: a user of the account, or a group (a set of users sharing one role). */
	public static final int TYPE_USER = 0;
	public static final int GROUP_TYPE = 1;
	/** Roles; their values are the positions in the role choosers and equal the LEVEL_ values. */
	public static final int ROLE_NONE = 0;
	public static final int ROLE_UNSET = 0;
	public static final int ROLE_READ = 1;
	public static final int ROLE_READ_WRITE = 2;
	public static final int ROLE_ADMIN = 3;
	/** Permission flags of one file: read only, or read and write. */
	public static final int PERM_READ = 1;
	public static final int PERM_WRITE = 2;
	/** Flags shown as allowed (read and write) or denied (nothing). */
	public static final int ALLOWED = PERM_WRITE;
	public static final int DENIED = 0;
	/** Read or write lists granting every file, or none. */
	public static final String ALL_PERMISSIONS = EVERYONE;
	public static final String NO_PERMISSIONS = "";

	public GroupEntry() {
	}

	public GroupEntry(IniFile iniFile, String section) {
		super();
		this.userName = section.substring(1, section.length());
		this.password = iniFile.getString(section, "pwd", "");
		// The level is set before the lists because setReadList() and setWriteList() discard lists
		// the level does not use. Read lists are dropped at admin and none, write lists also at
		// the read-list level.
		this.setLevel(iniFile.getInt(section, "lvl", 0));
		this.setReadList(iniFile.getString(section, "r", ""));
		this.setWriteList(iniFile.getString(section, "w", ""));
		// location and pending are neither read from nor written to the file; they exist only in
		// memory and in copies.
		this.email = iniFile.getString(section, "eMail", "");
		this.phone = iniFile.getString(section, "phone", "");
		this.notify = iniFile.getBoolean(section, "notify", false);
		this.description = iniFile.getString(section, "desc", "");
		this.type = iniFile.getInt(section, "type", TYPE_USER);
	}

	public GroupEntry(GroupEntry source) {
		copyFrom(source);
	}

	public void copyFrom(GroupEntry source) {
		this.userName = new String(source.userName);
		this.password = new String(source.password);
		this.level = source.level;
		this.location = new String(source.location);
		if (source.readList == null) {
			this.readList = null;
		} else {
			this.readList = new String(source.readList);
		}
		if (source.writeList == null) {
			this.writeList = null;
		} else {
			this.writeList = new String(source.writeList);
		}
		this.email = new String(source.email);
		this.phone = new String(source.phone);
		this.notify = source.notify;
		this.description = source.description;
		this.type = source.type;
		this.pending = source.pending;
	}

	public void saveTo(IniFile iniFile) {
		String section = GroupEntry.sectionPrefix + this.getUserName();
		String readVal = this.getReadList();
		String writeVal = this.getWriteList();
		// A null list is left out of the section. When called from saveAll(), user sections were
		// cleared first, so no stale key remains.
		if (readVal != null) {
			iniFile.setString(section, "r", readVal);
		}
		if (writeVal != null) {
			iniFile.setString(section, "w", writeVal);
		}
		iniFile.setString(section, "pwd", this.getPassword());
		iniFile.setInt(section, "lvl", this.getLevel());
		// notify is written only together with an e-mail address; without one it reloads as false.
		if (email.length() > 0) {
			iniFile.setString(section, "eMail", email);
			iniFile.setBoolean(section, "notify", notify);
		}
		if (phone.length() > 0) {
			iniFile.setString(section, "phone", phone);
		}
		if (description.length() > 0) {
			iniFile.setString(section, "desc", description);
		}
		iniFile.setInt(section, "type", type);
		// Saving is what clears the pending mark set by create().
		pending = false;
	}

	/**
	 * createAnonymous() returns a "special" GroupEntry that represents an
	 * anonymous user.
	 * 
	 * @return an anonymous GroupEntry instance
	 */
	public static GroupEntry createAnonymous() {
		GroupEntry ge = new GroupEntry();
		ge.userName = ANONYMOUS_USER;
		ge.level = LEVEL_READ_LIST;
		ge.readList = EVERYONE;
		return ge;
	}

	/**
	 * create() returns a "special" GroupEntry with a user name and a password.
	 * 
	 * @param userName
	 * @param password
	 * @return a valid GroupEntry that has a user name with a password.
	 */
	public static GroupEntry create(String userName, String password) {
		GroupEntry ge = new GroupEntry();
		ge.userName = userName;
		ge.password = password;
		ge.level = LEVEL_READ_LIST;
		ge.readList = EVERYONE;
		return ge;
	}

	public static GroupEntry createAdministrator() {
		GroupEntry ge = new GroupEntry();
		ge.userName = anyoneName;
		ge.level = LEVEL_ADMIN;
		return ge;
	}

	/**
	 * Lists are "|"-delimited and matched item by item: "|ab|" is not found inside "|xab|". The
	 * everyone value is compared before normalizing because it is stored unnormalized.
	 */
	private boolean isReadAllowed(String locator) {
		if (this.readList == null) {
			return false;
		}
		if (this.readList.length() == 0) {
			return false;
		}
		if (this.readList.compareTo(EVERYONE) == 0) {
			return true;
		}
		if (this.readList.indexOf(normalizeList(locator)) != -1) {
			return true;
		}
		return false;
	}

	private boolean isWriteAllowed(String locator) {
		if (writeList == null) {
			return false;
		}
		if (writeList.length() == 0) {
			return false;
		}
		if (writeList.compareTo(EVERYONE) == 0) {
			return true;
		}
		if (writeList.indexOf(normalizeList(locator)) != -1) {
			return true;
		}
		return false;
	}

	private String getReadList() {
		if ((this.level == LEVEL_ADMIN) | (this.level == LEVEL_NONE)) {
			return null;
		}
		return new String(readList);
	}

	public void addReader(String locator) {
		// Lower-cased to match the lower-cased lists that normalizeList() produces.
		String lc = locator.trim().toLowerCase();
		if (this.isReadAllowed(lc)) {
			return;
		}
		if (this.hasReadAll()) {
			// already has "everyone" - no point in adding
			return;
		}
		if (readList == null) {
			readList = this.normalizeList(lc);
			return;
		}
		// An empty list is "||". Appending to it would leave an empty item, so it is replaced
		// outright.
		if (readList.equalsIgnoreCase("||")) {
			readList = this.normalizeList(lc);
			return;
		}
		// bump the buffer up, then normalize
		readList = readList + lc;
		// readList already ends in "|", so "|a|" plus "b" normalizes to "|a|b|".
		readList = this.normalizeList(readList);
	}

	/**
	 * removeReader() removes the specified locator from the collection of
	 * readers.
	 * 
	 * @param locator
	 *            - a legal identifier to remove from the read list
	 */
	public void removeReader(String locator) {
		String lc = locator.trim().toLowerCase();
		if (!this.isReadAllowed(lc)) {
			return;
		}
		if (this.hasReadAll()) {
			// cannot remove anyone when everyone already has access
			return;
		}
		String needle = this.normalizeList(lc);
		int where = readList.indexOf(needle);
		// if not found at all then return
		if (where == -1) {
			return;
		}
		// cut the needle out, keeping its trailing "|"
		String firstPortion = readList.substring(0, where);
		// Keeps the needle's trailing "|": removing "|b|" from "|a|b|c|" gives "|a" + "|c|" =
		// "|a|c|". Removing the only item leaves "|", which normalizes to "||".
		String secondPortion = readList.substring(where + needle.length() - 1);
		readList = firstPortion + secondPortion;
		readList = normalizeList(readList);
	}

	public void setReadList(String list) {
		if ((this.level == LEVEL_ADMIN) | (this.level == LEVEL_NONE)) {
			this.readList = null;
			return;
		}
		// The everyone value is stored as is, so the exact comparisons in isReadAllowed() and
		// hasReadAll() still find it; normalizing would lower-case and wrap it.
		if (list.compareTo(EVERYONE) == 0) {
			this.readList = EVERYONE;
			return;
		}
		this.readList = new String(normalizeList(list));
		return;
	}

	private String getWriteList() {
		if ((this.level == LEVEL_ADMIN) | (this.level == LEVEL_NONE) | (this.level == LEVEL_READ_LIST)) {
			return null;
		}
		return writeList == null ? null : new String(writeList);
	}

	public void setWriteList(String list) {
		if ((this.level == LEVEL_ADMIN) | (this.level == LEVEL_READ_LIST) | (this.level == LEVEL_NONE)) {
			this.writeList = null;
			return;
		}
		if (list.compareTo(EVERYONE) == 0) {
			this.writeList = EVERYONE;
			return;
		}
		this.writeList = new String(normalizeList(list));
		return;
	}

	public boolean hasReadAll() {
		if (level == LEVEL_ADMIN) {
			return true;
		}
		// A null list at the read or access level counts as access to everything.
		if (level == LEVEL_ACCESS_LIST) {
			if (readList == null) {
				return true;
			}
		} else if (level == LEVEL_READ_LIST) {
			if (readList == null) {
				return true;
			}
		} else if (level == LEVEL_NONE) {
			return false;
		}
		if (readList.compareTo(EVERYONE) == 0) {
			return true;
		}
		return false;
	}

	public boolean hasWriteAll() {
		if (level == LEVEL_ADMIN) {
			return true;
		}
		// An access-list user without a write list counts as writing everything.
		if (level == LEVEL_ACCESS_LIST) {
			if (writeList == null) {
				return true;
			}
		} else if (level == LEVEL_READ_LIST) {
			return false;
		} else if (level == LEVEL_NONE) {
			return false;
		}
		if (writeList.compareTo(EVERYONE) == 0) {
			return true;
		}
		return false;
	}

	public boolean isAnonymous() {
		// Compared with case, unlike isNamed(), which ignores case.
		if (userName.compareTo(ANONYMOUS_USER) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * isAdministratorUser() returns a boolean that is true when this GroupEntry instance represents the baseline administrator user account. 
	 * @return
	 */
	public boolean isAdministratorUser() {
		if (this.level == LEVEL_ADMIN) {
			// Needs both the admin level and the default administrator name, ignoring case; other
			// admins return false.
			if (userName.compareToIgnoreCase(anyoneName) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Examples: "" gives "||", "A" gives "|a|", "|" gives "||", "a|b" gives "|a|b|".
	 */
	private String normalizeList(String list) {
		// make it lower case
		String string = list.toLowerCase();
		// expand zero length to "||"
		if (string.length() == 0) {
			string = "||";
		}
		// add "|" to front
		if (!string.startsWith("|")) {
			string = '|' + string;
		}
		// add "|" to end
		if (!string.endsWith("|")) {
			string = string + '|';
		}
		// expand a lone "|" to "||"
		if (string.equalsIgnoreCase("|")) {
			string = "||";
		}
		return string;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}	
	public String getEmail() {
		return email;
	}
	
	public boolean isNotify(){
		return this.notify;
	}
	
	public void setNotify(boolean flag){
		this.notify = flag;
	}
	
	public String getPhone() {
		return phone;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public String getLevelName() {
		if (level == LEVEL_READ_LIST) {
			return Messages.getString("User.35"); //$NON-NLS-1$
		} else if (level == LEVEL_ACCESS_LIST) {
			return Messages.getString("User.36"); //$NON-NLS-1$
		} else if (level == LEVEL_ADMIN) {
			return Messages.getString("User.37"); //$NON-NLS-1$
		}
		return Messages.getString("User.38"); //$NON-NLS-1$
	}

	/**
	 * getAccessFor() returns one of the class integers that represent denied,
	 * read, or write access to a specific, named file name.
	 * 
	 * @param fileName
	 * @return
	 */
	public int getAccessFor(String fileName) {
		String name = fileName.toLowerCase();
		// Lower-cased first, then the product and sidecar extensions are removed before the name
		// is matched against the lists.
		name = FileUtils.stripExtension(name, ProductCompressor.fileExtension);
		name = FileUtils.stripExtension(name, FileItem.sidecarExtension);
		// Admins get write access whatever their lists hold.
		if (this.level == LEVEL_ADMIN) {
			return ACCESS_WRITE;
		}
		if (level == LEVEL_ACCESS_LIST) {
			if (isWriteAllowed(name)) {
				return ACCESS_WRITE;
			} else if (isReadAllowed(name)) {
				return ACCESS_READ;
			} else {
				return ACCESS_DENIED;
			}
		} else if (level == LEVEL_READ_LIST) {
			if (isReadAllowed(name)) {
				return ACCESS_READ;
			}
			return ACCESS_DENIED;
		} else {
			return ACCESS_DENIED;
		}
	}

	public boolean isSameUser(GroupEntry entry) {
		if (entry == null) {
			return false;
		}
		return isNamed(entry.getUserName());
	}
	
	public boolean isNamed(String entry){
		if (userName.compareToIgnoreCase(entry) == 0) {
			return true;
		}
		return false;
	}

	public boolean hasSameCredentials(GroupEntry anEntry) {
		if (anEntry == null) {
			return false;
		}
		if (isSameUser(anEntry)) {
			// The name matches ignoring case, while the password must match exactly.
			if (password.equals(anEntry.getPassword())) {
				return true;
			}
		}
		return false;
	}

	public boolean isAdmin() {
		if (this.getLevel() == LEVEL_ADMIN) {
			return true;
		}
		return false;
	}


	/** A new entry for everyone (anonymous access), pending until it is saved. */
	public static GroupEntry create() {
		GroupEntry ge = createAnonymous();
		ge.pending = true;
		return ge;
	}

	public String getName() {
		return userName;
	}

	public void setName(String name) {
		this.userName = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** The role shown for the entry. */
	public String getRole() {
		return getLevelName();
	}

	public int getRoleType() {
		return level;
	}

	public void setRoleType(int role) {
		setLevel(role);
	}

	/** PERM_WRITE when the file may be written, PERM_READ when only read, else 0. */
	public int getPermissionFlags(String id) {
		// The id is matched as given, without the extension stripping getAccessFor() applies.
		if (canWrite(id))
			return PERM_WRITE;
		if (canRead(id))
			return PERM_READ;
		return DENIED;
	}

	public boolean canRead(String id) {
		return level == LEVEL_ADMIN || ((level == LEVEL_READ_LIST || level == LEVEL_ACCESS_LIST) && isReadAllowed(id));
	}

	public boolean canWrite(String id) {
		return level == LEVEL_ADMIN || (level == LEVEL_ACCESS_LIST && isWriteAllowed(id));
	}

	/** Added but not yet saved to the account. */
	public boolean isPending() {
		return pending;
	}

	public boolean isValid() {
		return userName != null && userName.trim().length() > 0;
	}

	/** The entry for everyone, which every account has. */
	public boolean isDefault() {
		return isAnonymous();
	}

	/** Entries every account has: the administrator and everyone. */
	public boolean isBuiltIn() {
		return isAdministratorUser() || isAnonymous();
	}

	public boolean isAllRead() {
		return hasReadAll();
	}

	public boolean isAllWrite() {
		return hasWriteAll();
	}
}
