/*
 * Dialog built around an external image editor. It has a launch button that opens the configured
 * editor, a details button that shows an EditorSetupDialog, buttons that open the external files
 * folder and the documentation, and a support button. Button and focus events reach it through
 * small package-level listeners that call its package-private methods. Only the constructor taking
 * an AppWindow and a Drill sets context, launchConfig and detailsDialog, which the action methods
 * and the focus update read. The other two constructors only build the layout. The support
 * button's visibility is recomputed each time the window gains focus.
 */
package app.texture;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import app.core.AppWindow;
import app.core.StringResources;
import app.browser.UriOpener;
import app.browser.UrlLauncher;
import app.drill.Drill;
import config.FileUtils;
import config.WindowUtils;
import layout.AlignedFlowLayout;

//////////////////////////////////////////////////////////
//
/** Dialog that launches the external image editor
*/
public class EditorLauncherDialog extends JDialog 
{
/**
 * Owner frame for the UrlLauncher in launch; set only by the AppWindow constructor.
 */
private Frame parentFrame;

private AppWindow context;

private Drill launchConfig;

/**
 * Setup dialog shown by the details button. It is package-visible so LauncherDetailsListener can
 * reach it, and it is also asked to detect an editor path.
 */
EditorSetupDialog detailsDialog;

private final JPanel contentPanel
	= new JPanel();

private final BorderLayout contentLayout
	= new BorderLayout();

private final BorderLayout contentPaneLayout
	= new BorderLayout();

private final JPanel footerPanel
	= new JPanel();

private final JPanel closeButtonPanel
	= new JPanel();

private final JButton closeButton
	= new JButton();

private final BorderLayout footerLayout
	= new BorderLayout();

private final AlignedFlowLayout centerLayout
	= new AlignedFlowLayout();

private final JPanel centerPanel
	= new JPanel();

private final JLabel messageLabel
	= new JLabel();

private final JPanel actionRow
	= new JPanel();

private final JButton launchButton
	= new JButton();

private final JLabel statusLabel
	= new JLabel();

private final JPanel detailsRow
	= new JPanel();

private final JButton detailsButton
	= new JButton();

private final JPanel fabricRow
	= new JPanel();

private final JLabel fabricLabel
	= new JLabel();

private final JPanel docsRow
	= new JPanel();

private final JLabel docsLabel
	= new JLabel();

private final JButton fabricButton
	= new JButton();

private final JButton docsButton
	= new JButton();

private final JPanel spacerPanel
	= new JPanel();

private final JButton supportButton
	= new JButton();

/**
@param frame parent
@param text window title
@param modal true to suspend calling code
*/
public EditorLauncherDialog(Frame frame, String text, boolean modal)
{
	super(frame, text, modal);
	try {
		// The window's own close control disposes the dialog, while the close button only hides
		// it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		buildLayout();
		// Centering runs after buildLayout has set the dialog's size.
		WindowUtils.centerOn(frame, this);
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Builds the layout against a new, unshown Frame and leaves context null.
 */
public EditorLauncherDialog()
	{ this(new Frame(), "RVEditorLauncher", false); }

public EditorLauncherDialog(AppWindow context, Drill launchConfig)
{
	this(context.getDisplayHelper().getFrame(),
		StringResources.getString("realView.RVEditorLauncher.1"), false);
		
	parentFrame = context.getDisplayHelper().getFrame();
	this.context = context;
	this.launchConfig = launchConfig;
	detailsDialog = new EditorSetupDialog(context);
	
	// These colors replace the pink and orange set in buildLayout, which already ran inside
	// this(...).
	contentPanel.setBackground(context.getDisplayHelper()
		.getBackgroundColor());

	footerPanel.setBackground(context.getDisplayHelper()
		.getDarkerColor());

	// Both updates run last because they read launchConfig, context and detailsDialog, all
	// assigned above.
	updateFabricButton();
	updateHelpButton();
}

/** Enable the fabric button only when the fabric folder exists
*/
private void updateFabricButton()
{
	// Stays disabled when the launch config has no package, whether or not the folder exists.
	fabricButton.setEnabled(false);
	if (!launchConfig.hasPackage())
		return;
		
	// The check looks for a Fabric subfolder of the external files folder, but the button opens
	// the folder itself through openRootUrl.
	String text = context.getExternalFilesManager().getFolder()
		+ "/Fabric";

	boolean ready = FileUtils.exists(text);
	fabricButton.setEnabled(ready);
}

//////////////////////////////////////////////////////////
//
/** Initialize components
*/
private void buildLayout()
{
	setSize(new Dimension(475, 250));
	
	// On each focus gain updateHelpButton runs again, so editor settings changed while the dialog
	// was in the background are picked up.
	addWindowFocusListener(
		new LauncherWindowFocusListener(this));
		
	contentPanel.setLayout(contentLayout);
	getContentPane().setLayout(contentPaneLayout);
	
	// Minimum, maximum and preferred sizes are all 100 by 23, which pins the close button's size.
	closeButton.setMaximumSize(new Dimension(100, 23));
	closeButton.setFocusPainted(false);
	closeButton.setFont(new Font("Dialog", Font.PLAIN, 11));
	closeButton.setMinimumSize(new Dimension(100, 23));
	closeButton.setPreferredSize(new Dimension(100, 23));
	closeButton.setText(StringResources.getString(
		"realView.RVEditorLauncher.4"));
		
	closeButton.addActionListener(
		new LauncherCloseListener(this));
	
	footerPanel.setLayout(footerLayout);
	footerPanel.setBackground(Color.orange);
	footerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
	
	closeButtonPanel.setOpaque(false);
	
	contentPanel.setBackground(Color.pink);
	getContentPane().add(contentPanel, BorderLayout.CENTER);
	
	contentPanel.add(footerPanel, BorderLayout.SOUTH);
	
	closeButtonPanel.add(closeButton);
	
	footerPanel.add(closeButtonPanel, BorderLayout.EAST);
	
	// The footer holds the details button on the left and the close button on the right.
	footerPanel.add(detailsRow, BorderLayout.WEST);
	detailsRow.setOpaque(false);
	
	detailsRow.add(detailsButton);
	detailsButton.setPreferredSize(new Dimension(100, 23));
	detailsButton.setFocusPainted(false);
	detailsButton.addActionListener(
		new LauncherDetailsListener(this));
	detailsButton.setFont(new Font("Dialog", Font.PLAIN, 11));
	detailsButton.setText(StringResources.getString(
		"realView.RVEditorLauncher.6"));
	
	centerPanel.setName("page1"); 
	contentPanel.add(centerPanel);
	centerPanel.setBorder(new EmptyBorder(0,20,0,20));
	
	fabricRow.setLayout(new BoxLayout(fabricRow, BoxLayout.X_AXIS));
	
	fabricRow.add(fabricLabel);
	fabricLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	fabricLabel.setText(StringResources.getString(
		"realView.RVEditorLauncher.9"));
	
	fabricRow.add(fabricButton);
	fabricButton.addActionListener(
		new LauncherOpenFabricListener(this));
	fabricButton.setFocusPainted(false);
	fabricButton.setFont(new Font("Dialog", Font.PLAIN, 11));
	fabricButton.setText(StringResources.getString(
		"realView.RVEditorLauncher.11"));
	
	docsRow.setLayout(new BoxLayout(docsRow, BoxLayout.X_AXIS));
	
	docsRow.add(docsLabel);
	docsLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	docsLabel.setText(StringResources.getString(
		"realView.RVEditorLauncher.13"));
	
	docsRow.add(docsButton);
	docsButton.addActionListener(
		new LauncherOpenDocsListener(this));
	docsButton.setFocusPainted(false);
	docsButton.setFont(new Font("Dialog", Font.PLAIN, 11));
	docsButton.setText(StringResources.getString(
		"realView.RVEditorLauncher.15"));
	
	actionRow.setLayout(new BoxLayout(actionRow, BoxLayout.X_AXIS));
	
	statusLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	
	actionRow.add(statusLabel);
	statusLabel.setText(StringResources.getString(
		"realView.RVEditorLauncher.17"));
	
	actionRow.add(launchButton);
	launchButton.setFont(new Font("Dialog", Font.PLAIN, 11));
	launchButton.addActionListener(
		new PrimaryActionListener(this));
	launchButton.setFocusPainted(false);
	launchButton.setText(StringResources.getString(
		"realView.RVEditorLauncher.19"));
		
	centerPanel.setLayout(centerLayout);
	centerLayout.setAlignment(FlowLayout.CENTER);
	
	messageLabel.setFont(new Font("Dialog", Font.PLAIN, 11));
	messageLabel.setText(StringResources.getString(
		"realView.RVEditorLauncher.21"));
	
	centerPanel.add(messageLabel);
	
	centerPanel.add(fabricRow);
	centerPanel.add(docsRow);
	centerPanel.add(spacerPanel);
	
	centerPanel.add(actionRow);
	
	// Added after the launch button, so the support button sits beside it in the same row.
	actionRow.add(supportButton);
	supportButton.setFont(new Font("Dialog", Font.PLAIN, 11));	
	supportButton.setFocusPainted(false);
	supportButton.addActionListener(
		new SecondaryActionListener(this));
	supportButton.setText(StringResources.getString(
		"realView.RVEditorLauncher.23"));
}

/** Close dialog
*/
void closeDialog(ActionEvent e){
	// Hides without disposing, so the same instance can be shown again.
	setVisible(false);
}

/** Show the support button when no launch path is set
	or when an editor path can be detected
*/
private void updateHelpButton()
{
	// A null editor setting always shows the support button. With a setting, the button shows only
	// when detectGimpPath finds a path, and the stored path itself is not checked.
	String path = context.getAppSettings().getTextureEditor();
	
	if (path == null) {
		supportButton.setVisible(true);
		return;
	}
	
	path = detailsDialog.detectGimpPath();
	supportButton.setVisible(path != null);
}

/** Launch operating-system-specific file open app
*/
final void launch(ActionEvent e)
{
	String path = context.getAppSettings()
		.getTextureEditor();

	// No editor configured: doClick runs the details button's listener, which opens the setup
	// dialog.
	if (path == null) {
		detailsButton.doClick();
		return;
		
	} else if (!FileUtils.exists(path)) {
		// A configured path that no longer exists falls back to a detected path. If one is found,
		// it is opened the same way as a configured path and the method returns.
		path = detailsDialog.detectGimpPath();
	
		if (path != null){
			// On macOS the path is opened as a file URI through UriOpener. On other systems
			// UrlLauncher gets the raw path.
			if (WindowUtils.isMacOs()) {
				try {
					URI uri = UriOpener.fileUri(path, "");
					new UriOpener(context.getDisplayHelper()
						.getFrame())
							.openUri(uri);
				} catch (Exception ex) { 
					ex.printStackTrace(); }
					
			} else {		
				UrlLauncher action = new UrlLauncher(parentFrame);
				action.launchUrl(path);
			}
			return;
		}
		
		// When no path was detected, a message is shown and then the setup dialog is opened.
		String msg = StringResources.getString(
			"realView.RVEditorLauncher.25");
		msg += StringResources.getString(
			"realView.RVEditorLauncher.26");
		
		msg += path;

		JOptionPane.showMessageDialog(this, msg);
		detailsButton.doClick();
		return;
	}
	
	// Reached only when the configured path exists.
	if (WindowUtils.isMacOs()) {
		try {
			URI uri = UriOpener.fileUri(path, "");
			new UriOpener(context.getDisplayHelper()
				.getFrame())
					.openUri(uri);
		} catch (Exception ex) { 
			ex.printStackTrace(); }
			
	} else {		
		UrlLauncher action = new UrlLauncher(parentFrame);
		action.launchUrl(path);
	}
}

/** Respond to auxiliary button
*/
final void openRootUrl(ActionEvent e)
{
	try {
	// Opens the external files folder itself, not its Fabric subfolder.
	String path = context.getExternalFilesManager().getFolder();
	URI uri = UriOpener.fileUri(path, "");
	new UriOpener(context.getDisplayHelper()
			.getFrame())
		.openUri(uri);
	} catch (Exception ex) { 
		ex.printStackTrace(); }

}

/** Respond to auxiliary button
*/
final void openDocsUrl(ActionEvent e)
{
	try {
		// The docs location from the app paths is wrapped by UriOpener.fileUri in the same way as
		// a local folder path.
		final String path = context.getAppPaths().getDocsUrl();
		URI uri = UriOpener.fileUri(path, "");
		new UriOpener(context.getDisplayHelper()
			.getFrame())
				.openUri(uri);
	} catch (Exception ex) { 
		ex.printStackTrace(); }

}

/** Respond to auxiliary button
*/
final void openSupportPage(ActionEvent e)
{
	// Unlike the other open actions, this passes the support URL straight to UrlLauncher, with no
	// URI wrapping and no exception handling here.
	UrlLauncher action = new UrlLauncher(context.getDisplayHelper().getFrame());
	action.launchUrl(context.getWebLinks().getSupportUrl());
}

/** Update help options
*/
protected void onFocusGained(WindowEvent event)
	{ updateHelpButton(); }

}
