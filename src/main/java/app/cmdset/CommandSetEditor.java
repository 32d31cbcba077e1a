/*
 * Shows the workspace drill's command ranges in a modal table, lets the command text and argument
 * of each range be edited, and prints or exports the table through the application's PrintJob.
 * CommandTableModel reads rows straight from commandLines, CommandCellEditor and
 * CommandCellRenderer handle multi-line text in columns 2 and 3, and small listener classes
 * forward button, check box and selection events to the action methods here. An undo snapshot
 * taken when the dialog opens backs the save-or-discard prompt on close, and selecting a row moves
 * the canvas to that range and highlights its performers.
 */
package app.cmdset;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CommandRecord;
import app.drill.Drill;
import app.drill.Page;
import app.drill.Performer;
import app.graph.HighlightList;
import app.lines.CommandId;
import app.lines.RangeList;
import app.lines.TabRange;
import com.wildcrest.j2printerworks.J2TablePrinter;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.FileUtils;
import printing.PrintJob;
import config.WindowUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * The Command Set Editor displays the command set of a workspace in a table,
 * where the command text and argument of each range can be edited. The table
 * can be printed or exported to a PDF file.
 */
public class CommandSetEditor extends JDialog
{

   /**
    * Column indexes that match the branches in CommandTableModel.getValueAt; the text and argument
    * indexes decide which columns get the custom editor and renderer.
    */
   private final int COL_NUMBER = 0;
   private final int COL_NAME = 1;
   private final int COL_TEXT = 2;
   private final int COL_ARGUMENT = 3;
   private final int COL_VISUAL = 4;

   /**
    * Shared with CommandTableModel, which reads and edits these ranges by row index; only the
    * workspace constructor fills it from the drill.
    */
   RangeList commandLines;

   // columns visible in display
   final String[] columnNames = new String[]{StringResources.getString("CommandSetEditor.16"),
                                             StringResources.getString("CommandSetEditor.19"),
                                             StringResources.getString("CommandSetEditor.2"),
                                             StringResources.getString("CommandSetEditor.3")};

   /**
    * Set by table edits and by line deletion, and cleared when the user saves on close;
    * closeAction asks about saving only while it is true.
    */
   boolean modified = false;

   private final JPanel topPanel = new JPanel();
   private final BorderLayout topLayout = new BorderLayout();
   private final JPanel bottomPanel = new JPanel();
   private final AntialiasedButton saveSettingsButton = new AntialiasedButton();
   private final JPanel buttonPanel = new JPanel();
   private final AntialiasedButton closeButton = new AntialiasedButton();

   private final AntialiasedButton printButton = new AntialiasedButton();
   private final JPanel toolPanel = new JPanel();
   private final JPanel tablePanel = new JPanel();
   private final JScrollPane tableScrollPane = new JScrollPane();
   private final BorderLayout tableLayout = new BorderLayout();
   private final JTableHeader tableHeader = new JTableHeader();
   private final Border emptyBorder = BorderFactory.createEmptyBorder( 5, 5, 5, 5 );
   private final JButton exportButton = new JButton();
   private final JTable commandTable = new JTable();

   private final JPanel gridPanel = new JPanel();
   private final ScaledLabel hintLabel = new ScaledLabel();
   private final AntialiasedCheckBox expandCheckBox = new AntialiasedCheckBox();
   private final JButton deleteLineButton = new JButton();

   /**
    * Created with this editor as its owner before any constructor body runs, but attached to the
    * table only in the workspace constructor, after commandLines is set.
    */
   private final CommandTableModel commandTableModel = new CommandTableModel( this );

   /**
    * Taken from the application and reset once in the workspace constructor; printTable adds a
    * printer and a section to it on every print or export.
    */
   private PrintJob printManager;
   private Workspace workspace;
   private Drill commandSet;
   AppWindow application;

   // true if the current output is PDF.
   private boolean pdfMode = false;
   /**
    * Default name offered by the export dialog; the workspace constructor replaces it with a
    * resource string, and each chosen file name replaces it after that.
    */
   private String pdfFileName = "Untitled";
   /**
    * Null until the first export; after that it holds the path built by chooseExportFile and
    * passed to printToFile.
    */
   private String pdfFilePath = null;
   private final JPanel actionPanel = new JPanel();
   private final PaddedTextArea helpTextArea = new PaddedTextArea();
   private final JPanel hintPanel = new JPanel();
   private final JPanel spacerPanel1 = new JPanel();
   private final JPanel spacerPanel2 = new JPanel();
   private final JPanel deletePanel = new JPanel();
   private final JPanel spacerPanel3 = new JPanel();
   private final JPanel spacerPanel0 = new JPanel();


