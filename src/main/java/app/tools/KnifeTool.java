/*
 * Cuts and joins the document's ordered list of performer handles into runs, where a handle
 * carrying an end marker begins a new run. A first click picks a start handle and shows a split
 * line. The next click either cuts beside it (knife mode) or welds the two runs together (weld
 * mode). Panel commands arrive through onNodeAdded as string keys and run batch operations such as
 * cut-all, patterns and regrouping. Before changing the list, the mutating operations push a
 * KnifeState, and popUndo restores the newest one.
 */
package app.tools;

import R.KnifeGlueToolPanel;

import app.coords.Vector2;
import app.core.StringResources;
import app.drill.Annotation;
import app.drill.Performer;
import app.graph.GraphEvent;
import app.graph.PathList;
import app.graph.StageView;
import app.handles.CircleHandle;
import app.handles.Handle;
import app.handles.ShapeHandle;
import app.core.AppWindow;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.Tool;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class KnifeTool extends Tool{
	KnifeGlueToolPanel canvas;
	/**
	 * Non-null once a start handle is chosen; onDragStart uses this to decide whether a click
	 * opens a split or completes a cut or weld.
	 */
	ShapeHandle splitLine=null;
	/**
	 * Marker that follows the cursor while welding; splitAt creates it lazily and clearGlueLine
	 * removes it.
	 */
	private CircleHandle glueLine=null;
	Performer startPos = null;
	Performer curPos	= null;
	/**
	 * Angle in radians, set after each weld from getAngle, that predict uses as its scan
	 * direction.
	 */
	double offset = 0.0;
	private final KnifeUndoStack undo = new KnifeUndoStack(this);
	
	public KnifeTool(){
		super();
	}

	public KnifeTool(String name,MainView mainView,StageView stageView,AppWindow appWindow){
		super(name,8,mainView,stageView,appWindow);
		super.setUndoEnabled(false);
	}

	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
	}


	/**
	 * Any earlier split marker is removed first, so at most one exists; a null pos only clears.
	 */
	private void split(Performer pos){
		clearSplit();
		if (pos==null) return;
		splitLine=new ShapeHandle(doc,pos.position);
		splitLine.setMovable(false);
		startPos	= pos;
		doc.addNode(splitLine);
		
	}
	
	private void clearSplit(){
		if (splitLine!=null) doc.removeNode(splitLine);
		splitLine=null;
		startPos=null;
	}
	
	private void splitAt(Vector2 loc){
		if (glueLine==null) glueLine=(CircleHandle)doc.addNode(new CircleHandle(doc,loc));
		else glueLine.moveToPosition(loc);
	}
	
	/**
	 * A change is fired only when a marker was actually removed.
	 */
	final void clearGlueLine(){
		if (glueLine!=null){
			doc.removeNode(glueLine); 
			doc.fireSetChanged();
		}
		glueLine=null;
	}
	
	/* -------------------------------------------------------------------------- */
	/*                       Mode Implementations                                 */
	/* -------------------------------------------------------------------------- */
	
	private void knifeMode(Performer fromPos){
		// Cuts only when the clicked handle is a neighbour of the start. If the start precedes it,
		// the clicked handle gets the end marker; if the start follows it, the next handle does.
		// Either way the later of the pair begins a new run. In other cases nothing changes,
		// though an undo state is still pushed.
		undo.push();
		Performer prev = doc.getHandles().previous(fromPos);
		Performer next = doc.getHandles().next(fromPos);
		if (startPos.hasSameId(prev)){
			doc.getHandles().markEnd(fromPos);
			clearSplit();
		} else if (startPos.hasSameId(next)){
			doc.getHandles().markEnd(next);
			clearSplit();
		}
		doc.fireSetChanged();
		doc.fireCountChanged();
		canvas.setKnifePatternEnabled(isSingleCutMode());
	}
	
	private void knifeAll(){
		// Every handle gets an end marker, so each performer becomes a run of its own.
		undo.push();
		int count = doc.getHandleCount();
		for (int jj=0;jj<count;jj++){
			doc.getHandles().markEnd(doc.getHandle(jj));
		}
		doc.fireCountChanged();
		updateSegments();
		canvas.setPredictEnabled(false);
		canvas.setKnifePatternEnabled(isSingleCutMode());
	}
	
	/** Angle of the line from pos to the start handle, shifted by pi. */
	private double getAngle(Performer pos){
		// atan2 takes x before y here, so the angle is measured from the y axis, matching predict,
		// which steps x by sin and y by cos. Example: a difference of (0, 1) gives atan2(0, 1) =
		// 0, and the result is -pi.
		if (pos==null) return 0.0;
		Vector2 vect = startPos.position.subtract(pos.position);
		double radians =  (Math.atan2(new Float(vect.x).doubleValue(),new Float(vect.y).doubleValue()))-Math.PI;
		return radians;
	}
	
	private void weldHandlesMode(Performer endPos){
		// Picking the start handle again cancels the split.
		if (startPos.hasSameId(endPos)) {  clearSplit(); return;};
		if (endPos==null) return;
		undo.push();
		PathList handles = doc.getHandles();
		
		boolean startAtEnd = handles.isEndMarker(startPos);
		boolean endAtEnd = handles.isEndMarker(endPos);
		double endAngle = getAngle(endPos);
		Performer current = endPos;
		this.curPos = endPos;
		
		// collect the top elements
		Annotation top=new Annotation();
		Annotation bottom=new Annotation();
		
		// Top is endPos's run: from a run start it walks forward up to the next run start,
		// otherwise backward to the run start, keeping list order. Reaching startPos means both
		// handles share a run, and the weld is abandoned after the undo push.
		if (handles.isEndMarker(current)){
			do {
				top.addElement(current);
				if (current.hasSameId(startPos)) return;
				current    = handles.next(current);
			} while ((!handles.isEndMarker(current))&&(current!=null));
			
		} else {
			top.insertElementAt(current,0);
			while(true){
				current    = handles.previous(current);
				if (current.hasSameId(startPos)) return;
				top.insertElementAt(current,0);
				if (handles.isEndMarker(current)) break;
				if (current==null) break;				
			} //end while
		} 
			
		current = startPos;
		// collect the bottom elements
		

				
		if (handles.isEndMarker(current)){
			do {
				bottom.addElement(current);
				current    = handles.next(current);
			} while ((!handles.isEndMarker(current))&&(current!=null));
			
		} else {
			bottom.insertElementAt(current,0);
			handles.markStart(current);
			while(true){
				current    = handles.previous(current);
				bottom.insertElementAt(current,0);
				if (handles.isEndMarker(current)) break;
				if (current==null) break;				
			} //end while
		}
		
		// remove top and bottom
		for (int jj=0;jj<top.size();jj++){
			handles.removeNode(top.get(jj));
		}
		for (int jj=0;jj<bottom.size();jj++){
			handles.removeNode(bottom.get(jj));
		}
		
		// The end markers on both runs' first handles are cleared so the reinserted pieces form
		// one run; markEnd on index 0 below then starts it.
		handles.markStart(top.get(0));
		handles.markStart(bottom.get(0));
		
		// reinsert the bottom elements
		if (!startAtEnd){
			for (int jj=0;jj<bottom.size();jj++){
				handles.insert(bottom.get(jj), 0);
			}
		} else {
			for (int jj=0;jj<bottom.size();jj++){
				handles.insert(bottom.get(jj), jj);
			}
		}
		// reinsert the top elements
		if (!endAtEnd){
			for (int jj=0;jj<top.size();jj++){
				handles.insert(top.get(jj), jj);	
			}
		} else {
			for (int jj=0;jj<top.size();jj++){ 
				handles.insert(top.get(jj), 0);	
			}
		}
		
		handles.markEnd(doc.getHandle(0));
		updateSegments();
		canvas.setPredictEnabled(true);
		offset = endAngle;
		// A one-handle top means the end handle was a lone performer, so the split continues from
		// it and the next pick chains on.
		if (top.size()==1) split(top.get(0));
		canvas.setKnifePatternEnabled(isSingleCutMode());
		clearGlueLine();
	}
	
	
	/**
	 * In weld mode the node found at each run's first and last handle is fixed in place and tagged
	 * in refA with its handle index. onDragStart and predict map nodes back to performers through
	 * that index. In knife mode no nodes are tagged.
	 */
	private void updateSegments(){
		clearSplit();
		doc.clearNodes();
		doc.setHandlesVisible(canvas.isKnifeMode(),false);
		if (canvas.isKnifeMode()) return;
		Performer lastP = null;
		Performer currP = null;
		Handle currH = null;
		
		int len = doc.getHandleCount();
		
		for (int jj=0;jj<len;jj++){
			currP = doc.getHandle(jj);
			if (doc.getHandles().isEndMarker(currP)){
				currH = doc.findNodeAt(currP.position, currP.getScreenPoint(doc.viewport));
				currH.refA=jj;
				currH.setMovable(false);
				if (jj>0){
					lastP = doc.getHandle(jj-1);
					currH = doc.findNodeAt(lastP.position, lastP.getScreenPoint(doc.viewport));
					currH.refA=jj-1;
				}
			} else {
				if (jj==len-1){
					currH = doc.findNodeAt(currP.position, currP.getScreenPoint(doc.viewport));
					currH.refA=jj;
					currH.setMovable(false);
				}
			}
		}
	}
	
	
	private void revertMode(){
		clearSplit();
		clearGlueLine();
		// The saved selection is tied to the run first, so the handles take the drill's own
		// performers (after an undo the saved ones still hold the undone values).
		if (doc.applyHighlighted()){
		doc.selected.setSelectedIndex(super.startPos);
		doc.selectAllFromSelected();
		}
		else doc.selectRun(super.startPos);
		// Runs are then rebuilt from the shape values.
		doc.getHandles().rebuild();
		renumberGroups();
		updateSegments();
		canvas.setPredictEnabled(false);
		canvas.setKnifePatternEnabled(isSingleCutMode());
	}
	
	/**
	 * A run starts wherever a handle's shape differs from the previous handle's. Example: shapes
	 * 3, 3, 5 give markers on indices 0 and 2. Returns the last shape, or -1 for an empty list.
	 */
	private int renumberGroups(){
		int len = doc.getHandleCount();
		short last = -1;
		Performer p;
		for (int jj=0;jj<len;jj++){
			p=doc.getHandle(jj);
			short curr = p.getShape();
			if (curr!=last){
				doc.getHandles().markEnd(p);
			} else {
				doc.getHandles().markStart(p);
			}
			last=curr;
		}
		return last;
	}
	

	/**
	 * Casts eight rays from curPos, which a weld must have set. Their angles are offset plus 0,
	 * +0.1, -0.1, +0.2, -0.2, +0.3, -0.3 and +0.4 radians. Each ray is sampled at distances jj/8
	 * for jj 1 to 143, reaching 17.875. Handles hit other than curPos are collected, repeats
	 * included.
	 */
	private void predict(){
		// scan for possible knifes
		Vector possible = new Vector();
		Vector2 source = curPos.position;
		float offs = 0.0f;
		float sweepCap = 8.0f;
		float scanRange = 144.0f;
		Handle scan;
		Performer temp, match=null;
		for (int kk=0;kk<sweepCap;kk++){
			for (int jj=1;jj<scanRange;jj++){
				double x = source.x+Math.sin(offset+offs)*(jj/(sweepCap));
				double y = source.y+Math.cos(offset+offs)*(jj/(sweepCap));
				scan = doc.findNodeAtCoords(new Vector2(x,y));
				if (scan!=null){
					
					temp = doc.getHandle(scan.refA);
					if (!curPos.hasSameId(temp)){
						possible.add(temp);}
				}
			}
			if (offs <= 0) offs = Math.abs(offs)+0.1f; 
			else offs = -offs;
		}
		
		// The nearest hit wins. Splitting at curPos, welding to it and splitting at it again
		// leaves the split at the match, so the next prediction continues from there.
		int len = possible.size();
		float min = Float.MAX_VALUE;
		float dist;
		int loci=-1;
		for (int jj=0;jj<len;jj++){
			dist = (source.distanceTo(((Performer)possible.elementAt(jj)).position));
			if (dist<min){ min = dist; loci = jj; }
		}
		if (loci!=-1){
			match = (Performer)possible.elementAt(loci);
			// cut to it
			split(curPos);
			weldHandlesMode(match);
			split(match);
		}
		
	}
	
	/**
	 * Returns false as soon as a second handle with shape Short.MAX_VALUE is found; zero or one
	 * such handle gives true.
	 */
	private boolean isSingleCutMode(){
		int sz = doc.getHandleCount();
		Performer ref;

		boolean greaterOne = false;
		
		for(int jj=0;jj<sz;jj++){
			ref = doc.getHandle(jj);
			if (ref.getShape()==Short.MAX_VALUE){
				if (greaterOne){ return false; }
				else greaterOne = true;
			}
		}
		return true;
	}
	
	/**
	 * Deals handles into buckets by cycling through the pattern's letters, where 'A' is bucket 0.
	 * It then rebuilds the list bucket by bucket, each bucket one run. Example: pattern "AB" with
	 * five handles gives runs [0, 2, 4] and [1, 3]. A pattern with no letters throws at charAt
	 * once there are handles.
	 */
	private void bindKey(String pattern){
		undo.push();
		int len = doc.getHandleCount();
		int counter = 0;
		int max = 0;
		Annotation[] list = new Annotation[512];
		for (int jj=0;jj<list.length;jj++) list[jj]=new Annotation();
		Performer curr;
		// make runs
		for (int jj=0;jj<len;jj++){
			curr = doc.getHandle(jj);
			doc.getHandles().markStart(curr);
			int loc = pattern.charAt(counter++)-'A';
			list[loc].addElement(curr);
			if (loc>max) max = loc;
			if (counter>=pattern.length()){ counter = 0; }
		}
		doc.getHandles().clear();
		// rebuild from runs;
		Performer add;
		int llen;
		
		for (int jj=0;jj<=max;jj++){
			llen = list[jj].size();
			for (int kk=0;kk<llen;kk++){
				add = list[jj].get(kk);
				doc.getHandles().addCopy(add);
				if (kk==0)	doc.getHandles().markEnd(add);
				else 		doc.getHandles().markStart(add);
			}
		}
		updateSegments();
		canvas.setKnifePatternEnabled(isSingleCutMode());
	}
	
		
	
	/**
	 * Every amount-th handle starts a run. Example: amount 3 over seven handles starts runs at 0,
	 * 3 and 6. Callers pass 2 to 8.
	 */
	private void splitEvery(int amount){
		int len = doc.getHandleCount();
		Performer add;
		for (int kk=0;kk<len;kk++){
			add = doc.getHandle(kk);
			if (kk%amount==0){
				doc.getHandles().markEnd(add);
			} else {
				doc.getHandles().markStart(add);
			}
		}
	}
	
	/**
	 * The first three options add markers for halves, thirds and quarters on top of the existing
	 * ones. Example: ten handles cut in thirds get markers at 3 and 6. The rest use splitEvery,
	 * with the resource keys mapped to sizes out of numeric order. An unmatched pattern only
	 * refreshes.
	 */
	private void unbindKey(String pattern){
		undo.push();
		int len = doc.getHandleCount();

		if (pattern.equalsIgnoreCase(StringResources.getString("tools.KnifeGlueTool.0"))){
		// unmake runs
			doc.getHandles().markEnd(doc.getHandle(len/2));	
		} else if (pattern.equalsIgnoreCase(StringResources.getString("tools.KnifeGlueTool.1"))){
			doc.getHandles().markEnd(doc.getHandle(len/3));	
			doc.getHandles().markEnd(doc.getHandle((len/3)*2));	
		} else if (pattern.equalsIgnoreCase(StringResources.getString("tools.KnifeGlueTool.2"))){
			doc.getHandles().markEnd(doc.getHandle(len/4));	
			doc.getHandles().markEnd(doc.getHandle((len/2)));	
			doc.getHandles().markEnd(doc.getHandle((len/4)*3));	
		} else if (pattern.equalsIgnoreCase(StringResources.getString("tools.KnifeGlueTool.3"))){
			splitEvery(2);
		} else if (pattern.equalsIgnoreCase(StringResources.getString("tools.KnifeGlueTool.7"))){
			splitEvery(3);
		} else if (pattern.equalsIgnoreCase(StringResources.getString("tools.KnifeGlueTool.4"))){
			splitEvery(4);
		} else if (pattern.equalsIgnoreCase(StringResources.getString("tools.KnifeGlueTool.8"))){
			splitEvery(5);
		} else if (pattern.equalsIgnoreCase(StringResources.getString("tools.KnifeGlueTool.5"))){
			splitEvery(6);
		} else if (pattern.equalsIgnoreCase(StringResources.getString("tools.KnifeGlueTool.9"))){
			splitEvery(7);
		} else if (pattern.equalsIgnoreCase(StringResources.getString("tools.KnifeGlueTool.6"))){
			splitEvery(8);
		}
		updateSegments();
		canvas.setKnifePatternEnabled(isSingleCutMode());
	}
	
	/**
	 * Copies shape and rank from the hovered performer with the same id onto each handle, then
	 * regroups runs from the shapes.
	 */
	private void secondaryGroup(){
		undo.push();
		if (doc.applyHighlighted())
			doc.selectAllFromSelected();
		else doc.selectRun(super.startPos);
		doc.getHandles().rebuild();
		
		doc.rebuildHover();
		doc.hovered.setSelectedIndex(super.curPos);

		for (int jj=0;jj<doc.getHandles().size();jj++){
			Performer item = doc.getHandle(jj);
			Performer source	= doc.hovered.findById(item.getPerformerId());
			if (source!=null)
			item.setShapeAndRank(doc.getHandles(), source.getShape(),(source.getRank()));
		}
		
		doc.getHandles().rebuild();
		renumberGroups();
		updateSegments();
		canvas.setPredictEnabled(false);
		canvas.setKnifePatternEnabled(isSingleCutMode());
	}
	
	private void pushUndo(){ undo.push(); }
	
	/** pop last change off the stack */
	private void popUndo(){ undo.pop();}
	
	public KnifeGlueToolPanel getCanvas() {
		return canvas;
	}
	
	
	
