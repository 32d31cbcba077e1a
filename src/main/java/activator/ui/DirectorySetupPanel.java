/*
 * Wizard page that collects a host, a user and an optional key and port, sends a two-message
 * registration task to the controller, and saves the account once that task completes. Key
 * releases in the host and user fields reach onFieldKeyReleased through HostKeyListener and
 * UserKeyListener; it enables Register only when both fields are non-empty. Register runs
 * onRegister, which starts a ConnectTask tagged with instanceId. SetupTaskListener is added to the
 * controller in refresh and removed in onClose. It reacts only to events carrying that id, and it
 * calls submitSetup when the task completes.
 */
package activator.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import session.ConnectMessages;
import session.ConnectTask;
import session.FtpException;
import session.SessionListener;
import app.AppSettings;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.DelayedStateLabel;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.ftp.AccountCredentials;
import app.ftp.AccountRequest;

/**
 * Wizard page that collects the host and user details and registers the account.
 */
public class DirectorySetupPanel
    extends BasePanel
{

	/**
	 * Tag passed to each ConnectTask this panel starts. SetupTaskListener checks incoming events
	 * against it with matches, so it ignores events from other tasks on the shared controller.
	 */
	long instanceId = hashCode ();
	/**
	 * The host dialog is package-visible so SetupTaskListener can change its action button and
	 * timer; only the primary constructor sets it.
	 */
	ActivationDialog wizard;

	/**
	 * One instance per panel, given to the controller in refresh and withdrawn in onClose; both
	 * calls need this same object for the removal to pair with the addition.
	 */
	private SessionListener taskListener = new SetupTaskListener (this);

	private JPanel labelsPanel = new JPanel();
	private ScaledLabel headerLabel = new ScaledLabel();
	private PaddedTextArea headerText = new PaddedTextArea();
	private JPanel hintPanel = new JPanel();
	private ScaledLabel hintLabel = new ScaledLabel();
	private PaddedTextArea hintText = new PaddedTextArea();
	private JPanel hostRowPanel = new JPanel();
	private ScaledLabel hostLabel = new ScaledLabel();
	private JTextField hostField = new JTextField();
    private ColumnLayout hostRowLayout = new ColumnLayout();
	private JPanel userRowPanel = new JPanel();
	private ScaledLabel userLabel = new ScaledLabel();
	private JTextField userField = new JTextField();
    private ColumnLayout userRowLayout = new ColumnLayout();
	private JPanel domainRowPanel = new JPanel();
	private ScaledLabel domainLabel = new ScaledLabel();
	private PaddedTextArea domainText = new PaddedTextArea();
	private JPanel keyRowPanel = new JPanel();
	private ScaledLabel keyLabel = new ScaledLabel();
	private JTextField keyField = new JTextField();
	private JPanel portRowPanel = new JPanel();
	private ScaledLabel portLabel = new ScaledLabel();
	private JTextField portField = new JTextField();
	private ColumnLayout keyRowLayout = new ColumnLayout();
	private ColumnLayout portRowLayout = new ColumnLayout();
	private JPanel buttonRowPanel = new JPanel();
	private ScaledLabel statusLabel = new ScaledLabel();
	private ScaledLabel statusText = new ScaledLabel();
	private BorderLayout labelsLayout = new BorderLayout();
	private BorderLayout hintLayout = new BorderLayout();
	private BorderLayout domainLayout = new BorderLayout();
	private ColumnLayout buttonRowLayout = new ColumnLayout();
	private JPanel spacerNorth = new JPanel();
	private JPanel spacerEast = new JPanel();
	private JPanel spacerSouth = new JPanel();
	private JPanel spacerWest = new JPanel();

	/**
	 * Each of these three borders adds 10 pixels above its panel, separating the hint, domain and
	 * button rows from the row above.
	 */
	private Border buttonRowBorder = BorderFactory.createEmptyBorder(10,0,0,0);
	private Border domainRowBorder = BorderFactory.createEmptyBorder(10,0,0,0);
	private Border hintBorder = BorderFactory.createEmptyBorder(10,0,0,0);

	private JPanel contentPanel = new JPanel();
    private AlignedFlowLayout contentLayout = new AlignedFlowLayout();
    private BorderLayout rootLayout = new BorderLayout();
    /**
     * Package-visible so SetupTaskListener can enable it again when the task ends, by completion
     * or by error.
     */
    AntialiasedButton registerButton = new AntialiasedButton();
	/**
	 * Shows progress: onRegister and SetupTaskListener write to it through setPendingText, while
	 * refresh clears it with setText.
	 */
	DelayedStateLabel messageLabel = new DelayedStateLabel();
	private PaddedTextArea introText = new PaddedTextArea();
	private Border paddingBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	private Border outerBorder = BorderFactory.createEmptyBorder();
	/**
	 * An empty outer border wrapped around 10 pixels of padding on every side, used for the intro
	 * text.
	 */
	private Border introBorder = BorderFactory.createCompoundBorder(outerBorder, paddingBorder);

	/**
	 * Default constructor.
	 */
	public DirectorySetupPanel ()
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
	public DirectorySetupPanel (ActivationDialog wizard)
	{
		// refresh, onRegister and onClose all call through wizard, so the page needs this
		// constructor to work.
		try
		{	this.wizard = wizard;
			initComponents();
		}
		catch (Exception e)
		{	e.printStackTrace();
		}
	}

	/**
	 * Sets up the visual component properties.
	 */
	private void initComponents() {
		// Rows are added to contentPanel from top to bottom in this order: intro, header, hint,
		// host, user, domain note, key, port, button row, message. Nearly every container is made
		// non-opaque so the dialog's background shows through.
		introText.setBorder( introBorder );
		headerText.setBorder( null );
		hintText.setBorder( null );
		domainText.setBorder( null );
		setLayout( rootLayout );
		headerLabel.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		headerLabel.setPreferredSize( new Dimension( 20, 15 ) );
		headerLabel.setHorizontalAlignment( SwingConstants.LEADING );
		headerLabel.setText( StringResources.getString ("activator.DirViewerSetupPanel.4") );
		headerLabel.setVerticalAlignment( SwingConstants.TOP );
		headerText.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		headerText.setOpaque( false );
		headerText.setEditable( false );
		headerText.setText(StringResources.getString ("activator.DirViewerSetupPanel.6") );
		headerText.setLineWrap( true );
		headerText.setWrapStyleWord( true );
		labelsPanel.setLayout( labelsLayout );
		hintPanel.setLayout( hintLayout );
		hintLabel.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		hintLabel.setPreferredSize( new Dimension( 20, 15 ) );
		hintLabel.setText( StringResources.getString ("activator.DirViewerSetupPanel.8") );
		hintLabel.setVerticalAlignment( SwingConstants.TOP );
		hintLabel.setVerticalTextPosition( SwingConstants.CENTER );
		hintText.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		hintText.setOpaque( false );
		hintText.setRequestFocusEnabled( false );
		hintText.setEditable( false );
		hintText.setText( StringResources.getString ("activator.DirViewerSetupPanel.10") + StringResources.getString ("activator.DirViewerSetupPanel.11") );
		hintText.setLineWrap( true );
		hintText.setWrapStyleWord( true );
		hostLabel.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		hostLabel.setPreferredSize( new Dimension( 120, 15 ) );
		hostLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		hostLabel.setText( StringResources.getString ("activator.DirViewerSetupPanel.13") );
		hostField.setFont( new Font( "Monospaced", Font.BOLD, 14 ) );
		// Width is capped at 350 while the maximum height is Integer.MAX_VALUE, leaving height
		// unbounded.
		hostField.setMaximumSize( new Dimension( 350, 2147483647 ) );
		hostField.setPreferredSize( new Dimension( 350, 24 ) );
		hostField.setText( "" );
		// Only the host and user fields get key listeners, so typing in the key or port field
		// never changes whether Register is enabled.
		hostField.addKeyListener( new HostKeyListener(this) );
		hostRowPanel.setLayout( hostRowLayout );
		userLabel.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		userLabel.setPreferredSize( new Dimension( 120, 15 ) );
		userLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		userLabel.setText( StringResources.getString ("activator.DirViewerSetupPanel.17") );
		userField.setFont( new Font( "Monospaced", Font.BOLD, 14 ) );
		userField.setMaximumSize( new Dimension( 150, 2147483647 ) );
		userField.setPreferredSize( new Dimension( 150, 24 ) );
		userField.setText( "" );
		userField.addKeyListener( new UserKeyListener(this) );
		userRowPanel.setLayout( userRowLayout );
		domainLabel.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		domainLabel.setPreferredSize( new Dimension( 20, 15 ) );
		domainLabel.setText( StringResources.getString ("activator.DirViewerSetupPanel.3") );
		domainLabel.setVerticalAlignment( SwingConstants.TOP );
		domainLabel.setVerticalTextPosition( SwingConstants.CENTER );
		domainText.setText( StringResources.getString ("activator.DirViewerSetupPanel.22") + StringResources.getString ("activator.DirViewerSetupPanel.23") + StringResources.getString ("activator.DirViewerSetupPanel.24") + StringResources.getString ("activator.DirViewerSetupPanel.25") + StringResources.getString ("activator.DirViewerSetupPanel.26") );
		domainRowPanel.setLayout( domainLayout );
		domainText.setFont( new Font( "Dialog", Font.ITALIC, 12 ) );
		domainText.setForeground( Color.darkGray );
		domainText.setOpaque( false );
		domainText.setRequestFocusEnabled( false );
		domainText.setEditable( false );
		domainText.setLineWrap( true );
		domainText.setWrapStyleWord( true );
		keyLabel.setFont( new Font( "Dialog", Font.ITALIC, 12 ) );
		keyLabel.setForeground( Color.darkGray );
		keyLabel.setPreferredSize( new Dimension( 120, 15 ) );
		keyLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		keyLabel.setText( StringResources.getString ("activator.DirViewerSetupPanel.29") );
		keyField.setFont( new Font( "Dialog", Font.BOLD, 11 ) );
		keyField.setMaximumSize( new Dimension( 250, 2147483647 ) );
		keyField.setPreferredSize( new Dimension( 250, 20 ) );
		keyField.setText( "" );
		portLabel.setFont( new Font( "Dialog", Font.ITALIC, 12 ) );
		portLabel.setForeground( Color.darkGray );
		portLabel.setPreferredSize( new Dimension( 120, 15 ) );
		portLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		portLabel.setText( StringResources.getString ("activator.DirViewerSetupPanel.33") );
		portField.setFont( new Font( "Dialog", Font.BOLD, 11 ) );
		portField.setMaximumSize( new Dimension( 150, 2147483647 ) );
		portField.setPreferredSize( new Dimension( 150, 20 ) );
		portField.setText( "" );
		keyRowPanel.setLayout( keyRowLayout );
		portRowPanel.setLayout( portRowLayout );
		statusLabel.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
		statusLabel.setMaximumSize( new Dimension( 20, 15 ) );
		statusLabel.setMinimumSize( new Dimension( 20, 15 ) );
		statusLabel.setPreferredSize( new Dimension( 20, 15 ) );
		statusLabel.setText( StringResources.getString ("activator.DirViewerSetupPanel.37") );
		statusLabel.setVerticalAlignment( SwingConstants.TOP );
		buttonRowPanel.setLayout( buttonRowLayout );
		statusText.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		statusText.setText( StringResources.getString ("activator.DirViewerSetupPanel.39") );
		hintPanel.setBorder( hintBorder );
		hintPanel.setOpaque( false );
		domainRowPanel.setBorder( domainRowBorder );
		domainRowPanel.setOpaque( false );
		buttonRowPanel.setBorder( buttonRowBorder );
		buttonRowPanel.setOpaque( false );
		contentPanel.setLayout( contentLayout );
		contentLayout.setAlignment( 1 );
		registerButton.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
		registerButton.setForeground( Color.red );
		registerButton.setText(StringResources.getString ("activator.DirViewerSetupPanel.41") );
		registerButton.addActionListener( new RegisterActionListener(this) );
		messageLabel.setFont( new Font( "Dialog", Font.BOLD, 14 ) );
		messageLabel.setForeground( Color.red );
		messageLabel.setHorizontalAlignment( SwingConstants.CENTER );
		introText.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
		introText.setOpaque( false );
		introText.setEditable( false );
		introText.setMargin( new Insets( 10, 10, 10, 10 ) );
		introText.setText(StringResources.getString ("activator.DirViewerSetupPanel.44") + StringResources.getString ("activator.DirViewerSetupPanel.45") );
		introText.setLineWrap( true );
		introText.setWrapStyleWord( true );
		contentPanel.setOpaque( false );
		labelsPanel.setOpaque( false );
		hostRowPanel.setOpaque( false );
		userRowPanel.setOpaque( false );
		spacerWest.setOpaque( false );
		spacerNorth.setOpaque( false );
		keyRowPanel.setOpaque( false );
		spacerEast.setOpaque( false );
		portRowPanel.setOpaque( false );
		spacerSouth.setOpaque( false );
		setOpaque( false );
		
		// Connect up the sub-panels
		portRowPanel.add( portLabel );
		portRowPanel.add( portField );
		// Each row panel holds a label, its field and a transparent spacer panel, in that order.
		portRowPanel.add( spacerSouth );
		keyRowPanel.add( keyLabel );
		keyRowPanel.add( keyField );
		keyRowPanel.add( spacerEast );
		userRowPanel.add( userLabel );
		userRowPanel.add( userField );
		userRowPanel.add( spacerNorth );
		hostRowPanel.add( hostLabel );
		hostRowPanel.add( hostField );
		hostRowPanel.add( spacerWest );
		labelsPanel.add( headerLabel, BorderLayout.WEST );
		labelsPanel.add( headerText, BorderLayout.CENTER );
		hintPanel.add( hintLabel, BorderLayout.WEST );
		hintPanel.add( hintText, BorderLayout.CENTER );
		domainRowPanel.add( domainLabel, BorderLayout.WEST );
		domainRowPanel.add( domainText, BorderLayout.CENTER );
		buttonRowPanel.add( statusLabel, null );
		buttonRowPanel.add( statusText, null );
		buttonRowPanel.add( registerButton );
		// The read-only text areas are made non-focusable, so Tab moves only between the input
		// fields and the button.
		headerText.setFocusable(false);
		hintText.setFocusable(false);
		domainText.setFocusable(false);
		contentPanel.add( introText );
		contentPanel.add( labelsPanel );
		contentPanel.add( hintPanel );
		contentPanel.add( hostRowPanel );
		contentPanel.add( userRowPanel );
		contentPanel.add( domainRowPanel );
		contentPanel.add( keyRowPanel );
		contentPanel.add( portRowPanel );
		contentPanel.add( buttonRowPanel );
		contentPanel.add( messageLabel );
		add( contentPanel, BorderLayout.CENTER );
		// Register starts disabled. A key release in the host or user field enables it, but only
		// once both fields are non-empty.
		registerButton.setEnabled( false );
	}
	
	/**
	 * Whether both the host and the user have been entered.
	 */
	private boolean isInputValid()
	{
		// Both values are trimmed first, so a host of three spaces counts as empty: getHost
		// returns "" with length 0 and the result is false. Host "srv" with user "u1" gives true.
		if (this.getHost().length() > 0 && this.getUser().length() > 0)
		{
			return (true);
		}
		return (false);
	}
	
	/**
	 * Called whenever a keystroke is released in one of the user information
	 * fields.
	 */
	void onFieldKeyReleased (KeyEvent evt)
	{
		// Checked again on every key release, so deleting the last character of either field
		// disables Register.
		registerButton.setEnabled (this.isInputValid ());
	}

	/**
	 * Submit the setup information.
	 */
	final void submitSetup()
	{
		// Store the account information
		AppSettings settings = wizard.getSettings().getAppSettings();
        // The account is saved under the literal key "guest1" as user + '.' + host; for example,
        // user "u1" and host "srv" give "u1.srv". An empty host skips this step even when a user
        // was entered.
        if (this.getHost().length() > 0)
        {
        	settings.setAccount ("guest1", this.getUser() + '.' + this.getHost());
        }
		// Configure the SSL information
		AccountCredentials credentials = new AccountCredentials (settings.getPrefs ());
		// SSL settings are written only when a key was entered. The port goes in as its trimmed
		// text, and an empty key leaves the credentials object untouched.
		if (this.getKey().length () > 0)
		{
			credentials.setKey (this.getKey());
			credentials.setPort (this.getPort());
			credentials.setUseSsl (true);
		}
		// Called after both the account and the SSL updates, so one flush covers them.
		settings.flushPrefs();
	}
	
	/**
	 * Register the account by sending the setup messages to the server.
	 */
	void onRegister (ActionEvent evt)
	{
		// Shows a pending status before the task starts; SetupTaskListener later replaces it with
		// progress, completion or error text.
		messageLabel.setPendingText (StringResources.getString ("activator.DirViewerSetupPanel.47"));
		// Carries the same user.host string that submitSetup later stores, paired with "guest1".
		AccountRequest request = new AccountRequest (
			this.getUser() + '.' + this.getHost(),
			"guest1");
		try
		{
			// The task is tagged with instanceId so SetupTaskListener can pick out its events.
			// Both messages are added before start: first one built from a text resource, then the
			// account request.
			ConnectTask task = new ConnectTask (instanceId, wizard.getController());
			task.addMessage( ConnectMessages.build ( wizard.getController(),
				StringResources.getString ("activator.DirViewerSetupPanel.49"),
				false ));
			task.addMessage (ConnectMessages.build (
				wizard.getController(), request, false, false,
				StringResources.getString ("activator.DirViewerSetupPanel.50")));
			task.start();
			// Disabled after start so Register cannot launch a second task while this one runs;
			// SetupTaskListener enables it again on completion or error. If anything above throws
			// FtpException, this line is skipped and the button keeps its state.
			registerButton.setEnabled (false);
		}
		catch (FtpException ex)
		{
			// Reports the failure in a dialog owned by the wizard. The pending text set at the
			// start of the method stays on the label.
			JOptionPane.showMessageDialog (wizard,
				StringResources.getString ("activator.DirViewerSetupPanel.51"));
		}
	}

	/**
	 * Returns the trimmed host entry.
	 */
	public String getHost()
	{	return (hostField.getText ().trim ());
	}

	/**
	 * Returns the trimmed user entry.
	 */
	public String getUser()
	{	return (userField.getText ().trim ());
	}

	/**
	 * Returns the trimmed key entry.
	 */
	public String getKey()
	{	return (keyField.getText ().trim ());
	}

	/**
	 * Returns the trimmed port entry.
	 */
	public String getPort()
	{	return (portField.getText ().trim ());
	}

	@Override
	public void refresh()
	{
		// Any exception while updating the wizard is printed, and the updates after the failing
		// call are skipped.
		try
		{
			// Adds the task listener each time the page is shown; onClose removes it, so refresh
			// and onClose are expected to come in pairs.
			wizard.getController().addListener( taskListener );
			wizard.setNextEnabled (true);
			wizard.setCancelText (StringResources.getString ("activator.DirViewerSetupPanel.52"));
			wizard.setActionEnabled (true);
			wizard.setActionText (StringResources.getString ("activator.DirViewerSetupPanel.53"));
			// Register is disabled and the message cleared even if the fields still hold text from
			// an earlier visit, so a key release is needed before Register can be used again.
			registerButton.setEnabled( false );
			messageLabel.setText("");
			// Goes to the overridden requestFocus, which puts the cursor in the host field.
			this.requestFocus();
		}
		catch (Exception e)
		{	e.printStackTrace();
		}
	}

	/**
	 * Detaches the listener added in refresh and stops the wizard's timer, which SetupTaskListener
	 * starts when a task completes.
	 */
	@Override
	public void onClose()
	{	wizard.getController().removeListener (taskListener);
		wizard.setTimerRunning (false);
	}

	/**
	 * Sends focus to the host field rather than to the panel, so refresh leaves the cursor in the
	 * first input row.
	 */
	@Override
	public void requestFocus()
	{	hostField.requestFocus();
	}
}
