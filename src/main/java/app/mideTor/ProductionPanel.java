/*
 * A dockable panel that shows the rows of the current TabList in a JTable backed by a CheckPanel
 * model, with add and delete buttons, an export combo (print, open, save), an expand-rows
 * checkbox, a pin toggle and a drag-to-resize corner. The main constructor pulls services from the
 * AppWindow, builds the components, configures columns, and only then registers listeners on the
 * dataset, work area, status bar and scene view. Table selection and page-tab selection drive each
 * other; the selectingRow and selectionBusy flags stop either direction from echoing back. Showing
 * and hiding go through showPanel and setVisible, which fade through MarkerToggleListener when
 * effects are enabled, and paint applies the fader's opacity.
 */
package app.mideTor;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import undo.UndoManager;
import app.AppSettings;
import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.LicenseChecker;
import app.core.StringResources;
import app.drill.DataListener;
import app.drill.Drill;
import app.drill.DocumentEvent;
import app.drill.PageNode;
import app.drill.TabList;
import app.fontchooser.DockablePanel;
import app.fontchooser.HelperButton;
import app.fontchooser.MenuItemButton;
import app.sylanex.ControlEvent;
import app.sylanex.ControlListener;
import app.track.PageTabEvent;
import app.track.PageTabListener;
import app.widgets.AntialiasedButton;
import app.widgets.HeavyweightComboBox;
import app.widgets.ScaledLabel;
import config.WindowUtils;
import layout.ColumnLayout;
import py3d.MainView;
import stage.StrideMouseEvent;
import stage.StrideMouseListener;

@SuppressWarnings ( "unused" )
public class ProductionPanel extends DockablePanel
{
    // Height per text line when rows are expanded; updateRowHeights gives a row of n lines (n + 1)
    // * 16 pixels, so 3 lines give 64.
    private static int rowHeightUnit = 16;

    AppWindow context;
    private DisplayHelper theme;
    JFrame mainFrame;
    private AppSettings settings;
    public MideTorWindow detachedWindow = null;
    UndoManager progress;
    private Drill dataSource;
    private MainView parentWindow;
    TabList productionList;
    private String [] headerTitles =
    {
        StringResources.getString( "mideTor.ProductionPanel.1" ),
        StringResources.getString( "mideTor.ProductionPanel.2" ),
        StringResources.getString( "mideTor.ProductionPanel.3" ),
        StringResources.getString( "mideTor.ProductionPanel.4" ),
        StringResources.getString( "mideTor.ProductionPanel.5" ),
        StringResources.getString( "mideTor.ProductionPanel.6" ),
        StringResources.getString( "mideTor.ProductionPanel.7" ),
        StringResources.getString( "mideTor.ProductionPanel.8" ),
        StringResources.getString( "mideTor.ProductionPanel.9" )
    };

    // Eleven localized column names, one per entry of columnWidths and columnHidden.
    String [] columnNames =
    {
        StringResources.getString( "mideTor.ProductionPanel.10" ),
        StringResources.getString( "mideTor.ProductionPanel.11" ),
        StringResources.getString( "mideTor.ProductionPanel.12" ),
        StringResources.getString( "mideTor.ProductionPanel.13" ),
        StringResources.getString( "mideTor.ProductionPanel.14" ),
        StringResources.getString( "mideTor.ProductionPanel.15" ),
        StringResources.getString( "mideTor.ProductionPanel.16" ),
        StringResources.getString( "mideTor.ProductionPanel.17" ),
        StringResources.getString( "mideTor.ProductionPanel.18" ),
        StringResources.getString( "mideTor.ProductionPanel.19" ),
        StringResources.getString( "mideTor.ProductionPanel.20" )
    };

    // Default preferred column widths. loadColumnWidths overwrites the leading entries from the
    // saved "MideTorColumns" setting, and configureColumns calls it just before it reads widths
    // from the model.
    int [] columnWidths =
    {
            30, 30, 40, 40, 100,
            100, 100, 100,
            100, 100, 100
    };

