/*
 * Maps six stage-view graph events to one status bar update each: update sets the page total,
 * cleared the current page, dirty the height text, enabled the step label, focused a message row,
 * and group change the dimensions.
 */
package app.console;

class StatusEventListener extends app.graph.GraphListener {
	
    final WorkareaStatusBar owner;
    
    StatusEventListener(WorkareaStatusBar owner) {
        this.owner = owner;
    }
    
    @Override
    public void onUpdate(app.graph.GraphEvent evt) {
        owner.updateTotalPages(evt);
        
    }
    
    @Override
    public void onCleared(app.graph.GraphEvent evt) {
        owner.updateCurrentPage(evt);
    }
    
    @Override
    public void onDirty(app.graph.GraphEvent evt) {
        owner.updateSizeLabel(evt);    
    }
    
    @Override
    public void onEnabled(app.graph.GraphEvent evt) {
        owner.updateStepLabel(evt);
    }
    
    @Override
    public void onFocused(app.graph.GraphEvent evt) {
        owner.updateMessage(evt);
    }
    
    @Override
    public void onGroupChanged(app.graph.GraphEvent evt) {
        owner.updateDimensions(evt);
    }

}
