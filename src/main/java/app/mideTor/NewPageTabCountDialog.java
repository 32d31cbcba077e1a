/*
 * Modal dialog that asks for the page number of a new point-table entry, given either directly or
 * as an offset past the last entry's id. A caller builds it with the DisplayHelper constructor,
 * then calls showDialog, which refreshes labels from the drill, clears the fields and blocks until
 * onOk or onCancel hides it, returning getCount() or -1. Small listener classes in this package
 * forward button, radio, key and check events to the package-private on* methods. updateOkState
 * disables OK whenever the computed count is already an id in the point table.
 */
package app.mideTor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.StringResources;
import app.drill.Drill;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.IntegerTextField;
import app.widgets.ScaledLabel;
import config.WindowUtils;
import layout.AlignedFlowLayout;

public class NewPageTabCountDialog extends JDialog
{
    private AppWindow owner;
    private Drill drill;
    /**
     * Set true only by onOk; set false by onCancel and by showDialog before each show.
     */
    private boolean confirmed = false;
    private JPanel contentPanel = new JPanel();
    private BorderLayout contentLayout = new BorderLayout();
    private JPanel southPanel = new JPanel();
    private JPanel centerPanel = new JPanel();
    private JPanel eastPanel = new JPanel();
    private BorderLayout southLayout = new BorderLayout();
    private AntialiasedButton okButton = new AntialiasedButton();
    private AntialiasedButton cancelButton = new AntialiasedButton();
    private AlignedFlowLayout centerLayout = new AlignedFlowLayout();
    /**
     * Direct page number, read by getCount while firstRadio is selected.
     */
    private IntegerTextField tabCountField = new IntegerTextField();
    private ScaledLabel rangeLabel = new ScaledLabel();
    private Border padding = BorderFactory.createEmptyBorder( 0, 5, 0, 5 );
    private AntialiasedCheckBox preserveCheck = new AntialiasedCheckBox();
    private AntialiasedCheckBox editorCheck = new AntialiasedCheckBox();
    private ScaledLabel editorLabel = new ScaledLabel();
    private JTextField nameField = new JTextField();
    private final JPanel editorRowPanel = new JPanel();
    private final JPanel checkRowPanel = new JPanel();
    private final JPanel nameRowPanel = new JPanel();
    private final ScaledLabel countSuffixLabel = new ScaledLabel();
    /**
     * Offset added to the last point-table id while secondRadio is selected.
     */
    private final IntegerTextField secondCountField = new IntegerTextField();
    private final JPanel firstRadioRow = new JPanel();
    private final JPanel secondRadioRow = new JPanel();
    private final JRadioButton firstRadio = new JRadioButton();
    private final JRadioButton secondRadio = new JRadioButton();
    private final ScaledLabel lastCountLabel = new ScaledLabel();
    /**
     * Groups the two radios so selecting one deselects the other; getCount branches on which is
     * selected.
     */
    private ButtonGroup radioGroup = new ButtonGroup();

    /**
     * Builds no layout and leaves drill null; getCount, showDialog and updateOkState dereference
     * drill, so they need the DisplayHelper constructor.
     */
    public NewPageTabCountDialog( Frame f, String title, boolean modal )
    {
	super( f, title, modal );
	try {
	    setDefaultCloseOperation( DISPOSE_ON_CLOSE );
	}
	catch ( Exception ex ) { ex.printStackTrace(); }
    }

    public NewPageTabCountDialog()
    { this( new Frame(), "NewPageTabCount", false ); }

    public NewPageTabCountDialog( DisplayHelper helper, Drill drill, AppWindow owner )
    {
	// Passes modal true, so setVisible(true) in showDialog blocks until onOk, onCancel or a window
	// close hides the dialog.
	this( helper.getFrame(), StringResources.getString( "mideTor.NewPageTabCount.1" ), true );
	this.drill = drill;
        this.owner = owner;

	// Now we can build the layout.
	try { buildLayout(); }
	catch (Exception ex)
	{ ex.printStackTrace(); }
	
	setResizable( false );
	
	contentPanel.setBackground( helper.getBackgroundColor() );
	// Fixed 375x250 size, kept because resizing is turned off above.
	setSize( new Dimension( 375, 250 ) );
	helper.centerDialog( this );
	WindowUtils.bindDialogKeys(getRootPane(), cancelButton, okButton);
    }

