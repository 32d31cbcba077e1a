/*
 * Chooses which numbered message sections of an INI file apply to this installation and exposes
 * them by index. load stores the IniFile and copies product, version, demo, plugin and install
 * details from AccountCredentials into fields. loadMessages then walks the sections from
 * message001 up to the configured total and keeps only those that isVisible accepts. Each later
 * getter maps an index in that filtered list back to a section name and reads keys from the same
 * IniFile, so load must run before any of them.
 */
package messenger;

import config.IniFile;

import app.ftp.AccountCredentials;
import app.updater.UpdateSelector;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Vector;

public class MessageQueue {
	private boolean loaded = false;
	private IniFile ini;
	/**
	 * Section names that passed isVisible, in file order; the getters' indexes refer to this list.
	 */
	private Vector messages = new Vector();
	private String productCode = "";
	private String[] plugins;
	private String version = "00.00.00";
	private int build = 0;
	private Timestamp expiration = new Timestamp(0);
	private boolean demo = false;
	private boolean expired = false;
	private int installCount = 0;
	/**
	 * Eight-character flag strings, compared position by position with a section's Restrictions
	 * and Security keys.
	 */
	private String restrictions = "00000000";
	private String security = "00000000";
	private String[] hides;

	private String getSubject(int index) {
		String section = (String)messages.elementAt(index);
		String subject = ini.getString(section, "Subject", "no subject");
		return subject;
	}

	/**
	 * Zero-pads the number to at least three digits: 7 gives message007, and 1234 gives
	 * message1234.
	 */
	private String getSectionName(int number) {
		String result = new Integer(number).toString();
		for (int i = result.length(); i<3; i++)
			result = "0"+result;
		return "message"+result;
	}

	/**
	 * A missing Total Messages key gives a count of 0 and so an empty list; the list is rebuilt
	 * from scratch on each call.
	 */
	private void loadMessages() {
		int count = ini.getInt("Options", "Total Messages", 0);
		messages.removeAllElements();
		for	(int i=0; i<count; i++) {
			String section = getSectionName(i+1);
			if (isVisible(section))
				messages.add(section);
		};
	}

	private boolean isOlderThan(Timestamp limit) {
		return expiration.before(limit);
	}

	private boolean isHidden(String id) {
		for (int i=0; i<hides.length; i++)
			if (hides[i].compareToIgnoreCase(id)==0) return true;
		return false;
	}

	private boolean isInstalledPlugin(String plugName) {
		if (plugName==null) return false;
		for (int i=0; i<plugins.length; i++)
			if (plugins[i].compareToIgnoreCase(plugName)==0)
				return true;
		return false;
	}

	/**
	 * Splits the list on commas and trims each name. With positive set, every listed plugin must
	 * be installed; otherwise none may be. Example: "A, B" with positive set needs both A and B.
	 */
	private boolean matchesPlugins(String list, boolean positive) {
		int offset = 0;
		int end = 0;
		int count = 0;
		boolean more;
		do {
			end = list.indexOf(',', offset);
			more = end!=-1;
			String token;
			if (!more)
				token = list.substring(offset);
			else
				token = list.substring(offset, end);
			token = token.trim();

			if (positive) {
				if (!isInstalledPlugin(token))
					return false;
			} else if (isInstalledPlugin(token)) return false;

			offset = end+1;
		} while (more);
		return true;
	}

	/**
	 * Accepts when at least one comma-separated token matches the lowercased os.name. "any win" or
	 * "any mac" matches any name containing win or mac, and any other token must equal the whole
	 * name ignoring case.
	 */
	private boolean matchesOs(String list) {
		int offset = 0;
		int end = 0;
		int count = 0;
		boolean more;
		String os = System.getProperty("os.name").toLowerCase();
		do {
			end = list.indexOf(',', offset);
			more = end!=-1;
			String token;
			if (!more)
				token = list.substring(offset);
			else
				token = list.substring(offset, end);
			token = token.toLowerCase().trim();

			if (token.compareToIgnoreCase("any win")==0) {
				if (os.indexOf("win")!=-1) count++;
			} else if (token.compareToIgnoreCase("any mac")==0) {
				if (os.indexOf("mac")!=-1) count++;
			} else if (os.compareToIgnoreCase(token)==0) count++;

			offset = end+1;
		} while (more);
		if (count>0) return true;
		else return false;
	}

