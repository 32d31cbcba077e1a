/*
 * Snapshots a knife tool's handle path and cut state so that one undo step can put them back. The
 * constructor records the document's performers and node array with the tool's split line, start
 * performer and angle offset, and restore writes them back into the tool's document and fields.
 * Restore also clears the current-position field.
 */
package app.tools;

import app.drill.Annotation;
import app.drill.Performer;
import app.graph.PathList;
import app.handles.Handle;
import app.handles.ShapeHandle;

class KnifeState{
	
	private Annotation savedNodes;
	private Handle[] savedHandles;
	private double savedAngleOffset;
	private ShapeHandle savedSplitLine;
	private Performer savedStartVertex;
	final KnifeTool tool;
	
	public KnifeState(KnifeTool tool){
		this.tool = tool;
		savedNodes = new Annotation(tool.doc.getHandles());
		savedHandles = tool.doc.getNodeArray(Integer.MAX_VALUE);
		savedSplitLine = tool.splitLine;
		savedStartVertex = tool.startPos;
		savedAngleOffset = tool.offset;
	}
	
	public void restore(){
		PathList handles = tool.doc.getHandles();
		handles.clear();
		for (Performer p:savedNodes){ handles.addCopyOf(p);}
		tool.doc.setNodes(savedHandles);
		Handle[] handles_ = tool.doc.getNodeArray(128);
		for (Handle n:handles_){ tool.doc.removeNode(n); }
		tool.splitLine = savedSplitLine;
		tool.startPos = tool.doc.getHandles().findSame(savedStartVertex);
		tool.curPos   = null;
		tool.offset = savedAngleOffset;
	}
	
}
