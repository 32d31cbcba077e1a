/*
 * Gives every document and marker callback an empty body, so a listener subclass overrides only
 * the notifications it handles and silently ignores the rest.
 */
package app.drill;

import java.util.EventListener;

import app.events.Marker;

public class DataListener implements EventListener {
    public void onFocus(DocumentEvent e) {}
    public void onLayout(DocumentEvent e) {}
    public void onOpen(DocumentEvent e) {}
    public void onNameChange(DocumentEvent e) {}
    public void onInsert(DocumentEvent e) {}
    public void onAdd(DocumentEvent e) {}
    public void onPaint(DocumentEvent e) {}
    public void onEdit(DocumentEvent e) {}
    public void onClose(DocumentEvent e) {}
    public void onTextChange(DocumentEvent e) {}
    public void onHide(DocumentEvent e) {}
    public void onRemove(DocumentEvent e) {}
    public void onSelect(DocumentEvent e) {}
    public void onQueue(DocumentEvent e) {}
    public void onJump(DocumentEvent e) {}
    public void onMove(DocumentEvent e) {}
    public void onUpdate(DocumentEvent e) {}
    public void onDelete(DocumentEvent e) {}
    public void onBegin(DocumentEvent e) {}
    public void onValidate(DocumentEvent e) {}
    public void onWidth(DocumentEvent e) {}
    public void onGroup(DocumentEvent e) {}
    /**
     * These five take the affected Marker directly instead of a DocumentEvent, so no Drill, index
     * or count arrives with them.
     */
    public void onMarkerDelete(Marker v) {}
    public void onMarkerAdd(Marker v) {}
    public void onMarkerBegin(Marker m) {}
    public void onMarkerEdit(Marker m) {}
    public void onMarkerClose(Marker m) {}
    /**
     * onKey goes back to taking a DocumentEvent like the earlier callbacks.
     */
    public void onKey(DocumentEvent e) {}
}