   /**
    * Builds the layout at a fixed size but attaches no workspace, drill, table model or print job.
    */
   public CommandSetEditor( Frame owner, String title, boolean modal )
      {
      super( owner, title, modal );

      try
         {

         setDefaultCloseOperation( DISPOSE_ON_CLOSE );
         buildLayout();
         pack();

         // Set after pack, so this fixed size replaces the packed size.
         setSize( new Dimension( 782, 450 ) );
         WindowUtils.setupWindow( owner, this );
         }
      catch ( Exception ex )
         {
         ex.printStackTrace();
         }
      }


   public CommandSetEditor()
      {
      // Uses a new unowned Frame and a non-modal dialog.
      this( new Frame(), StringResources.getString("CommandSetEditor.1"), false );
      }


   /**
    * This is the workspace constructor
    * @param workspace the workspace whose command set is edited
    */
   public CommandSetEditor( Workspace workspace )
      {
      // The dialog is modal, so showing it blocks the caller until the dialog is hidden or
      // disposed.
      super( workspace.getAppWindow().getDisplayHelper().getFrame(),
             StringResources.getString("CommandSetEditor.1"),
             true );

      try
         {

         this.workspace = workspace;
         application = workspace.getAppWindow();
         commandSet = workspace.getDrill();
         printManager = application.getPrintJob();

         // Assigned before the model is attached and before updateRowHeights runs, since both the
         // model and the row loop read this list.
         commandLines = commandSet.getCommands();

         // Attaching the model creates the table's columns from it, and configureColumns then
         // customizes those columns.
         commandTable.setModel( commandTableModel );

         setDefaultCloseOperation( DISPOSE_ON_CLOSE );
         buildLayout();
         pack();

         setSize( new Dimension( 782, 450 ) );
         WindowUtils.setupWindow( application.getDisplayHelper().getFrame(), this );

         pdfFileName = StringResources.getString("cast.CastEditor.14");
         buttonPanel.setBackground( application.getDisplayHelper().getDarkerColor() );
         topPanel.setBackground( application.getDisplayHelper().getBackgroundColor() );

         // Set button states
         deletePanel.setVisible( false );
         
         // Intialize state

         loadSettings();
         // Runs after the model is attached, because the columns it configures come from that
         // model.
         configureColumns();
         printManager.reset();
         // Runs after loadSettings, because the heights depend on the restored state of the expand
         // check box.
         updateRowHeights();

         // The canvas highlight list is shown and set segmented before any selection listener can
         // fill it.
         workspace.getCanvas().selected.setVisible( true );
         workspace.getCanvas().selected.setSegmented( true );

         // Update the canvas when the selection changes 
         ListSelectionModel rowSM = commandTable.getSelectionModel();
         // Single selection matches updateSelectedCommand and deleteLineAction, which act only on
         // getSelectedRow.
         rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         rowSM.addListSelectionListener( new RowSelectionListener( this ) );

         // Captures the state at opening; confirmSave saves this snapshot on Yes and recalls it on
         // No.
         application.getUndoManager().takeSnapshot( this, "Command Set Editor" );

         }

      catch ( Exception ex )
         {
         ex.printStackTrace();
         }


      }


   //-----------------------------------------------------------------------

   /**
    * Component and layout initialization
    */
   private void buildLayout()
      {

      topPanel.setLayout( topLayout );
      tablePanel.setLayout( tableLayout );
      tableHeader.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );

      // replaced by the panel color in the workspace constructor
      topPanel.setBackground( Color.red );
      topPanel.setBorder( emptyBorder );
      bottomPanel.setOpaque( false );
      // Two rows: the tool panel with the hint, the help text and the delete control on top, and
      // the button grid below.
      bottomPanel.setLayout( new GridLayout( 2, 0 ) );
      bottomPanel.setPreferredSize( new Dimension( 250, 90 ) );
      toolPanel.setOpaque( false );
      toolPanel.setLayout( new BorderLayout() );