    // One flag per column, sized from columnWidths. hideEmptyColumns fills it when it builds the
    // print table.
    boolean [] columnHidden = new boolean[ columnWidths.length ];    
    // Cleared once the user ticks do-not-ask-again in the delete confirmation, so later deletes
    // skip the dialog for as long as this panel lives.
    private boolean confirmDelete = true;
    // Holds ConfirmPanel listeners; they are added and removed under synchronization and called in
    // insertion order by the fire methods.
    private final Vector listeners = new Vector();
    // Drives the fade in showPanel. Its opacity is applied in paint, and its fadeEnabled and
    // pending flags gate setVisible.
    private MarkerToggleListener fader = new MarkerToggleListener( this );
    // Loaded from the "Effects" setting; when false, showPanel shows or hides at once with no
    // fade.
    boolean effectsEnabled = true;
    // When false, showPanel does nothing at all.
    boolean allowVisible = true;
    // Height remembered before onDoubleClick collapses the panel to 20 pixels; it is restored on
    // the next double-click and used by getExpandedSize.
    private int savedHeight = 0;
    
    // Drag anchor in corner coordinates and the size at drag start; startDrag sets both and
    // resizeByDrag needs them already set.
    private Point dragStart;
    private Dimension dragStartSize;
    private final ContinueListener handler = new ContinueListener( this );
    // Set after an add or delete; while true, showPanel(false) is ignored so the panel stays open.
    // Both showPanel and the wheel handler clear it.
    boolean dirty = false;
    // True while selectMarker moves the table selection, so the table's selection listener returns
    // at once instead of firing back.
    boolean selectingRow = false;
    // True while the table selection listener runs, so page-tab events it triggers are ignored by
    // selectMarker.
    boolean selectionBusy = false;
    
    // Model of the on-screen table; printSheet builds a separate CheckPanel for its print copy.
    final CheckPanel model = new CheckPanel( this );
    final JTable table = new JTable();
    private final MenuItemButton pin = new MenuItemButton();
    
    private final JPanel main = new JPanel();
    private final JScrollPane scrollpane = new JScrollPane();
    private final BorderLayout borderLayout1 = new BorderLayout();
    private final JPanel bottomPanel = new JPanel();
    private final AntialiasedButton btnDelete = new AntialiasedButton();
    private final JPanel mouseCluster = new JPanel();
    private final AntialiasedButton btnAdd = new AntialiasedButton();
    final HeavyweightComboBox exportCombo = new HeavyweightComboBox();
    private final BorderLayout borderLayout2 = new BorderLayout();
    private final ColumnLayout columnLayout1 = new ColumnLayout();
    private final JPanel pinPanel = new JPanel();
    private final ColumnLayout pinLayout1 = new ColumnLayout();
    private final JPanel corner = new JPanel();
    private final ScaledLabel resizeLabel = new ScaledLabel();
    private final ColumnLayout columnLayout3 = new ColumnLayout();
    private final HelperButton helpButton = new HelperButton();
    final JCheckBox expandRowsBox = new JCheckBox();
    boolean toggled1 = false;

    // Builds only the components; any exception is printed and swallowed, so construction still
    // returns.
    public ProductionPanel()
    {
        try
        {
            initComponents();
        }
        catch( Exception err )
        {
            err.printStackTrace();
        }
    }

    // Services are taken from window before initComponents runs, because initComponents reads
    // context for the resize icon. Listeners are registered last, once the table and model exist.
    public ProductionPanel( MainView frame, AppWindow window, Drill dataset )
    {
        super( "Production", defaultRaised, window );
        // Lets this component receive mouse-motion events even when no motion listener is attached
        // to it.
        enableEvents( AWTEvent.MOUSE_MOTION_EVENT_MASK );

        try {
            this.context = window;
            this.parentWindow = frame;
            this.dataSource = dataset;
            theme = context.getDisplayHelper();
            mainFrame = theme.getFrame();
            settings = window.getAppSettings();
            progress = window.getUndoManager();

            helpButton.setImagePrefix( window.getAppPaths().getImagePrefix() );
            pin.setSelectedIcon( new ImageIcon( window.getAppPaths().getImagePath( "window.pin.png" ) ) );
            pin.setRolloverSelectedIcon( new ImageIcon( window.getAppPaths().getImagePath( "window.pin.png" ) ) );
            pin.setIcon( new ImageIcon( window.getAppPaths().getImagePath( "window.detach.png" ) ) );
            main.setBackground( window.getDisplayHelper().getDarkerColor() );
            exportCombo.setVisible( true );
            // Restores whether rows show all their lines; this defaults to expanded when the
            // setting is absent.
            expandRowsBox.setSelected( window.getAppSettings().getDisplayBool( "MideTorExpandedRows", true ) );
            expandRowsBox.setVisible( true );

            initComponents();
            configureColumns( table );

            setOrientation( 1 );
            setHandleDraggable( false );
            setVisible( true );
            setExtraPanel( pinPanel );
            setPanelSize( 15 );

            registerListeners();
            loadEffectsSetting();
            updateRowHeights( table );
        }
        catch( Exception err )
        {
            err.printStackTrace();
        }
    }

