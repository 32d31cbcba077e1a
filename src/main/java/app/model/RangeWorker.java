package app.model;

import app.core.AppWindow;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.coords.Vector2;
import app.drill.Annotation;
import app.drill.DataListener;
import app.drill.Drill;
import app.drill.Page;
import app.drill.PageList;
import app.drill.PageNode;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.drill.TabList;
import app.graph.StageView;
import app.visuals.Preset;
import app.visuals.PresetManager;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Class to handle operations across range of documents.
 *
 */
public class RangeWorker {
	/** instance's context */
	private AppWindow context;
	/** chart object of this instance */
	private StageView chart;
	/** list of selected pages */
	private PageList rangeColumns;
	/** the first of the selected pages */
	private int startIndex;
	/** the last of the selected pages */
	private int endIndex;
	/** Range size in pages, at least 1 */
	private int stepCount;
	/**
	 * Flag to determine if transitions before the range should be adjusted
	 */
	private boolean adjustStart = true;
	/**
	 * Flag to determine if transitions after the range should be adjusted
	 */
	private boolean adjustEnd = true;
	/**
	 * Gets set to 1 if the first selected page is not before the last one,
	 * to -1 otherwise, and to 0 if there is no range
	 */
	private int direction = 0;
	/** the table that provides pages to be moved around in */
	private Drill drill;
	/** extra preset manager instance of this worker */
	private PresetManager helper;
	/**
	 * List of listeners that are to receive notifications from this
	 * instance
	 */
	private final Vector listeners = new Vector();
	/** listener that discards the range when the table changes */
	private DataListener columnListener;
	/**
	 * Sets up a helper to deal with operations over a range of pages
	 * @param context the app context of the gui display
	 * @param chart the stage view that is to display the range
	 * @param drill the drill to obtain pages from
	 */
	public RangeWorker ( AppWindow context, StageView chart, Drill drill ) {
		super();
		this.columnListener = new RangeColumnListener( this );
		this.context = context;
		this.chart = chart;
		this.drill = drill;
		this.helper = new PresetManager( context );
		drill.addListener( columnListener );
		// Starts empty and notifies with event 5; listeners added later miss this first event.
		reset();
	}
	/**
	 * Clears out any page range that may have been selected
	 */
	final void reset () {
		// clear out previous range
		rangeColumns = null;
		startIndex = -1;
		endIndex = -1;
		stepCount = -1;
		direction = 0;
		// Event 5 carries the cleared values -1, -1 and direction 0.
		this.fireChange( 5 );
	}
	/**
	 * Prepares a range change event for listeners of this helper
	 * @param type the identifier code of the specified event
	 * @param e the first one of the given range
	 * @param i the last one of the given range
	 * @param direction the direction of the given range
	 */
	private void fireRangeChange ( int type, int e, int i, int direction ) {
		VisibilityEvent ev = new VisibilityEvent( this, type );
		ev.setRange( e, i, direction );
		for ( Iterator cs = listeners.iterator(); cs.hasNext(); )
			((RangeChangeListener)cs.next()).onRangeChanged( ev );
	}
	/**
	 * Prepares a range change event for listeners of this helper, to
	 * obtain the first and last pages of the current selection
	 * @param type the identifier code of the specified event
	 */
	private void fireChange ( int type ) {
		VisibilityEvent ev = new VisibilityEvent( this, type );
		ev.setRange( startIndex, endIndex, direction );
		for ( Iterator cs = listeners.iterator(); cs.hasNext(); )
			((RangeChangeListener)cs.next()).onRangeChanged( ev );
	}
	/**
	 * Checks if the performers in the given selection only show clapped
	 * frames in the specified page
	 * @param selection the performers to be checked
	 * @param startIndex the number of the page to scan for selected
	 * performers
	 * @return true if all of the given performers only map to clapped frames
	 * in the specified page
	 */
	private boolean allEmpty ( Annotation selection, int startIndex ) {
		Page pdoc = drill.getPage(startIndex);
		for ( Iterator chs = selection.iterator(); chs.hasNext(); ) {
			 Performer ch = ((Performer) chs.next());
			// getMatching is dereferenced directly, so every performer in the selection must exist
			// on that page.
			if(!pdoc.getMatching(ch).isKindC()) return false;
		}
		return true;
	}
	/**
	 * Checks if any difference in position can be measured between the given
	 * selection on one page, and same performers on another page
	 * @param selection the performers to be checked
	 * @param neighbours the selected handles to measure the difference for
	 * @param startIndex the number of the page to scan for given performers
	 * @return true if the position of any of the given handles differs between
	 * two or more pages
	 */
	private boolean hasDifference ( Annotation selection, Annotation neighbours, int startIndex ) {
		Page pdoc = drill.getPage(startIndex);
		// A page index outside the drill counts as no difference rather than an error.
		if ( pdoc == null )
			return false;
		if ( selection == null )
			selection = pdoc;
		for ( Iterator chs = selection.iterator(); chs.hasNext(); ) {
			Performer ch = ((Performer) chs.next()),
				s = null;
			// When the page itself is the selection, its own performers are compared without a
			// lookup.
			if ( selection == pdoc )
				s = ch;
			else
				s = pdoc.getMatching( ch );
			Performer t = neighbours.getMatching( ch );
			if ( s == null || t == null )
				continue;
			// Any nonzero distance counts; there is no tolerance.
			if ( s.position.distanceTo(t.position) > 0 )
				return true;
		}
		return false;
	}
	/**
	 * Fills in steps between the given list of specified poses
	 * @param selection the poses to interpolate between, or null
	 * if all performers should be used
	 * @param neighbours the selected performers that belong to the
	 * range that is being moved
	 * @param startIndex the number of the page that was moved
	 * @param neighbour the neighbouring point to interpolate towards
	 */
	private void interpolate ( Annotation selection, Annotation neighbours, int startIndex, PageNode neighbour ) {
		if ( neighbour == null )
			return;
		int smin = Math.min( startIndex, neighbour.index );
		int smax = Math.max( startIndex, neighbour.index );
		if ( smin == smax )
			return;
		// True when the neighbour point lies before the moved page; the moved end is then smax,
		// otherwise smin.
		boolean inOrder = (neighbour.index < startIndex);
		float total = smax - smin;
		// With adjacent pages (total 1) there are no in-between pages to tween.
		if ( total <= 1 )
			return;
		int tweenIndex = smax;
		if ( !inOrder )
			tweenIndex = smin;
		Page tdoc = drill.getPage(tweenIndex);
		if ( selection == null )
			selection = tdoc;
		Page exteriorPage = drill.getPage(neighbour.index);
		Performer t, exteriorPerformer, tweenPerformer;
		Vector2 atween, btween;
		for ( Iterator chs = selection.iterator(); chs.hasNext(); ) {
			Performer ch = ((Performer) chs.next()),
				s = null;
			if ( selection == tdoc )
				s = ch;
			else
				s = tdoc.getMatching( ch );
			t = neighbours.getMatching( ch );
			if (( t == null ) || ( s == null ))
				continue;
			exteriorPerformer = exteriorPage.getMatching( ch );
			// Performers that are clapped or absent on the neighbour page keep their in-between
			// positions.
			if (( exteriorPerformer == null ) || exteriorPerformer.isKindC() )
				continue;
			// Offset between the moved pose and its previous pose, spread over the gap pages.
			Vector2 tvec = s.position.subtract( t.position );
			// Only pages strictly between smin and smax move; for smin 4 and smax 8 these are
			// pages 5, 6 and 7 at fractions 0.25, 0.5 and 0.75, reversed when the neighbour is
			// after the moved page.
			for ( int i = 1; i < total; i++ ) {
				tweenPerformer = drill.getPage(i + smin).getMatching( ch );
				if ( tweenPerformer == null )
					continue;
				float percent = i / total;
				if ( !inOrder )
					percent = 1 - percent;
				Vector2 center = tvec.scale( percent );
				atween = tweenPerformer.position;
				btween = atween
					.add( center );
				// The offset is added to each in-between pose, so poses shift relative to where
				// they were rather than being set to a straight line.
				tweenPerformer.moveTo( btween, chart.viewport );
			}
		}
	}
	/**
	 * Spreads the positions of each performer evenly over the given pages
	 * @param clipboard the pages to lay out
	 */
	private void layoutRows ( PageList clipboard ) {
		// move selected poses first
		for ( Iterator chs = clipboard.getPage(0).iterator(); chs.hasNext(); ) {
			Performer ch = ((Performer) chs.next());
			Vector2 prevPosition = null;
			// Links are rebuilt per performer, so the chart state after this loop reflects only
			// the last performer.
			chart.clearLinks();
			for ( Iterator pageIter = clipboard.iterator(); pageIter.hasNext(); ) {
				Page tdoc = ((Page) pageIter.next());
				Performer s = tdoc.getMatching( ch );
				if ( s == null )
					continue;
				// Repeated positions add a single link, so a performer standing still over several
				// pages gives one anchor.
				if ( !s.position.isEqualTo(prevPosition) ) {
					chart.addLinkNear( s.position );
				}
				prevPosition = s.position;
			}
			// get cobwebs
			chart.clearSelected();
			// Creates one handle per page; handle n is matched to page n below in list order.
			chart.distributeEvenlyInto( clipboard.size() );
			// layout selected cobwebs
			Performer s;
			int chIndex = 0;
			for ( Iterator pageIter = clipboard.iterator(); pageIter.hasNext(); ) {
				Page tdoc = ((Page) pageIter.next());
				s = tdoc.getMatching( ch );
				Performer t = chart.getHandle(chIndex++);
				if (( s == null ) || ( t == null ))
					continue;
				s.moveTo( t.position, chart.viewport );
			}
		}
	}
	/**
	 * This is a helper method that appends a given amount of blank pages
	 * to a copy of the current stage selection.
	 * @param clipboard copy of the current stage selection
	 * @param stepCount the amount of pages to append
	 * @return the extended copy, or null if the page limit was exceeded
	 */
	private PageList extendRange ( PageList clipboard, int stepCount ) {
		PageList changed = clipboard.copy();
		int total = changed.size()+stepCount;
		// Only in the restricted license mode is the total capped at 80 pages; the user is told
		// and null is returned, which callers treat as failure.
		if(context.getSessionState().isRestrictionSet(LicenseChecker.modeOne)) {
			if(total>80) {
				JOptionPane.showMessageDialog(context.getDisplayHelper().getFrame(),StringResources.getString("drill.DrillFiler.23"));
				return null;
			}
		}
		// New pages copy the last page with colours cleared, so appended poses start where the
		// range ended.
		Page templateColumn = changed.lastElement();
		// fill clipboard to new size
		while ( changed.size() < total ) {
			Page animationColumn = new Page(templateColumn);
			animationColumn.clearColors();
			changed.add(animationColumn);
		}
		// spread selection handles evenly
		layoutRows( changed );
		return changed;
	}
	/**
	 * This is a helper method to remove pages from a copy of the given
	 * selection, keeping its first page
	 * @param clipboard copy of the current stage selection
	 * @param stepCount the amount of pages to remove from the stage selection
	 */
	private PageList shrinkRange ( PageList clipboard, int stepCount ) {
		PageList changed = clipboard.copy();
		int total = changed.size()-stepCount;
		int index;
		while ( changed.size() > total ) {
			// Removes every other page from index 1 on, repeating passes until the size fits; the
			// first page always remains.
			for ( index = 1; (index < changed.size()) && (changed.size() > total); index++ )
				changed.removeElementAt( index );
		}
		// spread selection handles evenly
		layoutRows( changed );
		return changed;
	}
	/**
	 * This is a helper method to remove or append pages from the given
	 * selection. If the given amount of steps is higher than the current
	 * amount, then it appends new pages; if fewer steps are given, then it
	 * removes pages from the current selection.
	 * @param clipboard copy of the current stage selection
	 * @param requestedSteps the amount of steps that the given selection
	 * is to have (absolute, not relative to the current)
	 */
	private PageList resizeRange ( PageList clipboard, int requestedSteps ) {
		// make extra sure that the new range has a different size
		if ( requestedSteps == stepCount )
			return clipboard.copy();
		if ( requestedSteps>stepCount ) { // make range wider
			int deltaSteps = requestedSteps - stepCount;
			return extendRange(clipboard, deltaSteps);
		} else {	// make range smaller
			int deltaSteps = stepCount - requestedSteps;
			return shrinkRange(clipboard, deltaSteps);
		}
	}
	/**
	 * Helper method to store a selection of pages
	 * @param first the first page to be selected
	 * @param last the last page to be selected
	 */
	private void setRange ( int first, int last ) {
		int e = last,
			i = first;
		endIndex = Math.max( e, i );
		startIndex = Math.min( e, i );
		// Span is end minus start, forced to at least 1; pages 3 to 7 give 4 while the list holds
		// 5 pages.
		stepCount = Math.max( endIndex-startIndex, 1 );
		// 1 when the selection was made from a higher index toward a lower one or equal, -1
		// otherwise.
		direction = (first >= last) ? 1 : -1;
		// copy pages to clipboard
		rangeColumns = new PageList(drill);
		for ( int docIndex = startIndex; docIndex <= endIndex; docIndex++ )
			rangeColumns.add( drill.getPage( docIndex ) );
	}
	/**
	 * Inserts a given amount of pages with empty stage poses
	 * @param beforeColumnIndex the slot at which to insert the given pages
	 * @param newColumnCount the amount of pages to create
	 */
	private void insertColumns ( int beforeColumnIndex, int newColumnCount ) {
		int end = beforeColumnIndex + newColumnCount;
		Page template = null;
		for ( int i = beforeColumnIndex; i<end; i++ ) {
			// Every insert goes at the same slot, pushing earlier inserts back; the flag is false
			// only on the last one, presumably so a final notification fires once.
			drill.insertPage( beforeColumnIndex, template, (i < end - 1) );
		}
	}
	/**
	 * Selects a given range of docs. If both parameters point to the same
	 * document, clears the current selection instead.
	 * @param first the first page to be selected
	 * @param last the last page to be selected
	 */
	public void select ( int first, int last ) {
		reset();
		// Equal ends mean no range; listeners still got the reset event.
		if ( first == last )
			return;
		setRange(first, last);
		fireChange( 1 );
	}
	/**
	 * Takes a section of pages out of the table, keeping a copy of them
	 * so that commitRange can drop them elsewhere, and bridges the poses
	 * around the gap. If both parameters point to the same page, only
	 * clears the current selection.
	 * @param first the first column to be moved
	 * @param last the last column of the range to be moved
	 */
	public void move ( int first, int last ) {
		reset();
		if ( first == last )
			return;
		// Poses of the last page are captured before removal so the bridge can measure against
		// them.
		Annotation selection = new Annotation(drill.getPage(last));
		int min = first;
		int max = last;
		// copy pages to clipboard
		setRange(min, max);
		context.getUndoManager().takeSnapshot( this, StringResources.getString("countRangeWorker.CountRangeWorker.1")+getRangeText() );
		// Page 0 gets special run handling that is restored after the removal and bridging.
		boolean extraSelA = (first == 0) | (last == 0);
		if( extraSelA)
			chart.selectRunMembers( 0);
		// Removes from the top down so lower indices stay valid; endIndex itself is kept, leaving
		// one page standing in for the range.
		for ( int i = endIndex - 1; i >= startIndex; i-- ) {
			drill.removePage( i, (i - 1 >= startIndex) );
		}
		// Bridges toward the side opposite the drag direction.
		tryInterpolate( null, selection, last, -direction );
		if( extraSelA)
			chart.writeRun( 0);
		fireChange( 2 );
		context.getUndoManager().saveSnapshot( true );
	}
	/**
	 * Drops the stored range with tweening
	 * <ul><li>the move() method is expected to be called before calling
	 * this method, to obtain a copy of the poses to be moved.</li></ul>
	 * <ul><li>the parameters specify the poses that have to be
	 * affected by the operation (i.e. for interpolation).</li></ul>
	 * @param first one end of the target range
	 * @param last the other end of the target range
	 * @param insertRows determines if pages should be inserted
	 * @param flipped determines if the stored pages are dropped in reverse
	 * order
	 * @return false if there was no range to drop or it could not be resized
	 */
	public boolean commitRange ( int first, int last, boolean insertRows, boolean flipped ) {
		if ( rangeColumns == null )
			return false;
		if ( rangeColumns.size() == 0 )
			return false;
		// Same convention as setRange: 1 when dropping from high to low index.
		int vector = (first >= last) ? 1 : -1;
		int min = Math.min( first, last );
		int max = Math.max( first, last );
		int selectionSize = Math.max( max - min, 1 );
		Annotation start, end;
		PageList changed = resizeRange( rangeColumns, selectionSize );
		// A failed resize returns before the snapshot is taken or any page is inserted.
		if ( changed == null )
			return false;
		if ( insertRows ) {
			context.getUndoManager().takeSnapshot( this, StringResources.getString("countRangeWorker.CountRangeWorker.5")+getRangeText()+StringResources.getString("countRangeWorker.CountRangeWorker.6")+min+"-"+max );
			start = new Annotation(drill.getPage(min));
			end = new Annotation(drill.getPage(min));
			// Makes room at min before overwriting; the copies of min's poses above were taken
			// before the shift.
			insertColumns( min, selectionSize );
			drill.removeTable(min);
		} else {
			start = new Annotation(drill.getPage(min));
			end = new Annotation(drill.getPage(max));
			context.getUndoManager().takeSnapshot( this, StringResources.getString("countRangeWorker.CountRangeWorker.7")+getRangeText()+StringResources.getString("countRangeWorker.CountRangeWorker.6")+min+"-"+max );
		}
		Page tdoc;
			
		int resetIndex = 0;
		// Writes max-min+1 pages, which matches the resized list only when its length equals
		// selectionSize plus one.
		for ( int docIndex = min; docIndex <= max; docIndex++ ) {
			if ( !flipped ) {
				tdoc = changed.elementAt( resetIndex++ );
			} else {
				resetIndex++;
				// Reading from the back drops the stored pages in reverse order.
				tdoc = changed.elementAt( changed.size() - resetIndex );
			}
			// Each page is detached and copied so the drill does not share Page objects with the
			// clipboard.
			tdoc.detach();
			tdoc = new Page(tdoc);
			drill.getPages().setElementAt( tdoc, docIndex );
		}
		// propagate timings
		drill.copyPropagate( (vector == 1) ? max : min, vector );
		// interpolate missing steps with previous value
		TabList itemTable = drill.getPointTable();
		PageNode neighbour;
		if ( adjustStart ) {
			neighbour = itemTable.getItemBefore(min);
			if ( neighbour != null )
				interpolate( null, start, min, neighbour );
		}
		if ( adjustEnd ) {
			neighbour = itemTable.getItemAfter(max);
			String msg;
			if ( neighbour != null ) {
				// A neighbour on max itself means no gap to bridge, so the user is only told.
				if ( neighbour.index == max ) {
					msg = StringResources.getString("countRangeWorker.CountRangeWorker.2")+max+".";
					JOptionPane.showMessageDialog( context.getDisplayHelper().getFrame(), msg );
				} else
					interpolate( null, end, max, neighbour );
			}
		}
		// tell listeners to update views
		drill.notifyAllChanged();
		context.getUndoManager().saveSnapshot( true );
		fireRangeChange( 3, first, last, vector );
		return true;
	}
	/**
	 * This method sets boolean flags that select if dropping a range
	 * should adjust the transitions preceding or following it
	 * @param before determines if transitions preceding the selection
	 * will be matched to the start of the selected range
	 * @param after determines if transitions following the selection
	 * will be continued from the end of the selected range
	 */
	public void setAdjustFlags ( boolean before, boolean after ) {
		this.adjustStart = before;
		this.adjustEnd = after;
	}
	/**
	 * Checks if a range of pages is currently stored
	 * @return true if the table has a currently marked range of poses
	 */
	public boolean hasRange () {
		return (rangeColumns == null) ? false : !rangeColumns.isEmpty();
	}
	/**
	 * Tweens a row of selected poses towards the neighbouring point of
	 * the given page, if the user or the settings agree.
	 * <ul>
	 * 	<li>This operation leaves out clapped frames.
	 * </ul>
	 * @param selection the performers to tween, or null for all
	 * @param neighbours the poses to measure the difference against
	 * @param startIndex the number of the page that was moved
	 * @param neighbours_ -1 to tween towards the point before the page,
	 * anything else for the point after it
	 */
	public void tryInterpolate ( Annotation selection, Annotation neighbours, int startIndex, int neighbours_ ) {
		// Not yet moved here ... don't interpolate.
		if (!hasDifference(selection, neighbours, startIndex))
			return;
		// Without a neighbouring point,
		// do nothing.
		TabList itemTable = drill.getPointTable();
		PageNode neighbour;
		// Only -1 selects the earlier neighbour; any other value selects the later one.
		if ( neighbours_ == -1 )
			neighbour = itemTable.getItemBefore(startIndex);
		else
			neighbour = itemTable.getItemAfter(startIndex);
		if ( neighbour == null )
			return;
		// It is not possible to drop onto the same page,
		// do nothing.
		if ( startIndex == neighbour.index )
			return;
		// The neighbouring page is empty,
		// do nothing.
		if(selection!=null)
			if(allEmpty(selection,neighbour.index))
				return;
		// If the continuity option is selected, ask the user
		if(context.getAppSettings().isPromptEnabled("Continuity")) {
			boolean bridgePoses = new ConfirmBridgeDialog( context, startIndex, neighbour ).confirm();
			// the user bridge the pose positions
			if ( !bridgePoses )
				return;
		} else {
			if(!context.getAppSettings().getPrefs().getBoolean("AllTools", "AdjustContinuity", true))
				return;
		}
		interpolate( selection, neighbours, startIndex, neighbour );
	}
	/**
	 * Changes the length of a given range of movie pages
	 * <ul>
	 *   <li>Will only handle backward tools</li>
	 * </ul>
	 * @param firstIndexChanged one end of the range
	 * @param lastIndexChanged the other end of the range
	 * @param backward must be 1 for anything to happen
	 */
	public void moveColumns(int firstIndexChanged, int lastIndexChanged, int backward) {
		if(firstIndexChanged==lastIndexChanged) return;
		// Any value other than 1 leaves the pages unchanged.
		if(backward!=1) return;
		TransitionLengthDialog duration = new TransitionLengthDialog(context,firstIndexChanged,lastIndexChanged);
		boolean make = duration.confirm();
		if(!make) return;
		int stepCount = duration.getValue();
		// Positive adds that many pages after max, negative removes pages; zero does nothing.
		if(stepCount==0) return;
		
		int min = Math.min(firstIndexChanged, lastIndexChanged);
		int max = Math.max(firstIndexChanged, lastIndexChanged);
		int rangeLength = max-min;
		if(rangeLength==0) return;
		context.getUndoManager().takeSnapshot( this, StringResources.getString("countRangeWorker.CountRangeWorker.3"));
		PageList clipboard = new PageList(drill);
		for(int i=min;i<=max;i++) clipboard.add(drill.getPage(i));
		PageList changed;
		if(stepCount>0) {
			changed = extendRange(clipboard,stepCount);
			if ( changed == null )
				return;
			insertColumns(max,stepCount);
		}else {
			// Removal is capped at the range length so the first and the page after the cut
			// survive; with min 10, max 14 and -9 only 4 pages go.
			int cut = Math.min(Math.abs(stepCount), rangeLength);
			stepCount = -cut;
			// Always removes at min+1 so the first page of the range stays.
			for(int i=0;i<cut;i++) drill.removePage(min+1,(i+1<cut));
			changed = shrinkRange(clipboard,cut);
		}
		Page tdoc;
		int oldIndex = 0;
		// The range now ends at max+stepCount, which matches the length of the changed list.
		for ( int docIndex = min; docIndex <= max+stepCount; docIndex++ ) {
			tdoc = changed.elementAt( oldIndex++ );
			
			drill.getPages().setElementAt( new Page(tdoc), docIndex );
		}
		this.chart.reset();
		drill.notifyAllChanged();
		context.getUndoManager().saveSnapshot( true );
		// Camera keys after min shift by the same amount as the pages.
		context.getWorkspace().shift(min, stepCount);
		fireRangeChange( 4, firstIndexChanged+stepCount, lastIndexChanged, backward );
	}
	/**
	 * Checks if this action handler can use the currently selected
	 * poses to make an action on the selected range
	 * @return true if the table has a selected set of poses
	 */
	public boolean isReady () {
		if ( chart.selected == null )
			return false;
		if ( chart.selected.isEmpty() )
			return false;
		// A range made from a low to a high index is never ready.
		if ( direction < 0 )
			return false;
		// have default preset
		if ( helper.isEmpty() == false )
			return true;
		// have a preset held for pasting, or one the selection suggests (the sources the paste
		// visuals panel lists)
		if ( !context.getSceneSettings().getPresets().isEmpty() )
			return true;
		if ( createSuggestion() != null )
			return true;
		return false;
	}
	/**
	 * Checks if the given selection shares the same expression on each
	 * page of the currently stored range, starting with its second page
	 * @param selection the poses to check
	 * @return true if the specified selection matches on every page
	 */
	public boolean isSameRow ( Annotation selection ) {
		if ( !hasRange() )
			return false;
		// a single pose always matches
		if ( selection.size() == 1 )
			return true;
		Page mdoc;
		Performer s, t, ch;
		PerformerVisuals sc, tc;
		// Page 0 of the range is skipped; only pages from index 1 onward are compared.
		for ( int rowIndex = 1; rowIndex < rangeColumns.size(); rowIndex++ ) {
			mdoc = rangeColumns.getPage( rowIndex );
			s = null;
			t = null;
			for ( Iterator chs = selection.iterator(); chs.hasNext(); ) {
				ch = ((Performer) chs.next());
				// The first selected performer on each page is the reference the others must
				// match.
				if ( s == null )
					s = mdoc.getMatching( ch );
				t = mdoc.getMatching( ch );
				if ( t == null )
					return false;
				sc = s.getExpression();
				tc = t.getExpression();
				if (sc == null) {
					// A missing reference expression requires this performer to have none
					// either.
					if (tc == null)
						continue;
					else
						return false;
				}
				if (!sc.isSameAs( tc ))
					return false;
			}
		}
		return true;
	}
	/**
	 * Checks if the given selection has an expression on the second page
	 * of the stored range, and none on the pages after it
	 * @param selection the poses to check
	 * @return true if only the second page assigns expressions to the
	 * selection
	 */
	public boolean isUnmapped ( Annotation selection ) {
		if ( hasRange() == false )
			return false;
		
		// Index 1 assumes the range holds at least two pages.
		Page tdoc = rangeColumns.getPage(1);
		if ( tdoc == null )
			return false;
		Performer ch_, ch;
		for ( Iterator chs = selection.iterator(); chs.hasNext(); ) {
			ch_ = ((Performer) chs.next());
			ch = tdoc.getMatching( ch_ );
			// missing performer

			if (ch == null)
				return false;
			// no expression assigned
			else if (ch.getExpression() == null)
				return false;
		}
		// the following pages must not assign an expression
		for ( int rowIndex = 2; rowIndex < rangeColumns.size(); rowIndex++ ) {
			tdoc = rangeColumns.getPage(rowIndex);
			for ( Iterator chs = selection.iterator(); chs.hasNext(); ) {
				ch = tdoc.getMatching( ((Performer) chs.next()) );
				if (ch == null)
					return false;
				if (ch.getExpression() != null)
				return false;
			}
		}
		return true;
	}
	/**
	 * Gets the selected pose specifier off each page, then compiles them
	 * in one list
	 * @param master the handle to collect pose specifiers for
	 * @return one pose specifier for each separate
	 * document, or null if no specifier was found
	 */
	public Vector collectValues ( Performer master ) {
		if ( master == null )
			return null;
		if ( !hasRange() )
			return null;
		Page mdoc;
		Performer s;
		PerformerVisuals expression;
		boolean assigned = false;
		// look for an assigned pose
		Vector expressions = new Vector();
		// Page 0 is skipped so the list lines up with getNextRangeText; a slot holds null where no
		// expression is set.
		for ( int rowIndex = 1; rowIndex < rangeColumns.size(); rowIndex++ ) {
			mdoc = rangeColumns.getPage( rowIndex );
			s = mdoc.getMatching( master );
			// One page lacking the performer voids the whole collection.
			if ( s == null )
				return null;
			if ( s.hasExpression() ) {
				assigned = true;
				expression = s.copyExpression();
				expressions.add( expression );
			} else {
				expressions.add( null );
			}
		}
		if ( !assigned )
			return null;
		else
			return expressions;
	}
	/**
	 * Compiles a new preset that will put the selected
	 * pose specifiers into mixable order
	 * @return a new preset for move tasks, or null if no
	 * range was found
	 */
	public Preset createSuggestion () {
		Annotation selection = context.getSceneSettings().getSelectedPerformers();
		if ( selection == null )
			return null;
		if ( selection.isEmpty() )
			return null;
		else if ( !isSameRow( selection ) )
			return null;
		else if ( isUnmapped( selection ) )
			return null;
		Vector expressions = collectValues( selection.getPerformer(0) );
		if ( expressions == null )
			return null;
		else
			return helper.createPreset(StringResources.getString("countRangeWorker.CountRangeWorker.4")+getNextRangeText(), expressions );
	}
	/**
	 * Returns the current range as a string
	 * @return the range of the currently selected
	 * frames, in the range min(start,end)-max(start,end)
	 */
	public String getRangeText () {
		return ( startIndex + "-" + endIndex );
	}
	/**
	 * Returns the current range as a string, starting after its first page
	 * @return the range of the currently selected
	 * frames, in the range (min(start,end)+1)-max(start,end)
	 */
	public String getNextRangeText () {
		return ( (startIndex+1) + "-" + (endIndex) );
	}
	/**
	 * Adds a range change listener
	 * @param listener the handler that is to receive range change events
	 * from this instance
	 */
	public void addListener ( RangeChangeListener listener ) {
		listeners.addElement( listener );
	}
}
