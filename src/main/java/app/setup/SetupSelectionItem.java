package app.setup;

import session.DataSource;
import app.core.StringResources;
import app.ftp.GroupEntry;

/***
 * This class represents a selection item for the group listbox
 */
public class SetupSelectionItem
{
	/**
	 * A single group entry wraps one GroupEntry and its saved name, for display in the group list.
	 */
	private GroupEntry group;
	private String savedGroupName = null;
	
	/***
	 * Constructor
	 * @param source the source used to look up a saved group name
	 * @param item the group entry
	 */
	public SetupSelectionItem(DataSource source, GroupEntry item)
	{
		group = item;
		// The saved name is looked up once, here. Later changes in the source are not reflected,
		// and a null result means the group has no saved name.
		savedGroupName = source.findSavedGroupName(group.getName());
	}
	
	/**
	 * Get the flag indicating if this is the default group
	 * @return the default flag
	 */
	public boolean isGroupDefault()
	{
		return group.isDefault();
	}
	
	/***
	 * flag indicating if this is a saved group
	 * @return true if a saved group name exists
	 */
	public boolean hasSavedGroup()
	{
		// Returns true whenever a lookup result exists, whatever its content.
		if (savedGroupName != null) {
			return true;
		}
		
		return false;
	}
	
	/***
	 * Get string representation of the group item
	 * @return the string representation
	 */
	@Override
	public String toString()
	{
		// The default group always shows the fixed resource text, even if it also has a saved
		// name.
		if (group.isDefault()) {
			return StringResources.getString("ppt.GroupSetupSelection.0");
		}
		
		if (savedGroupName != null) {
			// A group with a saved name shows its own name followed by a resource suffix. Other
			// groups show the bare name.
			return group.getName() + StringResources.getString("ppt.GroupSetupSelection.1"); 
		}
		
		return group.getName();
	}
	
	/**
	 * Get the name of this group
	 * @return the group name
	 */
	public String getGroupName()
	{
		return group.getName();
	}
	
	/**
	 * Get the description for this group
	 * @return the description
	 */
	public String getGroupDescription()
	{
		return group.getDescription();
	}
	
	/***
	 * Get the saved group name, if any
	 * @return the saved group name
	 */
	public String getSavedGroupName()
	{
		return savedGroupName;
	}
}
