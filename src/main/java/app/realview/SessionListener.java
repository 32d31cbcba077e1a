package app.realview;

import app.drill.DataListener;
import app.drill.DocumentEvent;
import app.events.Marker;
import app.view.GridModel;

/**
 * Listens for document change events.
 */
class SessionListener extends DataListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    SessionListener(RealViewDialog owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Report document being given focus.
     */
    @Override
    public void onFocus(DocumentEvent e) {
        // Marked busy before the reset; onAdd or onPaint clears busy again.
        owner.renderPanel.setBusy(true);
        owner.controller.resetAll();
        owner.refreshRenderSettings();
        // The drill is set after the reset and the settings refresh, so it is drawn with the
        // current render settings.
        owner.controller.linkFabric(owner.drill);
    }
    
    /**
     * Report document being hidden.
     */
    @Override
    public void onHide(DocumentEvent e) {
        owner.controller.requestFullRefresh();
    }
    
    /**
     * Report document being added.
     */
    @Override
    public void onAdd(DocumentEvent e) {
        owner.setSkyControlsVisible(true);
        
        owner.renderPanel.setBusy(false);
        // Busy is cleared before the views are laid out again, which lets the panel draw again.
        owner.renderPanel.refreshLayout();
    }
    
    /**
     * Report document closing.
     */
    @Override
    public void onClose(DocumentEvent e) { }
    
    /**
     * Report edit in document.
     */
    @Override
    public void onEdit(DocumentEvent e) {
        // The ready state is read before setGrid, so the switch below fires only when the grid
        // first becomes valid.
        boolean readyBefore = owner.gridController.isGridShown();
        GridModel grid = e.getView();
        boolean readyNow = grid.isSurfaceValid();
        owner.gridController.applySpec(grid);
        // Switch surface mode once the grid has become valid
        if (readyNow && !readyBefore) {
            // Forces surface mode 2 once, on that change; later edits leave any mode the user
            // picked.
            owner.surfaceMode = 2;
            owner.applySurfaceMode();
        }
    }
    
    /**
     * Report group action in document.
     */
    @Override
    public void onGroup(DocumentEvent e) {
        owner.controller.requestOverlayRefresh();
    }
    
    /**
     * Report insert into document.
     */
    @Override
    public void onInsert(DocumentEvent e) {
        // Busy is set first so nothing is drawn between the flush and the clear; onPaint clears it
        // later.
        owner.renderPanel.setBusy(true);
        owner.controller.resetAll();
        owner.renderPanel.flush();
        owner.controller.resetSelection();
    }
    
    /**
     * Report jump in document.
     */
    @Override
    public void onJump(DocumentEvent e) { }
    
    /**
     * Report selection in document.
     */
    @Override
    public void onKey(DocumentEvent e) {
        // The owner's index is pushed to the controller before its selection is cleared and the
        // controller hidden.
        owner.controller.setPosition(owner.selectedIndex);
        owner.controller.clearSelection();
        owner.controller.requestFullRefresh();
    }
    
    /**
     * Respond to event.
     */
    @Override
    public void onMove(DocumentEvent e) {
        owner.updateTitle(e);
    }
    
    /**
     * Respond to event.
     */
    @Override
    public void onBegin(DocumentEvent e) {
        owner.updateHud(owner.selectedIndex, null);
    }
    
    /**
     * Report paint of document.
     */
    @Override
    public void onPaint(DocumentEvent e) {
        owner.renderPanel.setBusy(false);
    }
    
    /**
     * Report queue of document.
     */
    @Override
    public void onQueue(DocumentEvent e) { }
    
    /**
     * Report remove from document.
     */
    @Override
    public void onRemove(DocumentEvent e) {
        // Only the constructor runs; the helper object is not kept after this.
        new DelayedActionListener(owner, e.getModel());
    }
    
    /**
     * Refresh the controller.
     */
    @Override
    public void onSelect(DocumentEvent e) {
        owner.controller.requestRefresh();
    }
    
    /**
     * Clear the selection.
     */
    @Override
    public void onTextChange(DocumentEvent e) {
        owner.controller.clearSelection();
    }
    
    /**
     * Report update to document.
     */
    @Override
    public void onUpdate(DocumentEvent e) {
        // The selection is cleared before the drill is set again, so no stale selection is kept
        // for it.
        owner.controller.clearSelection();
        owner.controller.linkFabric(owner.drill);
    }
    
    /**
     * Report document as valid.
     */
    @Override
    public void onValidate(DocumentEvent e) { }
    
    /**
     * Report update in document.
     */
    @Override
    public void onWidth(DocumentEvent e) { }
    
    /**
     * Report marker deletion.
     */
    @Override
    public void onMarkerDelete(Marker marker) { }
    
    /**
     * Report marker addition.
     */
    @Override
    public void onMarkerAdd(Marker marker) { }
    
    /**
     * Report marker begin.
     */
    @Override
    public void onMarkerBegin(Marker marker) { }
    
    /**
     * Report marker edit.
     */
    @Override
    public void onMarkerEdit(Marker marker) { }
    
    /**
     * Report marker closing.
     */
    @Override
    public void onMarkerClose(Marker marker) { }
}