    private void initComponents()
    {
        setTitle( StringResources.getString( "mideTor.ProductionPanel.28" ) );
        setOpaque( false );

        pinPanel.setLayout( pinLayout1 );
        pinPanel.add( pin );

        btnDelete.setText( StringResources.getString( "mideTor.ProductionPanel.29" ) );
        // Stays disabled until a row is selected; updateButtons enables it.
        btnDelete.setEnabled( false );
        btnDelete.setFocusPainted( false );
        btnDelete.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                removeRow(e);
            }
        } );

        btnAdd.setFocusPainted( false );
        btnAdd.setText( StringResources.getString( "mideTor.ProductionPanel.30" ) );
        btnAdd.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                addRows( e );
            }
        } );

        exportCombo.setPreferredSize( new Dimension( 75, 24 ) );
        exportCombo.addItem( StringResources.getString( "mideTor.ProductionPanel.31" ) );
        exportCombo.addItem( StringResources.getString( "mideTor.ProductionPanel.32" ) );
        exportCombo.addItem( StringResources.getString( "mideTor.ProductionPanel.33" ) );
        exportCombo.addItem( StringResources.getString( "mideTor.ProductionPanel.34" ) );
        // The combo acts as a menu: item 0 is a heading and items 1 to 3 are actions. Resetting to
        // 0 after each choice lets the same action be picked again; that reset fires this listener
        // once more with index 0, which onExportChosen ignores.
        exportCombo.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                onExportChosen( e );
                exportCombo.setSelectedIndex( 0 );
            }
        } );

        helpButton.addMouseListener( new BottomFieldFocusListener( this ) );
        pin.addMouseListener( new ActivationKey( this ) );
        
        corner.setOpaque( false );
        corner.setPreferredSize( new Dimension( 45, 20 ) );
        corner.setLayout( columnLayout3 );
        corner.add( helpButton );
        corner.add( resizeLabel );
        // The corner hosts the resize grip, so it takes both press and motion listeners for
        // dragging.
        corner.addMouseListener( new CastTableModel( this ) );
        corner.addMouseMotionListener( new BasicEditionListener( this ) );
        resizeLabel.setIcon( new ImageIcon( this.context.getAppPaths().getImagePath( "resizeTab.png" ) ) );
        resizeLabel.setCursor( Cursor.getPredefinedCursor( Cursor.MOVE_CURSOR ) );
        mouseCluster.setLayout( columnLayout1 );
        mouseCluster.setOpaque( false );
        mouseCluster.add( btnAdd );
        mouseCluster.add( btnDelete );
        mouseCluster.add( exportCombo );
        
        bottomPanel.setLayout( borderLayout2 );
        bottomPanel.setOpaque( false );
        bottomPanel.setPreferredSize( new Dimension( 160, 23 ) );
        bottomPanel.add( corner, BorderLayout.EAST );
        bottomPanel.add( mouseCluster, BorderLayout.WEST );

        table.getTableHeader().setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
        table.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
        table.setShowHorizontalLines( true );
        table.setShowVerticalLines( true );
        table.setModel( model );
        // Keeps each column at its preferred width instead of squeezing columns to fit, so the
        // scrollpane scrolls horizontally.
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        scrollpane.getViewport().setBackground( new Color( 232, 248, 234 ) );
        scrollpane.getViewport().add( table );
        main.setLayout( borderLayout1 );
        main.add( scrollpane, BorderLayout.CENTER );
        main.add( bottomPanel, BorderLayout.SOUTH );
        // The checkbox sits in the centre, between the buttons on the west and the resize corner
        // on the east.
        bottomPanel.add( expandRowsBox, BorderLayout.CENTER );
        expandRowsBox.setOpaque( false );
        expandRowsBox.setFocusPainted( false );
        expandRowsBox.addActionListener( new Strings( this ) );
        expandRowsBox.setText( StringResources.getString( "mideTor.ProductionPanel.40" ) );
        
        setContentPanel( main );
    }

    private void registerListeners()
    {
        // Settings changes, dataset changes, stage mouse activity, status-bar open and close, and
        // page-tab changes all feed this panel from here on.
        settings.getPrefs().addSettingsListener( new FontDownMouseListener( this ) );
        dataSource.addListener( new DataListener()
        {
            public void onAdd( DocumentEvent event )
            {
                updateRowHeights( table );
            }

            public void onJump( DocumentEvent event )
            {
                // A jump swaps in a new TabList; every row lookup in this panel reads
                // productionList, so the model is refreshed right after.
                productionList = event.getPart();
                model.fireTableDataChanged();
            }
            
            public void onKey( DocumentEvent event )
            {
                model.fireTableDataChanged();
            }
        } );

        parentWindow.getWorkArea().addStageListener( new StrideMouseListener()
        {
            public void onMove( StrideMouseEvent event )
            {
                // Moving the mouse past x = 10 on the stage asks the panel to hide, though
                // showPanel ignores this while dirty is set.
                if( event.getMousePoint().x > 10 )
                    showPanel( false );
            }
            
            public void onWheel( StrideMouseEvent event )
            {
                // A wheel clears dirty first so the panel can auto-hide again later, then shows
                // it.
                dirty = false;
                showPanel( true );
            }
        } );

        parentWindow.getStatusBar().addListener( new ControlListener()
        {
            public void onOpen( ControlEvent event )
            {
                // The panel is disabled while the status-bar control is open and enabled again
                // when it closes.
                setEnabled( false );
            }
            
            public void onClose( ControlEvent event )
            {
                setEnabled( true );
            }
        } );

        parentWindow.getSceneView().addListener( new PageTabListener()
        {
            // show proper row selected

            public void onTabSelected( PageTabEvent event )
            {
                selectMarker( event.getIndex() );
            }
            
            // change row marker => page tab changes

            public void onTabRemoved( PageTabEvent event )
            {
                showMarker( event.getCurrentIndex() );
            }
            
            public void onTabColorChanged( PageTabEvent event )
            {
                model.fireTableDataChanged();
            }
        } );
        
        ListSelectionModel selector = table.getSelectionModel();
        // Single selection keeps getSelectedRow meaningful for delete and for the marker sync.
        selector.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        selector.addListSelectionListener( new ListSelectionListener()
        {
            // row changes => change page tab row marker
            
            public void valueChanged( ListSelectionEvent event )
            {
                if( selectingRow ) return;
                selectionBusy = true;
                updateButtons();
                onRowSelected( table.getSelectedRow() );
                selectionBusy = false;
            }
        } );
    }

    // Works for both the live table and the print table. Columns 6 to 10 get the custom editor and
    // renderer, so the model must have at least 11 columns. Saved widths are loaded first so
    // getColumnWidth returns them.
    private void configureColumns( JTable table )
    {
        loadColumnWidths();
        
        for( int i= 0; i < table.getColumnCount(); i++ )
            table.getColumnModel().getColumn( i ).setPreferredWidth(
                    ((CheckPanel)table.getModel()).getColumnWidth( i ) );

        table.getColumnModel().getColumn( 6 ).setCellEditor( new ExitListener( this ) );
        table.getColumnModel().getColumn( 7 ).setCellEditor( new ExitListener( this ) );
        table.getColumnModel().getColumn( 8 ).setCellEditor( new ExitListener( this ) );

        table.getColumnModel().getColumn( 6 ).setCellRenderer( new ComponentShownListener( this ) );
        table.getColumnModel().getColumn( 7 ).setCellRenderer( new ComponentShownListener( this ) );
        table.getColumnModel().getColumn( 8 ).setCellRenderer( new ComponentShownListener( this ) );

        table.getColumnModel().getColumn( 9 ).setCellEditor( new ExitListener( this ) );
        table.getColumnModel().getColumn( 10 ).setCellEditor( new ExitListener( this ) );

        table.getColumnModel().getColumn( 9 ).setCellRenderer( new ComponentShownListener( this ) );
        table.getColumnModel().getColumn( 10 ).setCellRenderer( new ComponentShownListener( this ) );
        
        updateRowHeights( table );
    }

    private void hideEmptyColumns( JTable table )
    {
        for( int i= 0; i < columnHidden.length; i++ )
            columnHidden[ i ] = false;

        for( int i= 6; i < columnHidden.length; i++ )
            columnHidden[ i ] = true;

        for( int i= 0; i < productionList.countVisible(); i++ )
        {
            PageNode page = productionList.getItem( i );
            for( int j= 1; j <= 5; j++ )
                if( page.getLine( j ).length() > 0 )
                    columnHidden[ j + 5 ] = false;
        }

        for( int i= columnHidden.length - 1; i >= 0; i-- )
            if( columnHidden[ i ] )
                table.getColumnModel().removeColumn(
                    table.getColumnModel().getColumn( i ) );
    }
    
    // Stops an edit in progress in the selected cell so its value reaches the model before print,
    // open, save or add read the data. It does nothing when no cell is selected.
    private void commitEdit()
    {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();

        if( row == -1 | column == -1 )
            return;
        
        if( model.isCellEditable( row, column ) )
            if( table.isEditing() )
                table.getCellEditor( row, column ).stopCellEditing();

        updateRowHeights( table );
    }
    
    // Add follows the panel's enabled state; delete also needs a selected row.
    final void updateButtons()
    {
        btnAdd.setEnabled( isEnabled() );
        btnDelete.setEnabled( ( isEnabled() && table.getSelectedRow() != -1 ) );
    }

    // Table row i maps to productionList item i. Collapsed rows are 16 pixels high. Expanded rows
    // are max(17, (lines + 1) * 16), so 0 lines give 17 and 2 lines give 48.
    void updateRowHeights( JTable table )
    {
        for( int i= 0; i < table.getRowCount(); i++ )
        {
            PageNode page = productionList.getItem( i );
            int size = 16;

            if( expandRowsBox.isSelected() )
                size = Math.max( 17, ( page.getLineCount() + 1 ) * rowHeightUnit );

            table.setRowHeight( i, size );
        }
    }
    
    // The size is the start size plus the pointer's offset from the drag start. It is clamped to
    // at least 210 x 150, then to at most the frame width minus 15 and the frame height minus 85;
    // the upper limit wins on a small frame. For example, a 300-wide start dragged 120 left gives
    // 180, which is raised to 210. The handle target is resized when the panel is attached,
    // otherwise the panel itself.
    void resizeByDrag( MouseEvent event )
    {
        Point point = WindowUtils.convertPoint( event.getPoint(), corner );

        int dx = point.x - dragStart.x;
        int dy = point.y - dragStart.y;
        int newWidth = Math.max( dragStartSize.width + dx, 210 );
        int newHeight = Math.max( dragStartSize.height + dy, 150 );
        newHeight = Math.min( newHeight, parentWindow.getFrame().getHeight() - 85 );
        newWidth = Math.min( newWidth, parentWindow.getFrame().getWidth() - 15 );

        if( isHandleAttached() )
            getHandleTarget().setSize( newWidth, newHeight );
        else
            this.setSize( newWidth, newHeight );
    }
    
    // Records the anchor and the current size of whatever resizeByDrag will resize.
    void startDrag( MouseEvent event )
    {
        dragStart = WindowUtils.convertPoint( event.getPoint(), corner );

        if( isHandleAttached() )
            dragStartSize = getHandleTarget().getSize();
        else
            dragStartSize = getSize();
    }
    
    final void loadEffectsSetting()
    {
        effectsEnabled = settings.getDisplayBool( "Effects", true );
    }
    
    // Ignores out-of-range rows, including -1 when the selection is cleared. Column 2 holds the
    // row's id as an Integer, and that id is what listeners receive.
    private void onRowSelected( int row )
    {
        if( row >= model.getRowCount() || row < 0 )
            return;
        int current = ( (Integer)model.getValueAt( row, 2 ) ).intValue();
        fireSelectionChanged( current, selectingRow );
    }

    // Uses the page with this id, or else the page after it; previous can still be null when
    // neither exists. Does nothing before any TabList has arrived.
    private void showMarker( int id )
    {
        if( productionList == null )
            return;

        PageNode previous = productionList.findById( id );

        if( previous == null )
            previous = productionList.getItemAfter( id );
        
        fireMarkerMoved( id, previous );
    }

    // Skipped while the table listener is running, to avoid a feedback loop. Moves the anchor and
    // lead to the page at or below the tab id, with selectingRow set so the table listener returns
    // early, then fires a marker move. Does nothing when no such page exists.
    private void selectMarker( int id )
    {
        if( selectionBusy )
            return;

        if( productionList == null )
            return;

        PageNode page = productionList.getFloorItem( id );
        PageNode previous = page;
        
        if( previous == null )
            return;

        selectingRow = true;
        int index = productionList.indexOf( page );
        ListSelectionModel selector = table.getSelectionModel();
        selector.setAnchorSelectionIndex( index );
        selector.setLeadSelectionIndex( index );
        selectingRow = false;
        fireMarkerMoved( id, previous );
    }
    
    /** Set while the selection is moved by code, so the selection listener fires nothing back. */
    public void setSelectingRow( boolean selecting )
    {
        selectingRow = selecting;
    }

    // Flips the pin first. If the "MideTor" display setting is off, the panel is hidden. Otherwise
    // pinning records "Window"; unpinning records "Popup" and saves the position before the parent
    // switches docking.
    final void togglePin()
    {
        pin.setSelected( !pin.isSelected() );
        if( !getApp().getAppSettings().getDisplayBool( "MideTor", true ) )
        {
            parentWindow.hideMideTor();
        }
        else
        {
            if( pin.isSelected() )
                getApp().getAppSettings().setDisplayString( "MideTorType", "Window" );
            else
            {
                getApp().getAppSettings().setDisplayString( "MideTorType", "Popup" );
                savePosition();
            }
            parentWindow.setMideTorDocked( pin.isSelected() );
        }
    }

    // Repeats the dialog while its preserve option is ticked. Each accepted round is wrapped in an
    // undo snapshot labelled with the count, and the point table is then marked dirty. dirty is
    // set even when every round is cancelled, so the panel will not auto-hide right after.
    private void addRows( ActionEvent e )
    {
        NewPageTabCountDialog packer = new NewPageTabCountDialog( theme, dataSource, context );

        do
        {
            packer.showDialog();
            
            if( packer.isAccepted() )
            {
                context.getUndoManager().takeSnapshot(
                        this, StringResources.getString( "mideTor.ProductionPanel.35" ) + " " + packer.getCount() );

                productionList.addNewItem( packer.getCount(), packer.isEditorSelected(),
                        packer.getNameText() );
                
                context.getUndoManager().saveSnapshot( true );
                dataSource.notifyDirtyPointTable();
            }
        }
        
        while( packer.isPreserveSelected() );
        dirty = true;
    }

    // The confirmation appears only while confirmDelete is true. dirty is set as soon as the
    // dialog is shown, even if the user then cancels. The removal itself sits between takeSnapshot
    // and saveSnapshot so it can be undone.
    private void removeRow( ActionEvent e )
    {
        int index = table.getSelectedRow();

        if( index == -1 )
            return;
        
        PageNode page = productionList.getItem( index );
        
        if( confirmDelete )
        {
            OptionPanel option = new OptionPanel( theme );
            option.setPageIndex( page.index );
            confirmDelete = !option.isDoNotAskAgain();
            dirty = true;

            if( !option.isConfirmed() )
                return;
        }

        context.getUndoManager().takeSnapshot( this,
                StringResources.getString( "mideTor.ProductionPanel.36" ) + " " + page.index );

        productionList.removeElement( productionList.getItem( index ) );
        context.getUndoManager().saveSnapshot( true );

        dataSource.notifyDirtyPointTable();
    }

    private void onExportChosen( ActionEvent e )
    {
        // Index 0 is the combo heading and triggers nothing; it is also what the reset after every
        // choice produces.
        int option = exportCombo.getSelectedIndex();

        // Item 1 prints (printSheet), item 2 opens a sheet (openSheet) and item 3 saves it
        // (saveSheet).
        if( option == 1 )
            printSheet();
        
        if( option == 2 )
            openSheet();

        if( option == 3 )
            saveSheet();
    }


    // SAVE/LOAD FILE
    // ---------------------------------------------------------------



    private void saveColumnWidths()
    {
        // Stores widths joined by ':' (for example "30:30:40") under "MideTorColumns", the format
        // loadColumnWidths splits. Each model column i is looked up at its view position, so
        // column reordering does not change the saved order.
        StringBuffer widths = new StringBuffer();
        
        for( int i= 0; i < table.getColumnCount(); i++ )
        {
            if( i > 0 )
                widths.append( ":" );
            int index = table.convertColumnIndexToView( i );
            widths.append( table.getColumnModel().getColumn( index ).getWidth() );
        }

        context.getAppSettings().setDisplayString( "MideTorColumns", widths.toString() );
    }
    
    private void loadColumnWidths()
    {
        // A null setting means nothing has been saved yet, and the defaults are kept. Only as many
        // entries as both the saved string and the table have are copied, so extra saved entries
        // are ignored. A non-numeric entry makes parseInt throw out of this method.
        String string =
            context.getAppSettings().getDisplayString( "MideTorColumns", null );
        
        if( string == null )
            return;
        String [] split = string.split( ":" );
        int columns = Math.min( split.length, table.getColumnCount() );
        
        for( int i= 0; i < columns; i++ )
            columnWidths[ i ] = Integer.parseInt( split[ i ] );
    }

    
    // OVERRIDES
    // ---------------------------------------------------------------


    
    public void showPanel( boolean enable )
    {
        // Checks run in order: the basic product flag blocks showing entirely, allowVisible blocks
        // any change, and disabled effects switch visibility at once. With effects on, a pending
        // dirty blocks hiding, a request matching the current state is dropped, and anything else
        // starts a fade.
        if( getApp().getSessionState().hasProductFlag( LicenseChecker.productBasic ) )
            return;
        
        if( !allowVisible )
            return;
        
        if( !effectsEnabled )
        {
            setVisible( enable );
            return;
        }

        if( dirty && !enable ) return;
        dirty = false;

        if( isVisible() == enable )
            return;
        
        fader.fade( enable );
    }

    public void setVisible( boolean enable )
    {
        // Row heights are refreshed on every visibility change, shown or hidden.
        updateRowHeights( table );
        
        if( getApp().getSessionState().hasProductFlag( LicenseChecker.productBasic ) )
            super.setVisible( false );
        else if( !allowVisible | !effectsEnabled )
            super.setVisible( enable );
        
        // When hiding, or while the fader is active or pending, visibility is applied here. This
        // is the path the fade uses to show the panel.
        if( fader.fadeEnabled | fader.pending | !enable )
            super.setVisible( enable );
    }

    public void onUnplaced()
    {
        // Default placement when no position has been stored: near the top left, 300 wide, and 130
        // pixels shorter than the main frame.
        setLocation( 0, 17 );
        setSize( new Dimension( 300, mainFrame.getHeight() - 130 ) );
    }

    public void savePosition()
    {
        // Column widths are saved even when the panel is docked; location and size are stored only
        // for a detached window.
        saveColumnWidths();
        
        if( detachedWindow == null ) return;
        AppSettings settings = getApp().getAppSettings();
        settings.setPanelPosition( super.getPanelId(), detachedWindow.getLocation() );
        // Uses the expanded size, so a panel collapsed to 20 pixels stores its full height.
        settings.setPanelSize( getPanelId(), getExpandedSize() );
    }

    public void applySavedPosition( Rectangle boundary )
    {
        // Only a detached window is moved or resized, and each stored value is applied only when
        // present.
        if( detachedWindow == null ) return;
        
        Point def = getApp().getAppSettings().getDefaultPanelPosition( super.getPanelId() );

        if( def != null )
            detachedWindow.setLocation( def );
        
        Dimension size = getApp().getAppSettings().getPanelSize( super.getPanelId() );

        if( size != null )
            detachedWindow.setSize( size );
    }

    public void paint( Graphics g )
    {
        Graphics2D graphics2d = (Graphics2D)g;
        // Everything the panel paints is blended at the fader's current opacity.
        float alpha = fader.getOpacity();
        AlphaComposite composite = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha );
        graphics2d.setComposite( composite );
        super.paint( g );
        // Restores full opacity so later painting with the same Graphics is not faded.
        graphics2d.setComposite(
            AlphaComposite.getInstance( AlphaComposite.SRC_OVER, (float)1.0 ) );
    }

    
    // PUBLIC
    // ---------------------------------------------------------------



    public void setAllowVisible( boolean enable )
    {
        allowVisible = enable;
    }

    public void setPinned( boolean enable )
    {
        pin.setSelected( enable );
    }

    public void setEnabled( boolean enable )
    {
        // The table and buttons follow the panel, so a disabled panel accepts no edits, adds or
        // deletes.
        super.setEnabled( enable );
        table.setEnabled( enable );
        updateButtons();
    }

    public void printSheet()
    {
        // Widths are saved first because configureColumns reloads them from settings; this makes
        // the print copy match the on-screen columns.
        commitEdit();
        saveColumnWidths();
        
        CheckPanel printModel = new CheckPanel( this );
        JTable printTable = new JTable( printModel );
        printTable.getTableHeader().setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
        printTable.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
        printTable.setShowHorizontalLines( true );
        printTable.setShowVerticalLines( true );
        printTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        
        configureColumns( printTable );
        // Empty detail columns are dropped only from the print copy; the live table keeps all
        // columns.
        hideEmptyColumns( printTable );
        updateRowHeights( printTable );
        
        new ProductionPrinter( this.context, printTable, dataSource ).print();
    }

    public void openSheet()
    {
        commitEdit();
        // The filer works on the live table, and row heights are refreshed afterwards because the
        // loaded rows may differ in line count.
        new ProductionFiler( context, table, dataSource ).openForLoad();
        updateRowHeights( table );
    }

    public void saveSheet()
    {
        commitEdit();
        new ProductionFiler( context, table, dataSource ).openForSave();
        updateRowHeights( table );
    }

    public void onAddRows( ActionEvent e )
    {
        commitEdit();
        addRows( e );
        updateRowHeights( table );
    }
    
    Dimension getExpandedSize()
    {
        // Returns the full height even while collapsed: a 20-pixel panel with savedHeight 300
        // reports 300.
        return new Dimension( getWidth(), Math.max( getHeight(), savedHeight ) );
    }
    
    // Toggles a detached window between 20 pixels and the remembered height. For example, a
    // 400-high window stores 400 and shrinks to 20, and the next double-click restores 400.
    public void onDoubleClick()
    {
        if( detachedWindow == null ) return;
        
        if( getHeight() == 20 )
            detachedWindow.setSize( new Dimension( getWidth(), savedHeight ) );

        else
        {
            savedHeight = getHeight();
            detachedWindow.setSize( new Dimension( getWidth(), 20 ) );
        }
        updateRowHeights( table );
    }

    
    // LISTENERS
    // ---------------------------------------------------------------



    public synchronized void addSelectionListener( ConfirmPanel listener )
    {
        listeners.addElement( listener );
    }
    
    public synchronized void removeSelectionListener( ConfirmPanel listener )
    {
        listeners.removeElement( listener );
    }

    protected void fireSelectionChanged( int rowId, boolean scrollTo )
    {
        // Builds one event per change, tagged "SelectionChanged" or "MarkerMoved", and hands it to
        // each registered listener in turn.
        PptGroupNamePanel event = new PptGroupNamePanel( this, "SelectionChanged", rowId );

        for( int i= 0; i < listeners.size(); i++ )
            ( (ConfirmPanel)listeners.elementAt( i ) ).selectionChanged( event );
    }

    protected void fireMarkerMoved( int row, PageNode previous )
    {
        PptGroupNamePanel event = new PptGroupNamePanel( this, "MarkerMoved", row, previous );

        for( int i= 0; i < listeners.size(); i++ )
            ( (ConfirmPanel)listeners.elementAt( i ) ).markerMoved( event );
    }
}
