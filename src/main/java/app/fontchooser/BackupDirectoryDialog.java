package app.fontchooser;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.core.AppWindow;
import app.core.StringResources;
import app.widgets.AntialiasedButton;

/**
 A dialog that lets the user pick a directory to backup to.
 *
 */
public class BackupDirectoryDialog extends JDialog
{
	private AppWindow app;
	private JPanel contentPanel = new JPanel();
	private JFileChooser chooser = new JFileChooser();
	private AntialiasedButton createDirButton = new AntialiasedButton();
	private java.awt.Frame parentFrame;
	private String selectedPath = null;
	private AntialiasedButton confirmButton = new AntialiasedButton();
	private AntialiasedButton cancelButton = new AntialiasedButton();
	private JPanel southPanel = new JPanel();
	private JPanel chooserPanel = new JPanel();
	private BorderLayout contentLayout = new BorderLayout();
	private BorderLayout chooserLayout = new BorderLayout();
	private JPanel buttonPanel = new JPanel();
	private JPanel westPanel = new JPanel();
	private BorderLayout southLayout = new BorderLayout();

	/**
	 * Errors while building the UI are printed, and the dialog is still returned.
	 */
	public BackupDirectoryDialog(Frame owner, String title, boolean modal,AppWindow a)
	{
		super(owner, title, modal);
		this.parentFrame = owner;
		this.app = a;
		try
		{
			// dispose the dialog when it is closed
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);

			this.buildUi();
			
			pack();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Passes a null application, so buildUi fails when reading the default directory, and that
	 * error is printed.
	 */
	public BackupDirectoryDialog()
	{
		this(null, "", false,null);
	}
	
	public BackupDirectoryDialog(Frame owner,AppWindow a)
	{
		this(owner, StringResources.getString("utils.PickBackupDirectory.2"), true,a);
	}

	private void buildUi()
	{

		// === Buttons ===
		this.contentPanel.setLayout(this.contentLayout);
		this.createDirButton.setText(
				StringResources.getString("utils.PickBackupDirectory.3"));
		this.createDirButton.addActionListener(new BackupCreateDirListener(this));
		this.chooser.addActionListener(new BackupChooserListener(this));

		this.confirmButton.setText(
				StringResources.getString("utils.PickBackupDirectory.4"));
		this.confirmButton.addActionListener(new BackupConfirmListener(this));
		this.cancelButton.setText(
				StringResources.getString("utils.PickBackupDirectory.5"));
		this.cancelButton.addActionListener(new BackupCancelListener(this));
		this.chooserPanel.setLayout(this.chooserLayout);
		this.southPanel.setLayout(this.southLayout);
		this.westPanel.add(this.createDirButton);
		this.buttonPanel.add(this.cancelButton);
		this.buttonPanel.add(this.confirmButton);
		this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);
		this.contentPanel.add(this.chooserPanel, BorderLayout.CENTER);
		this.chooserPanel.add(this.chooser, BorderLayout.CENTER);
		this.getContentPane().add(this.southPanel, BorderLayout.SOUTH);
		this.southPanel.add(this.buttonPanel, BorderLayout.EAST);
		this.southPanel.add(this.westPanel, BorderLayout.WEST);

		// === File Chooser ===
		BackupDirectoryFilter backupFilter = new BackupDirectoryFilter(this);
		this.chooser.setFileFilter(backupFilter);
		this.chooser.setControlButtonsAreShown(false);
		this.chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		this.chooser.setFileHidingEnabled(true);
		// The chooser opens at the project's default directory, already selected.
		String newPath = this.app.getAppSettings().getBackupPath();
		this.chooser.setCurrentDirectory(new File(newPath));
		this.chooser.setSelectedFile(new File(newPath));
		this.chooser.setDialogType(JFileChooser.OPEN_DIALOG);
	}

	void onChooserEvent(ActionEvent e)
	{
		// intentionally empty
	}

	/**
	 Called when the create folder button is clicked
	 by creating the default backup folder and setting it
	 as the current folder.
	 */
	void onCreateDirectory(ActionEvent e)
	{
		// The folder comes from the preferences' backup directory; mkdirs does nothing if it
		// already exists.
		File newDir = new File(this.app.getAppPaths().getBackupDirectory());
		// Create the backup directory if it does not exist.
		newDir.mkdirs();
		this.chooser.setCurrentDirectory(newDir);
		this.chooser.setSelectedFile(newDir);
	}

	/**
	 Called when the Cancel button is clicked. Sets the
	 visibility of the dialog to false (hides the dialog)
	 */
	void onCancel(ActionEvent e)
	{
		setVisible(false);
	}

	/**
	 * The argument is replaced by the chooser's current selection.
	 */
	private String resolveDirectory(String path)
	{
		File f = new File(this.chooser.getSelectedFile().getPath());
		path = f.getPath();
		if (f.isDirectory())
		{
			return path;
		}
		if (f.exists())
		{
			// exists but not a directory

			JOptionPane.showMessageDialog(this.parentFrame,
					StringResources.getString("utils.PickBackupDirectory.8"));
			return null;
		}

		// ask whether to use a path that does not exist yet

		if (!f.exists())
		{
			// Only the Yes answer keeps a path that does not exist; any other answer returns null.
			int ans = JOptionPane.showOptionDialog(this.parentFrame,
					StringResources.getString("utils.PickBackupDirectory.6") +
					path,
					StringResources.getString("utils.PickBackupDirectory.7"),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, null, null);
			if (ans == JOptionPane.YES_OPTION)
			{
				return path;
			}
			return null;
		}
		JOptionPane.showMessageDialog(this.parentFrame,
				StringResources.getString("utils.PickBackupDirectory.8"));
		return null;
	}

	/**
	 * Does nothing when nothing is selected or the selection is not accepted; otherwise the
	 * dialog is hidden whatever the user answers.
	 */
	void onConfirm(ActionEvent e)
	{
		File f = this.chooser.getSelectedFile();
		if (f == null)
		{
			return;
		}
		String path = resolveDirectory(f.getPath());
		if (path == null)
		{
			return;
		}

		// ask for confirmation of the directory selected by user
		int ans = JOptionPane.showOptionDialog(this.parentFrame,
				StringResources.getString("utils.PickBackupDirectory.9") +
				path +
				StringResources.getString("utils.PickBackupDirectory.10"),
				StringResources.getString("utils.PickBackupDirectory.11"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				null, null);
		// Only Yes stores the path; No leaves any earlier choice in place.
		if (ans == JOptionPane.YES_OPTION)
		{
			this.selectedPath = path;
		}
		// close the dialog
		setVisible(false);
	}

	/**
	 Gets the output directory that is selected from this dialog.

	 @return the output directory so all data will be later
	 saved there.
	 */
	public String getSelectedDirectory()
	{
		// Adds a trailing "/" so callers can append file names directly.
		if (this.selectedPath == null)
		{
			return null;
		}
		if (this.selectedPath.endsWith("/"))
		{
			return this.selectedPath;
		}

		return (this.selectedPath + "/");
	}

}
