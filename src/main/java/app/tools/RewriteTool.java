/*
 * Steps through the runs of a drill, evening out or interpolating performer spacing along each
 * run's path and inserting new performers into holes. groups holds, for each run, the distinct
 * shape values of hovered performers found among that run's handles, and
 * currentIndex/currentOffset walk that table one value at a time. previousIndex keeps the cursor's
 * last run so interpolateSteps and filluprange can treat the runs skipped in between. The "Hole",
 * "Equalize" and "Cancel" control events drive the stepping, and propagate and mode from configure
 * choose which path runs. beginTool takes a snapshot that finishDrag saves or cancelDrag recalls,
 * and endTool re-enables the toolbar that beginTool disabled.
 */
package app.tools;

import R.RewriteToolPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.FloatSeries;
import app.drill.Drill;
import app.drill.Performer;
import app.graph.HighlightList;
import app.graph.StageView;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;

import py3d.MainView;

import texttemplate.Tool;

import java.awt.Cursor;
import java.util.Vector;

public class RewriteTool extends Tool {
    // **************
    // * my members *
    // **************
    private RewriteToolPanel         statusBar; // status display
    /**
     * Holds the flag last applied by setHolesShown, so a repeated call with the same value does
     * nothing.
     */
    private boolean                  holesShown = true;
    /**
     * Cursor into groups: currentIndex is the run, currentOffset the position in that run's value
     * list, and previousIndex the run the cursor left on its last move; currentIndex becomes -1
     * once the last run is passed.
     */
    private int                      currentIndex = 0, currentOffset = 0, previousIndex = 0;
    private boolean                  propagate;
    /**
     * Read in beginTool and onNodeAdded: 2 makes "Hole" finish the drag, 1 makes "Equalize"
     * process every run, and any other value steps one run at a time.
     */
    private int                      mode;
    /**
     * Supplies the performer id that equalizeStart inserts into each hole.
     */
    private Drill chooser;

    /**
     * Row i lists the distinct Short shape values for run i; a row is created only when its first
     * value arrives.
     */
    private final Vector groups = new Vector(); // vector of vectors

    // ***********************
    // * construction I/O    *
    // ***********************
    public RewriteTool() {
    }
    public RewriteTool(MainView mainView, StageView stageView, AppWindow appWindow) {
        super("RewriteTool", 8, mainView, stageView, appWindow);
        setEnabled(true);
        setVisible(false);
        setTitle(StringResources.getString("tools.RewriteTool.1"));
        setUndoEnabled(false);
    }
    /**
     * Must be called before beginTool, which reads propagate and mode; chooser is used only when
     * "Equalize" arrives with propagate false.
     */
    public void configure(boolean propagate, int mode, Drill chooser) {
        this.propagate = propagate;
        this.mode      = mode;
        this.chooser   = chooser;
    }

    // ***********************
    // * query functions     *
    // ***********************
    private short valueIn(Vector row, int column) { return ((Short)row.elementAt(column)).shortValue(); }
    private short groupValue(int set, int column) { return valueIn((Vector)groups.elementAt(set), column); }
    /**
     * Value at the cursor's current offset within the given group's row.
     */
    private short currentValue(int group)         { return groupValue(group, currentOffset); }

    // ***************************
    // * nodegroup functions     *
    // ***************************
    private void addValue(int set, short value) {
        // At most one row is appended here, so set may be at most groups.size().
        if (set >= groups.size()) groups.addElement(new Vector());
        Vector row = (Vector)groups.elementAt(set);
        // Linear duplicate check keeps each row a set, e.g. shapes 3, 5, 3 leave the row as [3,
        // 5].
        for (int i = 0; i < row.size(); i++)
            if (valueIn(row, i) == value)
                return;
        row.addElement(new Short(value));
    }
    private void collectValues() {
        // Rebuilt from scratch: runs are visited from 0 for as long as selectRun succeeds, and
        // each hovered performer is matched against that run's handles; unmatched performers add
        // nothing.
        groups.removeAllElements();
        int i = 0, count = doc.hovered.size();
        for (; doc.selectRun(i); i++)
            for (int j = 0; j < count; j++) {
                Performer s = doc.getHandles().findSame(doc.hovered.get(j));
                if (s != null) addValue(i, s.getShape());
            }
    }
    private int nextGroupStart() {
        // Records the run being left, so updateStatus and interpolateSteps can tell how many runs
        // were skipped.
        previousIndex = currentIndex;
        int selTotal = doc.getRowCount();
        // Returns -1 at the last row, else the next run with hasRun true, else the last row; with
        // 5 rows, currentIndex 1 and hasRun(2) false but hasRun(3) true, the result is 3.
        if      (currentIndex == selTotal - 1) return -1;
        for (int i = currentIndex + 1; i < selTotal; i++)
            if  (doc.hasRun(i)) return i;
        return selTotal - 1;
    }
    private void advanceCursor() {
        Vector vector = (Vector)groups.elementAt(currentIndex);
        // Advances within the current group first; with a two-value row, offset 0 becomes 1, and 1
        // wraps to 0 while the cursor moves on to the next run.
        if (++currentOffset >= vector.size()) {
            currentOffset = 0;
            currentIndex  = nextGroupStart();
        }
    }

