package app.settings;

import java.util.EventListener;

/** Listener for <code>AppSettings</code> change events. */
public class SettingsListener
    implements EventListener
{
    /** Default empty constructor. */
    public SettingsListener(){}

    /** Invoked when program settings change. */
    public void onSettingsChanged(SettingsEvent e)
    {
    }
}
