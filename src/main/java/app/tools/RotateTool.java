/*
 * Rotates the selected performers of a drill about one or more center handles, previewing the
 * sweep as an arc and carrying it across bridge pages. buildHandles places a locked ShapeHandle at
 * the centroid of each group: all handles when the panel's direction is 0, otherwise each run of
 * consecutive handles sharing a shape. applyRotation, updateArc, rebuildGuide and refreshBridges
 * find a performer's center by counting shape changes in the same handle order, so handles must
 * match that grouping. The angle lives in the RotateToolPanel and is changed by the panel, arrow
 * keys or dragging, each ending in applyRotation. onReset, run from beginTool and on "Mirror",
 * rebuilds the centers from the current selection.
 */
package app.tools;

import R.RotateToolPanel;

import app.core.AppWindow;
import app.core.ShapeDeleteDialog;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.Polyline;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.handles.ShapeHandle;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;

import py3d.MainView;

import stage.StrideMouseEvent;

import texttemplate.BridgeTool;

import java.awt.Color;
import java.util.Vector;

public class RotateTool extends BridgeTool {
    // my members
    private RotateToolPanel   angleModel;
    /**
     * ShapeHandle centers in group order; index k is the center of the k-th shape group.
     */
    private Vector       handles   = new Vector();
    /**
     * guideCurve's length comes from the preview arc; arcCurve's from the guide links, and it
     * replaces guideCurve in the node list.
     */
    private LinkEndHandle     arcCurve, guideCurve;
    private double            fullTurn = 2*Math.PI, quarterTurn = Math.PI/2;
    /**
     * Set by "Reset" and cleared by "Revert"; when set, onReset and unlocking first offer the
     * deletion dialog.
     */
    private boolean          reset = false;
    /**
     * Preview of the sweep, painted in onChangeEnd.
     */
    private Polyline                 arcLine;

    // construction I/O
    public RotateTool() { }
    public RotateTool(MainView mainView, StageView stageView, AppWindow appWindow) {
        super("RotateTool", mainView, stageView, appWindow);
    }
    @Override
    public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
        super.wireListeners(mainView, stageView, appWindow);
        setIconFor   ("rotateTool.png");
        setTitle     (StringResources.getString("tools.RotateTool.0"));
        setToolTipText(StringResources.getString("tools.RotateTool.3"));

        // The tool starts disabled.
        setEnabled(false);

