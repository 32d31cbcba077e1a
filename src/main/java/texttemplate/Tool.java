/*
 * A toolbar button that runs one editing tool on the stage view and mirrors its state into bound
 * menu items. activate deactivates the other toolbar tools when autoSelect is set, then calls
 * beginTool. beginTool takes an undo snapshot, copies the row at startPos and sets state to 1.
 * finishDrag keeps the changes, while cancelDrag recalls the snapshot; both end in endTool, which
 * uninstalls listeners and sets state back to 0. install registers the drag, panel, viewport,
 * document and scene listeners and the arrow-key bindings. Each small listener class forwards its
 * events to one of the on... methods here.
 */
package texttemplate;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import R.ToolPanel;
import undo.UndoManager;
import app.coords.Vector2;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.Annotation;
import app.graph.GraphEvent;
import app.graph.GraphListener;
import app.graph.StageView;
import app.handles.ArcHandle;
import app.handles.Handle;
import app.handles.RingHandle;
import app.sylanex.ControlEvent;
import app.sylanex.ControlListener;
import app.sylanex.ControlPanel;
import app.track.ListenerRegistry;
import app.track.PageTabEvent;
import app.track.PageTabListener;
import app.view.EventBusEvent;
import app.view.EventBusListener;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBoxMenuItem;
import app.widgets.AntialiasedRadioMenuItem;
import config.FileUtils;
import py3d.MainView;
import stage.StageWindowPanel;
import stage.StrideMouseEvent;
import stage.StrideMouseListener;

public class Tool extends AntialiasedButton
{
	/**
	 * Bit set read by hasFlag: bit 2 keeps the stage canvas enabled while running, and the exact
	 * value 2 also ticks the auto-save manager in beginTool.
	 */
	private int flags = 1;
	private String name;
	private String title;
	private boolean autoSelect = true;
	/**
	 * Gates every snapshot call in beginTool, stopEditing, finishDrag and cancelDrag.
	 */
	private boolean undoEnabled = true;
	
	public MainView view;
	public StageView doc;
	public ControlPanel overlay;
	public Messages toolbar;
	public AppWindow app;
	public UndoManager logger;
	/**
	 * Handle picked by onDragStart and cleared by onDragEnd; hasEditor and isEditing read its
	 * selected and locked flags.
	 */
	public Handle selection = null;

	private boolean locked = false;
	private String iconName;

	/**
	 * Set together by setRange; startPos is also the row beginTool copies.
	 */
	public  int startPos = 0;
	public  int curPos = 0;
	public  int direction = 0;
	/**
	 * While false, activate refuses to start whenever the grid is visible.
	 */
	public  boolean finished = false;
	
	public boolean dragging = false;

	private StrideMouseListener mouseListener;
	private PageTabListener keyListener;
	private ControlListener nodeListener;
	private EventBusListener editListener;
	private GraphListener changeListener;
	/**
	 * Set by install, so uninstall returns early unless install ran since the last uninstall.
	 */
	private boolean bound = false;

	private int state = 0;

	private boolean hasSelection = false;
	/**
	 * Set by a ctrl+alt press; later moves keep dragging the overlay and the release clears it.
	 */
	private boolean pendingMouse = false;

	private Annotation activeSlide = null;
	private final List<JMenuItem> menuItems = new ArrayList<JMenuItem>();
	private String selectedText = null;
	private String unselectedText = null;

	/**
	 * One listener shared by all bound menu items, each of which calls activate.
	 */
	private ActionListener clickListener = new ToolClickListener( this );

