/*
 * Provides an interactive tool for placing, selecting, resizing, moving, rotating, duplicating and
 * deleting rectangular props, which are EventElement annotations, on a stage view, and optionally
 * binding each prop to a performer as its carrier. beginTool loads the props of the start run,
 * tags the editor nodes with each prop's id and corner index, and selects the first prop. Mouse
 * drags create a prop in two steps, first corner then second, or edit the selected prop through
 * its corner handles and a centre ring handle. Panel commands arrive through onNodeAdded. Every
 * edit is recorded in the shared MoveStateTable, which repaintHistory, rebuildHistory and
 * finishDrag replay onto the start run and onto the other positions.
 */
package app.tools;

import R.PropsToolPanel;
import app.core.AppWindow;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.Element;
import app.drill.EventElement;
import app.drill.Performer;
import app.drill.RecordList;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.handles.Handle;
import app.handles.RingHandle;
import app.handles.ShapeHandle;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import config.WindowUtils;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.Tool;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Editing state lives in the fields below and persists between mouse events, so each handler
 * depends on what the previous handler left behind, above all selectedProp and its two corner
 * handles.
 */
public class PropsTool extends Tool {

    /**
     * Created in beginTool; handlers that call into the panel depend on beginTool having run
     * first.
     */
    private PropsToolPanel panel = null;
    /**
     * A prop whose points[1] is null has only its first corner placed and is still waiting for its
     * second one.
     */
    private EventElement selectedProp = null;
    /**
     * The start handle carries refB 0 and the end handle carries refB 1, matching the index of the
     * prop corner each one drives.
     */
    private Handle startHandle = null, endHandle = null;
    /**
     * Red marker at the carrier performer's position, added as a type 8 node, so setCarrierHandle
     * can clear it with removeMatching(8).
     */
    private ShapeHandle carrierHandle = null;
    /**
     * Centre handle used for rotating and relocating; it is a type 16 node, which
     * clearRotationHandle removes by that type.
     */
    private RingHandle rotationHandle = null;
    /**
     * Set in onDragEnter and read in onChange to draw the hover highlight around the ring handle.
     */
    private boolean handleHovered = false;
    /**
     * Filled in beginTool from the flagged run at curPos.
     */
    RecordList originalList;

    /**
     * One MoveState per touched prop. Entries are added when a prop is created or selected and
     * updated on each edit, then replayed onto runs by repaintHistory and rebuildHistory.
     */
    private final MoveStateTable history = new MoveStateTable(this);

    // puts the lower corner in points[0] and the upper corner in points[1]
    void normalizeCorners(EventElement prop) {
        Vector2 pt0_ = prop.points[0];
        Vector2 pt1_ = prop.points[1];
        // Either corner being null means the prop is still being placed, so it is left as it is.
        // Example: corners (3,1) and (1,4) become (1,1) and (3,4).
        if (pt0_ == null) {
            return;
        }
        if (pt1_ == null) {
            return;
        }
        prop.points[0] = new Vector2(Math.min(pt0_.x, pt1_.x), Math.min(pt0_.y, pt1_.y));
        prop.points[1] = new Vector2(Math.max(pt0_.x, pt1_.x), Math.max(pt0_.y, pt1_.y));
    }

    public PropsTool() {
        super();
    }

    public PropsTool(MainView mainView, StageView stageView, AppWindow appWindow) {
        // Registers under the name "PropsTool" with the stage, main view and window.
        super("PropsTool", 16, mainView, stageView, appWindow);
    }

