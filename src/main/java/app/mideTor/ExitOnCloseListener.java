/*
 * Ends the whole Java process with exit status 0 as soon as a window it is registered on starts
 * closing.
 */
package app.mideTor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseListener extends WindowAdapter
{
    final ProductionFilerLauncher launcher;
    
    ExitOnCloseListener( final ProductionFilerLauncher launcher )
    { this.launcher = launcher; }
    
    public void windowClosing( WindowEvent evt )
    {
        System.exit(0);
    }
}
