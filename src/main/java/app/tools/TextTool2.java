/*
 * Runs a stage tool for rectangular text notes: a first press on empty space starts a note at the
 * start handle (startNote), a second press sets the end handle and opens a text editor overlaid on
 * the box, and a press inside an existing note's box loads that note (loadNote) after saving the
 * open one. Notes are Template annotations, and a handle belongs to a note through refA (the note
 * id) and refB (0 for the start corner, 1 for the end corner). saveNote copies the editor text and
 * style toggles back into the note. beginTool must run first, since it creates styleControls and
 * templates and relinks handles; endTool restores the borrowed panel.
 */
package app.tools;

import app.core.AppWindow;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.Element;
import app.drill.PageNode;
import app.drill.RecordList;
import app.drill.Template;
import app.fontchooser.DockablePanel;
import app.graph.GraphEvent;
import app.graph.LineList;
import app.graph.StageView;
import app.handles.Handle;
import app.sylanex.ControlEvent;
import app.track.PageTabEvent;
import py3d.MainView;
import R.TextToolPanel;
import R.ToolPanelControls;
import stage.StrideMouseEvent;
import texttemplate.TextTemplateEditor;
import texttemplate.TextTemplateWorker;
import texttemplate.Tool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class TextTool2 extends Tool {
	
	/**
	 * Created in beginTool and null before it, so refreshEditorStyle, loadNote and updateButton
	 * all depend on beginTool having run.
	 */
	private ToolPanelControls styleControls = null;
	/**
	 * Collects notes removed by deleteNote; finishDrag passes it to applyAnnotations and
	 * collectAll.
	 */
	private LineList templates = null;
	/**
	 * The note being edited, or null when none is open; while its points[1] is null it is still
	 * being drawn.
	 */
	private Template currentNote = null;
	private Handle startItem = null;
	private Handle endItem = null;

	/**
	 * Borrowed from the main view; it is hidden by setVisible(false) together with a move to
	 * (-2000,-2000).
	 */
	private DockablePanel textWindow;
	private JTextPane textPane = new JTextPane();
	private JPanel panel = new JPanel();
	/**
	 * Panel size saved in beginTool and restored in endTool.
	 */
	private int savedState;
	private TextTemplateWorker noteTemplates;
	
	public TextTool2() { 
	}

	public TextTool2(MainView mainView, StageView stageView, AppWindow appWindow) {
		super("TextToolV5",16, mainView, stageView, appWindow);
	}

	@Override
	public void wireListeners(MainView mainView, StageView stageView, AppWindow appWindow) {
		super.wireListeners(mainView, stageView, appWindow);
		setIconFor("textTool.png");
		setTitle(StringResources.getString("tools.TextToolV5.2"));
		setToolTipText(StringResources.getString("tools.TextToolV5.3"));
		setEnabled(true);
		textWindow = mainView.getMiscPanel();
		noteTemplates = new TextTemplateWorker(mainView.getFrame(),stageView);
	}
	
	
	/**
	 * Requires currentNote and styleControls to be non-null; the controls show the font size as
	 * text, e.g. "12".
	 */
	private void refreshEditorStyle() {
		textPane.setFont(currentNote.getFont());
		styleControls.setMode(Integer.toString(currentNote.fontSize));
	}

	/**
	 * Adds a note at the pressed cell, tags the handle found or made there as its start corner
	 * (refB 0), snaps point 0 to that handle and clears the editor.
	 */
	private void startNote(StrideMouseEvent e) {
		currentNote = doc.addSymbol(e.getMappedCell());
		Handle node = doc.findNodeAt(e.getMappedCell(), e.getMappedPoint());
		node.refA = currentNote.getId();
		node.refB = 0;
		currentNote.setPoint(0,node.copyPosition(),doc.viewport );
		startItem = node;
		refreshEditorStyle();
		textPane.setText("");
	}

	/**
	 * Does nothing when no note is open; the text is not saved here, and updateButtons then
	 * disables every option because currentNote is null.
	 */
	private void dismissEditor() {
		if (currentNote != null) {
			doc.clearLinks();
			textWindow.setVisible(false);
			textWindow.setLocation(-2000,-2000);
			startItem = null;
			endItem = null;
			currentNote = null;
			updateButtons();
		}
	}
	/**
	 * Saving first also sets currentNote to null, so the lookup below replaces it. The id is
	 * narrowed to a short before the lookup.
	 */
	private void loadNote(int n) {
		if (currentNote != null) {
			saveNote();
		}
		currentNote = (Template)doc.findAnnotation(new Integer(n).shortValue());

		// Any type-1 handle tagged with this note becomes the start when refB is 0 and the end
		// otherwise.
		for (int i=0; i<doc.getNodeCount(); i++) {
			Handle node = doc.getNode(i);
			if (node.hasType(1)) {
				if (node.refA == n) {
					if (node.refB == 0) {
						startItem = node;
					} else {
						endItem = node;
					}
				}
			}
		}
		// Restore states
		styleControls.setSelected(currentNote.selected);
		styleControls.setTracking(currentNote.tracking);
		styleControls.setCurved(currentNote.curved);
		styleControls.setOption(false, 0);
		// The start corner stands in for the cell, which onEdit only reads while points[1] is null.
		onEdit(currentNote.points[0]);
		refreshEditorStyle();
		textPane.setText(currentNote.getText());
		positionOverlay();
		updateButtons();
	}
	
	/**
	 * Returns at once when no note is open. The whole document is read from offset 0 to its
	 * length, so the BadLocationException branch is left empty. startItem and endItem keep their
	 * values.
	 */
	private void saveNote() {
		if (currentNote == null) {
			return;
		}
		try {
			Document doc = textPane.getDocument();
			StringBuffer st = new StringBuffer(doc.getText(0, doc.getLength()));
			currentNote.setText(st.toString());
		} catch (BadLocationException e) {
		}
		currentNote.selected = styleControls.isSelected();
		currentNote.tracking = styleControls.isTracking();
		currentNote.curved = styleControls.isCurved();
		currentNote = null;
		textWindow.setVisible(false);
		textWindow.setLocation(-2000,-2000);
	}
	
	/**
	 * Walks backwards so removing a node does not shift the indices still to visit; every node
	 * tagged with n is removed, whatever its type.
	 */
	private void removeItemsFor(int n) {
		for (int i=doc.getNodeCount()-1; i>=0; i--) {
			Handle node = doc.getNode(i);
			if (node.refA == n) {
				doc.removeNode(node);
			}
		}
	}
	
	// Called on at tool attachment
	private void relinkItems() {
		// Restores the refA/refB tags that centerAt and loadNote rely on, tagging the handle
		// nearest each stored corner of every Template annotation.
		for (int i=0; i<doc.getAnnotationCount(); i++) {
			Element element = doc.getAnnotationAt(i);
			if (element.hasKind(Template.TYPE)) {
				Template note = (Template)element;
				for (int p=0; p<2; p++) {
					if (note.points[p]!=null) {
						Handle node = doc.findNodeNear(note.points[p]);
						node.refA = element.getId();
						node.refB = p;
					}
				}
			}
		}
	}
	
	/**
	 * At startPos 0, when a matching slide exists, the user's answer to confirmRemove is stored in
	 * applyFlag. The note is added to templates before it leaves the annotations, then its handles
	 * are removed and the editor closed.
	 */
	private void deleteNote() {
		if (currentNote == null) {
			return;
		}
		if ((startPos == 0) && noteTemplates.hasMatchingSlide(currentNote)) {
			currentNote.applyFlag = noteTemplates.confirmRemove();
		}
		templates.addItem(currentNote);
		
		doc.getAnnotations().removeItem(currentNote);
		// Remove the note's handles
		removeItemsFor(currentNote.getId());
		dismissEditor();
	}
	
	
	/**
	 * Draws the box outline as a closed five-point loop. While drawing, the cell is the opposite
	 * corner: start (2,3) and cell (6,8) give (2,3),(2,8),(6,8),(6,3),(2,3). Once points[1] exists
	 * the cell is not read, which is why onDragEnd can pass null.
	 */
	private void onEdit(Vector2 cell) {
		if (currentNote == null) {
			return;
		}
		doc.clearLinks();
		if (currentNote.points[1] == null) {
			doc.addLinkNear(currentNote.points[0]);
			doc.addLinkNear(new Vector2(currentNote.points[0].x,cell.y));
			doc.addLinkNear(cell);
			doc.addLinkNear(new Vector2(cell.x,currentNote.points[0].y));
			doc.addLinkNear(currentNote.points[0]);
		} else {
			doc.addLinkNear(currentNote.points[0]);
			doc.addLinkNear(new Vector2(currentNote.points[0].x,currentNote.points[1].y));
			doc.addLinkNear(currentNote.points[1]);
			doc.addLinkNear(new Vector2(currentNote.points[1].x,currentNote.points[0].y));
			doc.addLinkNear(currentNote.points[0]);
		}
	}

	
	/**
	 * Puts the editor at the top-left of the two handles' screen box, offset by (4,18). Start
	 * (100,50) and end (300,150) give location (104,68) and size 199 by 100. Nothing is shown
	 * until both handles exist.
	 */
	private void positionOverlay() {
		if ((startItem == null) || (endItem == null) ) {
			return;
		}
		int minx = Math.min(startItem.getLocation().x,endItem.getLocation().x);
		int miny = Math.min(startItem.getLocation().y,endItem.getLocation().y);
		textWindow.setLocation(minx+4, miny+18);
		textWindow.setSize(Math.abs(endItem.getLocation().x-startItem.getLocation().x - 1), Math.abs(endItem.getLocation().y-startItem.getLocation().y));
		textWindow.setVisible(true);
		textPane.requestFocus();
	}
	
	/**
	 * Each start handle (type 1, refB 0) near the first corner shifts both corners by (-1.5,
	 * +1.5); the method recurses until a pass finds none. points[1] must be non-null.
	 */
	private Template avoidOverlap(Template temp) {
		boolean overlap = false; // possible conflict exists
		Vector2 cell = temp.points[0];
		for (int i=0; i<doc.getNodeCount(); i++) {
			Handle node = doc.getNode(i);
			if (node.isNear(cell) && (node.getType() == 1) && (node.refB == 0)) {
				// Shift the note diagonally
				temp.points[0] = temp.points[0].translate(-1.5f, 1.5f);
				temp.points[1] = temp.points[1].translate(-1.5f, 1.5f);
				temp.refreshScreen(doc.viewport );
				overlap = true;
			}
		}
		if (overlap == false) {
			return temp;
		}
		return avoidOverlap(temp);
	}
	
	/**
	 * A complete open note is saved first. A copy of the template, shifted clear of other start
	 * handles, becomes the open note, and its two corners are snapped to the handles nearest them
	 * and tagged 0 and 1.
	 */
	private void applyTemplate(Template temp) {
		
		if ((currentNote != null) && (currentNote.points[1] != null)) {
			saveNote();
		}
		
		// Re-link handles
		currentNote = doc.addSymbolCopy(avoidOverlap(new Template(temp)));
		
		Handle node = doc.findNodeNear(currentNote.points[0]);
		node.refA = currentNote.getId();
		node.refB = 0;
		currentNote.setPoint(0,node.copyPosition(),doc.viewport );
		startItem = node;
		
		node = doc.findNodeNear(currentNote.points[1]);
		node.refA = currentNote.getId();
		node.refB = 1;
		currentNote.setPoint(1,node.copyPosition(),doc.viewport );
		endItem = node;
		
		refreshEditorStyle();
		
		// The template text is expanded for the current startPos. At startPos 0 the answer to
		// confirmReplace is stored in applyFlag.
		String message = noteTemplates.expandTemplate(temp.getText(),startPos);
		textPane.setText(message);
		positionOverlay();
		updateButtons();
		if (startPos == 0) {
			currentNote.applyFlag = noteTemplates.confirmReplace();
		}
	}
	
	// Find begin node at <cell>
	private Handle centerAt(Point cell) {
		// Pairs each start handle with the end handles carrying the same refA and returns the
		// start when the point lies inside their box, edges included. Start (10,10) and end
		// (50,40) contain (20,30). The test needs the start at the top-left, which onDragEnd
		// enforces; it returns null on no hit.
		for (int i=0; i<doc.getNodeCount(); i++) {
			Handle nodeA = doc.getNode(i);
			if (nodeA.refB != 0) {
				continue;
			}
			for (int j=0; j<doc.getNodeCount(); j++) {
				Handle nodeB = doc.getNode(j);
				if ((nodeB.refB != 1) || (nodeB.refA != nodeA.refA)) {
					continue;
				}
				Point a = nodeA.getLocation();
				Point b = nodeB.getLocation();
				if ((cell.x >= a.x) && (cell.x <= b.x) && (cell.y >= a.y) && (cell.y <= b.y)) {
					return nodeA;
				}
			}
		}
		return null;
	}

	// Removes a typed date/time from the text
	private void extractDate() {
		String st = textPane.getText();
		int slashStart = st.indexOf('/');
		// The first slash needs at least one character before it, so index 0 or no slash ends the
		// search.
		if ((slashStart < 1) | (slashStart == -1)) {
			return;
		}
		int slashEnd = st.indexOf('/', slashStart + 1);
		if ((slashEnd == -1) | (slashEnd > slashStart+3)) { // Days is 2 digits max
			return;
		}
		// Next is year
		int colon = st.indexOf(':', slashEnd+1);
		// A colon within six characters of the second slash leaves room for a two-digit year, a
		// space and two hour digits, as in "24 12:".
		if ((colon == -1) | (colon > slashEnd+6)) {
			return;
		}
		// Validate AM/PM suffix
		int extra = st.indexOf("AM", colon);
		// The suffix may begin at most four characters after the colon: two minute digits, a
		// space, then AM or PM. AM is tried before PM.
		if (extra != -1) {
			if (extra > colon+4) {
				return;
			}
		} else {
			extra = st.indexOf("PM", colon);
			if ((extra == -1) | (extra > colon+4)) {
				return;
			}
		}
		// Back up now
		int startPos = slashStart - 1;
		if (!Character.isDigit(st.charAt(startPos))) {
			// valid day month year pair is MM/DD/YY HH:MM XM
			return;
		}
		if ((startPos > 0) && (Character.isDigit(st.charAt(startPos-1)))) {
			startPos--;
		}
		// extra+2 ends just after the AM/PM suffix; for "3/14/24 9:05 PM" it takes "3/14/24 9:05 PM".
		String dateStr = st.substring(startPos, extra+2);
		// String.replace removes every occurrence of the matched text, not only the first; the
		// caret is then put where the date began.
		String s = st.replace(dateStr, "");
		System.out.println("dateStr <"+dateStr+">");
		System.out.println("s <"+s+">");
		textPane.setText(s);
		
		textPane.setCaretPosition(startPos);
	}
	
	/**
	 * Inserts line n of the run's page data at the caret. Nothing happens when the run info or the
	 * line is null or the line is empty. The whole text is rebuilt and the caret is moved past the
	 * insert.
	 */
	private void insertNoteText(int n) {
		PageNode line = doc.getRunInfo(startPos);
		if (line == null) {
			return;
		}
		// Get note text
		String nextPiece = line.getLine(n);
		if (nextPiece == null) {
			return;
		}
		if (nextPiece.length() == 0) {
			return;
		}
		try {
			// Get text
			Document doc = textPane.getDocument();
			StringBuffer st = new StringBuffer(doc.getText(0, doc.getLength()));
			// Insert note string
			int pos = textPane.getCaretPosition();
			st.insert(pos,nextPiece);
			textPane.setText(st.toString());
			textPane.setCaretPosition(pos + nextPiece.length());
		} catch (BadLocationException e) {
		}
	}
	
	
	/**
	 * extractDate runs first, so a typed date is removed and the caret sits where it was, and the
	 * timestamp lands in its place. Without a typed date the caret stays put.
	 */
	private void insertDateTime() {
		try {
			// determine manual date value in text
			extractDate();
			// Get text
			Document doc = textPane.getDocument();
			StringBuffer st = new StringBuffer(doc.getText(0, doc.getLength()));
			// Insert timestamp
			int pos = textPane.getCaretPosition();
			String nextPiece = noteTemplates.currentTimestamp();
			st.insert(pos,nextPiece );
			textPane.setText(st.toString());
			textPane.setCaretPosition(pos + nextPiece.length());
		} catch (BadLocationException e) {
		}
	}

	/**
	 * A button is enabled only when a note is open and the run info has a non-blank line at that
	 * index.
	 */
	private void updateButton(int letter) {
		String line = null;
		PageNode runInfo = doc.getRunInfo(startPos);
		if (runInfo != null) {
			line = runInfo.getLine(letter);
		}
		if (line == null) {
			styleControls.setOption(false,letter);
		} else {
			if (line.trim().length() == 0) {
				styleControls.setOption(false,letter);
			} else {
				if (currentNote != null) {
					styleControls.setOption(true,letter);
				} else {
					styleControls.setOption(false,letter);
				}
			}
		}
	}

	private void updateButtons() {
		// Refreshes option buttons 0 through 5, six in all.
		for (int i=0; i<=5; i++) {
			updateButton(i);
		}
	}
	
	
	// Preview events
	@Override
	public void onChange(GraphEvent e) {
		// Draws only while the tool is busy, and paints the open note in red.
		if (!isBusy()) 				return;
		e.getGraphics().setColor(Color.red);
		if (currentNote != null) {
			currentNote.draw(e.getGraphics(), doc.viewport );
		}
	}
	
	@Override
	public void onDragStart(StrideMouseEvent e) {
		super.onDragStart(e);
		
		if (e.isConsumed()) {
			return;
		}

		// Hit-testing uses the unmapped mouse point, matching the screen locations that centerAt
		// compares.
		Handle node = centerAt(e.getMousePoint());
		// A hit inside another note's box is ignored while the current note has no end handle or
		// its start and end handles belong to different notes.
		if ((startItem != null) && (node != null)) {
			if ((endItem == null) || (startItem.refA != endItem.refA)) {
				return;
			}
		}
		boolean hasHit = (node != null);
		// On empty space: a complete note is saved first (leaving currentNote null) so a new one
		// starts; with no note a start corner is placed; with a half-drawn note this press places
		// the end corner and opens the editor.
		if (!hasEditor() && !hasHit) {
			if ((currentNote != null) && (currentNote.points[1] != null)) {
				saveNote();
			}
			if (currentNote == null) {
				startNote(e);
			} else {
				if (currentNote.points[1] == null){
					node = doc.findNodeAt(e.getMappedCell(), e.getMappedPoint());
					node.refA = currentNote.getId();
					node.refB = 1;
					currentNote.setPoint(1, node.copyPosition(),doc.viewport);
					endItem = node;
					positionOverlay();
					updateButtons();
				}
			}
			return;
		}
		
		// A hit supplies the selection when none exists; the note owning the selected handle is
		// then loaded unless it is already open.
		if (hasHit && (selection == null)) {
			selection = node;
		}
		
		if (currentNote != null) {
			if (currentNote.getId() == selection.refA) {
				return;
			}
			loadNote(selection.refA);
		} else {
			loadNote(selection.refA);
		}
	}
	

	@Override
	public void onDragEnter(StrideMouseEvent e) {
		if (currentNote != null) {
			if (currentNote.points[1] == null) {
				onEdit(e.getMappedCell());
			}
		}
	}
	
	@Override
	public void onDragMove(StrideMouseEvent e) {
		super.onDragMove(e);
		if (hasEditor()) {
			// refB of the dragged handle picks which corner follows the cursor. Dragging the start
			// corner moves the end point and end handle by the same offset, so the whole box
			// moves.
			currentNote.setPoint(selection.refB, e.getMappedCell(), doc.viewport);
			if (selection.refB == 0) { 
				Vector2 offset = selection.getOffsetFromOriginal();
				if (currentNote.points[1] != null) {
					currentNote.points[1].x += offset.x;
					currentNote.points[1].y += offset.y;
				}
				if (endItem != null) {
					endItem.addTo(offset);
				}
			}
			onEdit(e.getMappedCell());
			positionOverlay();
		}
	}

	@Override
	public void onDragEnd(StrideMouseEvent e) {
		
		// Reorders the corners so the start handle holds the minimum x and y and the end handle
		// the maximum, as centerAt requires. Start (8,2) and end (3,6) become (3,2) and (8,6);
		// refB tags and note points are then rewritten from the handles.
		if ((currentNote != null) && (currentNote.points[1]!=null)){
			
			Vector2 temp1 = startItem.copyPosition();
			Vector2 temp2 = endItem.copyPosition();
			startItem.moveToPosition(new Vector2(Math.min(temp1.x,temp2.x),Math.min(temp1.y,temp2.y)));
			endItem.moveToPosition(new Vector2(Math.max(temp1.x,temp2.x),Math.max(temp1.y,temp2.y)));
			startItem.refB = 0; 
			endItem.refB = 1;
			currentNote.setPoint(0, startItem, doc.viewport);
			currentNote.setPoint(1, endItem, doc.viewport);
			onEdit((Vector2)null);
		}
		super.onDragEnd(e);
	}
	
	@Override
	public void setRange(PageTabEvent e) {
		super.setRange(e);
		// Any drag in progress is cancelled when the range changes.
		cancelDrag();
	}
	
	@Override
	public void onNodeAdded( ControlEvent sender) {
		super.onNodeAdded(sender);
		// On apply template
		if (sender.getKey() == "Use Template") {
			applyTemplate((Template)sender.getObjectValue());
		}
	
		// On editor button
		if (sender.getKey() == "Edit Template List") {
			// Saving and reloading flushes the editor text into the note while keeping it open for
			// the template editor.
			if (currentNote != null) {
				short temp = currentNote.getId();
				saveNote();
				loadNote(temp);
			}
			// The editor's modified state is read right after setVisible(true); when it is set,
			// the editor text is expanded into the text pane.
			TextTemplateEditor templateEditor = new TextTemplateEditor(app, currentNote);
			templateEditor.setVisible(true);
			if (templateEditor.isModified()) {
				String message = noteTemplates.expandTemplate(templateEditor.getEditorText(),startPos);
				textPane.setText(message);
			}
			styleControls.clear();
		}
	
		if (currentNote == null) {
			return;
		}
	
		// Delete Button
		if (sender.getKey() == "Delete") {
			deleteNote();
			doc.fireLabelReset();
		}
		// Serif?
		if (sender.getKey() == "Serif") {
			currentNote.curved = styleControls.isCurved();
			refreshEditorStyle();
		}
		if (sender.getKey() == "Font Up") {
			// Font size is held between 4 and 32.
			currentNote.fontSize = Math.min(currentNote.fontSize + 1, 32);
			refreshEditorStyle();
		}
		if (sender.getKey() == "Font Down") {
			currentNote.fontSize = Math.max(currentNote.fontSize - 1, 4);
			refreshEditorStyle();
		}
		
		if (sender.getKey() == "Import Notes") {
			insertNoteText(sender.getIntValue());
		}
		
		if (sender.getKey() == "Import DateTime") {
			insertDateTime();
		}
	}
	
	/**
	 * Sets applyFlag back to false on every Template annotation in the document.
	 */
	private void clearFlags() {
		for (Element entry : (Iterable<Element>) doc.getAnnotations()) {
			if (entry.hasKind(Template.TYPE)) {
				((Template)entry).applyFlag = false;
			}
		}
	}
	
	@Override
	public boolean beginTool() {
		if (!super.beginTool()) {
			return false;
		}
		styleControls = new TextToolPanel(overlay);
		doc.setAllSelected(true);
		doc.setAnnotationsVisible(true);
		doc.setLinksVisible(true);
		doc.copyRunFlagged(startPos,Template.TYPE);
		clearFlags();
		doc.setRunFlag(startPos, Template.TYPE, false);
		// Relink
		relinkItems();
		currentNote = null;
		templates = new LineList(doc);
		
		panel.setLayout(new BorderLayout());
		panel.setBackground(Color.white);
		panel.add(textPane,BorderLayout.CENTER);

		// The panel is collapsed to size 0 and hidden until positionOverlay shows it over a
		// complete note.
		savedState = textWindow.getPanelSize();
		textWindow.setVisible(false);
		textWindow.setLocation(-2000,-2000);
		textWindow.setPanelSize(0);
		textWindow.setContentPanel(panel);
		startItem = null;
		endItem = null;
		updateButtons();
		attachTo(styleControls,StringResources.getString("tools.TextToolV5.24"));
		install(false);
		return true;
	}

	@Override
	public void endTool() {
		doc.setRunFlag(startPos, Template.TYPE, true);
		detach();
		textWindow.setVisible(false);
		textWindow.setLocation(-2000,-2000);
		textWindow.setPanelSize(savedState);
		textWindow.setContentPanel(null);
		super.endTool();
	}
	
	@Override
	public void finishDrag() {
		if (!isBusy()) 				return;
		// Saves the open note, then writes the run's annotations back together with the notes
		// deleted in this session. At startPos 0 a clone of all annotations also goes to applyAll
		// and templates to collectAll.
		saveNote();
		doc.updateRunAnnotations(startPos);
		doc.applyAnnotations(startPos, templates);
		if (startPos == 0) {
			noteTemplates.applyAll((RecordList)doc.getAnnotations().clone());
			noteTemplates.collectAll(templates);
		}
		super.finishDrag();
		
	}
}