    // ********************
    // * selection        *
    // ********************
    private void selectRow(int group) {
        // Makes the group's run current and rebuilds its handles before getRow is asked for the
        // current value.
        doc.selectRun(group);
        doc.getHandles().rebuild();
        doc.clearLinks();
        doc.getRow(currentValue(group));
    }
    // ***********************************
    // * functions to update selection   *
    // ***********************************
    private void removeMarked() {
        // Walks backwards so removing a handle does not shift the ones still to be visited.
        for (int i = doc.getHandleCount() - 1; i >= 0; i--) {
            Performer p = doc.getHandle(i);
            if  (p.isShowCross()) doc.getHandles().remove(p);
        }
    }
    private void removeOtherValues(int group) {
        short value = currentValue(group);
        for (int i = doc.getHandleCount() - 1; i >= 0; i--) {
            Performer p = doc.getHandle(i);
            // Keeps only the handles whose shape equals the value at the cursor.
            if (p.getShape() != value) doc.getHandles().remove(p);
        }
    }
    // **********************************
    // * compute interpolation vector   *
    // **********************************
    private float baseDistance() { // distance from the first handle to the first unmarked one
        // If handle 0 is itself unmarked the result is its distance to itself; with every handle
        // marked, 0 is returned.
        Performer sentinel = doc.getHandle(0);
        int       count    = doc.getHandleCount();
        for (int  i        = 0; i < count; i++) {
            Performer  p   = doc.getHandle(i);
            if (!p.isShowCross())
                    return sentinel.position.distanceTo(p.position);
        }
        return 0;
    }
    private HighlightList buildSelection(int group) {
        // A quiet, invisible list holding the current run's handles of the cursor's value, used to
        // pick the same performers in other runs.
        HighlightList selection = new HighlightList(doc);
        selection.setQuiet(true); selection.setVisible(false);
        doc.selectRun(group);
        doc.getHandles().rebuild();
        removeOtherValues(group);
        for (int i = 0, count = doc.getHandleCount(); i < count; i++)
            selection.add(doc.getHandle(i));
        return selection;
    }
    private FloatSeries measurePath(int group, HighlightList selection) {
        // select the batches to compare and compute all subpath lengths
        doc.selectRunItems(group, selection);
        FloatSeries values = new FloatSeries();
        // Read before removeMarked, because baseDistance looks for the very marks that call
        // deletes.
        values.baseValue   = baseDistance();
        removeMarked();
        // With n unmarked handles this yields n-1 consecutive gaps.
        for (int i = 0, count = doc.getHandleCount(); i < count - 1; i++) {
            Performer  current   = doc.getHandle(i), next = doc.getHandle(i +  1);
            values.addValue(current.position.distanceTo(next.position));
        }
        return values;
    }
    private FloatSeries normalizePath(FloatSeries rc) {
        // Scales the gaps so they sum to the path length, e.g. gaps [1, 3] with a total length of
        // 8 give factor 2 and [2, 6].
        return rc.scaled(doc.getTotalLength()/rc.sum());
    }
    private void interpolateSteps() {
        // Only runs skipped by the last cursor move get interpolated; adjacent or equal runs need
        // nothing.
        if (Math.abs(currentIndex - previousIndex) <= 1) return;
        HighlightList selection = buildSelection(currentIndex);
        // Both profiles use the same selection, so the gaps line up performer for performer
        // between the current and previous runs.
        FloatSeries compare    = measurePath(currentIndex, selection),
                         base =  measurePath(previousIndex , selection);
        float multiplier = 1;
        // multiplier equals i - previousIndex; from run 2 to run 5, run 3 gets base + 1/3 of the
        // difference and run 4 gets base + 2/3.
        for (int i = previousIndex + 1; i < currentIndex; i++, multiplier++) {
            doc.selectRunItems(i, selection);
            doc.refresh();
            doc.clearLinks();
            doc.recomputePositions();
            // With propagate, crossed handles are dropped before the spacing is placed.
            if (propagate) removeMarked();

            // interpolate linearly between the base and the compare lengths
            FloatSeries vector = normalizePath(compare.subtract(base).scaled(multiplier/(currentIndex - previousIndex)).plus(base));
            doc.placeAlongPath(vector);
            doc.alignHorizontal(i);
        }
    }
    private void setHolesShown(boolean flag) {
        // The two early returns skip the reselection when the requested state is already shown.
        if (flag && holesShown ) return;
        if(!flag && !holesShown) return;
        // Clears and reselects everything starting at the inherited startPos run, then applies the
        // flag to all selected items.
        doc.selectRun(startPos); doc.selected.clear(); doc.selectAll();
        doc.selected.setSelectedIndex(startPos); doc.setAllSelectedFlag(flag);
        holesShown = flag;
    }
    private void refreshSelection() {
        // Handles are rebuilt from the hovered performers, and the resulting path is pushed to
        // every run.
        doc.getHandles().clear();
        for (int i = 0; i < doc.hovered.size(); i++)
            doc.getHandles().addPerformer(doc.hovered.get(i));
        doc.applyPathToRuns();
    }
    // *********************
    // * pattern tool      *
    // *********************
    private void stepForward() { // interpolate selected steps (from previous to here)
        // Fills the runs between the previous stop and here, then moves on; once the cursor passes
        // the last run the drag is finished.
        interpolateSteps();
        advanceCursor(); updateStatus();
        if (currentIndex == -1) finishDrag();
    }
    private void updateStatus() {
        // At -1 there is nothing left to show; finishing is left to the caller.
        if(currentIndex == -1) return;

        // Holes are shown only while the cursor is on the start run.
        setHolesShown(currentIndex == startPos);

        selectRow(currentIndex);
        if       ( currentIndex         <   0) return;
        // The cursor stayed on one run, e.g. another value in the same group, so only that run's
        // number is shown; otherwise the message gives the range from previousIndex + 1 to
        // currentIndex.
        if       ( currentIndex        == previousIndex) {
            statusBar.setMessage(new StringBuilder(String.valueOf(StringResources.getString("tools.RewriteTool.0")))
                                .append(currentIndex).toString());
            return;
        };
        statusBar.setMessage(new StringBuilder(String.valueOf(StringResources.getString("tools.RewriteTool.5")))
                             .append(previousIndex + 1).append(StringResources.getString("tools.RewriteTool.6"))
                             .append(currentIndex).toString());
    }
    private void refreshView() {
        // Crossed handles are removed before distributeEvenly, so only the remaining ones are
        // spaced.
        doc.clearLinks(); doc.recomputePositions(); removeMarked();
        doc.distributeEvenly();
    }
    private void equalizeAll() {
        // stepOnce returns false once the cursor has run past the last run and the drag has been
        // finished.
        collectValues(); while(stepOnce());
    }

