/*
 * Keeps score records grouped by time key: a Hashtable from the decimal text of an entry's time to
 * a Vector of ScoreEntry sorted by score, highest first. loadEntries rebuilds the table from a
 * TagList, keeps the highest score for each time and number, then sorts, truncates and writes the
 * result to the ini file at savePath. Display names for entries come from masterCastList.ini files
 * in subdirectories of directory whose names start with "+". buildLeaderBoard turns aged records
 * and the duplicates found during loading into a ConnectTask of file steps.
 */
package app.scores;

import session.ConnectMessages;
import session.ConnectTask;
import session.PermissionRow;
import session.Session;
import session.TagList;

import app.coords.Messages;

import config.FileUtils;
import config.IniFile;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.ftp.AccountRequest;

public class ScoreCache extends Hashtable
{
	public static String extension = ".scr";
	private String directory;
	private String savePath;
	
	/**
	 * Time of the last loadEntries call in milliseconds, saved as Download/Time.
	 */
	private long lastUpdate = 0;
	
	// record names of entries that were already present when loading
	private Vector incomplete = new Vector();
	
	public ScoreCache(String directory, String savePath)
	{
		this.directory = directory;
		this.savePath = savePath;
	}
	
	/**
	 * Scans subdirectories whose names start with "+" and uses the first masterCastList.ini whose
	 * FILES section has the time key, returning the player's entry from section ":"+time. Returns
	 * "" when the directory cannot be listed, nothing matches or the player key is absent.
	 */
	String lookupMasterCast(String time, short player)
	{
		String paths[] = new File(directory).list();
		if (paths == null)
			return "";
		for (int index=0; index<paths.length; index++)
		{
			if (!paths[index].startsWith("+"))
				continue;
			String path = directory + "/"+ paths[index] +"/masterCastList.ini";
			IniFile ini = new IniFile(path);
			String titleRef = ini.getString("FILES", time, null);
			if (titleRef == null)
				continue;
			return ini.getString(":"+ time,
				"" + player, "");
		}
		return "";
	}

	String lookupMasterCastByNumber(long time, short player)
	{
		return lookupMasterCast(Long.toString(time), player);
	}
	
	/**
	 * Exchange sort into descending score order, O(n²); elements swap only on a strict less-than.
	 * Example [3,5,4]: i1=0 swaps to [5,3,4], then i1=1 swaps to [5,4,3].
	 */
	private void sortByScore(Vector list)
	{
		int size = list.size();
		for (int i1=0; i1<size; i1++)
		{
			for (int i2=i1+1; i2<size; i2++)
			{
				ScoreEntry one = (ScoreEntry)list.elementAt(i1);
				ScoreEntry two = (ScoreEntry)list.elementAt(i2);
				if (one.getScore() < two.getScore())
				{
					Object temp = list.elementAt(i1);
					list.setElementAt(list.elementAt(i2), i1);
					list.setElementAt(temp, i2);
				}
			}
		}
	}
	
	private void sortAll()
	{
		Enumeration titles = keys();
		while (titles.hasMoreElements())
		{
			String title = (String)titles.nextElement();
			Vector list = (Vector)get(title);
			sortByScore(list);
		}
	}
	
	/**
	 * Cuts every list to its first max entries; it runs after sortAll, so the highest scores
	 * remain.
	 */
	private void truncateTo(int max)
	{
		Enumeration titles = keys();
		while (titles.hasMoreElements())
		{
			String title = (String)titles.nextElement();
			Vector list = (Vector)get(title);
			if (list.size() > max)
				list.setSize(max);
		}
	}
	
	/**
	 * Creates and stores an empty list for an unknown key, so lookups such as findEntry or
	 * bestEntry add empty keys; save writes no entries for these and bestEntries skips them.
	 */
	public Vector entriesFor(String time)
	{
		Vector vector = (Vector)get(time);
		if (vector == null)
		{
			vector = new Vector();
			put(time, vector);
		}
		return vector;
	}
	
	public Vector entriesForNumber(long time)
	{
		return entriesFor(Long.toString(time));
	}
	
