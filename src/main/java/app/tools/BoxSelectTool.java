/*
 * Rubber-band selection tool: a drag traces a rectangular outline through the doc's links, and on
 * release every performer inside it that is neither hidden nor highlighted is added to the
 * selection, after which the spacing between consecutive selected performers is reported. The
 * anchor is created in onDragStart and read in onDragMove, so moves before a drag starts do
 * nothing. Without shift a new drag calls clearAll first; with shift the box adds to what is
 * already selected. Undo is disabled, and endTool saves the selection and queues it when
 * non-empty.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.Performer;
import app.fontchooser.WireSegment;
import app.graph.StageView;
import app.track.PageTabEvent;
import java.awt.Cursor;
import java.awt.Polygon;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.Tool;

public class BoxSelectTool extends Tool
{
    /**
     * Anchor corner of the current drag; null until the first drag starts.
     */
    private WireSegment selectionBox = null;

    public BoxSelectTool()
    {
    }

    public BoxSelectTool(MainView mainView, StageView stageView, AppWindow appWindow)
    {
        super("BoxSelTool", 2,
                mainView, stageView, appWindow);
        setUndoEnabled(false);
    }

    @Override
    public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow)
    {
        super.wireListeners(mainView, stageView, appWindow);
        setIconFor("boxSelTool.png");
        setTitle(StringResources.getString("tools.BoxSelTool.2"));
        setToolTipText(StringResources.getString("tools.BoxSelTool.3"));
    }

    private void selectInsidePoints()
    {
        // The outline built from the links during the drag is taken as a polygon, and each
        // performer is tested against it through the viewport.
        Polygon stackBox = doc.getOutlinePolygon();
        boolean changed = false;

        for (int a = 0; a < doc.getHandleCount(); a++)
        {
            Performer spot = doc.getHandle(a);

            if (spot.containedIn(stackBox, doc.viewport) &&
                    !spot.isHiddenOrHighlighted() &&
                    !doc.selected.contains(spot))
            {
                doc.selected.addItem(spot, true);
                changed = true;
            }
        }
        if (changed)
        {
            doc.selected.fireChanged();
        }

        doc.selected.fireChanged();
    }

    /**
     * Sums the distances between each selected performer and the one before it in selection order
     * and divides by the number of gaps: performers at x = 0, 3 and 10 give dist 10 and avg 5.
     * With zero or one selected both stay 0; either way both are passed to fireScaleChanged.
     */
    private void updateAverageSpacing()
    {
        float dist = 0;
        float avg = 0;

        if (!doc.selected.isEmpty())
        {
            int size = doc.selected.size();
            int count = 0;
            Performer trail = null;
            for (int a = 0; a < size; a++)
            {
                Performer tip = doc.selected.get(a);
                if (trail != null)
                {
                    dist += (tip.position.distanceTo(trail.position));
                    count++;
                }
                trail = tip;
            }
            if (count > 0)
            {
                avg = dist / count;
            }
        }
        doc.fireScaleChanged(avg, dist);
    }

    @Override
    public void onDragStart(StrideMouseEvent evt)
    {
        super.onDragStart(evt);

        doc.clearLinks();
        // The anchor uses the unmapped cell and mouse point of the press.
        selectionBox = new WireSegment(doc,
                evt.getCell(), evt.getMousePoint());

        if (!evt.isShiftDown())
        {
            doc.clearAll();
        }
    }

    @Override
    public void onDragMove(StrideMouseEvent evt)
    {
        super.onDragMove(evt);

        if (selectionBox == null)
        {
            return;
        }

        // The outline is rebuilt only when the pointer cell differs from the anchor; it runs
        // anchor, (anchor.x, pointer.y), pointer, (pointer.x, anchor.y) and back to the anchor,
        // closing the rectangle.
        if (!selectionBox.isEqualTo(evt.getCell()))
        {
            doc.clearLinks();
            doc.setLinksVisible(true);

            doc.addLinkObject(selectionBox);
            doc.addLinkNear(new Vector2(selectionBox.x, evt.getCell().y));
            doc.addLinkNear(evt.getCell());
            doc.addLinkNear(new Vector2(evt.getCell().x, selectionBox.y));
            doc.addLinkObject(selectionBox);
        }
    }

    @Override
    public void onDragEnd(StrideMouseEvent evt)
    {
        super.onDragEnd(evt);

        // Selection happens only when an outline was drawn, so a click without movement selects
        // nothing; links are cleared and spacing recomputed in both cases.
        if (doc.getLinkCount() > 0)
        {
            selectInsidePoints();
        }

        doc.clearLinks();
        updateAverageSpacing();
    }

    @Override
    public void setRange(PageTabEvent e)
    {
        super.setRange(e);

        // While busy, a range change resets the selected index and run to startPos, as beginTool
        // does.
        if (isBusy())
        {
            doc.selected.setSelectedIndex(startPos);
            doc.selectRun(startPos);
            doc.selected.fireChanged();
        }
    }

    @Override
    public void setLocked(PageTabEvent e)
    {
        super.setLocked(e);

        // Locking hides both the selection and the outline links; unlocking shows them again and
        // fires a selection change.
        if (isLocked())
        {
            doc.selected.setVisible(false);
            doc.setLinksVisible(false);
        } else
        {
            doc.selected.setVisible(true);
            doc.selected.fireChanged();
            doc.setLinksVisible(true);
        }
    }

    @Override
    public boolean beginTool()
    {
        if (!super.beginTool()) return false;

        doc.selected.setVisible(true);
        doc.setLinksVisible(true);
        doc.selected.setSelectedIndex(startPos);
        doc.selectRun(startPos);
        doc.selected.fireChanged();
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        install(false);
        return true;
    }

    @Override
    public void endTool()
    {
        // The selection is saved on every exit but queued only when at least one performer is
        // selected.
        doc.saveSelection();

        if (doc.selected.size() > 0) doc.queueSelection();
        super.endTool();
    }
}
