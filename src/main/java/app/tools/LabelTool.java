/*
 * Runs a label-editing session over the document's point handles. beginTool selects and flags
 * every handle, opens a LabelToolPanel and selects the first point. onNodeAdded then dispatches
 * panel events by key to edit labels, names, symbols, colours and positions. Each edit changes the
 * document at once and sets a dirty flag, and finishDrag uses those flags to save labels, apply
 * pending symbol edits and rebuild runs. Single-point style edits are recorded in selectedPoints,
 * but after a repeat edit, repeatsApplied makes applyPending normalise instead of replaying them.
 * beginTool must run first, since it creates labelSettings and sets currentPoint.
 */
package app.tools;

import R.LabelToolPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Annotation;
import app.drill.Label;
import app.drill.Performer;
import app.graph.StageView;
import app.handles.ShapeHandle;
import app.sylanex.ControlEvent;
import py3d.MainView;
import stage.StrideMouseEvent;
import texttemplate.BridgeTool;

import java.awt.Color;
import java.awt.Cursor;

// Applies labels to data points on the stage.

public class LabelTool extends BridgeTool
{
	/**
	 * Created by beginTool; every handler that reads it depends on beginTool having run.
	 */
	private LabelToolPanel labelSettings= null;
	/**
	 * Point shown in the panel. It is set only by selectPoint, and shiftLabels numbers the points
	 * after it.
	 */
	private Performer currentPoint= null;

	/**
	 * Dirty flags read by finishDrag. beginTool resets every one of them except positionsChanged.
	 */
	private boolean labelsChanged= false;
	private boolean positionsChanged= false;
	private boolean symbolsChanged= false;
	private boolean repeatsApplied= false;

	/**
	 * Copies of single-edited points carrying their new symbol or colour, which applyPending
	 * replays unless a repeat edit was made.
	 */
	private Annotation selectedPoints= new Annotation();

	public LabelTool() {

	}
	
