/*
 * Lets the user pick performers by typed name, label or symbol, by color, or by clicking one,
 * through a panel built in beginTool. Panel changes arrive in onNodeAdded, which dispatches on the
 * control key: each search rebuilds the document's hovered set, and Include or Exclude then merge
 * that set into or out of the selected set and empty it. Clicking a performer copies its symbol,
 * name, label and color into the panel fields. On endTool the selection is saved and, when not
 * empty, queued before the panel is detached.
 */
package app.tools;

import R.ProfileSelToolPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Label;
import app.drill.Performer;
import app.graph.PathList;
import app.graph.StageView;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.Tool;

import java.awt.Color;
import java.awt.Cursor;
import java.util.Vector;

/**
	Selects performers by name, label, symbol or color.
*/
public class ProfileSelectionTool extends Tool {

    private ProfileSelToolPanel profileSelector;

    public ProfileSelectionTool(MainView mainView, StageView stageView, AppWindow appWindow) {
        super("ProfileSelTool", 2, mainView, stageView, appWindow);
        setUndoEnabled(false);
    }

    @Override
    public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
        super.wireListeners(mainView, stageView, appWindow);
        
		setIconFor("labelSelectionTool.png");
		
		setTitle(StringResources.getString("tools.ProfileSelTool.2"));
		setToolTipText(StringResources.getString("tools.ProfileSelTool.3"));
    }

    /**
            Collects the distinct colors of all performers
    */
    private Color[] getDistinctColors() {
            // Colors are kept in first-seen order and compared with equals, so each distinct color
            // appears once however many performers share it; no performers gives an empty array.
            Vector v = new Vector();
            PathList dancers = doc.getHandles();
            for (int i=0;i<dancers.size();i++)
            {
                    Color color = doc.getHandleColor(dancers.getPerformer(i));
                    boolean found = false;
                    for(int j=0;j<v.size();j++){
                            Color c = (Color)v.elementAt(j);
                            if (c.equals(color))
                                    found =true;
                    }
                    if(!found)
                    v.addElement(color);
            }
            Color c[] = new Color[v.size()];
            v.copyInto(c);
            return c;
    }

    /**
     * Hovered performers are added to the selection, then hovered is emptied so the next search
     * starts from nothing.
     */
    private void includeSelected() {
        doc.clearNodes();
        for (int i = 0; i < doc.hovered.size(); i++) {
            doc.selected.addItem(doc.hovered.getPerformer(i), true);
        }
        doc.selected.trimToSize();
        doc.hovered.clear();
        doc.selected.fireChanged();
    }

    /**
     * Each hovered performer is taken out of the selection and hovered is emptied.
     */
    private void excludeSelected() {
        doc.clearNodes();
        for (int i = 0; i < doc.hovered.size(); i++) {
            doc.selected.remove(doc.hovered.getPerformer(i));
        }
        doc.hovered.clear();
    }

    private void selectAll() {
        doc.clearNodes();
        doc.selected.clear();
        doc.selectAll();
    }

    private void selectNone() {
        doc.clearNodes();
        doc.selected.clear();
    }

    /**
     * Rebuilds hovered from scratch, so each typed name replaces the previous match instead of
     * adding to it. A performer without a label is skipped.
     */
    private void bindKey(String key) {
        doc.hovered.clear();
        PathList dancers = doc.getHandles();
        for (int i = 0; i < dancers.count(); i++) {
            Performer p = dancers.getPerformer(i);
            Label keyLabel = doc.getLabels().findByPerformerId(p.getPerformerId());
            if (keyLabel != null && key.equalsIgnoreCase(keyLabel.getName())) {
                doc.hovered.addItem(p, false);
            }
        }
        doc.refreshAll();
        doc.setAll(false);
    }

    /**
     * Looks labels up by their label text rather than by name, then maps each label's id to a
     * performer; labels whose id matches no performer are skipped.
     */
    private void unbindKey(String label) {
        doc.hovered.clear();
        Label keyLabel[] = doc.getLabels().findByLabel(label);
        for (int i = 0; i < keyLabel.length; i++) {
            Performer p = doc.getHandles().findById(keyLabel[i].getId());
            if (p != null) {
                doc.hovered.addItem(p, false);
            }
        }
        doc.refreshAll();
        doc.setAll(false);
    }

    private void selectBySymbol(String symbol) {
        doc.hovered.clear();
        PathList dancers = doc.getHandles();
        for (int i = 0; i < dancers.count(); i++) {
            Performer p = dancers.getPerformer(i);
            // A performer matches when its symbol occurs anywhere in the typed text.
            if ((symbol.indexOf(p.symbol)) != -1) {
                doc.hovered.addItem(p, false);
            }
        }
        doc.refreshAll();
        doc.setAll(false);
    }

    private void selectByColor(Color picked) {
        doc.hovered.clear();
        PathList dancers = doc.getHandles();
        for (int i = 0; i < dancers.count(); i++) {
            Performer p = dancers.getPerformer(i);
            // Uses the same color lookup as getDistinctColors, so a palette color picked in the
            // panel matches every performer that produced it.
            if ((doc.getHandleColor(p).equals(picked))) {
                doc.hovered.addItem(p, false);
            }
        }
        doc.refreshAll();
        doc.setAll(false);
    }

    @Override
    public void onDragStart(StrideMouseEvent e) {
        super.onDragStart(e);
        if (e.isConsumed()) {
            return;
        }
        // A click fills the panel only when no editor is open; a click on empty space or on a
        // performer without a label changes nothing.
        if (!hasEditor()) {
            Performer p = doc.getHandles().findAt(e.getCell());
            if (p == null) {
                return;
            }
            Label key = doc.getLabels().findByPerformerId(p.getPerformerId());
            if (key == null) {
                return;
            }
            profileSelector.setValues(p.symbol, key.getName(), key.getLabel(), doc.getHandleColor(p));
        }
    }

    @Override
    public void setLocked(PageTabEvent e) {
        super.setLocked(e);
        // While locked the selection and links are hidden; unlocking shows them again and fires a
        // change so views redraw.
        if (isLocked()) {
            doc.selected.setVisible(false);
            doc.setLinksVisible(false);
        } else {
            doc.selected.setVisible(true);
            doc.selected.fireChanged();
            doc.setLinksVisible(true);
        }
    }

    @Override
    public void setRange(PageTabEvent e) {
        super.setRange(e);
        // While busy, the selection is reloaded from the run at startPos and both sets are pointed
        // at that position.
        if (isBusy()) {
            doc.selectRun(startPos);
            doc.selected.setSelectedIndex(startPos);
            doc.selected.fireChanged();
            doc.hovered.setSelectedIndex(startPos);
            doc.hovered.fireChanged();
            doc.refreshAll();
            doc.setAll(false);
        }
    }

    /**
        Takes action when a panel control is changed
    */
    @Override
    public void onNodeAdded(ControlEvent e) {
        // Keys are matched against fixed literals; any key not listed goes to the superclass
        // handler.
        if (e.getKey() == "All") {
            selectAll();
        } else if (e.getKey() == "NameTyped") {
            bindKey(e.getStringValue());
        } else if (e.getKey() == "ColorPicked") {
            selectByColor((Color) e.getObjectValue());
        } else if (e.getKey() == "LabelTyped") {
            unbindKey(e.getStringValue());
        } else if (e.getKey() == "SymbolTyped") {
            selectBySymbol(e.getStringValue());
        } else if (e.getKey() == "Include") {
            includeSelected();
        } else if (e.getKey() == "Exclude") {
            excludeSelected();
        } else if (e.getKey() == "None") {
            selectNone();
        } else if (e.getKey() == "Accept") {
            // Accept ends the selection through finishDrag.
            finishDrag();
        } else {
            super.onNodeAdded(e);
        }
    }

    @Override
    public boolean beginTool() {
        if (!super.beginTool()) {
            return false;
        }

        // The panel must exist before attachTo and the palette and focus calls below.
        profileSelector = new ProfileSelToolPanel(overlay);

        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

        attachTo(profileSelector, StringResources.getString("tools.ProfileSelTool.13"));

        doc.selectRun(startPos);

        // Labels are loaded here because bindKey, unbindKey and onDragStart look performers'
        // labels up.
        doc.loadLabelsFromModel();
        doc.syncLabelsFromRuns();
        doc.setAllSelected(true);
        doc.setAll(false);
        doc.selected.setVisible(true);
        doc.selected.setVisible(false);
        doc.hovered.setVisible(false);

        // The palette holds one entry per distinct performer color at the moment the tool starts.
        profileSelector.setPalette(getDistinctColors());

        install(false);
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

        overlay.setStatus("ProfileSelectionTool");
        profileSelector.focusSymbolField();

        return true;
    }

    @Override
    public void endTool() {
        // The selection is saved before the tool is detached and ended so it outlives the tool.
        doc.saveSelection();
        if (doc.selected.size() > 0) {
            doc.queueSelection();
        }
        detach();
        super.endTool();
        doc.applyHighlighted();

        // beginTool hid both sets, so they are shown again here.
        doc.selected.setVisible(true);
        doc.hovered.setVisible(true);
    }

}
