/*
 * Shows a list of names with OK and Cancel. OK stores the selected entry and sets confirmed, while
 * Cancel clears confirmed. Both only hide the dialog, so the caller reads isConfirmed and
 * getSelectedValue afterwards. The AppWindow constructor fills the list with the print job's
 * printer names and shows the dialog modally, so it returns only once the user has answered.
 */
package printing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import config.WindowUtils;
import layout.AlignedFlowLayout;

/**
 * This class implements a dialog for selecting the printer.
 */
public class SelectionDialog extends JDialog {
	
	/**
	 * Starts false, so closing the window without a button press reads as a cancel.
	 */
	private boolean confirmed = false;
	private String selectedValue = null;
	/**
	 * The vector the JList is built on; the AppWindow constructor adds the printer names only
	 * after initComponents has created the list.
	 */
	private Vector items = new Vector();
	private JList itemList;
	private final JPanel mainPanel = new JPanel();
	private final JPanel listPanel = new JPanel();
	private final AlignedFlowLayout listLayout = new AlignedFlowLayout();
	private final BorderLayout mainLayout = new BorderLayout();
	private final JPanel southPanel = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	private final AntialiasedButton okButton = new AntialiasedButton();
	private final AntialiasedButton cancelButton = new AntialiasedButton();
	private final BorderLayout southLayout = new BorderLayout();
	private final JPanel headerPanel = new JPanel();
	private final JLabel titleLabel = new JLabel();
	
	/**
	 * The size is set after the components and before centering on the owner; a setup exception is
	 * only printed, which can leave the dialog incomplete.
	 */
	public SelectionDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		try {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			this.setSize( new Dimension(400, 275) );
			WindowUtils.center(owner, this);
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public SelectionDialog() {
		// Uses a fresh Frame as owner. The dialog is non-modal and its list stays empty.
		this(new Frame(), StringResources.getString("printer.Printer.6"), false);
	}
	
	public SelectionDialog(Frame owner, AppWindow ownerProject) {
		this(owner, StringResources.getString("printer.Printer.6"), true);	
		// An empty array leaves the list empty, and then OK returns a null selection.
		String[] settingsNames = ownerProject.getPrintJob().getPrinterNames();
 		for(int n=0; n<settingsNames.length; n++) {
 			items.add(settingsNames[n]);
 		}
 		// Being modal, this call blocks until OK or Cancel hides the dialog or the window is
 		// closed.
 		setVisible(true);
	}

	
	private void initComponents() {
		itemList = new JList( items );
		itemList.setSize( 200, 100 );
		mainPanel.setLayout( mainLayout );
		okButton.setFont( new Font("Dialog", Font.PLAIN, 11) );
		okButton.setText( StringResources.getString("track.PageTabOptions.9") );
		okButton.addActionListener( new SelectionOkListener(this) );
		cancelButton.setFont( new Font("Dialog", Font.PLAIN, 11) );
		cancelButton.setText( StringResources.getString("track.PageTabOptions.11") );
		cancelButton.addActionListener( new SelectionCancelListener(this) );
		mainPanel.add( headerPanel, BorderLayout.NORTH );
		headerPanel.add( titleLabel );
		titleLabel.setText( StringResources.getString("printer.Printer.8") );
		listPanel.setLayout( listLayout );
		listLayout.setAlignment( FlowLayout.CENTER );
		listLayout.setVgap( 0 );
		mainPanel.add( listPanel, BorderLayout.CENTER );
		listPanel.add( new JScrollPane(itemList), BorderLayout.CENTER );
		southPanel.setLayout( southLayout );
		this.getContentPane().add( mainPanel );
		mainPanel.add( southPanel, BorderLayout.SOUTH );
		buttonPanel.add( okButton );
		buttonPanel.add( cancelButton );
		southPanel.add( buttonPanel, BorderLayout.EAST );
	}
	

	final void onOk(ActionEvent e) {
		// Null when no row is selected even though confirmed becomes true; selectPrinter treats a
		// null selection as a failed choice.
		this.selectedValue = 
				(String)( itemList.getSelectedValue() );
		confirmed = true;
		setVisible( false );

	}

	final void onCancel(ActionEvent e) {
		// selectedValue is not touched here; only onOk sets it.
		confirmed = false;
		setVisible( false );
	}
	
	/**
	 * gets confirmation from a previous dialog showing
	 */
	public boolean isConfirmed() {
		return confirmed;
	}
	
	/**
	 * gets the selected list value from the previous showing
	 */
	public String getSelectedValue() {
		return this.selectedValue;
	}
}