    private boolean stepOnce() {
        // Evens out the current run for the cursor's value, aligns it, interpolates any skipped
        // runs and then advances.
        doc.selectRun(currentIndex);
        doc.getHandles().rebuild(); removeOtherValues(currentIndex);
        refreshView();
        doc.alignHorizontal(currentIndex); interpolateSteps();
        advanceCursor()                  ; updateStatus();
        if (currentIndex == -1) {
            finishDrag();
            return false; }
        return true;
    }
    // ********************
    // * equalize tool    *
    // ********************
    private int findHoleIndex() {
        // locate the first two hovered performers among the handles
        Performer v1  = doc.hovered.get(0), v2 = doc.hovered.get(1);

        // Finds the first handle matching hovered[0] and returns the index of whichever of it and
        // an adjacent hovered[1] handle comes later, i.e. the insertion point between them; 0 if
        // they are not adjacent. Requires at least two hovered performers.
        for (int i = 0, count = doc.getHandleCount(); i < count; i++) {
            Performer p = doc.getHandle(i);
            if (p.hasSameId(v1))                {
                if (i  > 0 && doc.getHandle(i - 1).hasSameId(v2)) return i;
                if (i <  count - 1 && doc.getHandle(i + 1).hasSameId(v2)) return i + 1;
            }
        }
        return 0;
    }
    private void insertValue(int index, short num) {
        // The shape of handle 0 is taken before inserting so every handle, including the new one,
        // ends with that shape and rank 0.
        short  value   = 0 ; Performer p = doc.getHandle(0);
        if (p != null) value = p.getShape();

        p = new Performer();
        p.setPerformerId(null, num);
        doc.getHandles().insert(p, index);
        for (int i = 0, count = doc.getHandleCount(); i < count; i++) {
            // reset rank and shape of every handle
            Performer newValue = doc.getHandle(i);
            newValue.setRank (null, (short)0);
            newValue.setShape(null, value  );
        }
    }
    private boolean filluprange(short value) {
        HighlightList selection = buildSelection(currentIndex);
        // The range includes currentIndex itself, unlike interpolateSteps, so the run where the
        // cursor stops also gets the new performer.
        for (int i = previousIndex + 1; i <= currentIndex; i++) {
            doc.selectRunItems(i, selection);
            doc.refresh();
            doc.clearLinks();
            doc.recomputePositions();
            insertValue(findHoleIndex(), value);
            doc.distributeEvenly();
            doc.alignHorizontal(i);
        }
        advanceCursor(); updateStatus();
        if (currentIndex == -1) { finishDrag(); return false; }
        return true;
    }
    private void equalizeStart() {
        // previousIndex -1 makes the first filluprange call cover run 0; one id from chooser is
        // used for every run.
        collectValues(); previousIndex = -1; currentIndex = 0;
        short n = chooser.nextSequence();
        while(filluprange(n));
    }

