package app.ftp;

import config.IniFile;

import java.util.Vector;

/**
 * GroupCollection holds all users for the application and provides searching
 * and related basic services.
 * 
 */
public class GroupCollection extends Vector<GroupEntry> {

	public void mergeFrom(GroupCollection source) {
		if (source == null) {
			return;
		}
		for (int i = 0; i < source.size(); i++) {
			GroupEntry entry = source.getEntry(i);
			// Entries match by user name ignoring case. A match is overwritten with every field of
			// the source, including password and pending flag. New ones are added as copies, so
			// the two collections share no entries.
			GroupEntry target = this.findUser(entry);
			if (target == null) {
				this.addUser(new GroupEntry(entry));
			} else {
				// looks like we have this one:
				target.copyFrom(entry);
			}
		}
	}

	public int count() {
		return this.size();
	}

	public GroupEntry getEntry(int index) {
		return this.elementAt(index);
	}

	public void removeAt(int index) {
		this.removeElementAt(index);
	}

	public void removeUser(GroupEntry user) {
		this.remove(user);
	}

	public void addUser(GroupEntry user) {
		this.add(user);
	}

	public GroupEntry getAdministrator() {
		for (int i = 0; i < this.size(); i++) {
			// The first entry at admin level is returned, whatever its name.
			if (getEntry(i).getLevel() == GroupEntry.LEVEL_ADMIN) {
				return getEntry(i);
			}
		}
		return null;
	}

	public GroupEntry getAnonymous() {
		for (int i = 0; i < this.size(); i++) {
			if (this.getEntry(i).isAnonymous()) {
				return this.getEntry(i);
			}
		}
		return null;
	}

	public boolean hasAnonymous() {
		if (getAnonymous() != null) {
			return true;
		}
		return false;
	}

	/**
	 * countWriters() returns the number of users that are in the "writer"
	 * access group.
	 * 
	 * @return an int containing the number of "writer" users defined.
	 */
	public int countWriters() {
		int count = 0;
		for (int i = 0; i < this.size(); i++) {
			// Only the access-list level counts; administrators are not included.
			if (this.getEntry(i).getLevel() == GroupEntry.LEVEL_ACCESS_LIST) {
				count++;
			}
		}
		return count;
	}

	public void saveAll(IniFile file) {
		String[] sections = file.getSectionNames();
		for (int i = 0; i < sections.length; i++) {
			String section = sections[i];
			// All user sections are dropped first so users removed from this collection do not
			// remain in the file. Sections without the prefix are kept.
			if (section.startsWith(GroupEntry.sectionPrefix)) {
				file.removeSection(section);
			}
		}
		for (int i = 0; i < this.size(); i++) {
			this.getEntry(i).saveTo(file);
		}
	}

	public void loadAll(IniFile file) {
		String[] sections = file.getSectionNames();
		// Replaces the contents; entries follow the order in which the file lists its sections.
		this.removeAllElements();
		for (int i = 0; i < sections.length; i++) {
			String section = sections[i];
			if (section.startsWith(GroupEntry.sectionPrefix)) {
				this.addElement(new GroupEntry(file, section));
			}
		}
		// The default entries are appended only when no administrator was loaded.
		if (this.getAdministrator() == null) {
			this.addElement(GroupEntry.createAdministrator());
			if (this.getAnonymous() == null) {
				this.addElement(GroupEntry.createAnonymous());
			}
		}

	}

	public GroupEntry findUser(GroupEntry aUser) {
		return findByName(aUser.getUserName());
	}

	public GroupEntry findByName(String userName){
		for (int i = 0; i < this.count(); i++) {
			GroupEntry aUser = this.getEntry(i);
			if (aUser.isNamed(userName)) {
				return aUser;
			}
		}
		return null;
	}

	public GroupEntry getAt(int index) {
		return getEntry(index);
	}

	/** The entry giving everyone access, or null when there is none. */
	public GroupEntry getSelected() {
		return getAnonymous();
	}

	/** The first entry not yet saved, else an empty entry that is not pending. */
	public GroupEntry getPending() {
		for (int i = 0; i < size(); i++)
			if (getEntry(i).isPending())
				return getEntry(i);
		// The returned entry is not added to the collection.
		return new GroupEntry();
	}

	/** Adds the entry; PurchasePanel2 names it so. */
	public void addEntry(GroupEntry entry) {
		addUser(entry);
	}
}
