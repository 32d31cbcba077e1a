/*
 * Lets the user pick one performer on the page by clicking it or by typing its symbol plus label,
 * or its name, into the panel. The panel's label and name fields are kept in step with the choice.
 * Every selection path ends in doc.setPerformerLabel or doc.setHandleLabel at startPos. beginTool
 * and setRange prepare doc.selected and doc.hovered. onChangeEnd draws light grey lines from
 * performers to their matches in doc.hovered, filtered by bridgeMode, which onNodeAdded switches.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastMemberList;
import app.drill.Label;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.StageView;
import app.sylanex.ControlEvent;
import R.SpotlightToolPanel;
import app.track.PageTabEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.Tool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;

/**
 * Tool that selects a performer from a typed label or name, and draws
 * lines from performers to their neighbours.
 */
public class SpotlightTool extends Tool {

    private SpotlightToolPanel labelPanel;
    // 0 = no lines, 1 = lines for performers in the model, 2 = lines for all performers
    private int bridgeMode = 1;


    public SpotlightTool() {
    }

    public SpotlightTool(MainView mainView, StageView stageView, AppWindow appWindow) {
        super("SpotlightTool", 2, mainView, stageView, appWindow);
    }

    @Override
    public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
        super.wireListeners(mainView, stageView, appWindow);
        setIconFor("spotlight.png");
        setTitle(StringResources.getString("tools.SpotlightTool.2"));
        setToolTipText(StringResources.getString("tools.SpotlightTool.3"));
        finished = true;
    }


    /**
     * Splits the typed text into a one-character symbol and the label after it, so "A12" gives
     * symbol 'A' and label "12". A performer with that symbol and a label equal to the rest,
     * ignoring case, is selected and its name shown. Otherwise the last performer with that symbol
     * is selected and the name field is left blank. If no performer has the symbol, both fields
     * are cleared. Empty input changes nothing.
     */
    private void bindKey(String binding) {
        if (binding.length() > 0) {
            CastMemberList labels = doc.getLabels();
            int labelCount = doc.getHandleCount();
            short conflict = -1;
            char num = binding.charAt(0);
            String txt = binding.substring(1, binding.length());
            Performer m;
            for (int i = 0; i < labelCount; i++) {
                m = doc.getHandle(i);
                if (m.symbol == num) {
                    // Keeps the last performer seen with this symbol as the fallback when no label
                    // matches.
                    conflict = m.getPerformerId();
                    Label t = labels.findById(m.getPerformerId());
                    if ((t != null) && (t.getLabel().compareToIgnoreCase(txt) == 0)) {
                        doc.setPerformerLabel(t.getId(), startPos);
                        labelPanel.setLabelKeepCaret(binding);
                        labelPanel.setNameText(t.getName());
                        return;
                    }
                }
            }
            if (conflict == -1) {
                labelPanel.setLabel("");
                labelPanel.setNameText("");
                return;
            }
            // Fallback: no label matched, so the typed text stays in the label field with no name.
            doc.setPerformerLabel(conflict, startPos);
            labelPanel.setLabel(binding);
            labelPanel.setNameText("");
        }
    }


    private void unbindKey(String nm) {
        // A name match is tried first; otherwise the text is read as symbol plus label.
        Label t = doc.getLabels().findByName(nm);
        if (t == null) {
            bindKey(nm);
        } else {
            doc.setPerformerLabel(t.getId(), startPos);
            labelPanel.setLabel(t.getLabel());
            labelPanel.setNameText(t.getName());
        }
    }


    private void applyName(String nm) {
        Label lb = doc.getLabels().findByExactName(nm);
        if (lb == null) {
            // Without an exact name match the selection is cleared, but the typed text stays in
            // the panel.
            doc.setHandleLabel((Performer)null, startPos);
        } else {
            doc.setPerformerLabel(lb.getId(), startPos);
            labelPanel.setLabel(lb.getLabel());
            labelPanel.setNameKeepCaret(lb.getName());
        }
    }



    @Override
    public void onDragStart(StrideMouseEvent start) {
        super.onDragStart(start);
        if (start.isConsumed()) {
            return;
        }
        if (hasEditor() == false) {
            Performer g = doc.getHandles().findAt(start.getCell());
            // A press on empty space passes null, which clears the selection, and both fields are
            // then blanked.
            doc.setHandleLabel(g, startPos);
            Label t = null;
            if (g != null) {
                t = doc.findLabel(g.getPerformerId());
            }
            if (t != null) {
                labelPanel.setLabel(t.getLabel());
                labelPanel.setNameText(t.getName());
            } else {
                labelPanel.setLabel("");
                labelPanel.setNameText("");
            }
        }
    }

    @Override
    public void setRange(PageTabEvent evt) {
        super.setRange(evt);
        // While busy, a range change repeats beginTool's selection setup so the selected and
        // hovered sets follow the new range.
        if (isBusy()) {
            doc.selectRun(startPos);
            doc.selectAll();
            doc.rebuildHover();
            doc.selected.clear();
            doc.hovered.setSelectedIndex(curPos);
            doc.hovered.clear();
        }
    }


    @Override
    public void onChangeEnd(GraphEvent evt) {
        super.onChangeEnd(evt);
        if (bridgeMode == 0) {
            return;
        }
        // Nothing is drawn while locked or outside a busy session.
        if (isBusy() && !isLocked()) {
            Graphics g = evt.getGraphics();
            g.setColor(Color.lightGray);
            for (int i = 0; i < doc.getHandleCount(); i++) {
                Performer m = doc.getHandle(i);
                // Mode 2 draws for every performer, and mode 1 only for those doc.isHandleInModel
                // accepts. A performer with no match in doc.hovered gets no line.
                if ((bridgeMode == 2) |
                    ((bridgeMode == 1) && (doc.isHandleInModel(m)))) {
                    Performer end = doc.hovered.findSame(m);
                    if (end != null) {
                        g.drawLine(
                            m.getScreenPoint(doc.viewport).x,
                            m.getScreenPoint(doc.viewport).y,
                            end.getScreenPoint(doc.viewport).x,
                            end.getScreenPoint(doc.viewport).y
                        );
                    }
                }
            }
        }
    }


    @Override
    public void onNodeAdded(ControlEvent e) {
        // Keys handled here are not passed to the superclass; only unrecognised keys reach it.
        if (e.getKey() == "BridgeNone") {
            bridgeMode = 0;
            doc.fireCountChanged();
        } else if (e.getKey() == "BridgeSpotlight") {
            bridgeMode = 1;
            doc.fireCountChanged();
        } else if (e.getKey() == "BrigeAll") {
            bridgeMode = 2;
            doc.fireCountChanged();
        } else if (e.getKey() == "LabelTyped") {
            unbindKey(e.getStringValue());
        } else if (e.getKey() == "NameTyped") {
            applyName(e.getStringValue());
        } else if (e.getKey() == "Clear") {
            doc.setHandleLabel((Performer)null, startPos);
            labelPanel.setLabel("");
            labelPanel.setNameText("");
        } else{
            super.onNodeAdded(e);
        }
    }

    @Override
    public boolean beginTool() {
        if (!super.beginTool()) {
            return false;
        }
        labelPanel = new SpotlightToolPanel(overlay);
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        attachTo(labelPanel, StringResources.getString("tools.SpotlightTool.17"));
        // The panel is created and attached before this selection setup, which setRange repeats on
        // later range changes. Labels are loaded from the model before the name field gets focus.
        doc.selectRun(startPos);
        doc.selectAll();
        doc.rebuildHover();
        doc.selected.clear();
        doc.hovered.setSelectedIndex(curPos);
        doc.hovered.clear();
        doc.loadLabelsFromModel();
        setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        install(true);
        overlay.setStatus("SpotlightTool");
        labelPanel.focusName();
        return true;
    }


    @Override
    public void endTool() {
        // The panel is detached before the superclass ends the tool.
        detach();
        super.endTool();
    }

}
