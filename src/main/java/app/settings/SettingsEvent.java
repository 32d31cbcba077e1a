package app.settings;

import java.util.EventObject;

/**
 * Change notice from AppSettings; section, line and value stay null when a constructor omits them.
 */
public class SettingsEvent
    extends EventObject
{
    /** Potential section of the change. */
    private String section = null;

    /** Potential variable name of the change. */
    private String line = null;

    /** Potential value of the change. */
    private String value = null;

    /** Construct the Event.
      *
      * @param src Event source object.
      */
    public SettingsEvent(AppSettings src)
    {
        super(src);
    }

    /** Construct the Event.
      *
      * @param src Event source object.
      */
    public SettingsEvent(AppSettings src, String _section)
    {
        super(src);
        this.section = _section;
    }

    /** Construct the Event.
      *
      * @param src Event source object.
      */
    public SettingsEvent(
        AppSettings src, String _section, String _name, String _value)
    {
        super(src);
        this.section = _section;
        this.line = _name;
        this.value = _value;
    }

    /** Return the source of the event.
      *
      * @return Source of the event.
      */
    public AppSettings getSettings()
    {
        // The cast always holds, since every constructor takes an AppSettings source.
        return (AppSettings)getSource();
    }

    /** Returns <code>true</code> if this event is of the specified section.
      *
      * @param sectionName Section to compare with event's section name.
      * @return <code>true</code> if sections match.
      */
    public boolean isSection(String sectionName)
    {
        if(section == null) return false;
        // An event without a section never matches; names compare ignoring case, so "version"
        // matches "Version".
        return section.equalsIgnoreCase(sectionName);
    }

    /** Returns <code>true</code> if this event is of the specified line.
      *
      * @param lineName Line to compare with event's line name.
      * @return <code>true</code> if line names match.
      */
    public boolean isLine(String lineName)
    {
        if(line == null) return false;
        // An event without a line name never matches; the comparison ignores case.
        return line.equalsIgnoreCase(lineName);
    }

    /** Return a human readable representation of the event.
      *
      * @return Human readable representation of the event.
      */
    @Override
    public String toString()
    {
        // Missing parts print as null, for example "SettingsEvent: section=Version line=null
        // value=null".
        return new StringBuilder("SettingsEvent: ")
            .append("section=").append(section)
            .append(" line=").append(line)
            .append(" value=").append(value)
            .toString();
    }
}
