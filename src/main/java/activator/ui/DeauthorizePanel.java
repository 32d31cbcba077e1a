/*
 * Wizard page for removing the license, showing an explanation, a de-authorize button and a
 * warning that ends with the current license summary. Each time the page is shown, refresh sets
 * the host dialog's texts, hides Next, stops the timer and disables the action. It enables the
 * button only for a fully registered session. Pressing the button goes through
 * DeauthorizeActionListener to onDeauthorize, which enables the dialog's action, starts its timer
 * and disables the button until the next refresh.
 */
package activator.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import layout.AlignedFlowLayout;

/**
 * Wizard panel that allows the user to de-authorize the license.
 */
public class DeauthorizePanel
    extends BasePanel
{

	/**
	 * The dialog that owns this page; initComponents, refresh and onDeauthorize all call through
	 * it.
	 */
	private ActivationDialog host;
	private JPanel wrapper = new JPanel();
	private JPanel contentPanel = new JPanel();
    private AlignedFlowLayout contentLayout = new AlignedFlowLayout();
	private AlignedFlowLayout outerLayout = new AlignedFlowLayout();
	private PaddedTextArea messageArea = new PaddedTextArea();
	private AntialiasedButton deauthorizeButton = new AntialiasedButton();
	private PaddedTextArea warningArea = new PaddedTextArea();

	/**
	 * Default constructor.
	 */
	public DeauthorizePanel ()
	{
		try
		{	initComponents ();
		}
		catch (Exception e)
		{	e.printStackTrace();
		}
	}
	
	/**
	 * Primary constructor.
	 */
	public DeauthorizePanel (ActivationDialog host)
	{
		try
		{	this.host = host;
			// host is assigned before initComponents because initComponents reads the session
			// state through it to build the warning text.
			initComponents();
		}
		catch (Exception e)
		{	e.printStackTrace();
		}
	}

	/**
	 * Initialize the visual components.
	 */
	private void initComponents() {
		messageArea.setBorder( null );
		warningArea.setBorder( null );
		setLayout( outerLayout );
		contentPanel.setLayout( contentLayout );
		contentLayout.setVgap( 20 );
		outerLayout.setAlignment( 1 );
		messageArea.setFont( new Font( "Dialog", 1, 12 ) );
		messageArea.setBorder( null );
		messageArea.setOpaque( false );
		messageArea.setPreferredSize( new Dimension( 10, 120 ) );
		messageArea.setEditable( false );
		messageArea.setLineWrap( true );
		messageArea.setWrapStyleWord( true );
		deauthorizeButton.setFont( new Font( "Dialog", 1, 11 ) );
		deauthorizeButton.setText( StringResources.getString ("activator.DeauthorizePanel.2") );
		deauthorizeButton.addActionListener( new DeauthorizeActionListener(this) );
		messageArea.setText(StringResources.getString ("activator.DeauthorizePanel.3") + StringResources.getString ("activator.DeauthorizePanel.4") + StringResources.getString ("activator.DeauthorizePanel.5") + StringResources.getString ("activator.DeauthorizePanel.6") );
		contentPanel.setOpaque(false);
		contentPanel.setPreferredSize(new Dimension(380, 300));
		warningArea.setFont( new Font( "Dialog", 1, 11 ) );
		warningArea.setBorder( null );
		warningArea.setOpaque( false );
		warningArea.setPreferredSize( new Dimension( 10, 50 ) );
		warningArea.setEditable( false );
		// The license summary is read once, here, and refresh does not rebuild this text, so later
		// session changes do not appear in it.
		warningArea.setText(StringResources.getString ("activator.DeauthorizePanel.8") + StringResources.getString ("activator.DeauthorizePanel.9") + host.getSettings().getSessionState ().getLicenseSummary(false) );
		warningArea.setLineWrap( true );
		warningArea.setWrapStyleWord( true );
		setOpaque( false );
		wrapper.setOpaque( false );
		wrapper.add( contentPanel, null );
		contentPanel.add( messageArea );
		contentPanel.add( deauthorizeButton );
		contentPanel.add( warningArea );
		add( wrapper, null );
	}

	/**
	 * De-authorize button pressed.
	 */
	final void onDeauthorize (ActionEvent e)
	{
		// Reverses what refresh set: the dialog's action becomes enabled and its timer starts
		// running.
		host.setActionEnabled(true);
		host.setTimerRunning(true);
		// Disabled so further presses do nothing; only refresh can enable it again, and only for a
		// fully registered session.
		deauthorizeButton.setEnabled(false);
	}

	/**
	 * Updates the dialog texts and buttons for this panel.
	 */
	@Override
	public void refresh()
	{
		// Resets the dialog for this page: Next is hidden, the timer is stopped and the action is
		// disabled until the button is pressed.
		host.setInfoText (StringResources.getString ("activator.DeauthorizePanel.10"));
		host.setStatusText (StringResources.getString ("activator.DeauthorizePanel.11"));
		host.setNextVisible (false);
		host.setActionText (StringResources.getString ("activator.DeauthorizePanel.12"));
		host.setTimerRunning (false);
		host.setActionEnabled (false);
		host.setCancelText (StringResources.getString ("common.Cancel"));
		// If the session is not fully registered, the button stays disabled and onDeauthorize
		// cannot be reached from this page.
		deauthorizeButton.setEnabled(host.getSettings().getSessionState ().isFullyRegistered());
	}

}
