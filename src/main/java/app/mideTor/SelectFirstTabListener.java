package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On any action, selects index 0 of the filer's separatorCombo, which requires the combo to hold
 * at least one item.
 */
class SelectFirstTabListener implements ActionListener
{
    final ProductionFiler filer;

    SelectFirstTabListener( final ProductionFiler filer )
    { this.filer = filer; }

    public void actionPerformed( ActionEvent evt )
    {
        filer.separatorCombo.setSelectedIndex(0);
    }
}