        // setup handle as curve
        arcCurve   = new LinkEndHandle(stageView, null, -1, -1);
        guideCurve = new LinkEndHandle(stageView, null, -1, -1);
        arcLine    = new Polyline(stageView); arcLine.setVisible(true);
    }

    // my functions
    private void clearFlags() {
        // Only nodes from the selection's second break onward are touched; if there is none,
        // nothing changes.
        int startPos = doc.selected.nthBreak(2);
        if (startPos == -1)  return;
        for(int i = startPos, count = doc.getNodeCount(); i < count; i++) {
            Handle n = doc.getNode(i);
            if (n.hasType(1)) {
                n.setDrawn(false);
                n.setLocked(false);
            }
        }
    }
    private void buildHandles() {
        handles.clear();
        doc.removeMatching(8);
        // Running sums for the current group's centroid; totals_a counts its members.
        ShapeHandle target = null; float totalsx = 0, totalsy = 0, totals_a = 0;
        short      mcode = -1;
        for (int i = 0, count = doc.getHandleCount(); i < count;i++) {
            Performer s = doc.getHandle ( i);
            short shape   = s.getShape();
            // With direction 0, mcode tracks every shape, so no change is ever seen and all
            // handles form one group.
            if (angleModel.getDirection  () == 0) mcode = shape;
            if (shape != mcode) {
                // The first handle always differs from the initial -1 but has an empty sum, so it
                // only starts a group; shapes A, A, B at (0,0), (2,0), (5,5) give centers (1,0)
                // and (5,5).
                if (totals_a > 0) {
                    target = new ShapeHandle(doc, new Vector2(totalsx / totals_a, totalsy / totals_a));
                    target.setLocked(true); target.setShapeFlags(6);
                    doc.addNode(target); handles.addElement(target);
                    totalsx = totalsy = totals_a = 0;
                } mcode   = shape;
            }
            totalsx += s.position.x; totalsy += s.position.y; totals_a++;
        }
        // Flushes the last group, which the loop leaves open.
        if (totals_a > 0) {
            target = new ShapeHandle(doc, new Vector2(totalsx / totals_a, totalsy / totals_a));
            target.setLocked(true); target.setShapeFlags(6);
            doc.addNode(target); handles.addElement(target);
        }
    }
    private ShapeHandle handleAt(int index) {
        return (ShapeHandle)handles.elementAt(index); }
    private void updateArc() {
        // Assumes at least one handle and one center, as handle 0 and center 0 are read unchecked.
        double useAngle = angleModel.getAngleRadians();
        float   max    = Float.MAX_VALUE;
        Performer points  = null;
        int   levelIndex = 0, iStart = 0;
        short lastShape   =  doc.getHandle(0).getShape();
        ShapeHandle  target  = handleAt(0);
        for (int  i = 0, count = doc.getHandleCount(); i < count;i++) {
            Performer s = doc.getHandle(i);
            if (angleModel.getDirection() != 0) {
                short      shape   = s.getShape();
                // A new center is taken at each shape change, in the same order buildHandles
                // created them.
                if (shape  != lastShape ) {
                    lastShape  = shape ;
                    target = handleAt(++levelIndex);
                }
            }
            float d = s.position.distanceTo(target);
            // Keeps the performer nearest its own group's center and the index of that center.
            if    ( d < max)   {
                max    = d;
                points = s;
                iStart = levelIndex;
            }
        }
        Performer source = doc.selected.findSame(points);
        ShapeHandle t2 = handleAt(iStart);
        double  angle   = t2.angleTo(source.position);
        // The arc is 20 equal steps, 21 points, at that performer's radius; an angle of pi/2 gives
        // steps of pi/40.
        double  seg_len = t2.distanceTo(source.position), seg_angle = useAngle / 20;
        // In direction 2, groups with an even center index sweep the other way.
        if     ( angleModel.getDirection() == 2 && !((iStart  & 1) != 0)) seg_angle = -seg_angle;

        arcLine.clear();
        for (int i =  0; i <= 20; i++, angle += seg_angle) {
            float   sx =  t2.x +  new Float(Math.cos(angle) * seg_len).floatValue();
            float   sy =  t2.y +  new Float(Math.sin(angle) * seg_len).floatValue();
            Vector2 pos1 =  new Vector2(sx, sy);
            arcLine.addPoint(pos1, doc.viewport.toScreenPoint(pos1));
        }
        // The guide takes the drawn arc's length.
        guideCurve.setLengthOverride(arcLine.length());
    }
    private void rebuildGuide() {
        updateArc(); // update shell curve
        double useAngle = angleModel.getAngleRadians();

        doc.clearLinks();
        Performer points = null;
        // Starting at -1 guarantees the first performer is taken, so points is set whenever there
        // is a handle.
        float sqrt = -1;
        short lastShape=  doc.getHandle(0).getShape();
        int   levelIndex = 0, iStart = 0;
        ShapeHandle   target = handleAt(0);
        for (int i = 0, count = doc.getHandleCount(); i < count;i++) {
            Performer s = doc.getHandle ( i);
            if   (angleModel.getDirection() != 0) {
                short      shape   = s.getShape();
                if (shape   != lastShape) {
                    lastShape   = shape ;
                    target = handleAt(++levelIndex);
                }
            }
            float       dst    = s.position.distanceTo(target);
            // Unlike updateArc, the performer farthest from its group's center is chosen.
            if        ( dst > sqrt) {
                sqrt =   dst;
                points   = s;
                iStart = levelIndex;
            }
        }

        Performer source = doc.selected.findSame(points);
        ShapeHandle  base   = handleAt(iStart);
        double  angle  = base.angleTo(source.position), seg_angle = useAngle / 20, seg_len = base.distanceTo(source.position);
        if  (angleModel.getDirection() == 2  && !((iStart   & 1) != 0)) seg_angle = -seg_angle;

        for (int i = 0; i <= 20; i++, angle += seg_angle) {
            float sx = base.x + new Float(Math.cos(angle) * seg_len).floatValue();
            float sy = base.y + new Float(Math.sin(angle) * seg_len).floatValue();
            // Each arc point becomes a link near that position rather than a preview point.
            doc.addLinkNear(new Vector2(sx, sy));
        }

        // Swaps guideCurve out for arcCurve, whose length is the total length of the new links.
        arcCurve.setLengthOverride(doc.getTotalLength()); doc.removeNode(guideCurve); doc.addNode(arcCurve);
    }
    /**
     * Each handle is placed at its selected counterpart's position turned by the panel angle about
     * its group's center, and the matching node is moved too; e.g. center (0,0), source (1,0) and
     * angle pi/2 give (0,1).
     */
    private void applyRotation() {
        double angle     =  angleModel.getAngleRadians();
        int    count     =  doc.getHandleCount();
        short    lastShape = doc.getHandle( 0).getShape();
        int     arcPos    = 0;
        int    direction =   angleModel  .getDirection ();
        for (int mod =  0;  mod < count ; mod++) {
            Performer points =  doc .getHandle  ( mod);

            if (direction      !=   0) {
                short        currentShape = points.getShape ();
                if (currentShape != lastShape  ) {
                    lastShape  =    currentShape ;
                    // Direction 2 flips the sign at each shape change, so groups alternate +angle,
                    // -angle, +angle.
                    if (direction ==     2) angle = -angle;
                    arcPos ++ ;
                }
            }
            Performer source   = doc.selected.findSame(points);
            ShapeHandle   axis       = handleAt(arcPos );
            double  axisDist  =  axis.distanceTo(source.position);
            double  current     =  axis.angleTo    (source.position);
            double  posX     =  axis.x + Math.cos(current + angle) * axisDist;
            double  posY     =  axis.y + Math.sin(current + angle) * axisDist;

            points.moveTo (new Vector2(posX, posY), doc.viewport);
            // Node index mod is assumed to line up with handle index mod.
            doc.getNode(mod).moveToPosition(new Vector2(posX, posY));
        }
        // Guide and preview are rebuilt from the new positions.
        rebuildGuide();
        doc.fireCountChanged();
    }
    private int quadrantOf(double angle) {
        // Returns 1 for [0, pi/2), 4 for (3pi/2, 2pi) and 0 otherwise; only these two quadrants
        // matter for detecting a wrap across angle 0.
        if   (angle  >= 0.0 && angle<quarterTurn   ) return 1 ; else
            if (angle  > quarterTurn +    Math.PI && angle< fullTurn) return 4 ;
        return 0;
    }
    // tool subs
    @Override
    public void refreshBridges(boolean continuous) {
        // With no handles the start row is only aligned.
        if  ((doc.getHandleCount() == 0)) {
            doc.alignHorizontal(startPos); return;
        }
        // Continuous editing of the start page only adds the performer to its row.
        if  (startPos == curPos && continuous) {
            doc.addPerformerToRow(startPos, direction); return;
        }
        doc.selected.setSelectedIndex(startPos);
        doc.selected.fireChanged();
        int mode = angleModel.getDirection();
        // Walks every position given by nextPosition until it returns -1, scaling the angle by
        // that page's ratio, e.g. ratio 0.5 and 40 degrees rotate it 20 degrees.
        for (int i = nextPosition(-1);  i != -1 ; i = nextPosition(i)) {
            doc.selectRunItems(i, doc.selected);
            double  scale =getRatio(i), angle = scale * angleModel  .getAngleRadians(),
            axisDist =0;
            ShapeHandle   axis   = null;
            int     arcPos     = 0;
            short lastShape  = 0;

            for (int j = 0, size = doc.selected.size(); j < size; j++) {
                Performer target = doc.selected.get (j), source = doc.getHandles ().findSame(target);
                if       (mode  != 0) {
                    short currentShape = target.getShape();
                    // lastShape starts at the first selected performer's shape, so the first group
                    // keeps center 0.
                    if   (j           == 0     )   lastShape = currentShape;
                    if   (currentShape != lastShape) {
                        lastShape = currentShape;
                        // Grouping and sign alternation follow applyRotation, so each page uses
                        // the same centers.
                        if(mode == 2) angle = -angle; arcPos++;
                    }
                }
                // Selected performers without a matching handle still advance the grouping but are
                // not moved.
                axis      = handleAt(arcPos); if (source != null) {
                    double  fromAngle = axis.angleTo(source.position);
                    axisDist  = axis.distanceTo(source.position);
                    double  current = fromAngle + angle;
                    double     newX = axis.x +  Math.cos(current ) * axisDist;
                    double     newY = axis.y +  Math.sin(current ) * axisDist;

                    source.moveTo(new Vector2(newX, newY), doc.viewport);
                }
            }
            // The start page in continuous mode gets addPerformerToRow; every other page is
            // aligned.
            if (i == startPos  && continuous) doc.addPerformerToRow(i, direction);
            else                   doc.alignHorizontal(i);
        }
        super.refreshBridges(continuous);
    }
    @Override
    public void onReset() {
        doc.applyHighlighted         ( );
        doc.selected.setSelectedIndex(startPos); doc.selected.fireChanged();
        doc.syncRunsFromSelected       ( );  doc.selectAllFromSelected    ();
        // The angle is zeroed, so applyRotation below places handles back on their selected
        // positions.
        angleModel             .setAngleRadians(0);

        if (reset) new ShapeDeleteDialog(app, view.getFrame(), doc, startPos, curPos, direction).confirmDeletion();

        buildHandles       ( ); applyRotation ( ); applyDefaults ();
    }
    private void applyDefaults( ) {
        // Marks everything, then removes the node at Integer.MAX_VALUE.
        doc.setAll          (  true   ); doc.removeNodeAt(Integer.MAX_VALUE);
        // Handles and symbols are shown as opposites, following the panel's ShowSymbols setting.
        doc.setHandlesVisible        (!angleModel.isShowSymbols(), angleModel.isShowSymbols()); doc.selected.setAll(false);
        doc.setLinksVisible    (  true    ); doc.setLinkColor       (Color.red);
        clearFlags                 (); doc.setAllSelectedFlag(     false);
    }
    @Override
    public void moveSelection(String dir) {
        super .moveSelection(dir);
        // Each direction word is tested separately, so a combined key such as "DOWN_LEFT" turns by
        // -10 degrees and rotates twice.
        if   (dir.indexOf("LEFT")  != -1) { angleModel  .setAngleDegrees(angleModel.getAngleDegrees() - 5); applyRotation(); }
        if   (dir.indexOf("DOWN")  != -1) { angleModel  .setAngleDegrees(angleModel.getAngleDegrees() - 5); applyRotation(); }
        if   (dir.indexOf("UP")    != -1) { angleModel  .setAngleDegrees(angleModel.getAngleDegrees() + 5); applyRotation(); }
        if   (dir.indexOf("RIGHT") != -1) { angleModel  .setAngleDegrees(angleModel.getAngleDegrees() + 5); applyRotation(); }
    }
    @Override
    public void onNodeAdded(ControlEvent e){
        // The reset flag is set before super.onNodeAdded sees the event.
        if (e.getKey() == "Reset" ) { angleModel.resetState(); reset = true ; }
        if (e.getKey() == "Revert") { angleModel.resetState(); reset = false; }

        super.onNodeAdded(e);

        if (e.getKey() == "Mirror"      ) {
            // The snapshot is recalled before onReset rebuilds centers from the restored
            // selection.
            logger.recallSnapshot(false);   onReset();
            angleModel.requestAngleFocus( ); }
        if (e.getKey() == "Angle"       ) {
            applyRotation  (  ); }
        if (e.getKey() == "ShowSymbols" ) {
            // Handles are hidden whenever symbols are shown.
            doc.setHandlesVisible        (!e.getBoolValue(), e.getBoolValue()); }
        if (e.getKey() == "Reset"       ) { angleModel.requestAngleFocus( ); }
        if (e.getKey() == "Revert"      ) {
            angleModel.requestAngleFocus( ); }
    }
    @Override
    public void onDragMove(StrideMouseEvent e) {
        super.onDragMove(e);
        if (hasEditor()) {
            // Dragging anything but a type-8 node turns the rotation about center 0, adding the
            // angle swept since the drag began.
            if (!selection.hasType(8)) {
                ShapeHandle center  = handleAt(0);
                double    start   = center.angleTo(selection.getOriginal()), end   = center.angleTo(selection), angle;
                int   sQuadrant = quadrantOf(start), eQuadrant = quadrantOf(end);
                // Corrects a drag across angle 0: start 0.1 and end 6.2 give 6.2 - 2pi - 0.1,
                // about -0.18, instead of 6.1.
                if       (eQuadrant == 4 && sQuadrant == 1) angle = end - fullTurn    - start;
                else if  (eQuadrant == 1 && sQuadrant == 4) angle = end  + fullTurn - start;
                else                              angle = end       - start;

                angleModel.setAngleRadians(angleModel.getAngleRadians() + angle);

                applyRotation();
            }

            // With grouped direction and mirrored centers, dragging a type-8 node shifts every
            // other center by the same offset.
            if (   angleModel.getDirection () != 0
                && angleModel.isMirrorCenterPoints()
                && selection.hasType(8)) {
                for (int i = 0; i < handles.size(); i++) {
                    if    (selection != handleAt(i))
                                 handleAt(i).moveToPosition(new Vector2(handleAt(i).copyPosition().x + selection.getOffsetFromOriginal().x,
                                                                     handleAt(i).copyPosition().y + selection.getOffsetFromOriginal().y));
                }
                return;
            }
        }
    }
    @Override
    public void setLocked(PageTabEvent e) {
        super.setLocked(e);
        // Locking greys the links, marks everything selected, removes node 4, hides handles and
        // redraws all pages.
        if (isLocked()) {  doc.setLinkColor(Color.lightGray); doc.setAllSelectedFlag(true); doc.removeNodeAt(4);
            doc.setHandlesVisible(false, false);
            refreshBridges(false);
        } else {
            // Unlocking restores the snapshot and selection; with reset set, deletion is offered
            // and centers are rebuilt before defaults apply.
            logger.recallSnapshot(false); doc.selected.setSelectedIndex(startPos); doc.selected.fireChanged();
            if (reset) {
                       new ShapeDeleteDialog(app, view.getFrame(), doc, startPos, curPos, direction).confirmDeletion();

                buildHandles (); applyRotation(); }
            applyDefaults(); angleModel.requestAngleFocus();
        }
    }
    @Override
    public void onChangeEnd(GraphEvent e) {
        // The preview arc is painted after the base drawing, so it lies on top.
        super.onChangeEnd(e); arcLine.paint(e.getGraphics());
    }

    // Tool overrides
    @Override
    public boolean beginTool() {
        if  (!super.beginTool()) return false;

        angleModel         = new RotateToolPanel(overlay);
        angleModel         .setActive(!isPreviewBridges());
                        // Cleared before onReset, so beginning never shows the deletion dialog.
                        reset = false;

        // onReset needs angleModel created first, as buildHandles reads its direction.
        onReset    ();

        angleModel               .setActive(doc.selected.hasBreaks());
        attachTo(angleModel, StringResources.getString("tools.RotateTool.16"));

        install(true);
        angleModel         .requestAngleFocus();
        return true;
    }
}
