/*
 * Drawing tool that lays out a grid of performers from two or three clicked corners. Clicks in
 * onDragStart add nodes; once two exist, updatePreview optionally snaps them, buildOffsetPathA
 * spreads points along the first edge, and with a third node firstOccupied spreads points along
 * the second edge, after which the first edge's points are repeated at each offset of the second.
 * Both edge builders read and write the shared lockState panel, which beginTool creates, so
 * beginTool must run before any preview or control event. onChangeEnd draws a grey guide rectangle
 * while only two corners exist.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.Annotation;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import R.BlockToolPanel;
import app.sylanex.ControlEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;

public class BlockTool extends DrawTool
{
    /**
     * Panel holding the count and interval toggles and values for both edges; created in
     * beginTool, read by the edge builders and written back by them for any value that is not
     * locked.
     */
    private BlockToolPanel lockState;

    public BlockTool()
    {
    }

    public BlockTool(MainView mainView, StageView stageView, AppWindow appWindow)
    {
        super("BlockTool", mainView, stageView, appWindow);
    }

    @Override
    public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow)
    {
        super.wireListeners(mainView, stageView, appWindow);
        setIconFor("blockTool.png");
        setTitle(StringResources.getString("tools.BlockTool.2"));
        setToolTipText(StringResources.getString("tools.BlockTool.3"));
    }

    // Snaps the second and third corners to the nearest 45-degree direction from the first corner
    private void snapCorners()
    {
        Handle corner1 = doc.getNode(0);
        Handle corner2 = doc.getNode(1);
        // A third corner is taken only when countMatching(1) reports exactly three; otherwise only
        // the second corner is snapped and the method returns early.
        Handle corner3 = doc.countMatching(1) == 3 ? doc.getNode(2) : null;

        float a = corner1.distanceTo(corner2);
        double angle = corner1.angleTo(corner2);
        double pi_d = Math.PI / 4;
        // Rounds the angle to the nearest multiple of pi/4 by adding half a step and truncating:
        // an angle of 0.5 rad gives (0.5 + 0.393) / 0.785 ≈ 1.14, truncated to 1, so corner2 is
        // placed at pi/4 from corner1 while keeping its distance a.
        double pi_r = new Double((angle + pi_d / 2) / pi_d).intValue() * pi_d;
        float adjox = new Double(corner1.x + (Math.cos(pi_r) * a)).floatValue();
        float adjoy = new Double(corner1.y + (Math.sin(pi_r) * a)).floatValue();
        corner2.moveToPosition(new Vector2(adjox, adjoy));

        if (corner3 == null)
        {
            return;
        }
        // The third corner is snapped around corner1 in the same way, keeping its own distance c,
        // so both edges start from corner1.
        float c = corner1.distanceTo(corner3);
        angle = corner1.angleTo(corner3);
        pi_r = new Double((angle + pi_d / 2) / pi_d).intValue() * pi_d;
        adjox = new Double(corner1.x + (Math.cos(pi_r) * c)).floatValue();
        adjoy = new Double(corner1.y + (Math.sin(pi_r) * c)).floatValue();
        corner3.moveToPosition(new Vector2(adjox, adjoy));
    }

    /**
     * Draws the axis-aligned outline whose opposite corners are the two handles' screen locations,
     * as four light-grey lines.
     */
    private void drawRectangle(Graphics g, Handle corner1, Handle corner2)
    {
        g.setColor(Color.lightGray);
        Point a = corner1.getLocation();
        Point b = corner2.getLocation();

        g.drawLine(a.x, a.y, a.x, b.y);
        g.drawLine(a.x, a.y, b.x, a.y);
        g.drawLine(b.x, b.y, a.x, b.y);
        g.drawLine(b.x, b.y, b.x, a.y);

    }

    /**
     * Lays points along the edge from node 0 to node 1 and returns them as an Annotation. The
     * links are rebuilt from just those two nodes, then count and spacing come from the first and
     * third toggles: both locked uses the stored values, one locked derives the other from the
     * edge, neither uses the stride limit.
     */
    private Annotation buildOffsetPathA()
    {
        doc.clearLinks();
        doc.addLinkNear(doc.getNode(0));
        doc.addLinkNear(doc.getNode(1));

        float interval = 0;
        int count = 0;
        if (lockState.isFirstToggled() & lockState.isThirdToggled())
        {
            // The stored interval is in panel units and is converted to pixels through the
            // viewport; the write-back below converts the last stride back with toValue.
            interval = doc.viewport.toPixels(lockState.getPrimaryInterval());
            count = lockState.getFirstCount();
        } else if (lockState.isFirstToggled() & !lockState.isThirdToggled())
        {
            count = lockState.getFirstCount();
            interval = doc.getSegmentLength(count);
        } else if (!lockState.isFirstToggled() & lockState.isThirdToggled())
        {
            interval = doc.viewport.toPixels(lockState.getPrimaryInterval());
            count = doc.countSegments(interval);
        } else
        {
            interval = doc.getStrideLimit();
            count = doc.countSegments(interval);
        }

        // The write-backs below read the selection count and last stride that this distribution
        // leaves behind, so they must follow this call.
        doc.distributeWithStep(count, interval);

        if (!lockState.isFirstToggled())
        {
            lockState.setFirstCount(doc.getSelectionCount());
        }
        if (!lockState.isThirdToggled())
        {
            lockState.setPrimaryInterval(doc.viewport.toValue(doc.getLastStride()));
        }

        Annotation path = new Annotation(doc.getHandles());
        return path;
    }

    /**
     * Same procedure as buildOffsetPathA, but along the edge from node 0 to node 2 and driven by
     * the second and fourth toggles with the secondary count and interval, so the two edges keep
     * independent settings.
     */
    private Annotation firstOccupied()
    {
        doc.clearLinks();
        doc.addLinkNear(doc.getNode(0));
        doc.addLinkNear(doc.getNode(2));

        float interval = 0;
        int count = 0;
        if (lockState.isSecondToggled() & lockState.isFourthToggled())
        {
            interval = doc.viewport.toPixels(lockState.getSecondaryInterval());
            count = lockState.getSecondCount();
        } else if (lockState.isSecondToggled() & !lockState.isFourthToggled())
        {
            count = lockState.getSecondCount();
            interval = doc.getSegmentLength(count);
        } else if (!lockState.isSecondToggled() & lockState.isFourthToggled())
        {
            interval = doc.viewport.toPixels(lockState.getSecondaryInterval());
            count = doc.countSegments(interval);
        } else
        {
            interval = doc.getStrideLimit();
            count = doc.countSegments(interval);
        }

        doc.distributeWithStep(count, interval);

        if (!lockState.isSecondToggled())
        {
            lockState.setSecondCount(doc.getSelectionCount());
        }
        if (!lockState.isFourthToggled())
        {
            lockState.setSecondaryInterval(doc.viewport.toValue(doc.getLastStride()));
        }
        Annotation path = new Annotation(doc.getHandles());
        return path;
    }

    @Override
    public void updatePreview()
    {
        // Nothing is previewed until countMatching(1) reports at least two corners.
        if (doc.countMatching(1) > 1)
        {
            if (lockState.isOptionChecked())
            {
                snapCorners();
            }

            // The first edge is always laid out; with a third corner its points become the row
            // that is repeated along the second edge.
            Annotation ends1 = buildOffsetPathA();

            if (doc.countMatching(1) == 3)
            {
                Annotation ends2 = firstOccupied();

                doc.clearSelected();
                // Repeat the first edge's points at each step along the second edge
                for (int a = 0; a < ends2.size(); a++)
                {
                    Performer anchor1 = ends2.get(0);
                    Performer zend = ends2.get(a);
                    // Offset of the a-th point on the second edge from that edge's first point; at
                    // a = 0 it is zero, so the first row sits on the first edge. Second-edge
                    // points at (0,0), (0,10) and (0,20) give row offsets of 0, 10 and 20 in y.
                    float offsetX = zend.position.x - anchor1.position.x;
                    float offsetY = zend.position.y - anchor1.position.y;

                    for (int b = 0; b < ends1.size(); b++)
                    {
                        Performer end = ends1.get(b);
                        Vector2 normal1 = new Vector2(end.position);
                        normal1 = normal1.translate(offsetX, offsetY);
                        Performer snode = doc.getHandles().addNode(normal1);
                        // Only the first point of each row is passed to markEnd.
                        if (b == 0)
                        {
                            doc.getHandles().markEnd(snode);
                        }
                    }

                }
                // The panel's status text is given the handle count once all rows have been added.
                lockState.setStatusText(doc.getHandles().size());
            }
            super.updatePreview();
        }
    }

    @Override
    public void onChangeEnd(GraphEvent e)
    {
        super.onChangeEnd(e);

        // The guide rectangle is drawn only while exactly two corners exist and the tool is busy
        // and not locked.
        if (doc.countMatching(1) == 2 && isBusy() && !isLocked())
        {
            Graphics gr = e.getGraphics();
            drawRectangle(gr, doc.getNode(0), doc.getNode(1));
        }
    }

    @Override
    public void onDragStart(StrideMouseEvent evt)
    {
        super.onDragStart(evt);
        // A click the superclass already consumed is not also used to add a corner.
        if (evt.isConsumed()) return;


        // Each click with fewer than three corners adds a node at the mapped cell and point; from
        // the second click on, the preview is rebuilt, then revert and createSlideHandle run. With
        // three corners, a click acts only on a selected handle of type 4, which is cast to
        // LinkEndHandle.
        if (!this.hasEditor() && !isEditing())
        {
            if (doc.countMatching(1) == 0)
            {
                doc.findNodeAt(evt.getMappedCell(), evt.getMappedPoint());
            } else if (doc.countMatching(1) == 1)
            {
                doc.findNodeAt(evt.getMappedCell(), evt.getMappedPoint());
                updatePreview();
                revert();
                createSlideHandle();

            } else if (doc.countMatching(1) == 2)
            {
                doc.findNodeAt(evt.getMappedCell(), evt.getMappedPoint());
                updatePreview();
                revert();
                createSlideHandle();
            } else if (selection != null && selection.getType() == 4)
            {
                onBridgeClicked((LinkEndHandle) selection);
            }
        }
    }

    @Override
    public void onControl(ControlEvent evt)
    {
        // An interval change rebuilds the preview and the bridge toggle copies the panel's
        // show-bridges state into doc flag 4; every event, matched or not, is then passed to the
        // superclass.
        if (evt.getKey() == "Interval Change")
        {
            updatePreview();
        } else if (evt.getKey() == "Bridge")
        {
            doc.setFlag(4, lockState.isShowBridges());
        }
        super.onControl(evt);
    }

    @Override
    public boolean beginTool()
    {
        if (!super.beginTool()) return false;

        // The panel is created anew on each start, replacing any values from an earlier session.
        lockState = new BlockToolPanel(overlay);

        doc.setLinksVisible(true);
        doc.setHandlesVisible(true, false);


        // Manual mode shows the full panel, whose symbol and colour finishDrag later reads;
        // otherwise the compact form is shown.
        if (isManualMode())
        {
            lockState.showFull();
        } else
        {
            lockState.showCompact();
        }

        attachTo(lockState, StringResources.getString("tools.BlockTool.7"));

        lockState.refresh();

        install(true);
        return true;
    }

    @Override
    public void finishDrag()
    {
        // Nothing is applied while no drawing is in progress.
        if (!isBusy())
            return;

        // In manual mode the symbol and colour chosen in the full panel are given to the performers
        // before the drag finishes.
        if (isManualMode())
        {
            doc.addLabel(lockState.getFullPanel().getSymbol(), lockState.getFullPanel().getColor());
        }
        super.finishDrag();
    }


}