    /**
     * Assembles a center panel of rows (direct radio, offset radio, editor check, editor label,
     * name field) and a south panel with preserve west and Cancel then OK east.
     */
    private void buildLayout()
    {
	long mark = System.currentTimeMillis();

        contentPanel.setLayout( contentLayout );
	southPanel.setLayout( southLayout );

        okButton.setPreferredSize( new Dimension( 75, 23 ) );
        okButton.setFocusPainted( false );
	okButton.setText( StringResources.getString( "mideTor.NewPageTabCount.2" ) );
        okButton.addActionListener( new NewPageTabOkListener( this ) );
        cancelButton.setPreferredSize( new Dimension( 75, 23 ) );
        cancelButton.setFocusPainted( false );
	cancelButton.setText( StringResources.getString( "mideTor.NewPageTabCount.3" ) );
	cancelButton.addActionListener( new NewPageTabCancelListener(this) );
	
	centerPanel.setLayout( centerLayout );
	centerLayout.setAlignment( FlowLayout.CENTER );

        centerPanel.add( firstRadioRow );
        firstRadioRow.setOpaque( false );
        firstRadioRow.setLayout( new BoxLayout( firstRadioRow, BoxLayout.X_AXIS ) );
        firstRadioRow.add( firstRadio );
        radioGroup.add( firstRadio );
	firstRadio.setOpaque( false );
	firstRadio.setFocusable( false );
	// Direct mode is the starting mode, so getCount reads tabCountField until the offset radio is
	// chosen.
	firstRadio.setSelected( true );
	firstRadio.setText( StringResources.getString( "mideTor.NewPageTabCount.4" ) );
	firstRadio.addActionListener( new FirstRadioListener(this) );
	
	// The 40-pixel maximum width stops the X_AXIS BoxLayout from stretching the field across the
	// row.
	tabCountField.setMaximumSize( new Dimension( 40, Integer.MAX_VALUE ) );
        firstRadioRow.add( tabCountField );
        tabCountField.setPreferredSize( new Dimension(40, 20) );
        tabCountField.setText( "0" );
        // Each key release here selects firstRadio and rechecks OK through onFirstCountKey.
        tabCountField.addKeyListener( new FirstCountKeyListener(this) );

        rangeLabel.setText( "   (0..0)" );
        firstRadioRow.add( rangeLabel );
        
	centerPanel.setBorder( padding );
	centerPanel.setOpaque( false );
      
        southPanel.setOpaque( false );
        eastPanel.setOpaque( false );
	preserveCheck.setOpaque( false );
	preserveCheck.setFocusPainted( false );
	preserveCheck.setText( StringResources.getString( "mideTor.NewPageTabCount.7" ) );
	// Toggling preserve only moves focus back to the active count field.
	preserveCheck.addActionListener( new PreserveToggleListener(this) );
	editorCheck.setOpaque( false );
        editorCheck.setFocusPainted( false );
        editorCheck.setText( StringResources.getString( "menuTools.PageTabEditor.16" ) );

        getContentPane().add( contentPanel );
        contentPanel.add( southPanel, BorderLayout.SOUTH );
     

	contentPanel.add( centerPanel, BorderLayout.CENTER );
        centerPanel.add( secondRadioRow );
        secondRadioRow.setOpaque( false );
        secondRadioRow.setLayout( new BoxLayout( secondRadioRow, BoxLayout.X_AXIS ) );
        secondRadioRow.add( secondRadio );
        radioGroup.add( secondRadio );
	secondRadio.setFocusable( false );
	secondRadio.setOpaque( false );
	secondRadio.setText( StringResources.getString( "mideTor.NewPageTabCount.8" ) );
	secondRadio.addActionListener( new SecondRadioListener(this) );
	
	secondRadioRow.add( secondCountField );
        secondCountField.setText( "0" );
        secondCountField.setPreferredSize( new Dimension( 40, 20 ) );
        secondCountField.setMaximumSize( new Dimension( 40, Integer.MAX_VALUE ) );
        secondCountField.addKeyListener( new SecondCountKeyListener(this) );
        
	secondRadioRow.add( countSuffixLabel );
        countSuffixLabel.setText( StringResources.getString( "mideTor.NewPageTabCount.9" ) );
	
	secondRadioRow.add( lastCountLabel );
        lastCountLabel.setText( "0" );

        centerPanel.add( checkRowPanel );
	checkRowPanel.setLayout( new BoxLayout( checkRowPanel, BoxLayout.X_AXIS ) );
        checkRowPanel.setOpaque( false );
        checkRowPanel.add( editorCheck );
        centerPanel.add( editorLabel );
        centerPanel.add( nameRowPanel );
	nameRowPanel.setLayout( new BoxLayout( nameRowPanel, BoxLayout.X_AXIS ) );
        nameRowPanel.setOpaque( false );
        nameRowPanel.add( nameField );
        editorLabel.setText( StringResources.getString( "menuTools.PageTabEditor.11" ) );
        editorLabel.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
        nameField.setPreferredSize( new Dimension( 80, 20 ) );
        nameField.setText( "" );
 
	centerPanel.add( editorRowPanel );
        editorRowPanel.setLayout( new BoxLayout( editorRowPanel, BoxLayout.X_AXIS ) );
        editorRowPanel.setOpaque( false );

	southPanel.add( eastPanel, BorderLayout.EAST );
	eastPanel.add( cancelButton );
	eastPanel.add( okButton );
	
        southPanel.add( preserveCheck, BorderLayout.WEST );
	
	// firstRadio is selected at this point, so tabCountField gets focus.
	focusActiveField();

    }

