/*
 * Holds KnifeState snapshots as a stack. Push records the tool's current state and enables the
 * panel's undo control. Pop restores and drops the newest snapshot, and clear empties the stack
 * and disables undo.
 */
package app.tools;

import java.util.Vector;

class KnifeUndoStack extends Vector{

	final KnifeTool tool;
	
	public KnifeUndoStack(KnifeTool tool){
		this.tool = tool;
	}
	
	
	public void push(){
		this.addElement(new KnifeState(tool));
		if (tool.canvas!=null)
			tool.canvas.setUndoEnabled(true);
	}
	
	@Override
	public void clear(){
		super.clear();
		if (tool.canvas!=null)
			tool.canvas.setUndoEnabled(false);
	}
	
	public void pop(){
		if (this.isEmpty()) return;
		KnifeState state = (KnifeState)this.lastElement();
		state.restore();
		this.remove(state);
		tool.clearGlueLine();
		tool.canvas.setUndoEnabled(!this.isEmpty());
	}
}