    private void cancel() { cancelDrag(); }

    // **************************
    // * Tool overrides         *
    // **************************
    @Override
    public void onNodeAdded(ControlEvent e) {
        super.onNodeAdded(e);

        // Dispatch on the event key: "Hole" finishes in mode 2 and steps otherwise; "Equalize"
        // inserts into holes without propagate, or with propagate processes every run in mode 1
        // and one run otherwise.
        if (e.getKey() == "Cancel") cancel(); else
        if (e.getKey() == "Hole"  ) if  (mode == 2)
                                                finishDrag();
                            else                stepForward ();  else
        if (e.getKey() == "Equalize") {
                if (!propagate) equalizeStart();
                else {
                    if   (mode  == 1) equalizeAll();
                    else stepOnce();
                }
        }
    }
    @Override
    public void setRange(PageTabEvent e) {
        // A page change abandons the drag and restores the snapshot.
        super.setRange(e); cancelDrag();
    }

    @Override
    public boolean beginTool() {
        if (!super.beginTool()) return false;
        // Snapshot taken before any change, for cancelDrag to recall or finishDrag to save.
        logger.takeSnapshot(null, getTitle());
        statusBar = new RewriteToolPanel(overlay);
        attachTo(statusBar, StringResources.getString("tools.RewriteTool.14"));
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        doc.applyHighlighted(); doc.rebuildHover();
        doc.hovered.setSelectedIndex(startPos);
        doc.selected.setAll(false);
        doc.hovered.setAll(false);

        doc.setHandlesVisible(true, false);
        doc.setLinksVisible(true);

        // The cursor starts at run 0 for each use of the tool.
        previousIndex = currentIndex = 0;
        if  (propagate) {
            refreshSelection();
        }
        doc.selectAllFromHovered();

        if (propagate) {
                 if (mode == 2) statusBar.switchToHoleMode   ();
            else if (mode == 1) statusBar.switchToEqualizeMode();
            else                { collectValues(); updateStatus(); }
        } else {
            statusBar.switchToEqualizeMode();
        }
        install(false);
        // Disabled for the tool's lifetime; endTool re-enables it.
        toolbar.setEnabled(false);
        return true;
    }
    @Override
    public void endTool() {
        detach ();
        toolbar.setEnabled(true);
        // Restores the selected flag on everything before runs are normalized.
        doc.setAllSelectedFlag(true);
        doc.normalizeRuns();
        // The performers the tool hid on the pages are shown again when it ends.
        doc.undo();
        super.endTool(); }

    @Override
    public void cancelDrag() {
        // Does nothing unless a drag is in progress; otherwise the snapshot is recalled if one
        // exists and then discarded.
        if (!isBusy()) return;
        if (logger.hasSnapshot()) {
            logger.recallSnapshot(false);
        }
        logger.discardSnapshot();
        super.cancelDrag();
    }
    @Override
    public void finishDrag() {
        if (!isBusy()) return;
        if (propagate) {
            // Changes are committed only in propagate mode, before the snapshot is saved; holes
            // are then shown again.
            doc.commitChanges();
        }

        logger.saveSnapshot(false);

        setHolesShown(true);

        super.finishDrag();
    }
}
