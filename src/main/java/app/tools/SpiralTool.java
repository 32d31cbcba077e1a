/*
 * Draws a spiral of linked points between two pressed nodes and spreads the selection along it.
 * The first press places the centre (node 0) and the second places the outer point (node 1).
 * updatePreview then rebuilds the path through init2 and distributes points using the count and
 * interval from the helper panel. Dragging the centre carries node 1 with it. spiralHelper exists
 * only after beginTool, so the preview and drag code rely on that call having come first.
 */
package app.tools;

import app.coords.Vector2;
import app.core.AppWindow;
import app.core.StringResources;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.sylanex.ControlEvent;
import app.sylanex.IntervalPanel;
import R.SpiralToolPanel;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;

public class SpiralTool extends DrawTool {

    private SpiralToolPanel spiralHelper;
    /**
     * Overwritten by each init2 call from the loop count, so 40 only holds before the first
     * preview.
     */
    private int pointCount = 40;


    public SpiralTool() {
    }

    public SpiralTool(MainView mainView, StageView stageView, AppWindow appWindow) {
        super("SpiralTool", mainView, stageView, appWindow);
    }

    @Override
    public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
        super.wireListeners(mainView, stageView, appWindow);
        setIconFor("spiralTool.png");
        setTitle(StringResources.getString("tools.SpiralTool.0"));
        setToolTipText(StringResources.getString("tools.SpiralTool.3"));
    }


    /**
     * Builds an Archimedean spiral: the radius grows linearly from 0 to the node 0 to node 1
     * distance while the angle sweeps 2π per loop. Example: 1 loop gives turns = 2 and pointCount
     * = 30, so i = 1..29 gives a = 1/29..1, and the last point lies at radius r after one full
     * turn.
     */
    private void init2() {
        doc.clearLinks();
        Vector2 c = doc.getNode(0);
        float r = doc.getNode(0).distanceTo(doc.getNode(1));
        double startAngle;
        if (spiralHelper.isReversed()) {
            startAngle = c.angleTo(doc.getNode(1));
        } else {
            // In both branches the polar angle at a = 0 equals c.angleTo(node 1). Swapping sin and
            // cos below and subtracting from π/2 makes the angle decrease as a grows, so the
            // spiral winds the other way.
            startAngle = Math.PI/2.0 - c.angleTo(doc.getNode(1));
        }
        doc.addLinkNear(c);
        double turns = spiralHelper.getLoops() * 2.0;
        // A zero loop count would sweep no angle, so it falls back to one loop.
        if (turns == 0) {
            turns = 2.0;
        }
        pointCount = 15 * new Double(turns).intValue();
        // Starts at 1 because the centre was linked just above.
        for (int i = 1; i < pointCount; i++) {
            double a = i / (pointCount - 1.0);
            double ang = Math.PI * turns * a + startAngle;
            double dist = r * a;
            double x, y;
            if (spiralHelper.isReversed()) {
                x = c.x + Math.cos(ang) * dist;
                y = c.y + Math.sin(ang) * dist;
            } else {
                x = c.x + Math.sin(ang) * dist;
                y = c.y + Math.cos(ang) * dist;
            }
            doc.addLinkNear(new Vector2(new Double(x).floatValue(), new Double(y).floatValue()));
        }
    }


    @Override
    public void updatePreview() {
        // Does nothing until doc.countMatching(1) returns 2; onDragStart calls this right after
        // placing the second node.
        if (doc.countMatching(1) == 2) {
            IntervalPanel h = spiralHelper.intervalPanel;
            init2();
            int steps;
            float distance;
            // A locked count divides the path evenly. A locked interval, converted from world to
            // screen units, sets how many points fit. With neither locked, the stride limit sets
            // the spacing.
            if (h.isPositionsLocked() & h.isIntervalLocked()) {
                steps = h.getPositions();
                distance = doc.viewport.toScreen(h.getInterval());
            } else if (h.isPositionsLocked() & !h.isIntervalLocked()) {
                steps = h.getPositions();
                distance = doc.getSegmentLength(steps);
            } else if (!h.isPositionsLocked() & h.isIntervalLocked()) {
                distance = doc.viewport.toScreen(h.getInterval());
                steps = doc.countSegments(distance);
            } else {
                distance = doc.getStrideLimit();
                steps = doc.countSegments(distance);
            }
            doc.distributeWithStep(steps, distance);
            // Unlocked values are written back so the panel shows what was used, with the last
            // stride converted back to world units.
            if (!h.isPositionsLocked()) {
                h.setPositions(doc.getSelectionCount());
            }
            if (!h.isIntervalLocked()) {
                h.setInterval(doc.viewport.toWorld(doc.getLastStride()));
            }
            super.updatePreview();
        }
    }


    @Override
    public void onNodeAdded(ControlEvent e) {
        super.onNodeAdded(e);
        if (e.getKey() == "ReverseDirection") {
            updatePreview();
        }
    }


    @Override
    public void onDragStart(StrideMouseEvent start) {
        super.onDragStart(start);
        if (start.isConsumed()) {
            return;
        }
        // The first press sets the centre, and the second sets the outer point and shows the
        // spiral. Later presses only act on a selected handle of type 4.
        if ((hasEditor() == false) && (!isEditing())) {
            if (doc.countMatching(1) == 0) {
                doc.findNodeAt(start.getMappedCell(), start.getMappedPoint());
            } else if (doc.countMatching(1) == 1) {
                doc.findNodeAt(start.getMappedCell(), start.getMappedPoint());
                updatePreview();
                createSlideHandle();
                revert();
            } else if ((selection != null) && (selection.getType() == 4)) {
                onBridgeClicked((LinkEndHandle)selection);
            }
        }
    }

    @Override
    public void onDragMove(StrideMouseEvent drag) {
        super.onDragMove(drag);
        // Shifting node 1 by the centre's offset keeps the radius and start angle, so the whole
        // spiral follows the pointer.
        if (doc.getNodeCount() > 1) {
            Handle c = doc.getNode(0);
            if (selection == c) {
                Vector2 d = selection.getOffsetFromOriginal();
                Handle p = doc.getNode(1);
                p.moveToPosition(new Vector2(p.x + d.x, p.y + d.y));
                updatePreview();
            }
        }
    }


    @Override
    public boolean beginTool() {
        if (!super.beginTool()) {
            return false;
        }
        spiralHelper = new SpiralToolPanel(overlay);
        doc.setAllSelected(true);
        doc.setHandlesVisible(true, false);
        // Manual mode shows only the bottom panel; otherwise the position count starts at the
        // number of selected items.
        if (isManualMode()) {
            spiralHelper.showBottom();
        } else {
            spiralHelper.intervalPanel.setPositions(doc.selected.size());
            spiralHelper.intervalPanel.resetPositionsLock();
            spiralHelper.showExpanded();
        }
        attachTo(spiralHelper, StringResources.getString("tools.SpiralTool.6"));
        spiralHelper.focusPositions();
        install(true);
        return true;
    }


    @Override
    public void finishDrag() {
        if (!isBusy()) {
            return;
        }
        if (isManualMode()) {
            // In manual mode the bottom panel's symbol and colour are given to the performers.
            doc.addLabel(spiralHelper.symbolColorPanel.getSymbol(), spiralHelper.symbolColorPanel.getColor());
        }
        super.finishDrag();
    }

}