	public String[] namesFor(String time)
	{
		Vector vector = entriesFor(time);
		String[] list = new String[vector.size()];
		for (int index=0; index<vector.size(); index++)
		{
			list[index] = ((ScoreEntry)vector.elementAt(index)).getRecordText();
		}
		return list;
	}
	
	/**
	 * Returns the record names collected during the last load, in load order.
	 */
	public String[] completedNames()
	{
		String[] list = new String[incomplete.size()];
		incomplete.copyInto(list);
		return list;
	}
	
	public ScoreEntry findEntryByNumber(long time, int number)
	{
		return findEntry(Long.toString(time), number);
	}
	
	public ScoreEntry findEntry(String time, int number)
	{
		Vector vector = entriesFor(time);
		for (int i1=0; i1<vector.size(); i1++)
		{
			ScoreEntry entry = (ScoreEntry)vector.elementAt(i1);
			if (entry.getNumber() == number)
				return entry;
		}
		return null;
	}
	
	public void load(TagList list)
	{
		// Short.MAX_VALUE as the cap keeps up to 32767 entries per time.
		loadEntries(list, Short.MAX_VALUE);
	}
	
	public void loadEntries(TagList list, int max)
	{
		// Clears the table and the duplicate list before refilling, so each load replaces earlier
		// contents rather than merging; rows without the score extension are ignored.
		incomplete.removeAllElements();
		lastUpdate = System.currentTimeMillis();
		// remove all records before filling from fresh list
		clear();
		
		for (int index=0; index<list.size(); index++)
		{
			PermissionRow row = list.rowAt(index);
			String name = row.getName();
			if (!FileUtils.hasExtension(name, extension))
			{
				continue;
			}
			ScoreEntry entry = new ScoreEntry(this, row);
			// The same time and number mean the same slot: the higher score replaces the old entry
			// in place, and the earlier entry's record name goes into incomplete either way.
			ScoreEntry old = findEntryByNumber(entry.getTime(), entry.getNumber());
			if (old != null)
			{
				if (old.getScore() < entry.getScore())
				{
					Vector vector = entriesForNumber(entry.getTime());
					vector.setElementAt(entry, vector.indexOf(old));
				}
				incomplete.add(old.getRecordText());
			}
			else
			{
				entriesForNumber(entry.getTime()).add(entry);
			}
		}	
		// Sorting before truncating lets max keep the best entries, and save then writes the final
		// table.
		sortAll();
		truncateTo(max);
		save();
	}
	
	/**
	 * Collects the top entry of each time key, skipping keys for which bestEntry finds none.
	 */
	public ScoreEntry[] bestEntries()
	{
		Vector all = new Vector();
		Enumeration titles = keys();
		while (titles.hasMoreElements())
		{
			ScoreEntry entry = bestEntry((String)titles.nextElement());
			if (entry == null)
				continue;
			all.add(entry);
		}
		ScoreEntry[] best = new ScoreEntry[all.size()];
		all.copyInto(best);
		return best;
	}
	
