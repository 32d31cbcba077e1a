package app.model;

import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.StringResources;
import app.drill.PageNode;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedRadioButton;
import config.WindowUtils;
import layout.AlignedFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * A dialog to confirm the creation of transition paths between poses 
 * <ul><li>The dialog has radio buttons that allow the user to choose
 * between different options. The choices are to create a transition, or to
 * leave the current pose as is.</li></ul>
 * <ul><li>the dialog has a check box that can be marked to disable this
 * dialog, and commit the current selection as default choice in the
 * future.</li></ul>
 *
 */
public class ConfirmBridgeDialog extends JDialog {
	private ButtonGroup buttonGroup = new ButtonGroup();
	private AppWindow owner;
	private final JPanel mainPanel = new JPanel();
	private final AntialiasedButton okButton = new AntialiasedButton();
	private final JPanel messagePanel = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	private final BorderLayout buttonLayout = new BorderLayout();
	private final BorderLayout mainLayout = new BorderLayout();
	private final AlignedFlowLayout flowLayout = new AlignedFlowLayout();
	private final Border messageBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final Border buttonBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)), BorderFactory.createEmptyBorder(5, 5, 5, 5));
	private final AntialiasedRadioButton adjustRadio = new AntialiasedRadioButton();
	private final AntialiasedRadioButton keepRadio = new AntialiasedRadioButton();
	private final JPanel eastPanel = new JPanel();
	private final JCheckBox dontAskCheckBox = new JCheckBox();
	private final JLabel infoLabel = new JLabel();
	
	/**
	 * Sets up the dialog
	 * @param parent the frame that should be centered over
	 * @param title the text to be displayed in the dialog's title bar
	 * @param modal whether the dialog is modal
	 */
	public ConfirmBridgeDialog ( Frame parent, String title, boolean modal ) {
		super( parent, title, modal );
		try {
			this.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
			initComponents();
			// center the window
			WindowUtils.centerOver( parent,this );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets up a non-modal dialog without owner or title
	 */
	public ConfirmBridgeDialog (  ) {
		this((Frame)null,"",false);
	}
	/**
	 * Sets up a modal dialog asking whether the poses between the given
	 * page and the target point should be bridged.
	 * @param app the app to get the frame, colors and settings from
	 * @param given the number of the page the range was dropped at
	 * @param target the neighbouring point to bridge to
	 */
	public ConfirmBridgeDialog ( AppWindow app, int given, PageNode target ) {
		super( app.getDisplayHelper().getFrame(), "Confirm Bridge Transition", true );
		try {
			owner = app;
			this.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
			initComponents();
			applyColors( app.getDisplayHelper() );
			WindowUtils.centerOver( app.getDisplayHelper().getFrame(),this );
			WindowUtils.setDefaultButton( this.getRootPane(), okButton, null );
			
			String adverb = StringResources.getString("countRangeWorker.ConfirmDoBridge.1");
			// The wording changes when the dropped page lies after the target point, so the text
			// reads toward an earlier or a later point.
			if(given>target.index)
				adverb = StringResources.getString("countRangeWorker.ConfirmDoBridge.2"); 
			
			String text = StringResources.getString("countRangeWorker.ConfirmDoBridge.3")+
					adverb+
					StringResources.getString("countRangeWorker.ConfirmDoBridge.4")+
					target.getPageLabel(true)+
					StringResources.getString("countRangeWorker.ConfirmDoBridge.5")+
					target.index+"?";
			adjustRadio.setText(text);
			// The label spells out the span between the two pages in ascending order whichever
			// side was dropped on; for example given 12 and target 7 it reads with 7 first and 12
			// second.
			int min = Math.min( given, target.index);
			int max = Math.max( given, target.index);
			String range = StringResources.getString("countRangeWorker.ConfirmDoBridge.6")+
					"xxx"+" "+
					StringResources.getString("countRangeWorker.ConfirmDoBridge.7")+" "+
					"yyy"+" "+
					StringResources.getString("countRangeWorker.ConfirmDoBridge.8");
			// The literal markers are swapped for numbers only after the localized pieces are
			// joined, so a resource string that itself holds "xxx" or "yyy" would be replaced too.
			range = range.replace("xxx",""+min);
			range = range.replace("yyy",""+max);
			
			// The leading spaces indent the label under the radio button text above it in the flow
			// layout.
			infoLabel.setText("        "+range);
			
			text=StringResources.getString("countRangeWorker.ConfirmDoBridge.9")+"xxx.";
			text=text.replace("xxx",""+given);
			keepRadio.setText(text);
			
			// The stored choice defaults to bridging when the setting is absent, and whichever
			// radio it picks stays selected if the user just presses OK.
			boolean yesBridge = app.getAppSettings().getPrefs().getBoolean("AllTools", "AdjustContinuity", true);
			
			// pre-select one of the buttons
			if(yesBridge) {
				adjustRadio.setSelected(true);
			}else {
				keepRadio.setSelected(true);
			}
			
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	/**
	 * Applies instance-specific colors to the select components of this
	 * dialog
	 * @param helper the display helper to pull colors from
	 */
	public void applyColors ( DisplayHelper helper ) {
		mainPanel.setBackground( helper.getBackgroundColor() );
		buttonPanel.setBackground( helper.getDarkerColor() );
	}
	/**
	 * Initializes the dialog's components
	 */
	void initComponents () {
		Dimension bds = new Dimension( 425,187 );
		this.setSize( bds );
		mainPanel.setLayout( mainLayout );
		buttonPanel.setLayout( buttonLayout );
		messagePanel.setLayout( flowLayout );
		flowLayout.setVgap( 4 );
		flowLayout.setAlignment( FlowLayout.CENTER );
		flowLayout.setHgap( 2 );
		messagePanel.setBorder( messageBorder );
		messagePanel.setOpaque( false );
		// This red is only a placeholder; applyColors replaces it in the app constructor, but the
		// no-argument and frame constructors keep it.
		mainPanel.setBackground( Color.red );
		buttonPanel.setBorder( buttonBorder );
		this.getContentPane().add( mainPanel );
		mainPanel.add( messagePanel, BorderLayout.CENTER );
		mainPanel.add( buttonPanel, BorderLayout.SOUTH );
		buttonPanel.add( eastPanel, BorderLayout.EAST );
		eastPanel.setOpaque( false );
		okButton.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		eastPanel.add( okButton );
		bds = new Dimension( 60,23 );
		okButton.setPreferredSize( bds );
		okButton.setText( StringResources.getString("countRangeWorker.ConfirmDoBridge.10") );
		okButton.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed ( ActionEvent ev ) {
				onConfirm( ev );
			}
		});
		buttonPanel.add( dontAskCheckBox, BorderLayout.WEST );
		dontAskCheckBox.setFocusPainted( false );
		dontAskCheckBox.setFont( new Font( "", Font.PLAIN, 10 ) );
		dontAskCheckBox.setText( "Dont ask anymore." );
		messagePanel.add( adjustRadio );
		adjustRadio.setOpaque(false);
		buttonGroup.add( adjustRadio );
		adjustRadio.setFont( new Font( "", Font.PLAIN, 10 ) );
		adjustRadio.setText( "<info here>" );
		messagePanel.add( infoLabel );
		infoLabel.setFont( new Font( "", Font.PLAIN, 10 ) );
		infoLabel.setText( "<info here>" );
		messagePanel.add( keepRadio );
		keepRadio.setOpaque(false);
		buttonGroup.add( keepRadio );
		keepRadio.setFont( new Font( "", Font.PLAIN, 10 ) );
		keepRadio.setText( "<info here>" );
	}
	/**
	 * Handle click on the okButton - - this method gets called when
	 * the corresponding button is clicked. Stores the choice and whether
	 * to ask again, then hides the dialog.
	 * @param ev the event being handled
	 */
	private void onConfirm ( ActionEvent ev ) {
		// Needs the owner from the app constructor; with the other constructors owner stays null
		// and pressing OK throws here.
		owner.getAppSettings().getPrefs().setBoolean("AllTools", "AdjustContinuity", adjustRadio.isSelected());
		// The flag is stored inverted: ticking "don't ask" clears Continuity, which makes
		// tryInterpolate fall back to the stored setting without showing this dialog.
		owner.getAppSettings().setPromptEnabled("Continuity", !dontAskCheckBox.isSelected());
		// Hiding rather than disposing lets confirm() read the radio state after the modal show
		// returns.
		this.setVisible( false );
	}
	/**
	 * Opens this dialog and blocks until it the user has made a selection,
	 * then returns the result
	 * @return true if an adjustment to transitions should be made
	 */
	public boolean confirm () {
		// Blocks only for the modal app constructor; a non-modal dialog returns at once with
		// whatever radio is preselected.
		this.setVisible(true);
		return adjustRadio.isSelected();
	}
}