	/**
	 * Leaves view, doc, toolbar and app null and wires no listeners. An exception from init is
	 * printed, not thrown.
	 */
	public Tool()
	{
		super();
		try
		{
			init();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * overlay and toolbar come from view, so view must be set. Any exception here is printed and
	 * the partly set tool is kept.
	 */
	public Tool( String name, int flags, MainView view, StageView doc, AppWindow app )
	{
		try
		{
			this.name = name;
			this.title = name;
			this.flags = flags;
			this.view = view;
			this.doc = doc;
			this.overlay = view.getStatusBar();
			this.toolbar = view.getToolBar();
			this.app = app;
			this.logger = app.getUndoManager();

			init();
			wireListeners( view, doc, app );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Needs toolbar set, since it sizes the button as a square of the toolbar icon size. Three
	 * listeners are registered right away, while the other five are only created here and attached
	 * later by install.
	 */
	public void wireListeners( MainView view, StageView doc, AppWindow app )
	{
		setSize( new Dimension( toolbar.getIconSize(), toolbar.getIconSize() ) );
		addMouseListener( new ToolMouseAdapter( this ) );
		doc.addListener( new ToolSelectionListener( this ) );
		view.getSceneView().addListener( new ToolMoveListener( this ) );

		this.mouseListener = new ToolDragListener( this );
		this.keyListener = new ToolChangeListener( this );
		this.nodeListener = new ToolNodeListener( this );
		this.editListener = new ToolEditListener( this );
		this.changeListener = new ToolGraphListener( this );
	}

	private void init()
	{
	}

	/**
	 * Picks the file suffix from the toolbar icon size: up to 18 gives ".1.png", up to 24 gives
	 * ".2.png", anything larger gives ".3.png". For example, size 24 loads name + ".2.png". A null
	 * name clears the icon.
	 */
	public void setIconFor( String fileName )
	{
		iconName = fileName;
		if( iconName == null )
		{
			setIcon( null );
			return;
		}

		int size = toolbar.getIconSize();
		String path;
	
		int smallIcon = 18;
		int mediumIcon = 24;
		
		if( size <= smallIcon )
		{
			path = FileUtils.getDisplayName( iconName ) + ".1.png";
		}
		else
		if( size <= mediumIcon )
		{
			path = FileUtils.getDisplayName( iconName ) + ".2.png";
		}
		else
		{
			path = FileUtils.getDisplayName( iconName ) + ".3.png";
		}
	
		setIcon( new ImageIcon( app.getAppPaths().getResource( path ) ) );
	}

	/**
	 * Reloads from the stored name, so a changed toolbar icon size picks the matching file.
	 */
	public void refreshIcon()
	{
		setIconFor( iconName );
	}

	public void setMenuItem( JMenuItem menuItem )
	{
		// Each item bound to the tool starts it and shows its state (Tools > Adjust and
		// Edit > Adjust).
		if( menuItem != null )
		{
			menuItems.add( menuItem );
			menuItem.addActionListener( clickListener );
		}
	}

	/**
	 * The text pair is shared by all bound items; the last call wins.
	 */
	public void setMenuItem( JMenuItem menuItem, String selectedText, String unselectedText )
	{
		setMenuItem( menuItem );
		this.selectedText = selectedText;
		this.unselectedText = unselectedText;
	}

	@Override
	public void setSelected( boolean selected )
	{
		super.setSelected( selected );
		// Item text switches only once a text pair was given. Checkbox and radio items also get
		// their tick set to match.
		for( JMenuItem menuItem : menuItems )
		{
			if( selectedText != null )
			{
				if( selected )
					menuItem.setText( selectedText );
				else
					menuItem.setText( unselectedText );
			}

			if( AntialiasedCheckBoxMenuItem.class.isInstance( menuItem ) )
				( (AntialiasedCheckBoxMenuItem) menuItem ).setState( selected );

			if( AntialiasedRadioMenuItem.class.isInstance( menuItem ) )
				( (AntialiasedRadioMenuItem) menuItem ).setSelected( selected );
		}
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled );
		for( JMenuItem menuItem : menuItems )
			menuItem.setEnabled( enabled );
	}

	/**
	 * The action's name is the keystroke text and serves as the key in both maps.
	 * ACTION_COMMAND_KEY makes each firing carry that text, which moveSelection compares. The
	 * binding is on the overlay with WHEN_IN_FOCUSED_WINDOW, so it fires whichever component in
	 * the window has focus.
	 */
	private void bindKey( String keystroke )
	{
		Action action = new ToolKeyAction( this, keystroke );
		KeyStroke key = KeyStroke.getKeyStroke( keystroke );
		action.putValue( Action.ACTION_COMMAND_KEY, keystroke );

		Object name = action.getValue( Action.NAME );
		JPanel panel = overlay;
		panel.getInputMap( WHEN_IN_FOCUSED_WINDOW ).put( key, name );
		panel.getActionMap().put( name, action );
	}

	private void unbindKey( String keystroke )
	{
		JPanel panel = overlay;
		KeyStroke key = KeyStroke.getKeyStroke( keystroke );
		// Only the input-map entry is removed; the action stays in the action map.
		panel.getInputMap( WHEN_IN_FOCUSED_WINDOW ).remove( key );
	}

	@Override
	public void paint( Graphics graphics )
	{
		// The background is set before super.paint so the change shows in this same paint.
		if( isSelected() )
			setBackground( Color.lightGray );
		else
			setBackground( Color.white );

		super.paint( graphics );
	}
	
	public void activate()
	{
		// With the grid visible, only a tool marked finished may start; otherwise a message is
		// shown and nothing changes.
		if( doc.isGridVisible() && !finished )
		{
			JOptionPane.showMessageDialog( view.getFrame(), 
				StringResources.getString( "toolUtils.Tool.3" ) );

			return;
		}
		
		// Picking the running tool's item again leaves it ticked.
		if( isSelected() )
		{
			setSelected( true );
			return;
		}

		if( this.isAutoSelect() )
		{
			// This tool is also visited, but it is not selected at this point, so its deactivate
			// returns at once.
			for( int i = 0; i < toolbar.getToolCount(); i++ )
			{
				Tool next = (Tool) toolbar.getTools().elementAt( i );
				next.deactivate();
			}
		}
	
		// If beginTool refuses because a run is already going, the button stays unselected.
		if( !beginTool() )
			return;

		setSelected( true );
	}

	public void deactivate()
	{
		if( !isSelected() )
			return;

		if( this.isAutoSelect() )
			setSelected( false );

		cancelDrag();
	}

	public void handleMousePress( MouseEvent e )
	{
		// Any button past the first offers to store this tool's name as the right-click default in
		// settings. The press then still toggles the tool below.
		if( e.getButton() > MouseEvent.BUTTON1 )
		{
			app.getHelpTracker().setActiveTool( "DefaultTool" );
			app.getHelpTracker().setActiveTool( "DefaultTool" );
			int option = JOptionPane.showConfirmDialog( app.getDisplayHelper().getFrame(),
					StringResources.getString( "toolUtils.Tool.6" ) + getTitle() + 
							StringResources.getString( "toolUtils.Tool.7" ), 
					StringResources.getString( "toolUtils.Tool.8" ),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );

			if( option == JOptionPane.YES_OPTION )
				app.getAppSettings().setControlPanelString( "DefaultTool", "RightClick", getToolName() );
		}

		if( !isEnabled() )
			return;

		if( !isSelected() )
			activate();
		else
			deactivate();

		// selectTool is skipped while the grid is visible.
		if( !doc.isGridVisible() )
			toolbar.selectTool( this );
	}

	public void setToolCursor( Cursor cursor )
	{
		view.getWorkArea().setStageCursor( cursor );
	}

	public void attachTo( ToolPanel content, String title )
	{
		overlay.setTitle( title );
		overlay.attachTo( content, this );
		overlay.setSlideOpen( true );
	}

	public void detach()
	{
		overlay.setSlideOpen( false );
		overlay.clearContent();
	}

	public void install( boolean active )
	{
		StageWindowPanel workArea = view.getWorkArea();
		ListenerRegistry sceneView = view.getSceneView();

		workArea.addStageListener( mouseListener );
		overlay.addListener( nodeListener );
		doc.viewport.addListener( editListener );
		doc.addListener( changeListener );
		sceneView.addListener( keyListener );
		// Arrow-key bindings are added only for an active install, but bound is set either way.
		if( active )
		{
			bindKey( "LEFT" );
			bindKey( "RIGHT" );
			bindKey( "UP" );
			bindKey( "DOWN" );
			bindKey( StringResources.getString( "toolUtils.Tool.15" ) );
			bindKey( "ctrl RIGHT" );
			bindKey( "ctrl UP" );
			bindKey( "ctrl DOWN" );
			bindKey( "shift LEFT" );
			bindKey( "shift RIGHT" );
			bindKey( "shift UP" );
			bindKey( "shift DOWN" );
		}

		bound = true;
	}
	
	public void uninstall()
	{
		// Removing keystrokes that were never bound leaves the input map unchanged.
		if( !bound )
			return;

		StageWindowPanel workArea = view.getWorkArea();
		ListenerRegistry sceneView = view.getSceneView();

		workArea.removeStageListener( mouseListener );
		overlay.removeListener( nodeListener );
		doc.viewport.removeListener( editListener );
		doc.removeListener( changeListener );
		sceneView.removeListener( keyListener );

		unbindKey( "LEFT" );
		unbindKey( "RIGHT" );
		unbindKey( "UP" );
		unbindKey( "DOWN" );
		unbindKey( "ctrl LEFT" );
		unbindKey( "ctrl RIGHT" );
		unbindKey( "ctrl UP" );
		unbindKey( "ctrl DOWN" );
		unbindKey( "shift LEFT" );
		unbindKey( "shift RIGHT" );
		unbindKey( "shift UP" );
		unbindKey( "shift DOWN" );

		bound = false;
	}
	
	public void notifyView( boolean force, String message )
	{
		if( !view.isVisualsShowing() )
			return;
		
		view.applyVisuals( force, message );
	}

	/**
	 * Calls removeMatching(16) first, then adds a new RingHandle at the document centroid; type 16
	 * handles are cast to RingHandle elsewhere in this class.
	 */
	public RingHandle createSlideHandle()
	{
		doc.removeMatching( 16 );

		Vector2 center = doc.getCentroid();
		RingHandle slideHandle = new RingHandle( doc, center );
		
		doc.addNode( slideHandle );
		return slideHandle;
	}

	// state is 1 while the tool is running
	public boolean isBusy()
	{
		if( this.state == 1 )
			return true;

		return false;
	}

	/**
	 * True only for a handle that onDragStart marked selected (hit result 1 or 3); isEditing
	 * covers the locked case (hit result 2).
	 */
	public boolean hasEditor()
	{
		if(this.selection != null && this.selection.isSelected() )
			return true;

		return false;
	}

	public boolean isEditing()
	{
		if( this.selection != null && this.selection.isLocked() )
			return true;

		return false;
	}

	public boolean isSelectedFlag()
	{
		return this.hasSelection;
	}

	public boolean isLocked()
	{
		return this.locked;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public void setUndoEnabled(boolean flag )
	{
		this.undoEnabled = flag;
	}

	public void runCommand( String commandText )
	{
		app.getHelpTracker().setActiveTool( commandText );
	}

	public int configure()
	{
		return this.flags;
	}

	/**
	 * True when any bit of flag is set in flags. For example, flags 3 with flag 2 gives 3 & 2 = 2,
	 * so true.
	 */
	public boolean hasFlag( int flag )
	{
		if( ( this.flags & flag ) > 0 )
			return true;

		return false;
	}

	public String getToolName()
	{
		return this.name;
	}

	public String getTitle()
	{
		return this.title;
	}

	public int getMoveDistance()
	{
		return Math.abs( this.startPos - this.curPos );
	}

	/**
	 * Distance of i from curPos as a fraction of the whole move. For example, startPos 10, curPos
	 * 4 and i 7 give |3 / 6| = 0.5. A zero-length move returns 100.
	 */
	public float getRatio( int i )
	{
		float position = i - this.curPos;
		float total = getMoveDistance();
		if( total == 0 )
			return 100;

		return Math.abs( position / total );
	}

	/**
	 * An input of -1 means start from curPos. The step is kept only if it does not pass startPos
	 * and direction is 1 or -1; otherwise the result is -1. For example, curPos 4, direction 1 and
	 * startPos 6 give 5, while a step from 6 gives 7 and so -1.
	 */
	public int nextPosition( int i )
	{
		int result = -1;

		if( i == -1 )
			i = this.curPos;

		int position = i + this.direction;
		if( this.direction == 1 && position <= this.startPos )
			result = position;

		if( this.direction == -1 && position >= this.startPos )
			result = position;

		return result;
	}

	/**
	 * Shifts the point by half the overlay's size so the overlay's center lands on it. The passed
	 * point itself is changed.
	 */
	private void centerAt( Point point )
	{
		int dx = -overlay.getWidth() / 2;
		int dy = -overlay.getHeight() / 2;
		point.translate( dx, dy );
		overlay.setLocation( point );
	}

	public void onDragStart( StrideMouseEvent e )
	{
		// Saves the undo snapshot without ending the run before the press is handled.
		stopEditing();
		if( e.isAltDown() && e.isControlDown() )
		{
			centerAt( e.getMousePoint() );
			e.consume();
			this.pendingMouse = true;
			return;
		}

		// Alt inserts a new node at the pointer (position Integer.MAX_VALUE); otherwise the
		// existing node under the pointer is picked, which may be null.
		if( e.isAltDown() )
			this.selection = doc.insertNodeAfter
					( e.getMousePoint(), Integer.MAX_VALUE, null );
		else
			this.selection = doc.findNodeAtPoint( e.getMousePoint() );

		if( this.selection != null )
		{
			if( this.selection.hasHitResult( 1 ) )
			{
				this.selection.setSelected( true );
			}
			else
			if( this.selection.hasHitResult( 3 ) )
			{
				this.selection.setSelected( true );
			}
			else
			if( this.selection.hasHitResult( 2 ) )
			{
				this.selection.setLocked( true );
			}
		}
	}

	public void onDragEnter( StrideMouseEvent e )
	{
	}

	public void onDragMove( StrideMouseEvent e )
	{
		stopEditing();
		if( this.pendingMouse )
		{
			centerAt( e.getMousePoint() );
			e.consume();
			return;
		}

		if( hasEditor() && this.selection.isMovable() )
		{
			// A pointer-enabled handle follows the mapped cell; others follow the raw cell.
			if( this.selection.isPointerEnabled() )
				this.selection.moveToPosition( e.getMappedCell() );
			else
				this.selection.moveToPosition( e.getCell() );

			if( this.selection.hasType( 16 ) )
			{
				if( ( (RingHandle) this.selection ).hasHitResult( 3 ) )
				{
					doc.addPoint
						( 2147483643, this.selection.getOffsetFromOriginal() );
				}

				doc.fireSetChanged();
			}
		}
		else if( isEditing() && ArcHandle.class.isInstance( this.selection ) )
		{
			( (ArcHandle) this.selection ).hitTest( e.getMousePoint() );

			if( this.selection.hasType( 16 ) )
			{
				RingHandle ringHandle = (RingHandle) this.selection;
				doc.addPointWeighted
					( 2147483643, ringHandle, ringHandle.getAngleDelta() );
			}

			doc.fireSetChanged();
		}
	}

	public void onDragEnd( StrideMouseEvent e )
	{
		// An overlay drag ends here and consumes the event, so it never touches selection.
		if( this.pendingMouse )
		{
			this.pendingMouse = false;
			e.consume();
			return;
		}

		if( this.selection == null )
			return;

		this.selection.setSelected( false );
		this.selection.setLocked( false );
		this.selection = null;
	}

	public void setLocked( PageTabEvent e )
	{
		// locked is true only when the event offset equals MODE_EDIT.
		this.locked = e.getOffset() == PageTabEvent.MODE_EDIT;
	}

	public void setRange( PageTabEvent e )
	{
		this.startPos = e.getIndex();
		this.curPos = e.getTotal();
		this.direction = e.getMax();
	}

	public void onSelection( GraphEvent e )
	{
		// A null event leaves hasSelection unchanged; otherwise any index above 0 counts as a
		// selection.
		if( e != null )
			this.hasSelection = e.getIndex() > 0;
	}

	/** A control of the tool's panel changed: handled by onControl. */
	public void onNodeAdded( ControlEvent e )
	{
		onControl( e );
	}

	public void onControl( ControlEvent e )
	{
	}

	/**
	 * A panel reset ends a running tool and keeps its changes through finishDrag.
	 */
	public void onNodeRemoved( ControlEvent e )
	{
		finishDrag();
	}

	public void onEdit( EventBusEvent e )
	{
	}

	public void onChange( GraphEvent e )
	{
	}

	public void onChangeEnd( GraphEvent e )
	{
	}

	public void onRefresh( GraphEvent e )
	{
	}

	public void onReset( GraphEvent e )
	{
	}

	/**
	 * Moves or rotates the first selected {@linkplain RingHandle RingHandle}
	 * in response to a keystroke command. Shift moves it by one
	 * screen unit, ctrl rotates it by five degrees.
	 * 
	 * @param commandText
	 * 		relative motion encoded as a string
	 */
	public void moveSelection( String commandText )
	{
		stopEditing();
		// Does nothing unless at least one type 16 node exists. Only the first one is rotated by
		// the ctrl keys.
		Handle[] selection = doc.getNodeArray( 16 );
		if( selection.length == 0 )
			return;

		Vector2 unit;
		float angle;

		if( commandText == "shift LEFT" )
		{
			// Each shift step is toScreen(1 / scale) along a single axis, so a step's size follows
			// the current zoom.
			float delta  = 1.0f / this.doc.viewport.getScale();
			float radius = this.doc.viewport.toScreen( delta );
			unit = new Vector2( -radius, 0.0f );
			this.doc.addPoint( 2147483643, unit );
			this.doc.fireSetChanged();
		}
		
		if( commandText == "shift RIGHT" )
		{
			float delta  = 1.0f / this.doc.viewport.getScale();
			float radius = this.doc.viewport.toScreen( delta );
			unit = new Vector2( radius, 0.0f );
			this.doc.addPoint( 2147483643, unit );
			this.doc.fireSetChanged();
		}
		
		if( commandText == "shift UP" )
		{
			float delta = 1.0f / this.doc.viewport.getScale();
			float radius = this.doc.viewport.toScreen( delta );
			unit = new Vector2( 0.0f, -radius );
			this.doc.addPoint( 2147483643, unit );
			this.doc.fireSetChanged();
		}
		
		if( commandText == "shift DOWN" )
		{
			float delta = 1.0f / this.doc.viewport.getScale();
			float radius = this.doc.viewport.toScreen( delta );
			unit = new Vector2( 0.0f, radius );
			this.doc.addPoint( 2147483643, unit );
			this.doc.fireSetChanged();
		}

		// 0.08726647f is five degrees in radians
		RingHandle ringHandle = (RingHandle) selection[0];
		// ctrl RIGHT and ctrl UP subtract the step from the ring's current angle delta; ctrl DOWN
		// and ctrl LEFT add it.
		if( commandText == "ctrl RIGHT" )
		{
			angle = ringHandle.getAngleDelta() - 0.08726647f;
			this.doc.addPointWeighted( 2147483643, ringHandle, angle );
			this.doc.fireSetChanged();
		}
		
		if( commandText == "ctrl UP" )
		{
			angle = ringHandle.getAngleDelta() - 0.08726647f;
			this.doc.addPointWeighted( 2147483643, ringHandle, angle );
			this.doc.fireSetChanged();
		}
		
		if( commandText == "ctrl DOWN" )
		{
			angle = ringHandle.getAngleDelta() + 0.08726647f;
			this.doc.addPointWeighted( 2147483643, ringHandle, angle );
			this.doc.fireSetChanged();
		}
		
		if( commandText == "ctrl LEFT" )
		{
			angle = ringHandle.getAngleDelta() + 0.08726647f;
			this.doc.addPointWeighted( 2147483643, ringHandle, angle );
			this.doc.fireSetChanged();
		}
	}

	public boolean isAutoSelect()
	{
		return this.autoSelect;
	}

	public String describe()
	{
		return UndoManager.describeRange( this.startPos, this.curPos );
	}
	
	public Annotation getSlide()
	{
		return this.activeSlide;
	}

	public String getOverlayText()
	{
		return overlay.commandName();
	}

	/**
	 * Refuses while busy. The snapshot label joins the title with describe(), and the row at
	 * startPos is copied before doc.reset. The canvas is disabled unless flag bit 2 is set.
	 */
	public boolean beginTool()
	{
		if( isBusy() )
			return false;

		if( undoEnabled )
			this.logger.takeSnapshot( this, StringResources.getString( "toolUtils.Tool.16" ) + getTitle() + describe() );

		this.activeSlide = doc.copyRow( startPos );
		doc.reset();
		locked = false;
		state = 1;

		if( !hasFlag( 2 ) )
			view.getWorkArea().getStageCanvas().setEnabled( false );

		if( this.flags == 2 )
			app.getAutoSaveManager().tick();

		return true;
	}
	
	/**
	 * Uninstalls listeners and key bindings and restores the default cursor and canvas, then
	 * returns focus to the frame. state is reset to 0, so isBusy is false afterwards.
	 */
	public void endTool()
	{
		uninstall();
		setToolCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
		view.getWorkArea().getStageCanvas().setEnabled( true );
		doc.resetState();
		setSelected( false );

		state = 0;
		view.getFrame().requestFocus();
		activeSlide = null;
	}

	/**
	 * Does nothing when not running. Otherwise it saves the snapshot as final, drops the pending
	 * one, and ends the tool.
	 */
	public void finishDrag()
	{
		if( !isBusy() )
			return;

		if( undoEnabled )
		{
			logger.saveSnapshot( true );
			logger.discardSnapshot();
		}

		endTool();
	}
	
	/**
	 * Saves the snapshot whenever undo is enabled, whether or not the tool is running.
	 */
	public void stopEditing()
	{
		if( this.undoEnabled )
		{
			this.logger.saveSnapshot( false );
		}
	}
	
	public void cancelDrag()
	{
		if( !isBusy() )
			return;

		if( undoEnabled )
		{
			// Recalls the snapshot, if one exists, before discarding it, so the document returns
			// to its state at beginTool.
			if( logger.hasSnapshot() )
				logger.recallSnapshot( false );

			logger.discardSnapshot();
		}

		endTool();
	}
}