      this.getContentPane().add( topPanel );
      topPanel.add( bottomPanel, BorderLayout.SOUTH );
      topPanel.add( tablePanel, BorderLayout.CENTER );
      bottomPanel.add( toolPanel );
      toolPanel.add( actionPanel );
      actionPanel.setLayout( new BoxLayout( actionPanel, BoxLayout.X_AXIS ) );
      actionPanel.setOpaque( false );
      actionPanel.add( hintPanel );
      hintPanel.setPreferredSize( new Dimension( 150, 0 ) );
      hintPanel.setLayout( new GridLayout( 0, 1 ) );
      hintPanel.setOpaque( false );
      hintPanel.add( hintLabel );
      hintLabel.setHorizontalAlignment( SwingConstants.CENTER );
      hintLabel.setFont( new Font( "Dialog", Font.BOLD, 11 ) );
      hintLabel.setText( StringResources.getString("cast.CastEditor.24") );
      expandCheckBox.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
      hintPanel.add( expandCheckBox );
      expandCheckBox.setOpaque( false );
      expandCheckBox.setFocusPainted( false );
      expandCheckBox.setText( StringResources.getString("cast.CastEditor.33") );
      // Toggling expand reaches refreshRowHeightsAction through RowHeightListener.
      expandCheckBox.addActionListener( new RowHeightListener( this ) );
      actionPanel.add( helpTextArea );
      helpTextArea.setOpaque( false );
      helpTextArea.setRequestFocusEnabled( false );
      helpTextArea.setEditable( false );
      helpTextArea.setVerifyInputWhenFocusTarget( false );
      helpTextArea.setPreferredSize( new Dimension( 400, 30 ) );
      helpTextArea.setWrapStyleWord( true );
      helpTextArea.setLineWrap( true );
      helpTextArea.setFont( new Font( "", Font.PLAIN, 11 ) );
      helpTextArea.setText( StringResources.getString("CommandSetEditor.21") + "\n" + 
                            StringResources.getString("CommandSetEditor.22"));
      actionPanel.add( deletePanel );
      deletePanel.setOpaque( false );
      deletePanel.setLayout( new BoxLayout( deletePanel, BoxLayout.X_AXIS ) );
      deletePanel.add( spacerPanel3 );
      spacerPanel3.setOpaque( false );
      spacerPanel3.setPreferredSize( new Dimension( 50, 10 ) );
      deletePanel.add( deleteLineButton );
      deleteLineButton.setFont( new Font( "", Font.PLAIN, 11 ) );
      deleteLineButton.setText( "Delete Line" );
      // Stays disabled until updateSelectedCommand sees a selected row.
      deleteLineButton.setEnabled( false );
      deleteLineButton.addActionListener( new DeleteLineListener( this ) );
      bottomPanel.add( gridPanel );
      gridPanel.setLayout( new GridLayout( 1, 1 ) );
      gridPanel.setOpaque( false );
      buttonPanel.add( spacerPanel0 );
      spacerPanel0.setOpaque( false );
      saveSettingsButton.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
      saveSettingsButton.setFocusPainted( false );
      saveSettingsButton.setText( StringResources.getString("cast.CastEditor.35") );
      saveSettingsButton.addActionListener( new SaveSettingsListener( this ) );
      buttonPanel.add( spacerPanel2 );
      spacerPanel2.setOpaque( false );
      buttonPanel.add( spacerPanel1 );
      spacerPanel1.setOpaque( false );
      buttonPanel.add( printButton );
      buttonPanel.add( exportButton );
      buttonPanel.add( closeButton );
      printButton.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
      printButton.setText( StringResources.getString("cast.CastEditor.39") );
      printButton.addActionListener( new PrintListener( this ) );
      exportButton.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
      exportButton.setText( StringResources.getString("cast.CastEditor.41") );
      exportButton.addActionListener( new ExportListener( this ) );
      buttonPanel.setBorder( new EmptyBorder( 5, 5, 5, 5 ) );
      gridPanel.add( buttonPanel );
      // Six columns for the six components added above (three spacers, then print, export and
      // close), so the buttons sit in the right half.
      GridLayout buttonPanelLayout = new GridLayout( 0, 6 );
      buttonPanelLayout.setHgap( 8 );
      buttonPanel.setLayout( buttonPanelLayout );
      buttonPanel.setPreferredSize( new Dimension( 400, 20 ) );
      closeButton.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
      closeButton.setFocusPainted( false );
      closeButton.setText( StringResources.getString("cast.CastEditor.45") );
      closeButton.addActionListener( new CloseListener( this ) );
      tablePanel.add( tableScrollPane, BorderLayout.CENTER );
      tableScrollPane.getViewport().add( commandTable );
      // Default height for every row, equal to the minimum that updateRowHeights uses.
      commandTable.setRowHeight( 20 );
      commandTable.setTableHeader( tableHeader );

