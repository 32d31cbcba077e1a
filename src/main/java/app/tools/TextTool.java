/*
 * Creates, edits and deletes rectangular text boxes (Template annotations) on the current run.
 * Each box is tied to two handle nodes through refA, which holds the template id, and refB, which
 * is 0 for the start corner and 1 for the end corner. linkElements restores that tagging in
 * beginTool, and every lookup, hit test and deletion relies on it. A first press sets the start
 * corner and a second press sets the end corner. A borrowed docked panel holding a JTextPane is
 * then laid over the box for typing. saveTemplate copies text and style flags back into the
 * template, and finishDrag writes the annotations to the run together with undoRecord.
 */
package app.tools;

import app.coords.Vector2;
import app.core.AppWindow;
import app.drill.Element;
import app.drill.Template;
import app.fontchooser.DockablePanel;
import app.graph.GraphEvent;
import app.graph.LineList;
import app.graph.StageView;
import app.handles.Handle;
import app.sylanex.ControlEvent;
import R.TextBoxPanel;
import app.track.PageTabEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.TemplateListDialog;
import texttemplate.Tool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Tool for drawing text boxes.
 */
public class TextTool extends Tool {

    private TextBoxPanel styleBar = null;
    /**
     * Collects templates removed by deleteTemplate. It is created anew in each beginTool and
     * handed to applyAnnotations in finishDrag.
     */
    private LineList undoRecord = null;
    /**
     * Template being edited, or null. Its points[1] stays null until the second corner is placed.
     */
    private Template currentTemplate = null;
    /**
     * Corner handles of the open box. After onDragEnd, startBox holds the minimum x and y and
     * endBox the maximum.
     */
    private Handle startBox = null;
    private Handle endBox = null;
    private DockablePanel textWindow;
    private JTextPane textPane = new JTextPane();
    private JPanel controlPanel = new JPanel();
    /**
     * Panel size of textWindow at beginTool, restored in endTool.
     */
    private int savedWindowMode;


    public TextTool() {
    }

    public TextTool(MainView mainView, StageView stageView, AppWindow appWindow) {
        super("TextToolV4", 16, mainView, stageView, appWindow);
    }

