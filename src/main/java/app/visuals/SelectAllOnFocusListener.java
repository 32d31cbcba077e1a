/*
 * Whenever the watched component gains focus, selects the owning PresetDialog's first radio
 * button; losing focus does nothing here.
 */
package app.visuals;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SelectAllOnFocusListener extends FocusAdapter
{
    final PresetDialog owner;
    
    SelectAllOnFocusListener(final PresetDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void focusGained(final FocusEvent event) {
        this.owner.firstRadio.setSelected(true);
    }
}
