/*
 * Refreshes the status bar's current-page text whenever the drill model reports an add event.
 */
package app.console;

class WorkareaListener extends app.drill.DataListener {
	
    final WorkareaStatusBar owner;
    
    WorkareaListener(WorkareaStatusBar owner) {
        this.owner = owner;
    }
    
    @Override
    public void onAdd(app.drill.DocumentEvent evt) {
        owner.updateCurrentText(evt);
    }

}
