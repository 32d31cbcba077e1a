package app.scale;

import app.drill.DataListener;
import app.drill.DocumentEvent;

class FormatListener extends DataListener
{
    /**
     * Events from every callback are forwarded to this panel; it is fixed at construction.
     */
    final BoardPanel formatter;

    FormatListener( BoardPanel e )
    {
        formatter = e;
    }

    @Override
    public void onEdit( DocumentEvent evt )
    {
        formatter.applySettings( evt.getView() );
    }

    @Override
    public void onClose( DocumentEvent evt )
    {
        // Refresh only when the start or end index is affected.

        if (evt.getIndex() == formatter.startIndex |
            evt.getIndex() == formatter.endIndex)
        {
            formatter.refresh();
        }
    }

    @Override
    public void onAdd( DocumentEvent evt )
    {
        // Settings come from the model's view here, unlike onEdit, which uses the event's view
        // directly.
        formatter.applySettings( evt.getModel().getGrid() );
        formatter.refresh();
    }

    @Override
    public void onBegin( DocumentEvent evt )
    {
        formatter.refresh();
    }

    @Override
    public void onHide( DocumentEvent evt )
    {
        // When overlays are off, hiding causes no refresh.
        if (!formatter.showOverlays) return;

        formatter.refresh();
    }

    @Override
    public void onGroup( DocumentEvent evt )
    {
        formatter.refresh();
    }

}

// EOF