/* -------------------------------------------------------------------------- */
/*                            System Methods                                  */
/* -------------------------------------------------------------------------- */	
	/**
	 * Processes commands coming from the tool panel.
	 * @param event 
	 */
	@Override
	public void onNodeAdded(ControlEvent event) {
		super.onNodeAdded(event);
		
		// Keys are compared with ==, so a match needs the same String instance, as literal
		// constants share one.
		Object key = event.getKey();
		
				
		if (key=="Knife All") 		knifeAll();
		if (key=="Revert") 			revertMode();
		if (key=="Mode")			updateSegments();
		if (key=="Predict")			predict();
		if (key=="Pattern")			bindKey(event.getStringValue());
		if (key=="Split")			unbindKey(event.getStringValue());
		if (key=="2ndryGroup")		secondaryGroup();
		if (key=="UndoLast")		popUndo();
		doc.fireSetChanged();
		doc.fireCountChanged();
	}
	
	/** handleClick */
	@Override
	public void onDragStart(StrideMouseEvent event){
		super.onDragStart(event);
		if (event.isConsumed()) return;
		canvas.setPredictEnabled(false);
		Performer temp = null;
		// Knife mode finds the handle under the cell; weld mode maps the selected node back
		// through its refA index.
		if (canvas.isKnifeMode()){
			temp = doc.getHandles().findAt(event.getCell());
		} else if (selection!=null){
			temp = doc.getHandle(selection.refA);
		}
		if (temp==null) return;
		if (splitLine==null) split(temp);
		else if (canvas.isKnifeMode()) knifeMode(temp);
			 else weldHandlesMode(temp);
		if (!canvas.isKnifeMode())splitAt(event.getCell());
		doc.fireSetChanged();
	}

	@Override
	public void onDragMove(StrideMouseEvent event){
		super.onDragMove(event);
		// Only weld mode drags. Each handle passed over is welded to the current start, and
		// because a lone performer re-splits, dragging can chain several welds.
		if (canvas.isKnifeMode()) return;
		
		Performer end = doc.getHandles().findAt(event.getCell());
		if (end==startPos) return;
		
		if (!canvas.isKnifeMode())splitAt(event.getCell());
		if (end==null){ selection = null; return; }
		if (splitLine!=null)weldHandlesMode(end);
	}

	@Override
	public void onDragEnd(StrideMouseEvent event){
		super.onDragEnd(event);
		clearGlueLine();
	} 
	
	@Override
	public void setRange(PageTabEvent event){
		super.setRange(event);
		// clear pathlist
		if (isBusy()) doc.getHandles().clear();
		cancelDrag();
	}
	
	@Override
	public void onSelection(GraphEvent event){
		super.onSelection(event);
		undo.clear();
	}
	
			
	@Override
	public void onChange(GraphEvent event){

		if (!isBusy()) return;
		if (isLocked()) return;
		Graphics g = event.getGraphics();
		g.setColor(Color.red);
		Performer src;
		Performer trg;
		Point a;
		Point b;

		
		// A thick red line joins consecutive handles within a run. No line is drawn into a handle
		// that starts a run, and each segment is drawn five times, one pixel apart.
		int len=doc.getHandleCount()-1;
		
		for (int jj=0;jj<len;jj++){
			src = doc.getHandle(jj);
			trg = doc.getHandle(jj+1);
			a   = src.getScreenPoint(doc.viewport);
			b   = trg.getScreenPoint(doc.viewport);
			if (!doc.getHandles().isEndMarker(trg)){
				g.drawLine(a.x,a.y,b.x,b.y);
				g.drawLine(a.x + 1, a.y+0, b.x + 1, b.y+0);
				g.drawLine(a.x + 0, a.y+1, b.x + 0, b.y+1);
				g.drawLine(a.x - 1, a.y+0, b.x - 1, b.y+0);
				g.drawLine(a.x + 0, a.y-1, b.x + 0, b.y-1);
			}
		}
	}
		
	@Override
	public boolean beginTool() {
   	
		if (!super.beginTool()) return false;
		logger.takeSnapshot(this, getTitle()+" "+describe());
		// The panel must exist before revertMode, which reads its mode. The undo stack is cleared
		// afterwards so the initial regrouping cannot be undone.
		this.canvas = new KnifeGlueToolPanel(overlay);
		setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		doc.setAllSelected(true);
		doc.setHandlesVisible(true,false);
		doc.setLinksVisible(false);
		revertMode();
		attachTo(canvas,StringResources.getString("tools.KnifeGlueTool.16"));
		undo.clear();
		canvas.reset();
		install(false);
		return true;
	}
	
	@Override
	public void endTool(){
		canvas.saveSettings();
		detach();
		undo.clear();
		super.endTool();
	}

	@Override
	public void finishDrag() {

		if (!isBusy()) return;
		logger.saveSnapshot(false);
		doc.addPerformerToRow(super.startPos, direction);
		doc.selected.fireChanged();
		app.getSelectionHandler().updateSelection(this);
		super.finishDrag();
		toolbar.refresh();
	}

	@Override
	public void cancelDrag() {

		if (!isBusy()) return;
		// A cancel keeps the edits when the panel asks for them to stay; otherwise it recalls the
		// snapshot taken in beginTool.
		if (canvas.isStickAround()){
			doc.addPerformerToRow(super.startPos, direction);
			doc.selected.fireChanged();
			app.getSelectionHandler().updateSelection(this);
			logger.saveSnapshot(true);
		} else {
			logger.recallSnapshot(false);
		}
		super.cancelDrag();
	}

		
}