      // The header is created separately, so it must share the table's column model to follow the
      // table's columns and widths.
      tableHeader.setColumnModel( commandTable.getColumnModel() );

      }


   /**
    * Configure the table columns
    */
   private void configureColumns()
      {

      // Each width is set as both the preferred and the minimum width, so a user can widen a
      // column but not narrow it below the model's width.
      for ( int column = 0; column < commandTable.getColumnCount(); column++ )
         {
         TableColumn tableColumn = commandTable.getColumnModel().getColumn( column );
         tableColumn.setPreferredWidth( commandTableModel.getColumnWidth( column ) );
         tableColumn.setMinWidth( commandTableModel.getColumnWidth( column ) );
         }

      // Create new column renderer and editor
      commandTable.getColumnModel().getColumn( COL_TEXT )
            .setCellEditor( new CommandCellEditor( this, 
            									   StringResources.getString("CommandSetEditor.2") ) );
      // The text and argument columns each get their own editor, titled for that column, and their
      // own renderer; the other columns keep JTable's defaults.
      commandTable.getColumnModel().getColumn( COL_TEXT )
            .setCellRenderer( new CommandCellRenderer( this ) );

      commandTable.getColumnModel().getColumn( COL_ARGUMENT )
            .setCellEditor( new CommandCellEditor( this, 
                                                   StringResources.getString("CommandSetEditor.3") ) );
      commandTable.getColumnModel().getColumn( COL_ARGUMENT )
            .setCellRenderer( new CommandCellRenderer( this ) );
      }
      
   /**
    * Sets the command text of a range and passes the changed record to the drill.
    */
   final void setCommandText( TabRange v, String text )
      {
      // The group is set first so that the record built from the range carries the new text; the
      // drill then updates that favorite and marks it dirty.
      v.setGroup( text );
      CommandRecord record = v.toCommandSet();
      commandSet.updateFavorite( record );
      commandSet.notifyFavoriteDirty( record );
      }



   /**
    * Prompt for a new export target file
    */
   private boolean chooseExportFile()
      {

      AppSettings preferences = application.getAppSettings();
      FileDialog dialog = new FileDialog( application.getDisplayHelper().getFrame(),
                                          StringResources.getString("CommandSetEditor.20"),
                                          FileDialog.SAVE );
      dialog.setFile( pdfFileName );

      // Start directory: this session's last export path if there is one, otherwise the saved
      // lastPDFFilePath preference, otherwise the application's default directory.
      if ( pdfFilePath == null )
         {
         if ( preferences.getPrintingString( "lastPDFFilePath", null ) != null )
            {
            dialog.setDirectory( preferences.getPrintingString( "lastPDFFilePath", null ) );
            }
         else
            {
            dialog.setDirectory( application.getAppPaths().getDefaultDirectory() );
            }
         }

      else
         {
         dialog.setDirectory( pdfFilePath );
         }

      // FileDialog is modal, so this call blocks until the user saves or cancels; a cancel leaves
      // getFile null.
      dialog.setVisible( true );
      String chosen = dialog.getFile();

      if ( chosen == null )
         {
         return false;
         }

      // The chosen name becomes the next default and, joined to the dialog's directory, the PDF
      // target path; the directory is also saved for later sessions.
      this.pdfFileName = FileUtils.withExtension( chosen, "pdf" );
      this.pdfFilePath = dialog.getDirectory() + pdfFileName;
      preferences.setPrintingString( "lastPDFFilePath", dialog.getDirectory() );
      return true;

      }


   /**
    * Store printing preferences
    */
   private void saveSettings()
      {
      AppSettings preferences = application.getAppSettings();
      // Only the expand check box state is stored, under CommandSetExpand, before flushPrefs is
      // called.
      preferences.setPrintingBool( "CommandSetExpand", expandCheckBox.isSelected() );
      preferences.flushPrefs();

      }



   /**
    * Load printing preferences
    */
   private void loadSettings()
      {
      AppSettings preferences = application.getAppSettings();

      // true is the fallback passed in, so the rows start expanded unless a stored preference says
      // otherwise.
      expandCheckBox.setSelected( preferences.getPrintingBool( "CommandSetExpand", true ) );

      }


   /**
    * Asks the user if the modified command set should be saved.
    *
    * @return false if the user cancelled
    */
   private boolean confirmSave()
      {

      int result = JOptionPane.showConfirmDialog(
            application.getDisplayHelper().getFrame(),
            StringResources.getString("CommandSetEditor.23"),
            StringResources.getString("CommandSetEditor.1"),
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE );

      // Yes keeps the edits by saving the undo snapshot, and takes a snapshot first if the manager
      // has none.
      if ( result == JOptionPane.YES_OPTION )
         {
         if ( !application.getUndoManager().hasSnapshot() ) application.getUndoManager().takeSnapshot( this, "Command Set Editor" );
         application.getUndoManager().saveSnapshot( true );
         this.modified = false;
         }

      // No discards the edits: the undo manager recalls its snapshot and the drill is told to
      // notify its dirty favorites, and the dialog still closes.
      if ( result == JOptionPane.NO_OPTION )
         {
         application.getUndoManager().recallSnapshot( true );
         commandSet.notifyDirtyFavorites();
         }

      // Cancel, or closing the prompt, returns false, so closeAction leaves the dialog open with
      // the edits intact.
      if ( result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION )
         {
         return false;
         }

      return true;

      }



   /**
    * Resource-based table header info.
    */
   private void setPrintHeaders( J2TablePrinter printer )
      {

      String prefix, lastTitle;

      // Both branches use the drill title; only the prefix resource differs, chosen by whether the
      // drill reports its title as empty.
      if ( commandSet.isTitleEmpty() )
         {
         lastTitle = commandSet.getTitle();
         prefix = StringResources.getString("cast.CastEditor.74");
         }

      else
         {
         lastTitle = commandSet.getTitle();
         prefix = StringResources.getString("cast.CastEditor.75");
         }

      String rightHeader = "Command List";

      printer.setLeftHeader( prefix + lastTitle );
      printer.setRightHeader( rightHeader );

      }


   /**
    * Commits any edit in the selected cell and clears the canvas highlights.
    */
   private void stopCellEditing()
      {

      // Both lookups return -1 when nothing is selected, and either one missing means there is no
      // cell to commit.
      int row = commandTable.getSelectedRow();
      int col = commandTable.getSelectedColumn();

      if ( row == -1 | col == -1 )
         {
         return;
         }

      // The column's CommandCellEditor commits through JTable into the model and then recomputes
      // the row heights.
      if ( commandTableModel.isCellEditable( row, col ) )
         {
         if ( commandTable.isEditing() )
            {
            commandTable.getCellEditor( row, col ).stopCellEditing();
            }
         }

      // Highlights are cleared even when no edit was active; updateSelectedCommand fills them
      // again on the next selection.
      workspace.getCanvas().selected.clear();

      }


   /**
    * Counts the line breaks in a string of text, ignoring a trailing one.
    */
   private int countLines( String text )
      {

      int count = 0;

      if ( text != null )
         {
         // The loop stops before the last character, so a trailing newline is not counted: "a\nb"
         // gives 1, "a\n" gives 0, and an empty string gives 0.
         for ( int i = 0; i < text.length() - 1; i++ )
            {
            if ( text.charAt( i ) == '\n' )
               {
               count++;
               }
            }

         return count;
         }

      else
         {
         return 0;
         }

      }


   /**
    * Expands or collapses each row according to how much text it contains.
    */
   final void updateRowHeights()
      {

      int height;

      String view;
      final int min = 20;
      final int perLine = 20;

      // Row i of the table is taken as entry i of commandLines, as it is in CommandTableModel.
      for ( int i = 0; i < commandTable.getRowCount(); i++ )
         {
         // Height follows the argument (transition) text, not the command text column.
         view = ((TabRange)commandLines.get(i)).getTransition();
         height = min;
         if ( expandCheckBox.isSelected() )
            {
            // An expanded row gets one line more than its counted breaks: "a\nb\nc" has 2, giving
            // (1 + 2) * 20 = 60 pixels, while a collapsed row stays at 20.
            height = Math.max( min, (1 + countLines( view ) ) * perLine );
            }
         commandTable.setRowHeight( i, height );
         }

      }


   /**
    * Change highlight on canvas based on selected rows
    */
   final void updateSelectedCommand()
      {

      int row = commandTable.getSelectedRow();

      // The button is enabled from the selection alone, before the range lookup, so it tracks the
      // selection even when no range is found.
      deleteLineButton.setEnabled( row != -1 );
      
      // A null range ends the update and leaves the canvas as it is.
      TabRange v = commandLines.getRange(row);
      if (v == null)
         { return; }

      // The stop tab is used as the page number, and the start tab minus one as the index passed
      // to showPageAt.
      int pageNumber = v.getStopTab();
      int index = v.getStartTab() - 1;

      workspace.showPage( pageNumber );
      workspace.showPageAt( pageNumber, index );

      Page page = commandSet.getPage( pageNumber );
      HighlightList highlights = workspace.getCanvas().selected;
      // Previous highlights are cleared, then each command id that the page can resolve adds its
      // performer; ids with no match are skipped.
      highlights.clear();
      for ( CommandId c : (Iterable<CommandId>) v.getCommandIds() )
         {
         Performer p = page.findById( c.getId() );
         if ( p != null )
            { highlights.add( p ); }
         }
      }


   /**
    * Sends the table to the current printer, or export to PDF.
    */
   private void printTable()
      {

      // Commits any pending edit so that the printed cells show the latest text.
      stopCellEditing();

      // A new printer wraps the table on every run.
      J2TablePrinter tablePrinter = new J2TablePrinter();
      tablePrinter.setTable( commandTable );
      tablePrinter.setHorizontalAlignment( -1 );
      tablePrinter.setHorizontalPageRule( 0 );
      setPrintHeaders( tablePrinter );

      printManager.setJobTitle( StringResources.getString("cast.CastEditor.77") );
      printManager.addPrinter( tablePrinter );
      printManager.addSection( "Commands", PrintJob.PORTRAIT, false );

      // PDF mode writes straight to pdfFilePath with no dialog; otherwise printing happens only if
      // the user accepts the print dialog.
      if ( pdfMode )
         {
         printManager.setShowDialog( false );
         printManager.printToFile( pdfFilePath );
         }

      else
         {
         printManager.setShowDialog( true );
         if ( printManager.showPrintDialog( this ) )
            {
            printManager.print( "Commands" );
            }
         }

      }

   //----------------------------------------------------
   //    Action Methods
   //----------------------------------------------------

   /**
    * Exports the table to a PDF file chosen by the user.
    */
   final void exportAction( ActionEvent e )
      {
      stopCellEditing();
      // pdfMode is set only after a file is chosen, so cancelling leaves the last mode and path
      // untouched.
      if ( chooseExportFile() )
         {
         pdfMode = true;
         printTable();
         }
      }


   /**
    * Prepare and print the command range table.
    */
   final void printAction( ActionEvent e )
      {
      stopCellEditing();
      // Cleared so that an earlier export cannot send this print to the PDF file.
      pdfMode = false;
      printTable();
      }


   /**
    * Closes the dialog, first asking whether to keep unsaved changes.
    */
   final void closeAction( ActionEvent e )
      {
      stopCellEditing();
      // An unmodified table closes without a prompt; a cancelled prompt returns before the
      // preference is saved and the dialog hidden.
      if ( modified )
         {
         if ( !confirmSave() )
            {
            return;
            }
         }
      // The expand preference is saved on every close, including after No discards the edits.
      saveSettings();
      this.setVisible( false );
      }


   /**
    * Stores the preferences after the user confirms.
    */
   final void confirmSaveAction( ActionEvent e )
      {
      // showConfirmDialog offers Yes, No and Cancel, and only Yes stores the preference.
      if ( JOptionPane.showConfirmDialog(
            this, StringResources.getString("cast.CastEditor.80") ) == JOptionPane.YES_OPTION )
         {
         saveSettings();
         }
      }

   /**
    * Updates the table display in response to an expand / collapse.
    */
   final void refreshRowHeightsAction( ActionEvent e )
      {
      // Commits an open edit first so the heights use its latest text.
      stopCellEditing();
      updateRowHeights();
      }

   /**
    * Delete the current range, and update the model
    */
   final void deleteLineAction( ActionEvent e )
      {
      int row = commandTable.getSelectedRow();
      if ( row == -1 ) 
         { return; }
      // Removes the entry from the shared list by table row, which the model also uses as the list
      // index, then marks the set modified so that closing asks about saving.
      commandLines.remove( row );
      modified = true;
      // A full data-changed event makes the table read the row count and every cell again.
      commandTableModel.fireTableDataChanged();
      }


   }
