/*
 * Holds one score record. The constructor that takes a row parses time, number and score from the
 * row's name and looks up a display name through the cache, and format builds the fixed-width line
 * that toString returns. setGroup re-runs format, so the line follows the latest name and group.
 */
package app.scores;

import session.PermissionRow;

public class ScoreEntry
{
	public static long dayMillis = 1000 * 60 * 60 * 24;

	private ScoreCache cache;
	private PermissionRow row = null;
	private String name, line;
	private int score, number;
	private long time;
	private boolean unranked = false;
	private String group = null;

	public ScoreEntry(ScoreCache cache)
	{
		this.cache = cache;
	}
	
	public ScoreEntry(ScoreCache cache, PermissionRow row)
	{
		this(cache);
		// record names hold time, number and score as base-35 fields separated by dots
		applyRecord(row);
	}

	/**
	 * Parses the text before the first dot in base 35; for "10.2.a.scr" the time is 35, the number
	 * 2 and the score 10. A name without a dot makes substring throw.
	 */
	public static long parseTime(String name)
	{
		String timeStr; 
		timeStr = name.substring(0, name.indexOf('.'));
		return Long.parseLong(timeStr, 35);
	}
	
	public static int parseNumber(String name)
	{
		int beg = name.indexOf('.');
		String numberStr;
		numberStr = name.substring(beg+1, name.indexOf('.', beg+1));
		return Integer.parseInt(numberStr, 35);
	}
	
	public static int parseScore(String name)
	{
		int beg = name.indexOf('.', name.indexOf('.')+1);
		String scoreStr;
		scoreStr = name.substring(beg+1, name.indexOf('.', beg+1));
		return Integer.parseInt(scoreStr, 35);
	}

	private void applyRecord(PermissionRow row)
	{
		this.row = row;
		String name = row.getName();
		long time = parseTime(name);
		int number = parseNumber(name);
		int score = parseScore(name);
		
		String songName = null;
		// Numbers at or above Short.MAX_VALUE would not survive the cast to short, so such entries
		// get no name and format marks them unranked.
		if (number < Short.MAX_VALUE)
			songName = cache.lookupMasterCastByNumber(time, (short)number);

		format(songName, number, time, score);
	}
	
	/**
	 * Line layout: two spaces, then the name cut or padded to 15 characters (or the Competitor
	 * text), 13 leading spaces when group is null or "null", the group padded to 25 for unranked
	 * entries, and the score right-aligned to width 4. For example, 7 becomes "   7", and longer
	 * scores are kept whole.
	 */
	public void format(String songName, int number, long time, int score)
	{
		name = songName;
		this.time = time;
		this.number = number; 
		this.score = score;
		unranked = (number >= Short.MAX_VALUE);
		StringBuffer buffer = new StringBuffer("  ");
		if (name != null)
		{
			for (int index=0; index<15; index++)
				if (index < name.length())
					buffer.append(name.charAt(index));
				else
					buffer.append(" ");
		}
		else
		{
			buffer.append("Competitor     ");
		}
		if (group == null)
		{
			for (int index=0; index<13; index++)
				buffer.insert(0, " ");
		}
		else 
		{
			if (group.equalsIgnoreCase("null"))
			{
				for (int index=0; index<13; index++)
					buffer.insert(0, " ");
			}
		}
		if (unranked)
		{
			if (group != null)
			{
				for (int index=0; index<25; index++)
				{
					if (index < group.length())
						buffer.append(group.charAt(index));
					else
						buffer.append(" ");
				}				
			}
		}
		String scoreStr = ""+ score;
		for (int index=0; index<4; index++)
			if (scoreStr.length() < 4)
				scoreStr = " "+ scoreStr;
		buffer.append(scoreStr);
		line = buffer.toString();
	}
	
	public String getNumberText()
	{
		return Integer.toString(number);
	}
	
	/**
	 * ScoreCache.save sums this into its Download/Key value.
	 */
	public int getTotal()
	{
		return number + score;
	}

	/**
	 * Counts whole days since the row's timestamp, rounded down: 1.5 days counts as 1, so minDays
	 * 2 gives false.
	 */
	public boolean isOlderThan(int minDays)
	{
		long diff = System.currentTimeMillis() - row.getTimestamp();
		long days = diff / dayMillis;
		if (days >= minDays)
			return true;
		return false;
	}
	
	public int getScore()
	{
		return score;
	}
	
	public int getNumber()
	{
		return number;
	}
	
	public String getName()
	{
		return name;
	}
	
	public long getTime()
	{
		return time;
	}
	
	public String getRecordText()
	{
		return (row == null ? null : row.getName());
	}

	public String getGroup()
	{
		return group;
	}

	@Override
	public String toString()
	{
		return line;
	}

	public void setGroup(String name, String group, String shortName)
	{
		// Stores the group and rebuilds the line with the given name and the stored number, time
		// and score.
		this.group = group;
		format(name, number, time, score);
	}
}
