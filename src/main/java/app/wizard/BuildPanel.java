/*
 * Runs the production build on a background thread when the run button is pressed, then advances
 * the wizard. run() saves a "Temp" section in the cast-list script, creates the output folder, and
 * calls cleanOutputFolder, buildDrills, writeMasterCastList, writeGroupFile, writePrintingList,
 * createProductFile and copyOutputFiles in that order. buildDrills fills the shared drills and
 * scriptFiles fields that writeMasterCastList reads back, so that order must hold. An exception
 * escaping any step skips the rest and shows one error dialog, while writePrintingList and
 * createProductFile report their own failures and let the build go on. setup must supply the frame
 * and context before a build.
 */
package app.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.AppSettings;
import app.core.AppWindow;
import app.core.StringResources;
import app.drill.CastListFile;
import app.drill.CastMemberList;
import app.drill.Drill;
import app.drill.Label;
import app.drill.Package;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.IniFile;
import config.ProductCompressor;
import layout.AlignedFlowLayout;
import py3d.MainView;

public class BuildPanel extends WizardPanel implements Runnable
	{
	private Frame				parentFrame;
	private AppWindow			context;

	/**
	 * Holds the running build thread; run() clears it when it finishes, whether or not the build
	 * succeeded.
	 */
	private Thread				buildThread	= null;

	/**
	 * ScriptFile results in drill order; buildDrills refills it on each build and
	 * writeMasterCastList iterates it.
	 */
	private Vector				scriptFiles		= new Vector();
	/**
	 * Packages read from the script at the start of each run, so every build sees the current
	 * drill list.
	 */
	private Package[]			drills;
	private final AlignedFlowLayout	layout		= new AlignedFlowLayout();
	private final JPanel			buttonPanel	= new JPanel();
	private final AntialiasedButton	runButton	= new AntialiasedButton();
	private final ScaledLabel		statusLabel = new ScaledLabel();
	private final JPanel			centerPanel = new JPanel();
	private final JPanel			logPanel	= new JPanel();
	private final PaddedTextArea	logArea		= new PaddedTextArea();
	private final BorderLayout	borderLayout = new BorderLayout();
	private final ScaledLabel		titleLabel	= new ScaledLabel();
	
	private final Border			bevelBorder		= BorderFactory.createLoweredBevelBorder();
	private final Border			emptyBorder		= BorderFactory.createEmptyBorder(5, 5, 5, 5);
	/**
	 * Bevel on the outside with 5-pixel padding inside it; used as the log panel's frame.
	 */
	private final Border			compoundBorder	= BorderFactory.createCompoundBorder(bevelBorder, emptyBorder);

	//
	// PUBLIC METHODS
	//

	public BuildPanel()
		{
		// A failure while building the components is printed and swallowed, so the panel is still
		// constructed, possibly incomplete.
		try
			{
			initComponents();
			}
		catch (Exception exception)
			{
			exception.printStackTrace();
			}
		}

	public BuildPanel(MainView aMainView, AppWindow aContext, AntialiasedButton aNextButton, AntialiasedButton aBackButton,
			WizardProject aWizardProject)
		{
		super(aMainView, aContext, aNextButton, aBackButton, aWizardProject);
		try
			{
			initComponents();
			}
		catch (Exception exception)
			{
			exception.printStackTrace();
			}
		}

	//
	// PRIVATE METHODS - SWING COMPONENT MANAGEMENT
	//

	private void initComponents()
		{
		logArea.setBorder(null);
		logArea.setOpaque(false);
		runButton.addActionListener
			(
			new ActionListener()
				{
				@Override
				public void actionPerformed(ActionEvent aEvent)
					{
					startBuild(aEvent);
					}
				}
			);

		setLayout(layout);
		layout.setAlignment(FlowLayout.CENTER);

		runButton.setFont(new Font("Dialog", Font.BOLD, 11));
		runButton.setText(StringResources.getString("productionWizard.PanelBuild.1"));

		statusLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		statusLabel.setForeground(Color.red);
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusLabel.setText(" ");

		logArea.setBackground(Color.lightGray);
		logArea.setFont(new Font("Dialog", Font.BOLD, 11));
		logArea.setEditable(false);
		logArea.setMargin(new Insets(5, 5, 5, 5));
		logArea.setText("");
		logArea.setLineWrap(true);
		logArea.setWrapStyleWord(true);

		logPanel.setBorder(compoundBorder);
		logPanel.setPreferredSize(new Dimension(250, 120));
		logPanel.setLayout(borderLayout);

		titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText(StringResources.getString("productionWizard.PanelBuild.7"));

		centerPanel.setOpaque(false);
		buttonPanel.setOpaque(false);
		buttonPanel.add(runButton);
		add(titleLabel);
		add(centerPanel);
		add(buttonPanel);
		add(statusLabel);
		// The log area sits in the center of logPanel's BorderLayout, so it fills the panel's
		// 250x120 preferred size.
		centerPanel.add(logPanel);
		logPanel.add(logArea, BorderLayout.CENTER);
		}

	
	//
	// PRIVATE METHODS - BUILD COMMANDS
	//

	private ScriptFile buildDrill(int aIndex, String aFileName) throws IOException
		{
		// Builds one drill's script: it validates the drill file, fills a ScriptFile template with
		// header, designer and placeholders, and saves it into the output folder. The header
		// number is the script's first drill number plus the zero-based index, e.g. first number 5
		// and index 2 give "7".
		CastListFile script = wizardProject.getScript();
		String filename = FileUtils.getFileName(aFileName);
		statusLabel.setText(StringResources.getString("productionWizard.PanelBuild.8") + filename);
				
		Drill drill = new Drill(context.getAppSettings().getDefaults());
		drill.openAndValidate(aFileName);

		ScriptFile output = new ScriptFile(context.getAppPaths().getScriptPath(), aFileName);
		output.setHeader(drill.getTitle(), new Integer(script.getFirstDrillNumber() + aIndex).toString(), "PROD3D_01.00.00");
		output.setDescription(drill.getDesigner());

		output.replaceText("<ShowName>", script.getShowName());
		output.replaceText("<DrillName>", drill.getTitle());
		output.replaceText("<FileName>", filename);

		// Menu entries for disabled features are removed from the script text rather than left for
		// the runtime to ignore.
		if (!script.isLeaderBoardEnabled())
			output.replaceText("Leader Board:LDRBRD;", "");

		if (!script.isPrintEnabled())
			output.replaceText("Print:PRINT;", "");

		// The file name uses the zero-based index, so the first drill is always drill0.scp
		// whatever its header number is.
		output.save(script.getOutputDir() + "drill" + aIndex + ".scp");
		return output;
		}

	private void cleanOutputFolder()
		{
		// Nothing to clean for a project that has never been produced.
		if (!wizardProject.isProduced())
			return;

		CastListFile script = wizardProject.getScript();
		script.clearOutput();
		// Each ".del" marker names a file to delete once FileUtils.removeExtension has stripped
		// its marker suffix.
		String[] deletables = wizardProject.listProduction(".del");
		int count = deletables.length;
		
		for (int i = 0; i < count; ++i)
			script.deleteFile(FileUtils.removeExtension(deletables[i]));
		
		String prodDir = wizardProject.getProductionDir();
		String[] products = wizardProject.listProduction(".3dz");
		count = products.length;
		
		// Every .3dz in the production folder is registered again, so the script's production list
		// matches the folder after the clear above.
		for (int i = 0; i < count; ++i)
			script.addProductionFile(prodDir + products[i]);
		}

	private void copyOutputFiles()
		{
		if (!wizardProject.isProduced())
			return;

		// Paths are built by plain concatenation, so both directory strings must end with a
		// separator.
		String target = context.getAppPaths().getDestinationDir();
		String source = wizardProject.getDrillsDir();
		String[] deletables = wizardProject.listDrills(".del");
		int count = deletables.length;
		
		for (int i = 0; i < count; ++i)
			FileUtils.deleteFile(target + FileUtils.removeExtension(deletables[i]));

		String[] products = wizardProject.listDrills(".3dz");
		count = products.length;
		
		// Each .3dz keeps its file name when copied into the destination folder.
		for (int i = 0; i < count; ++i)
			FileUtils.copyFile(source + products[i], target + products[i]);
		}
	
	
	//
	// PRIVATE METHODS - BUILD PROCESS
	//
	
	private void buildDrills() throws IOException
		{
		CastListFile castList = wizardProject.getScript();
		String[] scripts = castList.listScripts(".scp");
		int count = scripts.length;
		
		// Old .scp files are deleted first so a drill dropped from the list leaves no stale script
		// behind.
		for (int i = 0; i < count; ++i)
			new File(castList.getOutputDir() + scripts[i]).delete();

		scriptFiles.removeAllElements();
		count = this.drills.length;
		
		// If buildDrill throws partway, scriptFiles holds only the drills built so far and run()
		// stops before the master list is written.
		for (int i = 0; i < count; ++i)
			{
			ScriptFile script = buildDrill(i, this.drills[i].getPackagePath());
			scriptFiles.add(script);
			}
		}

	private void writeMasterCastList() throws IOException
		{
		// Writes masterCastList.ini from the scripts just built: for each, the drill file name
		// under "Files", its title (or file name when the title is empty) under "Titles", and a
		// ":"-prefixed section keyed by scriptId that maps each named label's id to its name.
		// Drills with no cast members, or under 90% named, are collected into a single warning
		// dialog that does not stop the build.
		CastListFile script = wizardProject.getScript();
		IniFile master = new IniFile(script.getOutputDir() + "masterCastList.ini");
		// Cleared so entries from an earlier build with more or different drills cannot survive.
		master.clear();
		StringBuffer buffer = new StringBuffer();
		
		for (int i = 0; i < scriptFiles.size(); ++i)
			{
			ScriptFile scriptFile = (ScriptFile) scriptFiles.elementAt(i);
			Drill drill = new Drill(context.getAppSettings().getDefaults());
			drill.openAndValidate(scriptFile.lessonName);
			
			statusLabel.setText(StringResources.getString("productionWizard.PanelBuild.24") + drill.getTitle());
			
			CastMemberList castList = drill.getCastList();

			master.setValue("Files", scriptFile.scriptId,
					FileUtils.getFileName(drill.getFileName()));

			if (!drill.isTitleEmpty())
				master.setValue("Titles", scriptFile.scriptId, drill.getTitle());
			else
				master.setValue("Titles", scriptFile.scriptId,
						FileUtils.getFileName(drill.getFileName()));

			int assigned = 0;
			
			for (int j = 0; j < castList.size(); ++j)
				{
				Label label = castList.get(j);
				
				if (label.hasName())
					{
					master.setValue(":" + scriptFile.scriptId, "" + label.getId(), label.getName());
					++assigned;
					}
				}

			// Checked first so the percentage below never divides by zero.
			if (castList.size() == 0)
				buffer.append(
						"     " + drill.getTitle() + StringResources.getString("productionWizard.PanelBuild.31"));
			else
				{
				// Integer division truncates, e.g. 179 of 200 named gives 89 and still warns,
				// while 18 of 20 gives exactly 90 and does not.
				int percentage = assigned * 100 / castList.size();

				if (percentage < 90)
					buffer.append(
							"     " + drill.getTitle() + StringResources.getString("productionWizard.PanelBuild.33")
									+ percentage + StringResources.getString("productionWizard.PanelBuild.34"));
				}
			}

		// Saved before the dialog, so the file is written even when warnings are shown.
		master.save();
		
		if (buffer.length() > 0)
			{
			buffer.insert(0,
					StringResources.getString("productionWizard.PanelBuild.35")
							+ StringResources.getString("productionWizard.PanelBuild.36"));
			JOptionPane.showMessageDialog(parentFrame, buffer.toString(),
					StringResources.getString("productionWizard.PanelBuild.37"), JOptionPane.ERROR_MESSAGE);
			}
		}

	private void writeGroupFile() throws IOException
		{
		// Writes group.txt from at most the first four lines of the script's description, each
		// line prefixed with a dot.
		CastListFile script = wizardProject.getScript();
		String pathname = script.getOutputDir() + "group.txt";
		BufferedWriter writer = new BufferedWriter(new FileWriter(pathname));

		String description = script.getDescription();
		
		// Lines are written only when a newline is seen, so a trailing one is added to flush the
		// last line; an empty description becomes "\n" and produces a single ".".
		if (!description.endsWith("\n"))
			description += '\n';

		StringBuffer buffer = new StringBuffer(".");
		boolean trucating = true;
		int counter = 0;
		
		// at most four lines are written, each prefixed with a dot
		for (int i = 0; i < description.length() && trucating; ++i)
			{
			char ch = description.charAt(i);

			if (ch == '\n')
				{
				// After the fourth written line the flag turns false and the loop ends, dropping
				// the rest, e.g. six lines yield four.
				trucating = ++counter < 4;
				
				writer.write(buffer.toString());
				writer.newLine();
				buffer = new StringBuffer(".");
				}
			else
				buffer.append(ch);
			}

		writer.close();
		}

	private void writePrintingList()
		{
		// Copies every printing key and value from the application settings into the script's
		// "Printing" section and saves the script.
		try
			{
			AppSettings settings = context.getAppSettings();
			CastListFile script = wizardProject.getScript();
			
			String[] keys = settings.getPrintingKeys();
			script.beginSection("Printing");
			
			for (int i = 0; i < keys.length; ++i)
				script.setValue("Printing", keys[i], settings.getPrintingString(keys[i], null));
			
			// A false return from save is turned into an exception so both failure kinds reach the
			// same dialog; the build continues either way.
			if (!script.save()) throw new IOException(script.getName());
			}
		catch (IOException exception)
			{
			JOptionPane.showMessageDialog(parentFrame, StringResources.getString("productionWizard.PanelBuild.44"),
					StringResources.getString("productionWizard.PanelBuild.45"), JOptionPane.ERROR_MESSAGE);
			}
		}

	/**
	 * Packs the output folder into a versioned archive, then copies it into that folder under the
	 * production's .prod name (the production file itself stays beside the folder); any
	 * failure only shows a dialog and does not stop the build.
	 */
	private void createProductFile()
		{
		CastListFile castList = wizardProject.getScript();
		String scriptDir = castList.getOutputDir();
		String filename = FileUtils.baseName(castList.getProductFileName());

		String showName = context.getAppPaths().getTempFile(castList.getShowName());
		String zipName = showName + ProductCompressor.EXTENSION;
		String prod = castList.getOutputDir() + filename;

		try
			{
			// The old product file lives inside the folder being packed, so it is removed before
			// compressing to keep it out of the new archive.
			new File(zipName).delete();
			FileUtils.deleteFile(prod);

			ProductCompressor compressor = new ProductCompressor();
			compressor.compress(scriptDir, zipName);
			// Copying happens only after compression, so the new product file is not packed into
			// itself.
			FileUtils.copyFile(zipName, prod);
			}
		catch (Exception e)
			{
			JOptionPane.showMessageDialog(parentFrame,
					StringResources.getString("productionWizard.PanelBuild.46") + prod
							+ StringResources.getString("productionWizard.PanelBuild.47"),
					StringResources.getString("productionWizard.PanelBuild.48"), JOptionPane.ERROR_MESSAGE);
			}
		}


	//
	// PRIVATE METHODS - EVENT HANDLING
	//
	
	private void startBuild(ActionEvent aEvent)
		{
		// Disabled so a second click cannot start a parallel build; run() enables it again at the
		// end.
		runButton.setEnabled(false);
		buildThread = new Thread(this);
		buildThread.setName("Production Build");
		buildThread.start();
		}

	
	//
	// PUBLIC METHODS
	//
	
	@Override
	public void run()
		{
		try
			{
			CastListFile script = wizardProject.getScript();
			// The output folder is created before any step writes into it.
			script.beginSection("Temp");
			(new File(script.getOutputDir())).mkdirs();
			script.save();

			cleanOutputFolder();
			drills = script.getPackages();
			
			buildDrills();			
			writeMasterCastList();
			writeGroupFile();
			writePrintingList();
			createProductFile();
			copyOutputFiles();

			// On success the wizard advances by itself by clicking the next button.
			nextButton.setEnabled(true);
			nextButton.doClick();
			}
		catch (Exception exception)
			{
			JOptionPane.showMessageDialog(parentFrame,
					StringResources.getString("productionWizard.PanelBuild.51") + exception.getMessage(),
					StringResources.getString("productionWizard.PanelBuild.52"), JOptionPane.ERROR_MESSAGE);
			exception.printStackTrace();
			}

		// Reached after both success and failure, so the panel can always run again.
		runButton.setEnabled(true);
		buildThread = null;
		}

	void setup(Frame aParentFrame, AppWindow aContext)
		{
		// Must be called before a build: context supplies settings and paths to every build step,
		// and parentFrame owns the dialogs.
		parentFrame = aParentFrame;
		context = aContext;
		}

	@Override
	void enableButtons(int aState)
		{
		// The run button's label reflects whether the project is already prepared; next stays
		// disabled until a build succeeds, and the log shows the project's own text summary.
		statusLabel.setText("");
		
		if (wizardProject.isPrepared())
			runButton.setText(StringResources.getString("productionWizard.PanelBuild.54"));
		else
			runButton.setText(StringResources.getString("productionWizard.PanelBuild.55"));
		
		backButton.setEnabled(true);
		nextButton.setEnabled(false);
		logArea.setText(wizardProject.toString());
		}

	@Override
	void refresh()
		{
		}
	}
