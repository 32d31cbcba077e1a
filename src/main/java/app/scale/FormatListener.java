/*
 * Passes document events on to a BoardPanel. Edits and additions reapply settings, from the
 * event's view or its model's grid, and the other events refresh the panel. A close refreshes only
 * when its index equals the panel's start or end index, and a hide only while overlays are shown.
 */
package app.scale;

import app.drill.DataListener;
import app.drill.DocumentEvent;

class FormatListener extends DataListener
{
    final BoardPanel panel;

    FormatListener( BoardPanel panel )
    {
        this.panel = panel;
    }

    @Override
    public void onEdit( DocumentEvent evt )
    {
        panel.applySettings( evt.getView() );
    }

    @Override
    public void onClose( DocumentEvent evt )
    {
        // Refresh only when the start or end index is affected.

        if (evt.getIndex() == panel.startIndex |
            evt.getIndex() == panel.endIndex)
        {
            panel.refresh();
        }
    }

    @Override
    public void onAdd( DocumentEvent evt )
    {
        // Settings are applied first so that refresh runs with them already in place.
        panel.applySettings( evt.getModel().getGrid() );
        panel.refresh();
    }

    @Override
    public void onBegin( DocumentEvent evt )
    {
        panel.refresh();
    }

    @Override
    public void onHide( DocumentEvent evt )
    {
        if (!panel.showOverlays) return;

        panel.refresh();
    }

    @Override
    public void onGroup( DocumentEvent evt )
    {
        panel.refresh();
    }

}

// EOF