	/**
	 * Each key a section sets adds a filter, an unset key imposes nothing, and the first failing
	 * test hides the message. Expiration, Beta Build and Encryptor are read as text to see whether
	 * they are set, and as numbers for the test itself.
	 */
	private boolean isVisible(String section) {
		String reqProd = ini.getString(section, "ProdCode", "");
		String reqVerMin = ini.getString(section, "Min Version", "");
		String reqVerMax = ini.getString(section, "Max Version", "");
		String reqOS = ini.getString(section, "OS", "");
		String reqRestr = ini.getString(section, "Restrictions", "");
		String reqSecurity = ini.getString(section, "Security", "");
		String reqExpires = ini.getString(section, "Expiration", "");
		int reqInterval = ini.getInt(section, "Expiration", 0);
		String messageId = ini.getString(section, "ID", "");
		String reqPlugs = ini.getString(section, "Has Plugin", "");
		String reqPlugsNot = ini.getString(section, "Has Not Plugin", "");
		String reqMinBuild = ini.getString(section, "Beta Build", "").toLowerCase();
		int reqBuild = ini.getInt(section, "Beta Build", 0);
		String xNumberStr = ini.getString(section, "Encryptor", "");
		int xNumber = ini.getInt(section, "Encryptor", 0);
		// The product code is searched for as a substring, so the list AB,CD admits the code CD.
		if (!reqProd.equals("")) 
			if (reqProd.indexOf(productCode)==-1) return false;
		// Versions are compared part by part as numbers, whatever the field widths.
		if (reqVerMin!="")
			if (UpdateSelector.compareVersions(reqVerMin, version)>0) return false;
		if (reqVerMax!="")
			if (UpdateSelector.compareVersions(reqVerMax, version)<0) return false;
		if (reqOS!="") {
			if (!matchesOs(reqOS)) return false;
		}
		// A 0 in a position requires the local flag there to be 0, a 1 requires it to be non-zero,
		// and any other character ignores that position. The key needs at least eight characters.
		if (!reqRestr.equals(""))
			for (int i=0; i<8; i++) {
				if (reqRestr.charAt(i)=='0' && restrictions.charAt(i)!='0') return false;
				if (reqRestr.charAt(i)=='1' && restrictions.charAt(i)=='0') return false;
			}
		if (!reqSecurity.equals(""))
			for (int i=0; i<8; i++) {
				if (reqSecurity.charAt(i)=='0' && security.charAt(i)!='0') return false;
				if (reqSecurity.charAt(i)=='1' && security.charAt(i)=='0') return false;
			}
		if (reqPlugs!="") {
			if (!matchesPlugins(reqPlugs, true)) return false;
		}
		if (reqPlugsNot!="") {
			if (!matchesPlugins(reqPlugsNot, false)) return false;
		}
		if (reqExpires!="") { //date/demo/exp as type
			// For N above 0, the message shows only when the demo date falls before now plus N
			// days. A value of 0 needs an expired demo, -1 needs no demo date, and -2 needs one.
			// The long day length keeps a large N from overflowing int.
			Timestamp time = new Timestamp(System.currentTimeMillis()+reqInterval*86400000L);
			if (reqInterval>0)
				if (!isOlderThan(time)) return false;
			if (reqInterval==0 && !expired) return false;
			if (reqInterval==-1 && demo) return false;
			if (reqInterval==-2 && !demo) return false;
		} 
		// yes needs a non-zero build, no needs build 0, and a positive N needs a build from 1 to
		// N.
		if (reqMinBuild!="") { //yes/no or a maximum build number as value
			if (reqMinBuild.compareToIgnoreCase("yes")==0)
				if (build==0) return false;
			if (reqMinBuild.compareToIgnoreCase("no")==0)
				if (build!=0) return false;
			if (reqBuild>0) {
				if (build==0) return false;
				else {
					if (build>reqBuild) return false;
				}
			}
		}
		if (xNumberStr!="")
			if (xNumber!=installCount)
				return false;
		// Applied last, so a listed ID hides the message even when every other filter passes.
		if (isHidden(messageId)) return false;
		return true;
	}

	private void applySettings(AccountCredentials s) {
		version = s.getPaddedVersion();
		build = s.getBetaBuild();
		productCode = s.getSnPrefix();
		expiration = s.getDemoDate();
		demo = s.hasDemoDate();
		expired = s.isDemoExpired();
		restrictions = s.getRestrictions();
		security = s.getSecurity();
		plugins = s.getPlugIns();
		installCount = s.getInstallCount();
		hides = s.getHiddenMessages();
	}

	/**
	 * An exception is printed and swallowed, which leaves loaded false.
	 */
	public void load(IniFile ini, AccountCredentials settings) {
		try {
			this.ini = ini;
			applySettings(settings);
			loadMessages();
			loaded = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public int getCount() {
		return messages.size();
	}

	/**
	 * Later messages shift down one index, so any index the caller holds must be adjusted.
	 */
	public void removeAt(int index) {
		messages.remove(index);
	}

	public Vector getSubjects() {
		Vector result = new Vector();
		for (int i=0; i<getCount(); i++)
			result.add(getSubject(i));
		return result;
	}

	public String getId(int messageIndex) {
		if ((messageIndex<0) | (messageIndex>=getCount()))
			return null;
		String section = (String)messages.elementAt(messageIndex);
		return ini.getString(section, "ID", "");
	}

	/**
	 * Returns null for an index out of range or for a URL value that java.net.URL rejects.
	 */
	public URL getUrl(int messageIndex) {
		if ((messageIndex<0) | (messageIndex>=getCount()))
			return null;
		String section = (String)messages.elementAt(messageIndex);
		String url = ini.getString(section, "URL", "");
		URL result;
		try {
			result = new URL(url);
		} catch (MalformedURLException ex) {
			result = null;
		}
		return result;
	}

	/**
	 * Returns 0 for an index out of range, and 20 when the section has no Reminder key.
	 */
	public int getReminderDays(int messageIndex) {
		if ((messageIndex<0) | (messageIndex>=getCount()))
			return 0;
		String section = (String)messages.elementAt(messageIndex);
		return ini.getInt(section, "Reminder", 20);
	}

	public boolean isLoaded() {
		return loaded;
	}
}
