/*
 * Routes every action event it receives to the owning PresetDialog's confirm method, passing the
 * event through unchanged.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionActionForwarder implements ActionListener
{
    final PresetDialog owner;
    
    OptionActionForwarder(final PresetDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.owner.confirm(event);
    }
}