    @Override
    public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
        // After the base wiring, sets the icon, the localized title and tooltip, and enables the
        // tool.
        super.wireListeners(mainView, stageView, appWindow);
        this.setIconFor("propTool.png");
        this.setTitle(StringResources.getString("tools.PropsToolV7.0"));
        this.setToolTipText(StringResources.getString("tools.PropsToolV7.5"));
        this.setEnabled(true);
    }

    private void beginPlacementWithAngle(Vector2 pos, float a_) {
        // A new prop is created only while the edited position is the start position itself. In
        // any other case the call does nothing, and the following placeProp works on whatever prop
        // is already selected.
        if (startPos != curPos) {
            return;
        }
        // Drops any unfinished prop before a new one replaces selectedProp.
        clearSelection();
        pos = doc.viewport.snapToGrid(pos);
        Point pt_ = doc.viewport.toPoint(pos);
        // make a new event with the selected shape code
        selectedProp = doc.createShape(pos);
        // The editor node at the snapped point becomes the start corner, and the tags let
        // selectProp and removeHandlesFor find it by prop id.
        startHandle = doc.findNodeAt(pos, pt_);
        startHandle.refA = selectedProp.getId();
        startHandle.refB = 0;
        selectedProp.setPoint(0, startHandle.copyPosition(), doc.viewport);
        selectedProp.lineWidth = (int) panel.getShapeHeight();
        selectedProp.shapeCode = (byte) panel.getShapeCode();
        selectedProp.specialCode = (short) panel.getSpecialShapeCode();
        // This is the only difference from onEdit: the new prop starts with the given rotation,
        // which duplicateProp passes on from the prop being copied.
        selectedProp.setRotation(a_);
        // The entry is added after the shape fields are set, so its start state already holds the
        // panel's shape, height and special code.
        history.addEntry(selectedProp);
        // Carrier mode and duplication stay off until placeProp supplies the second corner.
        this.panel.setCarrierMode(false);
        panel.setDuplicateEnabled(false);
    }

    /**
     * Places the first corner of a new prop in the same way as beginPlacementWithAngle, but leaves
     * the rotation at its default.
     */
    private void onEdit(Vector2 pos) {
        if (startPos != curPos) {
            return;
        }
        clearSelection();
        pos = doc.viewport.snapToGrid(pos);
        Point pt_ = doc.viewport.toPoint(pos);
        // make a new event with the selected shape code
        selectedProp = doc.createShape(pos);
        startHandle = doc.findNodeAt(pos, pt_);
        startHandle.refA = selectedProp.getId();
        startHandle.refB = 0;
        selectedProp.setPoint(0, startHandle.copyPosition(), doc.viewport);
        selectedProp.lineWidth = (int) panel.getShapeHeight();
        selectedProp.shapeCode = (byte) panel.getShapeCode();
        selectedProp.specialCode = (short) panel.getSpecialShapeCode();
        history.addEntry(selectedProp);
        this.panel.setCarrierMode(false);
        panel.setDuplicateEnabled(false);
    }

    private void beginPlacementFromEvent(StrideMouseEvent evnt_) {
        // Together with the startPos == curPos guard in onEdit, creating a prop with the mouse
        // needs both positions to be 0.
        if (startPos != 0) {
            return;
        }
        onEdit(evnt_.getCell());
    }

    /**
     * Completes the selected prop with its second corner. The corner is snapped to the grid and
     * bound to an editor node tagged refB 1, and the prop is then registered as an annotation of
     * the start run.
     */
    private void placeProp(Vector2 pos) {
        pos = doc.viewport.snapToGrid(pos);
        Point pt_ = doc.viewport.toPoint(pos);
        Handle handle_ = doc.findNodeAt(pos, pt_);
        handle_.refA = selectedProp.getId();
        handle_.refB = 1;
        selectedProp.setPoint(1, handle_.copyPosition(), doc.viewport);
        endHandle = handle_;
        // The end handle is drawn only when editing position 0.
        endHandle.setDrawn(startPos == 0);
        panel.setRotation(0, false);
        // The corners are reordered first, so that points[0] is the minimum corner from which an
        // image prop is sized.
        adjustHandles();
        // Shape codes above 63 are image props. Their second corner comes from imageSize and not
        // from the mouse. Example: code 65 with first corner (2,3) gets second corner
        // (3.25,3.9375).
        if (selectedProp.shapeCode > 63) {
            Vector2 z_ = imageSize(selectedProp.shapeCode);
            selectedProp.setImage(this.imageName(selectedProp.shapeCode), view.getFrame());
            history.updateStyle(selectedProp);
            selectedProp.setOffsetPoint(z_, doc.viewport);
            selectedProp.points[1] = selectedProp.points[0].add(z_);
            endHandle.moveToPosition(selectedProp.points[0].add(z_));
            createSlideHandle();
            updateOutline(selectedProp.points[0]);
            this.snapToCarrier(selectedProp.points[0]);
            doc.fireSizeChanged();
            doc.fireLabelReset();
            doc.fireSetChanged();
        }
        // The entry is reset only after the final corners are set, so resetProp returns the prop
        // to its placed geometry.
        history.resetEntry(selectedProp);
        doc.addAnnotationEntry(selectedProp);
        doc.updateRunAnnotations(startPos);
        // Duplicating is allowed again now that the prop has both corners.
        panel.setDuplicateEnabled(true);
    }

    private void placePropFromEvent(StrideMouseEvent evnt_) {
        this.placeProp(evnt_.getCell());
    }

    private void adjustHandles() {
        // Reorders the two handles so that the start handle holds the minimum x and y and the end
        // handle holds the maximum. Example: start (4,1) and end (2,3) become start (2,1) and end
        // (4,3).
        Vector2 pt0_ = new Vector2(Math.min(startHandle.x, endHandle.x),
                Math.min(startHandle.y, endHandle.y));
        Vector2 pt_ = new Vector2(Math.max(startHandle.x, endHandle.x),
                Math.max(startHandle.y, endHandle.y));
        // The corners, outline and ring handle are rewritten only when the order actually changed.
        if (!startHandle.isEqualTo(pt0_) || !endHandle.isEqualTo(pt_)) {
            startHandle.moveToPosition(pt0_);
            endHandle.moveToPosition(pt_);
            selectedProp.setPoint(0, startHandle, doc.viewport);
            selectedProp.setPoint(1, endHandle, doc.viewport);
            updateOutline(null);
            createSlideHandle();
        }
    }

    private void linkHandlesToProps() {
        // For each EventElement annotation, finds the editor node near each corner that is present
        // and tags it with the prop id and the corner index. selectProp, centerAt and
        // removeHandlesFor all depend on these tags.
        int max_ = doc.getAnnotationCount();
        for (int lp = 0; lp < max_; lp++) {
            Element handle = doc.getAnnotationAt(lp);
            if (handle.hasFlag(EventElement.TYPE)) {
                EventElement prop = (EventElement) handle;
                for (int lp0 = 0; lp0 < 2; lp0++) {
                    if (prop.points[lp0] != null) {
                        Handle hndl_ = doc.findNodeNear(prop.points[lp0]);
                        hndl_.refA = handle.getId();
                        hndl_.refB = lp0;
                    }
                }
            }
        }
    }

    private void resetProp() {
        // Needs a completed prop that has a history entry; in any other case nothing is restored.
        if (selectedProp == null) {
            return;
        }
        if (selectedProp.points[1] == null) {
            return;
        }
        MoveState mst = history.getEntry(selectedProp);
        if (mst == null) {
            return;
        }
        // Diagnostic output of the recorded start and end size offsets.
        System.out.println("Size: " + mst.startDelta);
        System.out.println("Size Stop: " + mst.endDelta);
        Vector2 pos = mst.startPoint;
        // The offset is taken before points[0] is overwritten at the next steps; afterwards it
        // would be measured against the restored point and come out empty.
        Vector2 ofs = mst.startPoint.subtract(selectedProp.points[0]);
        startHandle.moveToPosition(pos);
        selectedProp.setPoint(0, pos, doc.viewport);
        // The second corner and the end handle are moved by the same offset as the first corner,
        // so the prop keeps its current size while it returns to the start point.
        selectedProp.points[1].x += ofs.x;
        selectedProp.points[1].y += ofs.y;
        // The rotation recorded at the start of the entry is written back as groupId, and the
        // recorded size offset is restored.
        selectedProp.groupId = (short) mst.startRotation;
        selectedProp.setOffsetPoint(mst.startDelta, doc.viewport);
        endHandle.addTo(ofs);
        history.updateEntry(selectedProp, true);
        updateOutline(pos);
        createSlideHandle();
        snapToCarrier(pos);
        // The restored state is then replayed onto the start run.
        this.repaintHistory();
    }

    /**
     * The prop's annotation (by id, as repaintHistory replaces the annotations with copies) is
     * taken off and the prop removed from the run at startPos through applyAnnotations before its
     * handles and history entry are dropped; clearSelection comes last because it nulls
     * selectedProp.
     */
    private void deleteProp() {
        if (selectedProp == null) {
            return;
        }
        // The annotation is looked up by id rather than removed directly.
        doc.getAnnotations().removeItem(doc.findAnnotation(selectedProp.getId()));
        RecordList al_ = new RecordList();
        al_.add(selectedProp);
        doc.applyAnnotations(startPos, al_);
        // Removes every editor node tagged with this prop's id.
        removeHandlesFor(selectedProp.getId());
        history.removeEntry(selectedProp);
        this.clearSelection();
    }

    private void duplicateProp() {
        // The style id is read before the placement calls replace selectedProp, so it can be
        // copied onto the new prop afterwards.
        int id_ = selectedProp.getStyle();
        if (selectedProp == null)
        {
            return;
        }
        System.out.println("Rotation: " + selectedProp.getRotation());
        // The copy is offset by 5 along both x and y from the original corners.
        Vector2 pt_ = new Vector2(5f, 5f);
        Vector2 pt0_ = selectedProp.points[0].addTo(pt_);
        Vector2 pt1_ = selectedProp.points[1].addTo(pt_);
        // The rotation argument is read from the original before beginPlacementWithAngle clears
        // the selection and creates the new prop.
        beginPlacementWithAngle(pt0_,selectedProp.getRotation());
        placeProp(pt1_);
        // A style id of -1 is not copied onto the new prop.
        if (id_ != -1) {
            selectedProp.setStyle(id_);
            history.updateStyle(selectedProp);
            doc.fireLabelReset();
        }
    }

    // image dimensions by image shape code; other codes get 1.5 x 1.5
    private Vector2 imageSize(int n_)
    {
        // Image props default to 1.5 by 1.5. Codes 64 to 80 each have their own width and height,
        // for example code 77 gives 12.5 by 1.875. Each code is tested with its own if, so the
        // order of the tests has no effect.
        Vector2 z_ = new Vector2(1.5f,1.5f);
        if (n_ == 64)
        {
            z_.x = 1.5625f;
            z_.y = .625f;
        }
        if (n_ == 65 )
        {
            z_.x = 1.25f;
            z_.y = 0.9375f;
        }
        if (n_ == 66 )
        {
            z_.x = 1.875f;
            z_.y = .859375f;
        }
        if (n_ == 67)
        {
            z_.x = 2.34375f;
            z_.y = .78125f;
        }
        if (n_ == 68 )
        {
            z_.x = 1.5625f;
            z_.y = .78125f;
        }
        if (n_ == 69 )
        {
            z_.x = 1.25f;
            z_.y = .625f;
        }
        if (n_==73)
        {
            z_.x = 1.25f;
            z_.y = .625f;
        }
        if (n_ == 74)
        {
            z_.x = 1.25f;
            z_.y = .625f;
        }
        if (n_ == 70)
        {
            z_.x = 2.5f;
            z_.y = 1.40625f;
        }
        if (n_ == 71)
        {
            z_.x = 1.40625f;
            z_.y =.78125f;
        }
        if (n_ == 72)
        {
            z_.x = 1.5625f;
            z_.y =.625f;
        }
        if (n_ == 77)
        {
            z_.x = 12.5f;
            z_.y = 1.875f;
        }
        if (n_ == 78)
        {
            z_.x = 16.5625f;
            z_.y = 1.875f;
        }
        if (n_ == 79)
        {
            z_.x = 19.375f;
            z_.y = 2.5f;
        }
        if (n_ == 80)
        {
            z_.x = 19.375f;
            z_.y = 3.4375f;
        }
        if (n_ == 76)
        {
            z_.x = 1.875f;
            z_.y = 1.5625f;
        }
        if (n_ == 75)
        {
            z_.x = .9375f;
            z_.y = .78125f;
        }
        return z_;
    }
    
    private String imageName(int n_)
    {
        // Builds the image path from the application's image folder plus a file name for each code
        // from 64 to 80; codes with no case return name_ unchanged.
        String name_ = "";
        if (n_ == 64)
        {
            name_ = app.getAppPaths().getImageFolder() + "accessories.png";
        }
        if (n_ == 65)
        {
            name_ = app.getAppPaths().getImageFolder() + "bassdrum.png";
        }
        if (n_ == 66 )
        {
            name_ = app.getAppPaths().getImageFolder() + "gong.png";
        }
        if (n_ == 67)
        {
            name_ = app.getAppPaths().getImageFolder() + "marimba.png";
        }
        if (n_ == 68)
        {
            name_ = app.getAppPaths().getImageFolder() + "xylophone.png";
        }
        if (n_ == 69)
        {
           name_ = app.getAppPaths().getImageFolder() + "speaker.png";
        }
        if (n_ == 73)
        {
           name_ = app.getAppPaths().getImageFolder() + "subwoofer.png";
        }
        if (n_ == 70)
        {
           name_ = app.getAppPaths().getImageFolder() + "timpani.png";
        }
        if (n_ == 71)
        {
           name_ = app.getAppPaths().getImageFolder() + "vibraphone.png";
        }
        if (n_ == 74)
        {
           name_ = app.getAppPaths().getImageFolder() + "pedalglockenspiel.png";
        }
        if (n_ == 72)
        {
           name_ = app.getAppPaths().getImageFolder() + "keyboard.png";
        }
        if (n_ == 76)
        {
           name_ = app.getAppPaths().getImageFolder() + "drumset.png"; 
        }
        if (n_ == 75)
        {
           name_ = app.getAppPaths().getImageFolder() + "tubularbells.png";
        }
        if (n_ == 77)
        {
            name_ = app.getAppPaths().getImageFolder() + "smallpit.png";
        }
        if (n_ == 78)
        {
           name_ = app.getAppPaths().getImageFolder() + "mediumpit.png";   
        }
        if (n_ == 79)
        {
            name_ = app.getAppPaths().getImageFolder() + "largepit1.png";
        }
        if (n_ == 80)
        {
           name_ = app.getAppPaths().getImageFolder() + "largepit2.png";
        }
        return name_;
    }
    
    private void selectProp(int id_) {

        // Clears the current selection first, so any unfinished prop is dropped and the old
        // handles, carrier marker and ring handle go away.
        this.clearSelection();
        selectedProp = (EventElement) doc.findAnnotation(new Integer(id_).shortValue());
        // This covers an id that matches no prop, including the -1 that firstPropIndex returns
        // when there are no props.
        if (selectedProp == null) {
            panel.setCarrierMode(false);
            return;
        }

        // A copy of the prop goes into history so that later edits have a start state to compare
        // against.
        history.addCopy(selectedProp);
        panel.setCarrierMode(selectedProp.performerId != -1);
        panel.setShapeAndHeight(selectedProp.shapeCode, selectedProp.lineWidth);
        panel.setDuplicateEnabled(true);
        // The panel shows the prop's rotation in degrees only at position 0; at any other position
        // it shows 0.
        if (startPos == 0) {
            panel.setRotation((float) Math.toDegrees(selectedProp.getRotation()), false);
        } else {
            panel.setRotation(0, false);
        }
        attachCarrier(selectedProp.performerId);

        // Recovers the two corner handles from the type 1 editor nodes tagged with this id: refB 0
        // is the start handle, and any other refB is the end handle.
        for (int lp0 = 0; lp0 < doc.getNodeCount(); lp0++) {
            Handle hndl_ = doc.getNode(lp0);
            if (hndl_.hasType(1) && hndl_.refA == id_) {
                if (hndl_.refB == 0) {
                    startHandle = hndl_;
                } else {
                    endHandle = hndl_;
                }
            }
        }
        updateOutline(null);
        createSlideHandle();
    }

    private void clearSelection() {
        // A prop that never got its second corner has its tagged nodes and its history entry
        // removed, and it is passed to addAnnotationEntry.
        if (selectedProp != null && selectedProp.points[1] == null) {
            removeHandlesFor(selectedProp.getId());
            doc.addAnnotationEntry(selectedProp);
            history.removeEntry(selectedProp);
        }
        doc.clearLinks();
        startHandle = null;
        endHandle = null;
        selectedProp = null;
        // Removes the carrier marker and the ring handle and disables duplication, so no editing
        // aids remain without a selection.
        setCarrierHandle((Performer) null);
        clearRotationHandle();
        panel.setDuplicateEnabled(false);
    }

    private void clearRotationHandle() {
        rotationHandle = null;
        doc.removeMatching(16);
    }

    private void removeHandlesFor(int id_) {
        // The loop runs backwards so that removing a node does not shift the next node to check
        // into the index just visited.
        for (int lp1 = doc.getNodeCount() - 1; lp1 >= 0; lp1--) {
            Handle hndl_ = doc.getNode(lp1);
            if (hndl_.refA == id_) {
                doc.removeNode(hndl_);
            }
        }
    }

    private int firstPropIndex() {
        // Returns the id of the first EventElement annotation, or -1 if there is none.
        int max_ = doc.getAnnotationCount();
        for (int lp = 0; lp < max_; lp++) {
            Element handle = doc.getAnnotationAt(lp);
            if (handle.hasFlag(EventElement.TYPE)) {
                return handle.getId();
            }
        }
        return -1;
    }

    private void updateOutline(Vector2 pt_) {
        if (selectedProp == null) {
            return;
        }
        // The outline is rebuilt from scratch as five links that close back at the first corner.
        doc.clearLinks();
        if (selectedProp.points[1] == null) {
            // While the second corner is pending, pt_ serves as the opposite corner so the
            // rectangle follows the mouse; a null pt_ leaves only the cleared outline.
            if (pt_ != null) {
                doc.addLinkNear(selectedProp.points[0]);
                doc.addLinkNear(new Vector2(selectedProp.points[0].x, pt_.y));
                doc.addLinkNear(pt_);
                doc.addLinkNear(new Vector2(pt_.x, selectedProp.points[0].y));
                doc.addLinkNear(selectedProp.points[0]);
            }
        } else {
            doc.addLinkNear(selectedProp.points[0]);
            doc.addLinkNear(new Vector2(selectedProp.points[0].x, selectedProp.points[1].y));
            doc.addLinkNear(selectedProp.points[1]);
            doc.addLinkNear(new Vector2(selectedProp.points[1].x, selectedProp.points[0].y));
            doc.addLinkNear(selectedProp.points[0]);
        }
    }

    private void attachCarrier(short id_) {
        // A performer id of -1 means the prop has no carrier, so the marker is removed.
        if (id_ != -1) {
            setCarrierHandle(doc.getHandles().findById(selectedProp.performerId));
        } else {
            setCarrierHandle((Performer) null);
        }
    }

    private void setCarrierHandle(Performer stick1_) {
        // Clears the old marker first, so at most one carrier marker exists at a time.
        doc.removeMatching(8);
        if (stick1_ != null) {
            carrierHandle = (ShapeHandle) doc.addNode(new ShapeHandle(doc, stick1_.position,
                    8, Color.red));
        } else {
            carrierHandle = null;
        }
    }

    private void snapToCarrier(Vector2 pt_) {
        // Snapping happens only when a prop is selected and the panel's carrier option is on.
        if (selectedProp == null | !this.panel.isCarrierSelected()) {
            return;
        }
        Performer stick_ = doc.getHandles().findAt(pt_);
        if (stick_ == null) {
            return;
        }
        // A performer that is hidden or highlighted at that point is not attached.
        boolean ln1_ = stick_.isHiddenOrHighlighted();
        if (!ln1_) {
            applyCarrier(stick_);
        }
    }

    private void applyCarrier(Performer stick_) {
        // A found performer sets the prop's performer id, the marker and the history target. A
        // null performer resets all three to -1 and no marker.
        if (selectedProp != null && stick_ != null) {
            selectedProp.performerId = stick_.getPerformerId();
            setCarrierHandle(stick_);
            history.setTargetId(selectedProp, stick_.getPerformerId());
        } else if (stick_ == null) {
            selectedProp.performerId = -1;
            setCarrierHandle((Performer) null);
            history.setTargetId(selectedProp, -1);
        }
    }

    private Handle centerAt(Point pt_) {
        // Hit-tests the interior of the props. For every start node, tagged refB 0, it looks for
        // the end node with the same refA, tagged refB 1, and tests whether the point lies between
        // their locations, edges included. The test matches only when the start location has the
        // smaller x and y. Example: start (10,20), end (50,60) and point (30,40) return the start
        // node.
        Handle b_ = null, a_;
        for (int lp = 0; lp < doc.getNodeCount(); lp++) {
            a_ = doc.getNode(lp);
            if (a_.refB == 0) {

                for (int lp0 = 0; lp0 < doc.getNodeCount(); lp0++) {
                    b_ = doc.getNode(lp0);

                    if (b_.refB == 1) {
                        if (b_.refA == a_.refA) {

                            Point pt0_ = a_.getLocation();
                            Point pt1_ = b_.getLocation();
                            if (pt_.x >= pt0_.x && pt_.x <= pt1_.x) {
                                if (pt_.y >= pt0_.y && pt_.y <= pt1_.y) {
                                    return a_;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Moves both corners by the offset from the start corner to the carrier, so the prop keeps its
     * size while it snaps.
     */
    private void moveCarrierHandle() {
        // Without a carrier marker the prop stays where it is; otherwise both corner handles must
        // be set.
        if (carrierHandle == null) {
            return;
        }
        Vector2 sz_ = carrierHandle.subtract(startHandle.copyPosition());
        startHandle.addTo(sz_);
        endHandle.addTo(sz_);
        selectedProp.setPoint(0, startHandle, doc.viewport);
        selectedProp.setPoint(1, endHandle, doc.viewport);
        updateOutline(null);
        createSlideHandle();
    }

    @Override
    public void setLocked(PageTabEvent evnt_) {
        super.setLocked(evnt_);
        // Locking replays the history onto all other positions without resetting labels.
        if (isLocked()) {
            rebuildHistory(false);
        }
    }

    private void repaintHistory() {
        // Loads the start run's props, applies each move state's final state to them, and writes
        // them back to that run.
        doc.copyRunFlagged(startPos, EventElement.TYPE);
        for (Enumeration e = history.elements(); e.hasMoreElements();) {
            MoveState mst = (MoveState) e.nextElement();
            mst.applyFinal();
        }
        doc.updateRunAnnotations(startPos);
    }

    public void rebuildHistory(boolean b_) {
        // When the start position is being edited, its final state is painted first.
        if (startPos == curPos) {
            this.repaintHistory();
        }
        // Walks the positions given by nextPosition, starting from -1, until it returns -1. At
        // each position it applies every move state interpolated by that position's ratio and
        // writes the run back. b_ decides whether labels are reset when the walk ends.
        int lp = nextPosition(-1);
        while (true) {
            if (lp == -1) {
                if (!b_) {
                    return;
                }
                doc.fireLabelReset();
                return;
            }
            float ln = getRatio(lp);
            doc.copyRunFlagged(lp, EventElement.TYPE);
            for (Enumeration e = history.elements(); e.hasMoreElements();) {
                ((MoveState) e.nextElement()).applyInterpolated(ln);
            }
            doc.updateRunAnnotations(lp);
            lp = nextPosition(lp);
        }
    }

    private void propagateLayout() {
        // Propagation runs only when direction is 1.
        if (direction != 1) {
            return;
        }
        Vector al0_ = new Vector();
        Vector al_;
        RecordList al1_;
        EventElement shp1_, shp2a_;
        MoveState mst;
        boolean ln0;
        //create a list of all of the MoveStates.
        al0_.addAll(history.values());
        //create a copy of the starting shape group
        al1_ = doc.collectRunFlagged(startPos, EventElement.TYPE);
        //for each image
        for (int lp = startPos + 1; lp < doc.getRowCount(); lp++) {
            doc.copyRunFlagged(lp, EventElement.TYPE);
            ln0 = false;
            al_ = new Vector();
            //for each movestate
            for (Enumeration e = al0_.elements(); e.hasMoreElements();) {
                mst = (MoveState) e.nextElement();
                //if there is location data
                if (mst.moved) {
                    //store a reference to the shape
                    shp1_ = (EventElement) al1_.findById((short) mst.propId);
                    shp2a_ = (EventElement) doc.findAnnotation((short) mst.propId);
                    //if the two shapes are the same.
                    if (sameProp(mst, shp2a_)) {
                        //copy the starting shape data onto this shape.
                        this.copyProp(shp1_, shp2a_);
                        //update the arraylist.
                        al_.add(mst);
                        ln0 = true;
                    }
                }
                //update the arraylist with only the shapes that have changed.
            }
            al0_ = al_;
            if (al0_.isEmpty()) {
                return;
            }
            // A row is written back only if at least one prop on it was changed.
            if (ln0) {
                doc.updateRunAnnotations(lp);
            }
        }
    }

    private boolean sameProp(MoveState mst, EventElement shp_) {
        // Returns false when there is no initial prop, no start point or no prop to compare, or
        // when either corner or the groupId differs from the initial prop.
        if (mst.initialProp == null) {
            return false;
        }
        if (mst.startPoint == null || shp_ == null) {
            return false;
        }
        if (!mst.initialProp.points[0].isEqualTo(shp_.points[0])) {
            return false;
        }
        if (!mst.initialProp.points[1].isEqualTo(shp_.points[1])) {
            return false;
        }
        if (mst.initialProp.groupId != shp_.groupId) {
            return false;
        }
        if (!mst.startDelta.isEqualTo(shp_.points[1].subtract(shp_.points[0]))) {
            return true;
        }
        return true;
    }

    private void copyProp(EventElement shp_, EventElement shp0_) {
        // New Vector2 instances keep the target from sharing corner objects with the start-run
        // snapshot; refreshBounds then updates its bounds.
        shp0_.points[0] = new Vector2(shp_.points[0]);
        shp0_.points[1] = new Vector2(shp_.points[1]);
        shp0_.groupId = shp_.groupId;
        shp0_.lineWidth = shp_.lineWidth;
        shp0_.refreshBounds();
    }

    @Override
    public RingHandle createSlideHandle() {
        // The old ring handle is always removed first. A new one is made only for a completed prop
        // while the panel's relocation option is on.
        this.clearRotationHandle();
        if (selectedProp == null) {
            return null;
        }
        if (selectedProp.points[1] == null) {
            return null;
        }
        if (!panel.isRelocationSelected()) {
            return null;
        }
        // The ring sits at the midpoint of the two corners; for example corners (0,0) and (4,2)
        // give (2,1).
        Vector2 pos = new Vector2((selectedProp.points[0].x + selectedProp.points[1].x) / 2,
                (selectedProp.points[0].y + selectedProp.points[1].y) / 2);
        rotationHandle = new RingHandle(doc, pos);
        // The ring's angle is the negated groupId.
        rotationHandle.setAngle(-selectedProp.groupId);
        doc.addNode(rotationHandle);
        return rotationHandle;
    }

    @Override
    public void onChange(GraphEvent e) {
        // Paints only while the tool is busy. The selected prop is drawn in red, and the ring
        // handle is drawn only when it exists and relocation is on.
        if (!isBusy()) {
            return;
        }
        Graphics g = e.getGraphics();
        if (selectedProp != null) {
            g.setColor(Color.red);
            selectedProp.draw(e.getGraphics(), doc.viewport);
        }
        if (rotationHandle == null || !panel.isRelocationSelected()) {
            return;
        }
        if (handleHovered) {
            Rectangle rect_ = new Rectangle(rotationHandle.getBounds());
            // The highlight circle grows by 1.6 times the indicator style on each side, rounded.
            // For example, a style of 5 adds 8 pixels.
            int n_ = (int) Math.round(doc.getIndicatorStyle() * 1.6);
            rect_.grow(n_, n_);
            Graphics2D g2d = (Graphics2D) g;
            g.setColor(Color.white);
            // Fills the circle with white at 60% opacity.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .6f));
            g2d.fillOval(rect_.x, rect_.y, rect_.width, rect_.height);
            g.setColor(Color.LIGHT_GRAY);
            g.drawOval(rect_.x, rect_.y, rect_.width, rect_.height);
        }
        rotationHandle.draw(g);
    }

    @Override
    public void onDragStart(StrideMouseEvent evnt_) {
        super.onDragStart(evnt_);
        // A drag that the base class consumed gets no further handling.
        if (evnt_.isConsumed()) {
            return;
        }
        // A grab on the ring handle is left to onDragMove.
        if (selection != null && selection.hasType(16)) {
            return;
        }
        // A press inside a prop's rectangle selects that prop even when no handle was hit.
        Handle hndl_ = this.centerAt(evnt_.getMousePoint());
        boolean ln_ = hndl_ != null;
        if (hasEditor() || ln_) {

            // The interior hit becomes the selection only when the base class did not already
            // select a node.
            if (ln_ && selection == null) {
                selection = hndl_;
            }
            if (selectedProp != null) {
                // Pressing on the prop that is already selected keeps the selection, so the drag
                // can edit it.
                if (selectedProp.getId() == selection.refA) {
                    return;
                }
                this.selectProp(selection.refA);
            } else {
                this.selectProp(selection.refA);
            }
        } else {
            // Otherwise, a completed selection is cleared. The first press then starts a new prop,
            // and the next press on empty space places its second corner.
            if (selectedProp != null && selectedProp.points[1] != null) {
                clearSelection();
            }
            if (selectedProp == null) {
                this.beginPlacementFromEvent(evnt_);
            } else if (selectedProp.points[1] == null) {
                this.placePropFromEvent(evnt_);
            }
        }
    }

    @Override
    public void onDragEnter(StrideMouseEvent evnt_) {
        if (selectedProp == null) {
            return;
        }
        // While the second corner is pending, the outline follows the mouse and no ring handle is
        // shown.
        if (selectedProp.points[1] == null) {
            updateOutline(evnt_.getMappedCell());
            clearRotationHandle();
        }
        boolean ln_ = handleHovered;
        if (rotationHandle != null) {
            handleHovered = rotationHandle.hitTest(evnt_.getMousePoint())
                    | rotationHandle.getBounds().contains(evnt_.getMousePoint());
        } else {
            handleHovered = false;
        }
        // The work area is repainted only when the hover state changes.
        if (ln_ != handleHovered) {
            view.getWorkArea().repaint();
        }
    }

    @Override
    public void onDragMove(StrideMouseEvent evnt_) {
        // Ring handle drags are handled here, and this branch returns without calling the base
        // handler.
        if (selection != null && selection.hasType(16)) {
            RingHandle hndl_ = (RingHandle) selection;
            // Hit result 2 rotates: the ring turns toward the mouse, and the panel gets the start
            // rotation minus the ring angle in degrees, rounded to 2 places.
            if (hndl_.hasHitResult(2)) {
                hndl_.setAngleToward(evnt_.getMousePoint());
                panel.setRotation(WindowUtils.round((float) (history
                        .getStartRotationOf(selectedProp) - Math.toDegrees(hndl_.getAngle())), 2), true);
                System.out.println("Relocation Handle Rotation Change: " + Math.toDegrees(hndl_.getAngleDelta()));
                history.updateEntry(selectedProp, true);
            }
            // Hit results 1 and 3 relocate: both corner handles move by the ring's offset from its
            // original position, so the prop moves without changing size.
            if (hndl_.hasHitResult(1) || hndl_.hasHitResult(3)) {
                hndl_.moveToPosition(evnt_.getMappedCell());
                Vector2 z_ = new Vector2(evnt_.getMappedCell());
                z_.translate((selectedProp.points[0].x + selectedProp.points[1].x) / 2,
                        (selectedProp.points[0].y + selectedProp.points[1].y) / 2);
                Vector2 pos = hndl_.getOffsetFromOriginal();
                startHandle.addTo(pos);
                endHandle.addTo(pos);
                doc.addLink(pos);
                selectedProp.setPoint(0, startHandle, doc.viewport);
                selectedProp.setPoint(1, endHandle, doc.viewport);
                history.updateEntry(selectedProp, true);
                snapToCarrier(startHandle);
            }
            this.repaintHistory();
            return;
        }
        // The base handler moves the dragged node first, and the prop corner is then taken from
        // the mapped cell.
        super.onDragMove(evnt_);
        if (hasEditor()) {

            if (selection.hasType(1)) {
                Vector2 pos = evnt_.getMappedCell();
                selectedProp.setPoint(selection.refB, pos, doc.viewport);
                // Dragging the start corner of a completed prop moves the end corner by the same
                // offset, which moves the whole prop.
                if (selection.refB == 0 && selectedProp.points[1] != null) {
                    Vector2 ofs = selection.getOffsetFromOriginal();
                    selectedProp.points[1].x += ofs.x;
                    selectedProp.points[1].y += ofs.y;
                    endHandle.addTo(ofs);
                }
                if (selection.refB == 1) {
                    selectedProp.setPoint(1, selection.copyPosition(),doc.viewport);
                }
                history.updateEntry(selectedProp, true);
                updateOutline(pos);
                createSlideHandle();
                snapToCarrier(pos);
            }
            this.repaintHistory();
        }
    }

    @Override
    public void onDragEnd(StrideMouseEvent evnt_) {
        // Corners may have crossed during the drag. They are reordered into minimum and maximum,
        // and their refB tags are reset to 0 and 1 so that the start handle is again the minimum
        // corner.
        if (selectedProp != null && selectedProp.points[1] != null) {
            Vector2 p0_ = startHandle.copyPosition();
            Vector2 p1_ = endHandle.copyPosition();
            startHandle.moveToPosition(new Vector2(Math.min(p0_.x, p1_.x),
                    Math.min(p0_.y, p1_.y)));
            endHandle.moveToPosition(new Vector2(Math.max(p0_.x, p1_.x),
                    Math.max(p0_.y, p1_.y)));
            startHandle.refB = 0;
            endHandle.refB = 1;
            selectedProp.setPoint(0, startHandle, doc.viewport);
            selectedProp.setPoint(1, endHandle, doc.viewport);
            history.updateEntry(selectedProp, false);
            updateOutline(null);
            createSlideHandle();
            // With a carrier selected, the prop is moved onto the carrier before the history is
            // repainted.
            if (panel.isCarrierSelected()) {
                moveCarrierHandle();
            }
            this.repaintHistory();
        }
        // The base handler runs after the prop has been finalized.
        super.onDragEnd(evnt_);
    }

    @Override
    public void setRange(PageTabEvent evnt_) {
        super.setRange(evnt_);
        // A range change keeps the tool enabled and cancels any drag in progress.
        this.setEnabled(true);
        cancelDrag();
    }

    @Override
    public void onNodeAdded(ControlEvent evnt_) {
        super.onNodeAdded(evnt_);
        // Each panel command below acts on the selected prop, so nothing happens without one.
        if (selectedProp == null) {
            return;
        }
        if (evnt_.getKey() == "New Image") {
            selectedProp.setImage(evnt_.getStringValue(), view.getFrame());
            history.updateStyle(selectedProp);
            doc.fireLabelReset();
            this.repaintHistory();
        }
        if (evnt_.getKey() == "Duplicate") {
            // Duplicates the prop, then rebuilds the ring handle for the new copy.
            duplicateProp();
            createSlideHandle();
            doc.fireLabelReset();
        }
        if (evnt_.getKey() == "Delete") {
            this.deleteProp();
            doc.fireLabelReset();
        }
        if (evnt_.getKey() == "Reset") {
            resetProp();
            doc.fireLabelReset();
        }
        if (evnt_.getKey() == "Height") {
            // The new height becomes the prop's lineWidth.
            selectedProp.lineWidth = (int) evnt_.getFloatValue();
            history.updateEntry(selectedProp, false);
            this.repaintHistory();
        }
        if (evnt_.getKey() == "ShowRelocation") {
            createSlideHandle();
            doc.fireLabelReset();
            doc.fireSetChanged();
        }
        // A new shape code also takes the panel's special code and height. Image codes above 63
        // resize the prop from its first corner, just as placeProp does.
        if (evnt_.getKey() == "Image Shape Changed") {
            int n_ = evnt_.getIntValue();
            selectedProp.shapeCode = (short) n_;
            selectedProp.setGroup(panel.getSpecialShapeCode());
            selectedProp.lineWidth = (int) panel.getShapeHeight();
            if (n_ > 63)
            {
                Vector2 z_ = imageSize(selectedProp.shapeCode);
                selectedProp.setImage(this.imageName(selectedProp.shapeCode), view.getFrame());
                history.updateStyle(selectedProp);
                selectedProp.setOffsetPoint(z_, doc.viewport);
                selectedProp.points[1] = selectedProp.points[0].add(z_);
                endHandle.moveToPosition(selectedProp.points[0].add(z_));
                createSlideHandle();
                updateOutline(selectedProp.points[0]);
                this.snapToCarrier(selectedProp.points[0]);
                doc.fireSizeChanged();
                doc.fireLabelReset();
                doc.fireSetChanged();
            }
            doc.updateRunAnnotations(startPos);
            history.updateEntry(selectedProp, false);
            this.repaintHistory();
        }
        if (evnt_.getKey() == "Carrier Used") {
            // With the carrier option off, the carrier is removed. Otherwise a prop without a
            // carrier snaps to a performer at its first corner, and a prop with one gets its
            // marker back.
            if (!panel.isCarrierSelected()) {
                applyCarrier((Performer) null);
                setCarrierHandle((Performer) null);
            } else if (selectedProp.performerId == -1) {
                snapToCarrier(selectedProp.points[0]);
            } else {
                attachCarrier(selectedProp.performerId);
            }
            doc.fireSetChanged();
        }
        if (evnt_.getKey() == "Rotate") {
            // The panel value is in degrees and is added to the recorded start rotation in
            // radians. The ring gets the negated angle. Example: a start of 0 and a value of 90
            // give about 1.5708, and -1.5708 on the ring.
            selectedProp.setRotation(history.getStartRotationOf(selectedProp) + (float) Math
                    .toRadians(evnt_.getFloatValue()));
            if (rotationHandle != null) {
                rotationHandle.setAngle(-(history.getStartRotationOf(selectedProp) + (float) Math
                        .toRadians(evnt_.getFloatValue())));
            }
            history.updateEntry(selectedProp, true);
            this.repaintHistory();
        }
    }

    @Override
    public boolean beginTool() {
        if (!super.beginTool()) {
            return false;
        }
        // The panel is created here, before anything else touches it.
        panel = new PropsToolPanel(this.overlay);
        panel.setEditState(startPos, curPos);
        this.attachTo(panel, StringResources.getString("tools.PropsToolV7.14"));
        this.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        doc.setAllSelected(true);
        doc.setAnnotationsVisible(true);
        doc.setLinksVisible(true);
        // The start run is loaded and its prop flag cleared while the tool is active; endTool sets
        // the flag again.
        doc.copyRunFlagged(startPos, EventElement.TYPE);
        originalList = doc.collectRunFlagged(curPos, EventElement.TYPE);
        doc.setRunFlag(startPos, EventElement.TYPE, false);
        // History is cleared before the handles are tagged and the first prop is selected, so no
        // entries from an earlier session survive.
        history.clear();
        linkHandlesToProps();
        doc.selectRun(startPos);
        // Cleared before selectProp so that clearSelection does not act on a prop from an earlier
        // session.
        selectedProp = null;
        install(false);
        this.selectProp(firstPropIndex());
        return true;
    }

    @Override
    public void endTool() {
        // The start run's flag is restored before the panel is detached.
        doc.setRunFlag(startPos, EventElement.TYPE, true);
        detach();
        super.endTool();
    }

    private void syncStack() {
        // Only when direction is 1 and editing position 0: row 0's props are loaded and applied to
        // every row.
        if (direction != 1) {
            return;
        }
        if (startPos != 0) {
            return;
        }
        doc.copyRunFlagged(0, EventElement.TYPE);
        doc.applyAnnotationsAll(doc.getAnnotations(), false);
    }

    /**
     * Only runs for direction 1 at position 0. On every row, each prop with a move state gets the
     * move state's performer id, and its colour, shape, style, group and line width are rewritten
     * when that id changed or the move state reports a change.
     */
    private void syncShapes() {
        if (direction != 1) {
            return;
        }
        if (startPos != 0) {
            return;
        }
        MoveState mst;
        EventElement shp_;
        int lp;
        boolean ln, ln0;
        for (lp = 0; lp < doc.getRowCount(); lp++) {
            ln0 = false;
            doc.copyRunFlagged(lp, EventElement.TYPE);
            for (Enumeration e = history.elements(); e.hasMoreElements();) {
                mst = (MoveState) e.nextElement();
                shp_ = (EventElement) doc.findAnnotation((short) mst.propId);
                if (shp_ != null) {
                    // A prop counts as changed if its performer id differs from the move state's
                    // target or if the move state reports a change.
                    ln = shp_.performerId != mst.targetId;
                    shp_.performerId = mst.targetId;
                    ln |= mst.hasChanged();
                    if (ln) {
                        shp_.setColorIndex(mst.colorIndex);
                        shp_.shapeCode = mst.shapeCode;
                        shp_.setStyle(mst.styleIndex);
                        shp_.setGroup(mst.groupId);
                        shp_.lineWidth = (int) mst.lineWidth;
                        ln0 = true;
                    }
                    // Once a row has a change, ln0 stays true, so the row is written again for
                    // each prop found after that.
                    if (ln0) {
                        doc.updateRunAnnotations(lp);
                    }
                }
            }
        }
    }

    private void removeDuplicates() {
        if (direction != 1) {
            return;
        }
        if (startPos != 0) {
            return;
        }
        if (doc.getRowCount() == 1) {
            return;
        }
        // Collects the props of row 0 and loads row 1. Any annotation on row 1 whose id is not on
        // row 0 is gathered and passed to applyAnnotations with position -1.
        RecordList al_ = doc.collectRunFlagged(0, EventElement.TYPE);
        Element hndl_;
        doc.copyRunFlagged(1, EventElement.TYPE);
        int lp = 0;
        RecordList al0_ = new RecordList();
        while (lp < doc.getAnnotationCount()) {
            hndl_ = doc.getAnnotationAt(lp);
            if (al_.findById(hndl_.getId()) == null) {
                al0_.add(hndl_);
            }
            lp++;
        }
        if (!al0_.isEmpty()) {
            doc.applyAnnotations(-1, al0_);
        }
    }

    @Override
    public void finishDrag() {
        // Does nothing unless busy. The steps run in a fixed order: interpolate all positions with
        // a label reset, copy position 0 to every row, gather row 1's extra annotations, push
        // start geometry forward, sync shape fields, and only then end the base drag.
        if (!isBusy()) {
            return;
        }
        this.rebuildHistory(true);
        this.syncStack();
        this.removeDuplicates();
        this.propagateLayout();
        this.syncShapes();
        super.finishDrag();
    }
}