	/**
	 * Rewrites the ini file with one section ":"+time per key, each entry keyed by its number with
	 * the value score:name:group, or placeholders when the name is null. Download/Key holds the
	 * sum of number plus score over all entries, so entries (2,10) and (3,7) give 22. Only runtime
	 * exceptions are caught and printed.
	 */
	public void save()
	{
		try
		{
			IniFile ini = new IniFile(savePath);
			ini.clearSections();
			Enumeration titles = keys();
			long total = 0;
			while (titles.hasMoreElements())
			{
				String title = (String)titles.nextElement();
				String section = ":"+ title;
				Vector vector = (Vector)get(title);
				for (int index=0; index<vector.size(); index++)
				{
					ScoreEntry entry = (ScoreEntry)vector.elementAt(index);
					if (entry.getName() != null)
						ini.setString(section, entry.getNumberText(),
							entry.getScore() +":"+ entry.getName() +":"+ entry.getGroup());
					else
						ini.setString(section, entry.getNumberText(),
							entry.getScore() +":(no name):(no group)");
					total += entry.getTotal();
				}
			}
			
			ini.setLong("Download", "Time", lastUpdate);
			ini.setLong("Download", "Key", total);
			
			ini.save();
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the first entry with the highest score above 0; an empty list, or one whose scores
	 * are all 0 or below, gives null. Because the test is a strict greater-than, ties keep the
	 * earlier entry.
	 */
	public ScoreEntry bestEntry(String time)
	{
		int topScore = 0;
		ScoreEntry top = null;
		Vector vector = entriesFor(time);
		for (int index=0; index<vector.size(); index++)
		{
			ScoreEntry entry = ((ScoreEntry)vector.elementAt(index));
			if (entry.getScore() > topScore)
			{
				topScore = entry.getScore();
				top = entry;
			}
		}
		return top;
	}
	
	/**
	 * Reads TITLES from the masterCastList.ini of the first "+" subdirectory listed and does not
	 * consult the others; returns null when no such subdirectory exists or the key is missing.
	 */
	public String lookupTitle(String time)
	{
		String paths[] = new File(directory).list();
		if (paths == null)
			return "";
		for (int index=0; index<paths.length; index++)
		{
			if (!paths[index].startsWith("+"))
				continue;
			String path = directory + "/"+ paths[index] +"/masterCastList.ini";
			IniFile ini = new IniFile(path);
			return ini.getString("TITLES", time, null);
		}
		return null;
	}
	
	public String lookupTitleByNumber(long time)
	{
		return lookupTitle(Long.toString(time));
	}

	public String[] namesAged(int minDays)
	{
		Vector all = new Vector();
		Enumeration songIds = keys();
		while (songIds.hasMoreElements())
		{
			String songId = (String)songIds.nextElement();
			Vector vector = entriesFor(songId);
			for (int index=0; index<vector.size(); index++)
			{
				ScoreEntry entry = (ScoreEntry)vector.elementAt(index);
				if (entry.isOlderThan(minDays))
					all.add(entry.getRecordText());
			}
		}
		String[] names = new String[all.size()];
		all.copyInto(names);
		return names;
	}
	
	/**
	 * Returns null when there is nothing to transfer. Otherwise the task starts with a message
	 * step and an account step, then adds one file step per aged record and per duplicate, each
	 * labelled with its 1-based position and the list length.
	 */
	public ConnectTask buildLeaderBoard(Session session, long serialNumber,
		AccountRequest account, int minDays)
	{
		String[] lapsed = namesAged(minDays);
		String[] partial = completedNames();
		if (lapsed.length == 0 && partial.length == 0)
		{
			return null;
		}
		ConnectTask task = new ConnectTask(serialNumber, session);
		task.addStep(ConnectMessages.messageStep(session, Messages.getString("realView.LeaderBoardData.33")));
		task.addStep(ConnectMessages.accountStep(session, account, false, false,
			Messages.getString("realView.LeaderBoardData.34") + account.getName()));
				
		for (int index=0; index<lapsed.length; index++)
		{
			task.addStep(ConnectMessages.fileStep(lapsed[index], false,
				Messages.getString("realView.LeaderBoardData.35") + (index+1) +
				Messages.getString("realView.LeaderBoardData.36") + lapsed.length));
		}
		for (int index=0; index<partial.length; index++)
		{
			task.addStep(ConnectMessages.fileStep(partial[index], false,
				Messages.getString("realView.LeaderBoardData.37") + (index+1) +
				Messages.getString("realView.LeaderBoardData.38") + partial.length));
		}
		
		return task;
	}
	
	public String[] allNames()
	{
		Vector all = new Vector();
		Enumeration songIds = keys();
		while (songIds.hasMoreElements())
		{
			String songId = (String)songIds.nextElement();
			Vector vector = entriesFor(songId);
			for (int index=0; index<vector.size(); index++)
			{
				ScoreEntry entry = (ScoreEntry)vector.elementAt(index);
				// Entries without a row have null record text and are skipped.
				if (entry.getRecordText() == null)
					continue;
				all.add(entry.getRecordText());
			}
		}
		String[] names = new String[all.size()];
		all.copyInto(names);
		return names;
	}

}