    @Override
    public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
        super.wireListeners(mainView, stageView, appWindow);
        setIconFor("textTool.png");
        setTitle("Text Tool");
        setToolTipText("Text tool.");
        setEnabled(true);
        textWindow = mainView.getMiscPanel();
    }


    private void applyFont() {
        textPane.setFont(currentTemplate.getFont());
    }


    /**
     * Tags the node under the pointer as the new template's start corner and copies that node's
     * position into point 0, so the corner sits on the node. The end corner is left unset.
     */
    private void startTemplate(StrideMouseEvent e) {
        currentTemplate = doc.addSymbol(e.getMappedCell());
        Handle n = doc.findNodeAt(e.getMappedCell(), e.getMappedPoint());
        n.refA = currentTemplate.getId();
        n.refB = 0;
        currentTemplate.setPoint(0, n.copyPosition(), doc.viewport);
        startBox = n;
        applyFont();
        textPane.setText("");
    }


    private void clearSelection() {
        if (currentTemplate == null) {
            return;
        }
        doc.clearLinks();
        textWindow.setVisible(false);
        // The window is both hidden and parked far off screen; the same pair of calls is used
        // wherever the window is closed.
        textWindow.setLocation(-2000, -2000);
        startBox = null;
        endBox = null;
        currentTemplate = null;
    }


    /**
     * Switches editing to template a. The open one is saved first, both corner handles are found
     * by refA and refB, the style bar and text pane are loaded from the template, and the window
     * is laid over the box.
     */
    private void selectTemplate(int a) {
        if (currentTemplate != null) {
            saveTemplate();
        }
        currentTemplate = (Template)doc.findAnnotation((new Integer(a)).shortValue());
        Handle n;
        for (int i = 0; i < doc.getNodeCount(); i++) {
            n = doc.getNode(i);
            if ((n.hasType(1)) && (n.refA == a)) {
                if (n.refB == 0) {
                    startBox = n;
                } else {
                    endBox = n;
                }
            }
        }
        styleBar.setFramed(currentTemplate.framed);
        styleBar.setTransparent(currentTemplate.transparent);
        styleBar.setSerif(currentTemplate.serif);
        // With points[1] set, onEdit ignores its argument and outlines the stored corners.
        onEdit(currentTemplate.points[0]);
        applyFont();
        textPane.setText(currentTemplate.getText());
        positionTextWindow();
    }


    private void saveTemplate() {
        if (currentTemplate == null) {
            return;
        }
        String txt = textPane.getText();
        // Stored text always ends in CRLF; text that already ends that way is not extended.
        if (!txt.endsWith("\r\n")) {
            txt = txt + "\r\n";
        }
        currentTemplate.setText(txt);
        currentTemplate.framed = styleBar.isFramed();
        currentTemplate.transparent = styleBar.isTransparent();
        currentTemplate.serif = styleBar.isSerif();
        // Only the template is cleared; startBox and endBox keep their old handles.
        currentTemplate = null;
        textWindow.setVisible(false);
        textWindow.setLocation(-2000, -2000);
    }


    private void removeTemplateElements(int templateIndex) {
        Handle n;
        // Walks backwards so that removing a node does not shift the nodes not yet visited.
        for (int i = doc.getNodeCount() - 1; i >= 0; i--) {
            n = doc.getNode(i);
            if (n.refA == templateIndex) {
                doc.removeNode(n);
            }
        }
    }


    /**
     * Re-tags the node nearest each stored corner with the template id and corner index. Boxes
     * from earlier sessions can then be hit tested, selected and deleted.
     */
    private void linkElements() {
        int a = doc.getAnnotationCount();
        Element ran;
        Template t;
        Handle n;
        for (int i = 0; i < a; i++) {
            ran = doc.getAnnotationAt(i);
            if (ran.isOfKind(Template.TYPE)) {
                t = (Template)ran;
                for (int j = 0; j < 2; j++) {
                    if (t.points[j] != null) {
                        n = doc.findNodeNear(t.points[j]);
                        n.refA = ran.getId();
                        n.refB = j;
                    }
                }
            }
        }
    }


    private void deleteTemplate() {
        if (currentTemplate == null) {
            return;
        }
        // Recorded for undo before removal. clearSelection must come last, because it returns at
        // once if currentTemplate is already null.
        undoRecord.addItem(currentTemplate);
        doc.getAnnotations().removeItem(currentTemplate);
        removeTemplateElements(currentTemplate.getId());
        clearSelection();
    }


    private void positionTextWindow() {
        // Places the window 4 and 18 pixels in from the box's minimum corner and sizes it to the
        // box. Example: corners at (100,50) and (300,150) give location (104,68) and size 199 by
        // 100. Both corner handles must be set.
        int minX = Math.min(startBox.getLocation().x, endBox.getLocation().x);
        int minY = Math.min(startBox.getLocation().y, endBox.getLocation().y);
        textWindow.setLocation(minX + 4, minY + 18);
        textWindow.setSize(Math.abs(endBox.getLocation().x - startBox.getLocation().x - 1),
                                       Math.abs(endBox.getLocation().y - startBox.getLocation().y));
        textWindow.setVisible(true);
        textPane.requestFocus();
    }


    private Template avoidOverlap(Template t) {
        // While the start corner lies near an existing start-corner node, both corners shift by
        // (-1.5, 1.5) and the check runs again. It returns only after a pass finds no such node.
        // Both points must be non-null.
        boolean overlap = false;
        Vector2 pt = t.points[0];
        Handle n;
        for (int i = 0; i < doc.getNodeCount(); i++) {
            n = doc.getNode(i);
            if ((n.isNear(pt)) && (n.getType() == 1) && (n.refB == 0)) {
                t.points[0] = t.points[0].translate(-1.5f, 1.5f);
                t.points[1] = t.points[1].translate(-1.5f, 1.5f);
                t.updateBounds(doc.viewport);
                overlap = true;
            }
        }
        if (overlap) {
            return avoidOverlap(t);
        }
        return t;
    }


    private void useTemplate(Template t) {
        // A shifted copy is added, not the list's template itself. Its corners are then bound to
        // the nearest nodes in the same way startTemplate binds the first corner.
        currentTemplate = doc.addSymbolCopy(avoidOverlap(new Template(t)));
        Handle n = doc.findNodeNear(currentTemplate.points[0]);
        n.refA = currentTemplate.getId();
        n.refB = 0;
        currentTemplate.setPoint(0, n.copyPosition(), doc.viewport);
        startBox = n;
        n = doc.findNodeNear(currentTemplate.points[1]);
        n.refA = currentTemplate.getId();
        n.refB = 1;
        currentTemplate.setPoint(1, n.copyPosition(), doc.viewport);
        endBox = n;
        applyFont();
        textPane.setText(t.getText());
        positionTextWindow();
    }


    /**
     * Returns the start-corner handle of the text box that contains
     * the given point, or null if no text box contains it.
     */
    private Handle centerAt(Point loc) {
        // Pairs each start-corner node with the end-corner node of the same template and tests the
        // point against their rectangle, edges included. The test assumes the start corner is the
        // minimum one, which onDragEnd ensures.
        for (int i = 0; i < doc.getNodeCount(); i++) {
            Handle n = doc.getNode(i);
            if (n.refB == 0) {
                for (int j = 0; j < doc.getNodeCount(); j++) {
                    Handle m = doc.getNode(j);
                    if ((m.refB == 1) && (m.refA == n.refA)) {
                        Point a = n.getLocation();
                        Point b = m.getLocation();
                        if ((loc.x >= a.x) && (loc.x <= b.x) && (loc.y >= a.y) && (loc.y <= b.y)) {
                            return n;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Draws the box outline as five links that return to the first corner. While the end corner is
     * unset, stop stands in for it so the outline follows the pointer. Once the end corner is set,
     * stop is unused, which lets onDragEnd pass null.
     */
    private void onEdit(Vector2 stop) {
        if (currentTemplate == null) {
            return;
        }
        doc.clearLinks();
        if (currentTemplate.points[1] == null) {
            doc.addLinkNear(currentTemplate.points[0]);
            doc.addLinkNear(new Vector2(currentTemplate.points[0].x, stop.y));
            doc.addLinkNear(stop);
            doc.addLinkNear(new Vector2(stop.x, currentTemplate.points[0].y));
            doc.addLinkNear(currentTemplate.points[0]);
        } else {
            doc.addLinkNear(currentTemplate.points[0]);
            doc.addLinkNear(new Vector2(currentTemplate.points[0].x, currentTemplate.points[1].y));
            doc.addLinkNear(currentTemplate.points[1]);
            doc.addLinkNear(new Vector2(currentTemplate.points[1].x, currentTemplate.points[0].y));
            doc.addLinkNear(currentTemplate.points[0]);
        }
    }


    /**
     * Paints the text box being edited.
     */
    @Override
    public void onChange(GraphEvent change) {
        // Red outline, drawn only while busy and a box is open.
        if (isBusy()) {
            change.getGraphics().setColor(Color.red);
            if (currentTemplate != null) {
                currentTemplate.draw(change.getGraphics(), doc.viewport);
            }
        }
    }


    @Override
    public void onDragStart(StrideMouseEvent   start) {
        super.onDragStart(start);
        if (start.isConsumed()) {
            return;
        }
        // A press inside an existing box selects that box's start handle instead of creating a new
        // box.
        Handle h = centerAt(start.getMousePoint());
        boolean found = (h != null);
        if (found) {
            selection = h;
        }
        if ((hasEditor() == false) && (found == false)) {
            // A press outside every box while a finished box is open saves it, so the same press
            // then starts a new box.
            if ((currentTemplate != null) && (currentTemplate.points[1] != null)) {
                saveTemplate();
            }
            if (currentTemplate == null) {
                startTemplate(start);
            } else if (currentTemplate.points[1] == null) {
                h = doc.findNodeAt(start.getMappedCell(), start.getMappedPoint());
                h.refA = currentTemplate.getId();
                h.refB = 1;
                currentTemplate.setPoint(1, h.copyPosition(), doc.viewport);
                endBox = h;
                positionTextWindow();
            }
        } else if (currentTemplate != null) {
            // A press inside the box already open changes nothing.
            if (currentTemplate.getId() == selection.refA) {
                return;
            }
            selectTemplate(selection.refA);
        } else {
            selectTemplate(selection.refA);
        }
    }


    @Override
    public void onDragEnter(StrideMouseEvent   stop) {
        if (currentTemplate == null) {
            return;
        }
        // Until the end corner is set, each event redraws the outline to the pointer.
        if (currentTemplate.points[1] == null) {
            onEdit(stop.getMappedCell());
        }
    }


    @Override
    public void onDragMove(StrideMouseEvent   drag) {
        super.onDragMove(drag);
        if (hasEditor()) {
            // The dragged handle's refB selects the corner that moves. Dragging the start corner
            // moves the end corner by the same offset, so the box moves without resizing.
            currentTemplate.setPoint(selection.refB, drag.getMappedCell(), doc.viewport);
            if (selection.refB == 0) {
                Vector2 d = selection.getOffsetFromOriginal();
                if (currentTemplate.points[1] != null) {
                    currentTemplate.points[1].x += d.x;
                    currentTemplate.points[1].y += d.y;
                }
                endBox.addTo(d);
            }
            onEdit(drag.getMappedCell());
            positionTextWindow();
        }
    }


    @Override
    public void onDragEnd(StrideMouseEvent drag) {
        // Reorders the corners so startBox gets the minimum x and y and endBox the maximum,
        // whichever way the box was drawn. Example: start (300,150) and end (100,50) become
        // (100,50) and (300,150). centerAt relies on this order.
        if ((currentTemplate != null) && (currentTemplate.points[1] != null)) {
            Vector2 a = startBox.copyPosition();
            Vector2 b = endBox.copyPosition();
            startBox.moveToPosition(new Vector2(Math.min(a.x, b.x), Math.min(a.y, b.y)));
            endBox.moveToPosition(new Vector2(Math.max(a.x, b.x), Math.max(a.y, b.y)));
            startBox.refB = 0;
            endBox.refB = 1;
            currentTemplate.setPoint(0, startBox, doc.viewport);
            currentTemplate.setPoint(1, endBox, doc.viewport);
            onEdit((Vector2)null);
        }
        super.onDragEnd(drag);
    }


    @Override
    public void setRange(PageTabEvent evt) {
        super.setRange(evt);
        // cancelDrag runs after the superclass has applied the new range.
        cancelDrag();
    }

    @Override
    public void onNodeAdded(ControlEvent e) {
        super.onNodeAdded(e);
        if (e.getKey() == "Use Template") {
            useTemplate((Template)e.getObjectValue());
        }
        if (e.getKey() == "Edit Template List") {
            // Saving and then reselecting writes pending text and styles into the template while
            // keeping it open for the dialog.
            if (currentTemplate != null) {
                short r = currentTemplate.getId();
                saveTemplate();
                selectTemplate(r);
            }
            new TemplateListDialog(overlay.getMainFrame(), app, currentTemplate).setVisible(true);
            styleBar.refreshTemplates();
        }
        // The remaining keys act only on an open box.
        if (currentTemplate == null) {
            return;
        }
        if (e.getKey() == "Delete") {
            deleteTemplate();
            doc.fireLabelReset();
        }
        if (e.getKey() == "Serif") {
            applyFont();
        }
        if (e.getKey() == "Font Up") {
            // Font size is kept between 9 and 32.
            currentTemplate.fontSize = Math.min(currentTemplate.fontSize + 1, 32);
            applyFont();
        }
        if (e.getKey() == "Font Down") {
            currentTemplate.fontSize = Math.max(currentTemplate.fontSize - 1, 9);
            applyFont();
        }
    }

    @Override
    public boolean beginTool() {
        if (!super.beginTool()) {
            return false;
        }
        styleBar = new TextBoxPanel(overlay);
        doc.setAllSelected(true);
        doc.setAnnotationsVisible(true);
        doc.setLinksVisible(true);
        // The run's template annotations are copied into doc and the run's flag is cleared for the
        // session; endTool sets it back.
        doc.copyRunFlagged(startPos, Template.TYPE);
        doc.setRunFlag(startPos, Template.TYPE, false);
        linkElements();
        currentTemplate = null;
        undoRecord = new LineList(doc);
        controlPanel.setLayout(new BorderLayout());
        controlPanel.setBackground(Color.white);
        controlPanel.add(textPane, BorderLayout.CENTER);
        // The docked panel is borrowed: its size is saved, and it is hidden, set to size 0 and
        // given the text pane as content. endTool restores it.
        savedWindowMode = textWindow.getPanelSize();
        textWindow.setVisible(false);
        textWindow.setLocation(-2000, -2000);
        textWindow.setPanelSize(0);
        textWindow.setContentPanel(controlPanel);
        attachTo(styleBar, "Text Tool Control Panel");
        install(false);
        return true;
    }


    @Override
    public void endTool() {
        // Returns the run's flag and the docked panel to their state before beginTool.
        doc.setRunFlag(startPos, Template.TYPE, true);
        detach();
        textWindow.setVisible(false);
        textWindow.setLocation(-2000, -2000);
        textWindow.setPanelSize(savedWindowMode);
        textWindow.setContentPanel(null);
        super.endTool();
    }


    /**
     * Apply any elements that have been edited to the model.
     */
    @Override
    public void finishDrag() {
        if (!isBusy()) {
            return;
        }
        // Pending text is saved first so that applyAnnotations writes it to the run.
        saveTemplate();
        doc.updateRunAnnotations(startPos);
        doc.applyAnnotations(startPos, undoRecord);
        super.finishDrag();
    }

}