	public LabelTool(MainView mainView, StageView stageView, AppWindow appWindow)
	{
		super("LabelTool", mainView, stageView, appWindow);
		
		setDoRefresh(false);
		setRecordHistory(false);
	}
	
	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow)
	{
		super.wireListeners(mainView, stageView, appWindow);
		
		setIconFor("labelTool.png");
		
		setTitle(StringResources.getString("tools.LabelTool.0"));
		setToolTipText(StringResources.getString("tools.LabelTool.3"));
				
		setEnabled(false);
    }
	
	/**
	 * A null point is ignored and the previous selection stays. Otherwise the document's nodes are
	 * replaced by one shape handle at the point, and its label, symbol and colour are loaded into
	 * the panel.
	 */
	private void selectPoint(Performer p)
	{
		if (p != null)
		{
			doc.clearNodes();
			doc.addNode(new ShapeHandle(doc, p.position));
			
			// Update window
			
			currentPoint= p;
	
			labelSettings.setLabelData(doc.findLabel(currentPoint.getPerformerId()));
			labelSettings.setSymbol(currentPoint.symbol, doc.getHandleColor(p));
			labelSettings.focusSymbol();
		}
	}
	
	/**
	 * Drops the run of trailing digits. For example, "Row12" becomes "Row", and a string not
	 * ending in a digit comes back whole.
	 */
	private String stripTrailingNumber(String s)
	{
		int i;
		
		for (i= s.length() - 1; i >= 0; i--)
		{
			char c= s.charAt(i);
			if (c < '0' | c > '9') break;
		}
		
		return s.substring(0, i + 1);
	}
	
	/**
	 * Collects trailing digits right to left, inserting each at the front to keep their order, so
	 * "Row12" gives 12. With no trailing digit, or too many digits for an int, parseInt throws,
	 * and shiftLabels treats that as 0.
	 */
	private int parseTrailingNumber(String s)
	{
		StringBuffer num= new StringBuffer();
		
		for (int i= s.length() - 1; i >= 0; --i)
		{
			char c= s.charAt(i);
			if (c < '0' | c > '9') break;
			
			num.insert(0, c);
		}

		return Integer.parseInt(num.toString());
	}
	
	/**
	 * Relabels each handle after currentPoint, in handle order, using start's prefix plus the
	 * previous number plus shift. For start "A5" and shift 1, the following points become A6, A7,
	 * A8. Points up to and including currentPoint keep their labels.
	 */
	private void shiftLabels(int shift, String start)
	{
		boolean lastFound= false;

		int curNum=0;

		String lastLabel= new String(start);

		for (int i= 0, count= doc.getHandleCount(); i < count; i++)
		{
			Performer p= doc.getHandle(i);
				
			if (lastFound)
			{
				try
				{
					// lastLabel starts as start and then holds the label just written, so the
					// number advances by shift on each point.
					curNum= parseTrailingNumber(lastLabel);
				}
				catch(Exception ex)
				{
					curNum= 0;
				}

				lastLabel= stripTrailingNumber(start) + new Integer(curNum + shift).toString();
				
				setPointLabel(p, lastLabel);
			}

			// Tested after the relabel step so that currentPoint itself is never relabelled.
			if (p.hasSameId(currentPoint)) lastFound= true;
		}
	}
	
	/**
	 * Updates the existing label entry, or creates one with no name, and marks labels for saving
	 * in finishDrag.
	 */
	private void setPointLabel(Performer p, String label)
	{
		Label f= doc.findLabel(p.getPerformerId());
		
		if (f == null)
			doc.addLabelEntry(new Label(p.getPerformerId(), label, null));
		else
			doc.setLabelText(f, label);
		
		labelsChanged= true;
	}
	
	/**
	 * Like setPointLabel, but sets the name of currentPoint's entry; a new entry gets no label
	 * text.
	 */
	private void bindKey(String name)
	{		
		Label f= doc.findLabel(currentPoint.getPerformerId());
		if (f == null)
			doc.addLabelEntry(new Label(currentPoint.getPerformerId(), null, name));
		else
			doc.setLabelName(f, name);
		
		labelsChanged= true;
	}
	
	/**
	 * Gives every handle, not only currentPoint, the same name, creating entries with no label
	 * text where none exist.
	 */
	private void unbindKey(String name)
	{		
		for (int i= 0, count= doc.getHandleCount(); i < count; i++)
		{
			Performer p= doc.getHandle(i);
			
			Label f= doc.findLabel(p.getPerformerId());
			if (f == null)
				doc.addLabelEntry(new Label(p.getPerformerId(), null, name));
			else
				doc.setLabelName(f, name);
		}
		
		labelsChanged= true;
	}
	
	/**
	 * For an existing record, a space symbol keeps the old symbol and a colour of zero or less
	 * keeps the old colour. A new record takes both values as given.
	 */
	private void recordPointStyle(Performer p, char symbol, byte color)
	{
		// Ignore point styles once the repeat buttons have been pressed
		
		if (repeatsApplied) return;
		
		Performer match= selectedPoints.find(p);
		
		if (match != null)
		{
			if (symbol != ' ') match.symbol= symbol;
			if (color > (byte)0) match.colorIndex= color;
		}
		else
		{
			Performer m= new Performer(p);
			m.symbol= symbol;
			m.colorIndex= color;
				
			selectedPoints.add(m);
		}
	}

	/**
	 * Sets the symbol on the document's own copy of currentPoint. It records colour -1 so that an
	 * existing record keeps its colour.
	 */
	private void applySymbol()
	{
		char symbol= labelSettings.firstSymbol();
		
		Performer p= doc.getHandles().find(currentPoint); 
		p.symbol= symbol;
		
		recordPointStyle(currentPoint, symbol, (byte)-1);
		symbolsChanged= true;
	}
	
	/**
	 * The document sets the colour, and its resulting colorIndex is recorded; the space symbol
	 * leaves any recorded symbol alone.
	 */
	private void applyColor()
	{
		Color color= labelSettings.getSymbolColor();
		
		Performer p= doc.getHandles().find(currentPoint); 
		doc.setHandleColor(p, color);
		
		recordPointStyle(currentPoint, ' ', p.colorIndex);
		symbolsChanged= true;
	}

	/**
	 * Gives the first handle firstSymbol and each later handle the panel's next symbol, in handle
	 * order.
	 */
	private void repeatSymbol()
	{
		int count= doc.getHandleCount();
		
		char curChar= labelSettings.firstSymbol();

		for (int i= 0; i < count; i++)
		{
			Performer p= doc.getHandle(i);
			
			p.symbol= curChar;

			curChar= labelSettings.nextSymbol(); 
		}
		
		doc.fireCountChanged();
		symbolsChanged= true;

		// Must edit all marks when a repeat edit is used
		repeatsApplied= true;
	}

	/**
	 * Applies one colour to every handle. Like repeatSymbol, it switches applyPending to
	 * normalising and stops recordPointStyle.
	 */
	private void repeatColor()
	{
		int count= doc.getHandleCount();

		Color color= labelSettings.getSymbolColor();

		for (int i= 0; i < count; i++)
		{
			Performer p= doc.getHandle(i);
			doc.setHandleColor(p, color);;
		}
		
		doc.fireCountChanged();
		symbolsChanged= true;

		// Must edit all marks when a repeat edit is used
		repeatsApplied= true;
	}
	
	/**
	 * The middle display argument is always true; contour A and alternate come from the panel.
	 */
	private void applyContourPosition()
	{
		doc.getHandles().setDisplay(labelSettings.isContourASelected(), true, labelSettings.isAlternateSelected());
		
		positionsChanged= true;
	}

	/**
	 * Runs only from finishDrag when symbolsChanged is set. The default-position choice decides
	 * between the whole document and the curPos to startPos range.
	 */
	private void applyPending()
	{		
		// Apply either pending repeat edits or single edits
		
		if (repeatsApplied)
		{
			// Repeat edits: normalise all positions if default is selected
			
			if (labelSettings.isDefaultPositionSelected())
				doc.normalizeAll();
			else
				doc.normalizeRange(curPos, startPos);
		}
		else
		{				
			// Single point edits and position adjustments
	
			if (labelSettings.isDefaultPositionSelected())
				doc.applyEditsAll(selectedPoints);
			else
				doc.applyEdits(selectedPoints, curPos, startPos);
		}
	}
	
	/**
	 * Update layout according to selected label settings.
	 **/
	public void finishPositions()
	{
		if (!positionsChanged) return;
		
		// Rebuild the affected runs
		
		if (labelSettings.isShowLabelSelected())
		{
			// Loop bound is inclusive, so getRowCount plus one runs are updated.
			for (int i= 0; i <= doc.getRowCount(); i++)
				doc.updateRun(i);
		}
		else if (labelSettings.isSecondaryLabelSelected())
		{
			// Updates only the runs after curPos up to startPos inclusive; for curPos 2 and
			// startPos 5 that is runs 3, 4 and 5.
			for (int i= curPos + 1, count= startPos; i <= count; i++)
				doc.updateRun(i);
		}
		else	
			doc.updateRun(startPos);
	}
	
	/**
	 * Angles map to a byte as ang/π×128. With alternate on, the offset flips starting at π, so
	 * handles alternate sides. An offset of π gives 128, which byteValue stores as -128.
	 */
	private void placeOnCompass()
	{
		int count= doc.getHandleCount();
		
		double start= labelSettings.getAngle();
		double angle= 0;
		double ang;
		
	  	for (int i= 0; i < count; i++)
		{
			Performer p= doc.getHandle(i);
		
			if (labelSettings.isAlternateSelected())
			{
				if (angle == 0.0)
					angle= Math.PI;
				else
					angle= 0.0;
			}
			
		  	ang= start + angle;
		  	p.setAngle(new Double((ang/Math.PI)*128).byteValue(),doc.viewport);
		}
		
		positionsChanged= true;
		doc.fireLabelChanged();
	}

	/**
	 * Adds shift to every handle's size: Farther passes 1 and Closer passes -1.
	 */
	private void shiftPosition(int shift)
	{
		int count= doc.getHandleCount();
		
	  	for (int i= 0; i < count; i++)
		{
			Performer p= doc.getHandle(i);

		  	p.setSize(p.getSize() + shift, doc.viewport);
		}
		
		positionsChanged= true;
		doc.fireLabelChanged();
	}
		
	// Update the window with the point under the mouse.
	
	@Override
	public void onDragStart(StrideMouseEvent e)
	{
		super.onDragStart(e);
		// A consumed event was already handled by the superclass, so no point is picked.
		if (e.isConsumed()) return;
		
		// While an editor is open, presses do not change the selected point.
		if (!hasEditor())
		{
			Performer p= doc.getHandles().findAt(e.getCell());
			if (p != null) selectPoint(p);
		}
	}
	
	@Override
	public void moveSelection(String direction)
	{
		super.moveSelection(direction);
		
		// Left and down decrement the panel's value, while right and up increment it.
		if (direction == "LEFT") labelSettings.clickDecrement();
		if (direction == "RIGHT") labelSettings.clickIncrement();
		if (direction == "UP") labelSettings.clickIncrement();
		if (direction == "DOWN") labelSettings.clickDecrement();
	}

	// ControlListener			
		
	@Override
	public void onNodeAdded(ControlEvent e)
    {
		super.onNodeAdded(e);
	   	
	   	// Dispatch on the key of the control that sent the event

	   	if (e.getKey() == "Previous")
	   		selectPoint(doc.getHandles().previous(currentPoint));
	   	else if (e.getKey() == "Next")
	   		selectPoint(doc.getHandles().next(currentPoint));
		else if (e.getKey() == "Label Changed")
			setPointLabel(currentPoint, e.getStringValue());
		else if (e.getKey() == "Name Changed")
			bindKey(e.getStringValue());
		else if (e.getKey() == "Repeat Name")
			unbindKey(e.getStringValue());
		else if (e.getKey() == "Symbol Changed")
			applySymbol();
		else if (e.getKey() == "Color Changed")
			applyColor();
		else if (e.getKey() == "Repeat Symbol")
			repeatSymbol();
		else if (e.getKey() == "Repeat Color")
			repeatColor();
		else if (e.getKey() == "AddToEnd")
			shiftLabels(1, e.getStringValue());
		else if (e.getKey() == "DecToEnd")
			shiftLabels(-1, e.getStringValue());
		else if (e.getKey() == "Label Position")
		{
			if (e.getStringValue() == "ContourA") applyContourPosition();
			if (e.getStringValue() == "ContourB") applyContourPosition();
			// Alternate keeps the contour display when either contour is selected, and places
			// labels on the compass otherwise.
			if (e.getStringValue() == "Alternate")
			{
				if (labelSettings.isContourASelected() | labelSettings.isContourBSelected())
					applyContourPosition();
				else
					placeOnCompass();
			}
			if (e.getStringValue() == "Compass")
				placeOnCompass();
			if (e.getStringValue() == "Farther")
				shiftPosition(1);
			if (e.getStringValue() == "Closer")
				shiftPosition(-1);
		}
		else if (e.getKey() == "ShowSymbols")
			doc.setHandlesVisible(!labelSettings.isShowSymbols(), labelSettings.isShowSymbols());
	}

	// ToolSurface

	@Override
	public boolean beginTool()
	{
		// Stops here if the superclass refuses to start; startPos and curPos are inherited from
		// it.
		if (!super.beginTool()) return false;
		
		// Select the edit range.
		
		doc.applyHighlighted();
		doc.selected.setSelectedIndex(startPos);
		doc.selectAllFromSelected();
		doc.rebuildLabels();
		
		// Choose all the marks
		
		doc.setAllSelectedFlag(false);	
		doc.selected.setAll(false);
		doc.setAllSelected(true);
	
		// Turn on the label flag.
		
		doc.setLabelsEnabled(true);
		
		// Open the label window.

		labelSettings= new LabelToolPanel(overlay, startPos, curPos);
		attachTo(labelSettings, StringResources.getString("tools.LabelTool.27"));
		setToolCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

		// Wait for edits
		
		labelsChanged= false;
		symbolsChanged= false;
		repeatsApplied= false;
		// Clears records from any earlier session so applyPending replays only this session's
		// edits.
		selectedPoints.clear();

		// Start with the first point

		selectPoint(doc.getHandle(0));
		
		// Same call the ShowSymbols event makes, so the initial view matches the panel's setting.
		doc.setHandlesVisible(!labelSettings.isShowSymbols(), labelSettings.isShowSymbols());
		
		labelSettings.focusLabel();
		
		install(true);
		
		return true;
	}
	
	@Override
	public void finishDrag()
	{
		// Does nothing unless the tool is busy. The steps then run in order: save labels, pending
		// symbols, positions, then the superclass finish.
		if (!isBusy()) return;
		
		// Save all points with labels.

		if (labelsChanged) doc.saveLabels();
		
		// Do any symbol changes
		
		if (symbolsChanged) applyPending();

		// Update all calculated values after position changes
		
		if (positionsChanged) finishPositions();
	
		super.finishDrag();
	
		toolbar.refresh();
	}
}
