/*
 * Sends stage mouse-exit events to the status bar, which then shows the distance from the pointer
 * to its cell.
 */
package app.console;

class CursorListener extends stage.StrideMouseListener {
    
    final WorkareaStatusBar owner;

    /** Creates a new instance of CursorListener */
    CursorListener(WorkareaStatusBar owner) {
        this.owner = owner;
    }
    
    @Override
    public void onExit(stage.StrideMouseEvent evt) {
	  owner.updateCursorInfo(evt);
    }
}