    /**
     * Disables okButton while the current count already has an entry in the point table.
     */
    private void updateOkState()
    {
        // Example: direct count 4 while id 4 is in the table disables OK; count 5 with no such id
        // enables it.
        okButton.setEnabled( !tabExists( getCount() ) );
    }

    void onFirstCountKey( KeyEvent evt )
    {
	// Typing in a field also switches to its radio, so getCount reads the field just edited.
	firstRadio.setSelected( true );
	updateOkState();
    }

    void onSecondCountKey( KeyEvent evt )
    {
	secondRadio.setSelected( true );
	updateOkState();
    }

    void onCheckToggled( ActionEvent evt )
    { focusActiveField(); }

    /**
     * Looks the value up with findById; any non-null entry counts as existing.
     */
    private boolean tabExists( int page )
    {
	if ( drill.getPointTable().findById( page ) != null )
	    return true;
	
	return false;
    }

    /**
     * Called after building, after clearing, and on each preserve toggle.
     */
    public void focusActiveField()
    {
	if ( secondRadio.isSelected() )
	    secondCountField.requestFocus();
	else
	    tabCountField.requestFocus();
    }

    public void clearFields()
    {
	// Called before each show so no earlier entry carries over; both check boxes keep their state.
	tabCountField.setText( "" );
	secondCountField.setText( "" );
	nameField.setText( "" );
	
	focusActiveField();
    }

    /**
     * True after onOk and false after onCancel.
     */
    public boolean isAccepted()
    { return confirmed; }

    /**
     * Stays ticked across shows; only onCancel clears it.
     */
    public boolean isPreserveSelected()
    { return preserveCheck.isSelected(); }

    /**
     * Count from the direct field, or last point value plus the offset. Example: last value 10,
     * offset 3, 20 pages gives 13; a sum of 20 or more gives 0, and an empty table gives 0.
     */
    public int getCount()
    {
	if ( secondRadio.isSelected() )
	{
	    // We need to last entered page number and compute
	    // the count form that basis.
	    if (drill.getPointTable().size() == 0 )
		return 0;
	    
	    // The sum may equal the last page index: with 20 pages, last id 10 plus offset 9 gives 19
	    // and is returned.
	    if ( ( drill.getPointTable().getIdAt( drill.getPointTable().size() -1 )
		 + secondCountField.getValue() ) <= drill.getPages().size() - 1 )
		
		
		return drill.getPointTable().getIdAt( drill.getPointTable().size() - 1 ) + secondCountField.getValue();
	    
	    return 0;
	}
	
	// Direct mode returns the field value with no range check here.
	return tabCountField.getValue();
    }

    public boolean isEditorSelected()
    { return editorCheck.isSelected(); }

    public String getNameText()
    { return nameField.getText(); }

    /**
     * Refreshes the range label, last-entry label and OK state from the drill, clears the fields,
     * then shows the dialog modally; it returns getCount() once accepted, else -1.
     */
    public int showDialog()
    {
	// Example: a drill with 12 pages shows " (0..11)  ".
	rangeLabel.setText( " (0.." + ( drill.getPageCount() - 1 ) + ")  " );
	
	// Shows the label of the last table entry, looked up by its index field; an empty table shows
	// 0.
	if ( drill.getPointTable().size() > 0 )
	    lastCountLabel.setText( 
		drill.getPointTable().labelById( 
		    drill.getPointTable().getItem( drill.getPointTable().size() -1 ).index, true ) );
	else
	    lastCountLabel.setText("0");
	
	updateOkState();
	
	// With preserve ticked, OK gets the NewPageTabCount.11 caption instead.
	if ( preserveCheck.isSelected() )
	    okButton.setText( StringResources.getString( "mideTor.NewPageTabCount.11" ) );
	
	clearFields();
	// Reset before showing, so closing the window without either button leaves it false and
	// returns -1.
	confirmed = false;
        setVisible( true );

	if (confirmed)
            return getCount();

        return -1;
    }

    void onOk( ActionEvent evt )
    {
	// Hiding lets the blocked setVisible(true) in showDialog return with confirmed true.
	confirmed = true;
	setVisible( false );
    }

    final void onCancel( ActionEvent evt )
    {
        // Cancel also unticks preserve, so the next show starts without it.
        preserveCheck.setSelected(false);
	confirmed = false;
	setVisible( false );
    }

}
