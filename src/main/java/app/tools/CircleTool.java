/*
 * Drawing tool that places performers around a circle or ellipse. The first click sets centerNode
 * and adds a RingHandle, the second sets perimeterNode and creates radiusNode at their midpoint;
 * from then on updatePreview builds a closed path of segments + 1 link points and spreads
 * performers along it using the interval panel's count and interval. With the circle lock one
 * radius is used for both axes; without it, perimeterNode's distance scales the x offsets and
 * radiusNode's the y offsets. Dragging the centre or ring moves the other handles by the same
 * offset.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.FloatSeries;
import app.coords.Vector2;
import app.graph.GraphEvent;
import app.graph.PathList;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.handles.RingHandle;
import R.CircleToolPanel;
import app.sylanex.ControlEvent;
import app.sylanex.IntervalPanel;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.DrawTool;

public class CircleTool extends DrawTool
{
    private CircleToolPanel circleState;

    /**
     * Default number of path segments; beginTool resets segments to it and the DataPoints control
     * changes segments for the current session.
     */
    private static int defaultSegments = 100;

    private int segments = defaultSegments;
    private double twoPi = Math.PI * 2.0;


    /**
     * edgeHandle is added at the first click, centerNode comes from the first click, perimeterNode
     * from the second, and radiusNode is created at their midpoint.
     */
    private RingHandle edgeHandle;
    private Handle centerNode, perimeterNode;
    private Handle radiusNode = null;

    public CircleTool()
    {
    }

    public CircleTool(MainView mainView, StageView stageView, AppWindow appWindow)
    {
        super("CircleTool", mainView, stageView, appWindow);
    }


    @Override
    public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow)
    {
        super.wireListeners(mainView, stageView, appWindow);
        setIconFor("circleTool.png");
        setTitle(StringResources.getString("tools.CircleTool.2"));
        setToolTipText(StringResources.getString("tools.CircleTool.3"));
    }


    /**
     * Rebuilds the links as segments + 1 points around centerNode, the last repeating the first so
     * the path is closed. With the circle lock and a given count, the radius makes the
     * circumference equal positions × xsize: 12 positions at 20 px give 240 / 2π ≈ 38.2 px;
     * passing -1 uses the distance from the centre to node 1.
     */
    private void buildCirclePoints(int positions, float xsize)
    {
        double rvert, rhori;

        if (circleState.isCircleLocked())
        {
            if (positions != -1)
            {
                rvert = positions * xsize / twoPi;
            }
            else rvert = centerNode.distanceTo(doc.getNode(1));
            rhori = rvert;
        } else
        {
            rvert = perimeterNode.distanceTo(centerNode);
            rhori = radiusNode.distanceTo(centerNode);
        }

        double pi_r = 0;

        Vector2 circPos = centerNode.subtract(doc.getNode(1));
        double diffx = new Float(circPos.x).doubleValue();
        double diffy = new Float(circPos.y).doubleValue();

        // With FirstOnTop the start angle π puts the first point at (cx, cy − r), above the centre
        // in y-down coordinates; otherwise atan2 of the centre-minus-node-1 vector, less π, starts
        // the path in node 1's direction from the centre.
        if (circleState.isFirstOnTop())
        {
            pi_r = Math.PI;
        } else
        {
            pi_r = Math.atan2(diffx, diffy) - Math.PI;
        }

        doc.clearLinks();

        int steps = segments;
        for (int a = 0; a <= steps; a++)
        {
            float circlex = centerNode.x +
                    new Float(Math.sin(a * twoPi / steps + pi_r) * rvert);

            float circley = centerNode.y +
                    new Float(Math.cos(a * twoPi / steps + pi_r) * rhori);
            Vector2 nxt = new Vector2(circlex, circley);
            doc.addLinkNear(nxt);
        }

        doc.setLinkAt(centerNode, edgeHandle.getAngle());
    }

    /**
     * Builds the path from the handle positions alone, ignoring count and interval.
     */
    private void init2()
    {
        buildCirclePoints(-1, 0);
    }

    /**
     * Draws a 100-segment grey circle around centerNode with the control's distance as radius,
     * joining each screen point to the previous one; the a > 0 check skips the first point, which
     * has no predecessor.
     */
    private void drawArcPreview(Graphics g, Vector2 control)
    {
        g.setColor(Color.lightGray);
        float diff = centerNode.distanceTo(control);

        Point last = new Point(0, 0);

        int steps = 100;
        for (int a = 0; a <= steps; a++)
        {
            Vector2 refPoint = new Vector2(
                    centerNode.x + (Math.sin(a * twoPi / steps) * diff),
                    centerNode.y + (Math.cos(a * twoPi / steps) * diff));
            Point nxt = doc.viewport.toPoint(refPoint);

            if (a > 0)
            {
                g.drawLine(nxt.x, nxt.y, last.x, last.y);
            }
            last = nxt;
        }
    }

    private void drawDiameter(Graphics g)
    {
        g.setColor(Color.lightGray);
        Point a = doc.getNode(0).getLocation();
        Point b = doc.getNode(1).getLocation();
        g.drawLine(a.x, a.y, b.x, b.y);
    }

    @Override
    public void updatePreview()
    {
        // Only when both count and interval are locked does the radius come from them; otherwise
        // the path follows the handles, and the unlocked value is derived from the path length or
        // the stride limit.
        if (doc.countMatching(1) > 2)
        {
            int positions = 0;
            float intervalData = 0;

            IntervalPanel take = circleState.intervalPanel;

            if (take.isPositionsLocked() & take.isIntervalLocked())
            {
                positions = take.getPositions();
                intervalData = doc.viewport.toPixels(take.getInterval());
                buildCirclePoints(positions, intervalData);
            } else if (take.isPositionsLocked() & !take.isIntervalLocked())
            {
                init2();
                positions = take.getPositions();
                // The count is used as positions + 1 here and as countSegments minus 1 below, so
                // the count shown is one less than the segment count along the closed path.
                intervalData = doc.getSegmentLength(positions + 1);
            } else if (!take.isPositionsLocked() & take.isIntervalLocked())
            {
                init2();
                intervalData = doc.viewport.toPixels(take.getInterval());
                positions = doc.countSegments(intervalData) - 1;
            } else
            {
                init2();
                intervalData = doc.getStrideLimit();
                positions = doc.countSegments(intervalData) - 1;
            }
            if (circleState.isOffsetIntervals())
            {
                // Offset intervals use a pattern of the interval with its base value set to half
                // of it, e.g. 20 px with a base of 10 px.
                FloatSeries pattern = new FloatSeries(intervalData);
                pattern.baseValue = intervalData / 2;
                doc.distributeWithPattern(positions, pattern);
            } else
            {
                doc.distributeWithStep(positions, intervalData);
            }

            // Unlocked values are written back so the panel shows what was actually laid out.
            if (!take.isPositionsLocked())
            {
                take.setPositions(doc.getSelectionCount());
            }
            if (!take.isIntervalLocked())
            {
                take.setInterval(doc.viewport.toValue(doc.getLastStride()));
            }
            super.updatePreview();
        }
    }

    @Override
    public void onChangeEnd(GraphEvent e)
    {
        super.onChangeEnd(e);

        // With three matching nodes while busy and not locked, draws a magenta marker on the first
        // handle, the line from node 0 to node 1, and guide circles through perimeterNode and,
        // when unlocked, radiusNode.
        if (doc.countMatching(1) == 3 && isBusy() && !isLocked())
        {
            Graphics gr = e.getGraphics();
            PathList nodes = doc.getHandles();

            if (!nodes.isEmpty())
            {
                gr.setColor(Color.magenta);
                nodes.get(0).drawCircle(gr, doc.viewport, 11);
            }
            drawDiameter(gr);
            drawArcPreview(gr, perimeterNode);

            if (!circleState.isCircleLocked())
            {
                drawArcPreview(gr, radiusNode);
            }
        }
    }

    @Override
    public void onDragMove(StrideMouseEvent evt)
    {
        super.onDragMove(evt);

        if (selection == null)
        {
            return;
        }

        // Dragging the centre carries the perimeter, radius and ring handles by the same offset,
        // so the shape moves without resizing; the ring does the same only when its hit result 1
        // is set.
        if (selection == centerNode)
        {
            perimeterNode.addTo(selection.getOffsetFromOriginal());
            radiusNode.addTo(selection.getOffsetFromOriginal());
            edgeHandle.addTo(selection.getOffsetFromOriginal());
            updatePreview();
        }
        if (selection == edgeHandle && selection.hasHitResult(1))
        {
            perimeterNode.addTo(selection.getOffsetFromOriginal());
            radiusNode.addTo(selection.getOffsetFromOriginal());
            centerNode.addTo(selection.getOffsetFromOriginal());
            updatePreview();
        }
    }

    @Override
    public void onDragStart(StrideMouseEvent evt)
    {
        super.onDragStart(evt);

        if (evt.isConsumed()) return;

        if (!this.hasEditor())
        {

            if (doc.countMatching(1) == 0)
            {
                centerNode = doc.findNodeAt(
                        evt.getMappedCell(), evt.getMappedPoint());
                // The centre is drawn only with the circle lock and the ring only without it;
                // CircleLock events reapply the same pairing.
                centerNode.setDrawn(circleState.isCircleLocked());

                edgeHandle = (RingHandle) doc.addNode(new
                        RingHandle(doc, evt.getMappedCell()));
                edgeHandle.setDrawn(!circleState.isCircleLocked());

            } else if (doc.countMatching(1) == 1)
            {
                perimeterNode = doc.findNodeAt(evt.getMappedCell(), evt.getMappedPoint());
                // radiusNode starts near the midpoint of centre and perimeter, so a new unlocked
                // ellipse has a y radius about half its x radius.
                radiusNode = doc.findNodeNear(centerNode.midpoint(perimeterNode));
                radiusNode.setDrawn(!circleState.isCircleLocked());
                updatePreview();
                revert();
            } else if (selection != null && selection.getType() == 4)
            {
                onBridgeClicked((LinkEndHandle) selection);
            }
        }
    }

    @Override
    public void onControl(ControlEvent evt)
    {
        // DataPoints replaces the segment count used for the path, and the other matched keys only
        // rebuild the preview; only unmatched events reach the superclass.
        if (evt.getKey() == "DataPoints")
        {
            segments = evt.getIntValue();
            updatePreview();
        } else if (evt.getKey() == "OffsetInterval")
        {
            updatePreview();
        } else if (evt.getKey() == "FirstOnTop")
        {
            updatePreview();
        } else if (evt.getKey() == "CircleLock")
        {
            if (centerNode != null)
            {
                centerNode.setDrawn(circleState.isCircleLocked());
            }
            if (edgeHandle != null)
            {
                edgeHandle.setDrawn(!circleState.isCircleLocked());
            }
            if (radiusNode != null)
            {
                radiusNode.setDrawn(!circleState.isCircleLocked());
            }
            updatePreview();
        } else
        {
            super.onControl(evt);
        }
    }

    @Override
    public boolean beginTool()
    {
        if (!super.beginTool()) return false;

        circleState = new CircleToolPanel(overlay);

        doc.setLinksVisible(true);
        doc.setHandlesVisible(true, false);


        if (isManualMode())
        {
            circleState.showRightPanel();
        } else
        {
            // Outside manual mode the count starts at the current selection size and its lock is
            // reset.
            circleState.intervalPanel.setPositions(doc.selected.size());
            circleState.intervalPanel.resetPositionsLock();
            circleState.showLabelPanel();
        }

        segments = defaultSegments;
        circleState.setDataPoints(segments);

        attachTo(circleState, StringResources.getString("tools.CircleTool.9"));

        circleState.refreshPanel();

        install(true);
        return true;
    }

    @Override
    public void finishDrag()
    {
        if (!isBusy()) return;

        if (isManualMode())
        {
            // In manual mode the symbol and colour from the panel are given to the performers
            // before the drag finishes.
            doc.addLabel(circleState.symbolColorPanel.getSymbol(), circleState.symbolColorPanel.getColor());
        }

        super.finishDrag();
    }
}
