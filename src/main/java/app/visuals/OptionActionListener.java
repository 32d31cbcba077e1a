/*
 * Routes every action event it receives to the owning PresetDialog's cancel method, passing the
 * event along unchanged.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionActionListener implements ActionListener
{
    final PresetDialog owner;
    
    OptionActionListener(final PresetDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.owner.cancel(event);
    }
}
