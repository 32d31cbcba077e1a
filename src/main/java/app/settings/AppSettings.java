package app.settings;

import config.Checksum;
import config.FileUtils;
import config.IniFile;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

/** Application settings file. */
public class AppSettings
    extends IniFile
{
    /**
     * Set only by writeVersion and never cleared, so it stays true once a version change is seen.
     */
    private boolean modified = false;

    /** Event listeners container. */
    private Vector listeners = new Vector();

    /** Application version stored before the version was last written. */
    private String appVersion = null;

    /** Load application settings from the specified file. If the file
      * does not exist, a new one is created based on the specified template.
      *
      * @param filename Settings filename.
      * @param template Filename of the template used to create a new file.
      * @param resetOnLoad If <code>true</code> the file is recreated from
      *   the template even if it exists.
      */
    public AppSettings(
        String filename, String template, boolean resetOnLoad)
        throws IOException
    {
        // A reset or a missing file triggers recreation; without a template nothing is copied and
        // load reads the path as it stands.
        if(resetOnLoad | !FileUtils.exists(filename))
        {
            // Creates the parent folders so the template copy has a directory to land in.
            new File(filename).getAbsoluteFile().getParentFile().mkdirs();
            if(template != null)
            {
                FileUtils.copyFile(template, filename);
            }
        }
        this.load(filename);
    }

    /** Load application settings from the specified file. */
    public AppSettings(String filename)
        throws IOException
    {
        this(filename, null, false);
    }

    /** Returns <code>true</code> if the program major number matches the
      * current program.
      */
    public boolean isCurrentMajor()
    {
        // A missing AppMajor defaults to 8, so a file without it counts as current.
        int major = getInt("Version", "AppMajor", 8);
        if(major == 8)
        {
            return true;
        }
        return false;
    }

    /** Writes current program version information to the settings. */
    public void writeVersion()
    {
        // Captures the stored version before it is overwritten below; a missing key defaults to
        // the current version, so it does not count as a change.
        appVersion = getString("Version", "AppPaddedVer", "08.00.06");
        int beta = getInt("Version", "BetaBuild", 0);

        setInt("Version", "AppMinorMinor", 6);
        setInt("Version", "AppMinor", 0);
        setInt("Version", "AppMajor", 8);
        setString("Version", "AppVer", "8.0.6");
        setString("Version", "ActCode", AppConstants.getVersion());
        setString("Version", "AppPaddedVer", "08.00.06");
        // The inner checksum is joined with the digits as text, giving compute("08.00.06") +
        // "806"; the first character of the outer checksum is dropped.
        setString("Version", "Key", Checksum.compute(
            Checksum.compute("08.00.06") + 8 + 0 + 6).substring(1));
        setInt("Version", "BetaBuild", 0);
        // Any other stored version, or a nonzero beta build below, marks a version change.
        if(appVersion.equalsIgnoreCase("08.00.06") == false)
        {
            this.modified = true;
        }
        if(beta != 0) this.modified = true;
        // Listeners hear about the Version section even when nothing differed.
        this.fireSectionChanged("Version");
    }

    /** @param filename Settings filename. */
    @Override
    public void load(String filename)
        throws IOException
    {
        super.load(filename);
        // Every load stamps the format number, so the settings always hold IniFile=3 after
        // loading.
        this.writeIniVersion();
    }

    /** Persists settings to disk; returns <code>false</code> when writing fails. */
    @Override
    public boolean save()
    {
        // Nothing to write counts as success, and listeners are not notified.
        if(isDirty() == false) return true;
        boolean saved = super.save();
        // Listeners are notified even when writing failed; callers must check the returned result.
        fireChanged();
        return saved;
    }

    /** Adds the current file version stamp. */
    void writeIniVersion()
    {
        setInt("Version", "IniFile", 3);
    }

    /** Returns <code>true</code> if a program version change was detected
      * when the version was written.
      */
    public boolean isModified()
    {
        return modified;
    }

    /** Returns the previously stored program version. */
    public String getAppVersion()
    {
        return this.appVersion;
    }

    //---- //---- //---- //---- //---- //---- //---- //---- //---- //---- //---
    //-                        Event listener methods                        -
    //---- //---- //---- //---- //---- //---- //---- //---- //---- //---- //---
    /** Registers listeners for new settings events. */
    public synchronized void addSettingsListener(SettingsListener listener)
    {
        // Duplicates are not checked, so a listener added twice is notified twice.
        listeners.addElement(listener);
    }

    /** Unregisters listeners from settings events. */
    public synchronized void removeSettingsListener(SettingsListener listener)
    {
        listeners.removeElement(listener);
    }

    /** Sends status events to registered listeners. */
    public void fireChanged()
    {
        SettingsEvent evt = new SettingsEvent(this);
        int i = 0;
        // The size is read on every pass, so a listener added during dispatch is also called in
        // this pass.
        while(i < listeners.size())
        {
            SettingsListener listener =
                (SettingsListener)listeners.elementAt(i);
            listener.onSettingsChanged(evt);
            i++;
        }
    }

    /** Sends status events to registered listeners. */
    public void fireSectionChanged(String section)
    {
        SettingsEvent evt = new SettingsEvent(this, section);
        int i = 0;
        while(i < listeners.size())
        {
            SettingsListener listener =
                (SettingsListener)listeners.elementAt(i);
            listener.onSettingsChanged(evt);
            i++;
        }
    }

    /** Sends status events to registered listeners. */
    public void fireValueChanged(String path, String value, String data)
    {
        SettingsEvent evt = new SettingsEvent(this, path, value, data);
        int i = 0;
        while(i < listeners.size())
        {
            SettingsListener listener =
                (SettingsListener)listeners.elementAt(i);
            listener.onSettingsChanged(evt);
            i++;
        }
    }

    /** Returns <code>true</code> if these settings belong to a file. */
    public boolean hasFile()
    {
        return getFileName() != null;
    }

    /** Returns <code>true</code> if the key holds a value. */
    public boolean hasValue(String section, String key)
    {
        // Only null is tested, so a key present with an empty value still counts.
        return getString(section, key, null) != null;
    }

    /** A colour stored as "#rrggbb" (or "r,g,b" or a colour name); def if missing or unreadable. */
    public Color getColor(String section, String key, Color def)
    {
        Color c = parseColor(getString(section, key, null));
        return c == null ? def : c;
    }

    public void setColor(String section, String key, Color value)
    {
        setString(section, key, formatColor(value));
    }

    /** A font stored as "name-style-size" (Font.decode form); def if missing. */
    public Font getFont(String section, String key, Font def)
    {
        String text = getString(section, key, null);
        // Blank or whitespace-only text falls back to def and never reaches Font.decode.
        return (text == null || text.trim().length() == 0) ? def : Font.decode(text);
    }

    public void setFont(String section, String key, Font value)
    {
        // Writes the form getFont reads back; for example, Serif bold at size 12 becomes
        // "Serif-BOLD-12".
        String style = value.isBold() ? (value.isItalic() ? "BOLDITALIC" : "BOLD")
            : (value.isItalic() ? "ITALIC" : "PLAIN");
        setString(section, key, value.getName() + "-" + style + "-" + value.getSize());
    }

    /** A point stored as "x,y"; def if missing or unreadable. */
    public Point getPoint(String section, String key, Point def)
    {
        String[] v = getValues(section, key);
        // Exactly two parts are required: "10, 20" gives (10,20), while "10,20,30" or a non-number
        // gives def.
        if(v == null || v.length != 2) return def;
        try
        {
            return new Point(Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim()));
        }
        catch(NumberFormatException e)
        {
            return def;
        }
    }
}
