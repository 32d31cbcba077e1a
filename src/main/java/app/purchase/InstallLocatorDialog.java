/*
 * Lets the user search every drive for earlier installations of the product, checks each one's
 * settings file, and reports the installation with the highest major version. Clicking Start hands
 * a list of marker file names to a SearchEngine prepared by configureSearch. The engine calls back
 * into SearchHandler, which builds an InstalledProduct for each hit's folder, fills it through
 * loadInstallation and adds it to the shared installations model that the result list displays.
 * loadInstallation locates a settings.txt and tries the version readers from 8 down to 2, each
 * accepting only a file whose version, key and licensing fields pass its checks. findBestIndex
 * then picks the highest major version, and showAndSelect reports whether any was found once the
 * dialog is hidden.
 */
package app.purchase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.coords.KeyGenerator;
import app.widgets.ScaledLabel;
import config.FileUtils;
import config.IniFile;
import config.SearchEngine;
import config.SearchListener;
import config.WindowUtils;
import layout.AlignedFlowLayout;

/**
 * This class finds existing 3D installations on client computers
 * by searching for a settings.txt file and reading its licensing
 * information, such as the install date.
 */
public class InstallLocatorDialog extends JDialog
{

    // class members
    Frame owner;
    /**
     * Set by configureSearch to a SearchHandler, which receives the engine's found, progress and
     * finished events.
     */
    private SearchListener searchListener;
    /**
     * configureSearch must run before onStartClicked first starts this engine.
     */
    private final SearchEngine searchEngine = new SearchEngine();
    /**
     * Shared result list. SearchHandler appends each valid InstalledProduct here, onStartClicked
     * clears it, and findBestIndex and getInstallation read it by index. Every element is an
     * InstalledProduct, which the cast in getInstallation relies on.
     */
    final DefaultListModel installations = new DefaultListModel();

    // frame objects
    private final JPanel contentPanel = new JPanel();
    private final BorderLayout contentLayout = new BorderLayout();
    private final ScaledLabel updateLabel = new ScaledLabel();

    // header panel
    private final JPanel topPanel = new JPanel();
    private final ScaledLabel searchLabel = new ScaledLabel();
    private final AlignedFlowLayout topLayout = new AlignedFlowLayout();
    private final ScaledLabel notInstalledLabel = new ScaledLabel();

    // center panel
    private final JPanel centerPanel = new JPanel();
    /**
     * Package-visible so SearchHandler can relabel it. Its text doubles as the search state, since
     * onStartClicked treats any label containing "Stop" as a running search.
     */
    final JButton startButton = new JButton();
    /**
     * SearchHandler renames it to "Continue" once a valid installation is found, and
     * onStartClicked resets it to "Cancel" for each new search.
     */
    final JButton cancelButton = new JButton();

    // bottom panel
    private final JPanel bottomPanel = new JPanel();
    private final BorderLayout bottomLayout = new BorderLayout();
    private final JPanel buttonPanel = new JPanel();
    private final AlignedFlowLayout centerLayout =
        new AlignedFlowLayout();
    private final JPanel resultsPanel = new JPanel();
    private final JPanel listPanel = new JPanel();
    private final JScrollPane listScroll = new JScrollPane();
    /**
     * Backed directly by the installations model, so entries that SearchHandler adds appear in the
     * list without further calls.
     */
    private final JList resultList = new JList(installations);
    private final BorderLayout listLayout = new BorderLayout();
    private final JPanel messagePanel = new JPanel();
    private final AlignedFlowLayout messageLayout = new AlignedFlowLayout();
    /**
     * Lowered bevel for the bottom bar, plus a 5-pixel empty inset on each side that keeps the
     * Cancel button clear of the bevel.
     */
    private final Border panelBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white,
        Color.white,new Color(117,117,117),new Color(168,168,168)),
        BorderFactory.createEmptyBorder(5,5,5,5));
    private final ScaledLabel contactLabel = new ScaledLabel();
    /**
     * Shows the path of each file being scanned during a search. After a search that found
     * results, it shows the description of the best installation.
     */
    final ScaledLabel statusLabel = new ScaledLabel();
    private final JPanel installPanel = new JPanel();
    private final JPanel discountPanel = new JPanel();
    private final AlignedFlowLayout discountLayout = new AlignedFlowLayout();
    /**
     * The application constructor hides it until a search starts. After a finished search it is
     * shown again only if at least one installation was found.
     */
    final ScaledLabel discountLabel = new ScaledLabel();

    /**
     * Construct a new installation locator dialog.
     *
     * @param frame the owner of this dialog.
     * @param title the dialog title.
     * @param modal whether the dialog is modal.
     */
    public InstallLocatorDialog(Frame frame,String title,boolean modal)
    {
        super(frame,title,modal);
        try
        {
            // Closing the window disposes it. Cancel only hides it, which lets showAndSelect still
            // read the results afterwards.
            this.setDefaultCloseOperation(javax.swing.WindowConstants.
                DISPOSE_ON_CLOSE);
            // Runs before pack so that pack measures the finished component tree.
            this.initComponents();
            // Sizes the dialog to its components' preferred sizes, because this constructor sets
            // no explicit size.
            this.pack();
        }
        catch(Exception e)
        {
            // A failure here leaves a partly built dialog. The trace is printed and the
            // constructor still returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Construct a new installation locator dialog.
     */
    public InstallLocatorDialog()
    {
        // Non-modal dialog owned by a new Frame that is never made visible.
        this(new Frame(),"InstallLocater",false);
    }

    /**
     * Construct a new installation locator dialog.
     *
     * @param parent the owner of this dialog.
     */
    public InstallLocatorDialog(Frame parent,AppWindow app)
    {
        // Always modal, so showAndSelect blocks in setVisible until the dialog is hidden.
        super(parent,"3D Installation Locator",true);
        try
        {
            this.setDefaultCloseOperation(javax.swing.WindowConstants.
                DISPOSE_ON_CLOSE);
            this.initComponents();
            // A fixed size takes the place of pack here. It must be set before centerOn so that
            // centering uses the final size.
            this.setSize(new Dimension(550,500));
            // These colours replace the pink and orange placeholder backgrounds set in
            // initComponents, so they must be applied after it.
            this.contentPanel.setBackground(app.getDisplayHelper().getBackgroundColor());
            this.messagePanel.setBackground(app.getDisplayHelper().getDarkerColor());
            this.bottomPanel.setBackground(app.getDisplayHelper().getDarkerColor());
            // Stays hidden until onStartClicked shows it for a search.
            this.discountLabel.setVisible(false);
            
            // Centers the dialog over the parent using the size set above.
            WindowUtils.centerOn(parent,this);
            // Must run before the first Start click, because the engine reports hits only to the
            // listener attached here.
            this.configureSearch();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sets fonts, texts and layouts, registers the two button listeners and assembles the panel
     * tree. It must run before pack or setSize, since both depend on the added components.
     */
    private void initComponents()
    {

        // initialize
        this.contentPanel.setLayout(this.contentLayout);
        this.updateLabel.setFont(new Font("Dialog",Font.BOLD,13));
        this.updateLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.updateLabel.setText("drive for the most current version of 3D you have installed.");
        this.searchLabel.setFont(new Font("Dialog",Font.BOLD,13));
        this.searchLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.searchLabel.setText("To find the best update discount, we need to search your hard");
        this.topPanel.setLayout(this.topLayout);
        this.notInstalledLabel.setFont(new Font("Dialog",Font.BOLD,11));
        this.notInstalledLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.notInstalledLabel.
            setText("If your most current version is not installed on this computer,");
        this.startButton.setFont(new Font("Dialog",Font.BOLD,11));
        this.startButton.setPreferredSize(new Dimension(120,23));
        this.startButton.setFocusPainted(false);
        this.startButton.setText("Start Search");
        // Start and Cancel clicks are relayed through small listener classes to onStartClicked and
        // onCancelClicked.
        this.startButton.addActionListener(new StartListener(this));
        this.cancelButton.setFocusPainted(false);
        this.cancelButton.setText("Cancel");
        this.cancelButton.addActionListener(new CancelListener(this));
        this.bottomPanel.setLayout(this.bottomLayout);
        this.centerPanel.setLayout(this.centerLayout);
        this.centerLayout.setAlignment(FlowLayout.CENTER);
        this.contentPanel.setBackground(Color.pink);
        this.contentPanel.setBorder(null);
        this.listPanel.setBackground(Color.white);
        this.listPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        // Fixed preferred sizes keep the list area at 500x100 and the discount area at 500x50,
        // inside the 550-pixel-wide dialog the application constructor sets.
        this.listPanel.setPreferredSize(new Dimension(500,100));
        this.listPanel.setLayout(this.listLayout);
        this.centerPanel.setOpaque(false);
        this.messagePanel.setLayout(this.messageLayout);
        this.messagePanel.setBackground(Color.orange);
        this.messagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        this.topPanel.setOpaque(false);
        this.buttonPanel.setOpaque(false);
        this.resultsPanel.setOpaque(false);
        this.bottomPanel.setBackground(Color.orange);
        this.bottomPanel.setBorder(this.panelBorder);
        this.contactLabel.setFont(new Font("Dialog",Font.BOLD,11));
        this.contactLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.contactLabel.
            setText("contact us directly for ordering by phone.  1-800-555-0142");
        this.statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.statusLabel.setText("...");
        this.discountPanel.setBackground(Color.white);
        this.discountPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        this.discountPanel.setPreferredSize(new Dimension(500,50));
        this.discountPanel.setLayout(this.discountLayout);
        this.discountLabel.setFont(new Font("Dialog",Font.BOLD,11));
        this.discountLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.discountLabel.setText("Installation Providing the Best Discount");
        this.installPanel.setOpaque(false);
        this.discountLayout.setAlignment(FlowLayout.CENTER);
        this.listScroll.getViewport().setBackground(Color.white);
        this.listScroll.setBorder(null);

        // layout
        this.getContentPane().add(this.contentPanel);
        this.topPanel.add(this.messagePanel);
        // searchLabel goes before updateLabel, and notInstalledLabel before contactLabel, because
        // each pair holds the two halves of one sentence.
        this.messagePanel.add(this.searchLabel);
        this.messagePanel.add(this.updateLabel);
        this.messagePanel.add(this.notInstalledLabel);
        this.messagePanel.add(this.contactLabel);
        this.contentPanel.add(this.centerPanel,BorderLayout.CENTER);
        this.centerPanel.add(this.buttonPanel);
        this.centerPanel.add(this.resultsPanel);
        this.centerPanel.add(this.installPanel);
        this.installPanel.add(this.discountPanel);
        this.discountPanel.add(this.discountLabel);
        this.discountPanel.add(this.statusLabel);
        this.resultsPanel.add(this.listPanel);
        // Adding the list to the viewport makes it the scrollable view of listScroll.
        this.listScroll.getViewport().add(this.resultList);
        this.buttonPanel.add(this.startButton);
        this.contentPanel.add(this.topPanel,BorderLayout.NORTH);
        this.contentPanel.add(this.bottomPanel,BorderLayout.SOUTH);
        this.bottomPanel.add(this.cancelButton,BorderLayout.EAST);
        this.listPanel.add(this.listScroll,BorderLayout.CENTER);

        // Replaces the heading text set earlier, so the label reads "Searching" until a finished
        // search with results sets its final heading.
        this.discountLabel.setText("Searching");
    }

    /**
     * Convert separators to match current environment.
     * @param path String
     * @return String
     */
    static String toNativeSeparators(String path)
    {
        // Rewrites all separators in the path to the platform's style. On a Unix-like system
        // "a\b\" becomes "a/b/"; elsewhere "dir/sub/" becomes "dir\sub\".
        return WindowUtils.isUnixLike() ? path.replace('\\','/') : path.replace('/','\\');
    }

    /**
     * Accepts a settings file only if all of these hold: it records major version 8, its Licensing
     * Key equals the key KeyGenerator computes from the file, an InstallDate is present,
     * Restrictions contains no '1', DDate and BlockDate are empty or missing, and SNPrefix is one
     * of three accepted prefixes. The installation is written only after every check passes, so a
     * rejected file leaves it untouched for the next reader.
     */
    private boolean readVersion8(IniFile settings,
                                 InstalledProduct installation)
    {

        // check version of file
        if(settings.getInt("Version","AppMajor",0) != 8)
        {
            return false;
        }

        // check for valid key
        if(!KeyGenerator.generateKey(settings).equals(settings.
            getString("Licensing","Key","")))
        {
            return false;
        }

        // check for install date
        if(settings.getString("Licensing","InstallDate","").length() == 0)
        {
            return false;
        }

        // check for any restrictions
        if(settings.getString("Licensing","Restrictions","1").indexOf("1") != -1)
        {
            return false;
        }
        if(settings.getString("Licensing","DDate","").length() > 0)
        {
            return false;
        }
        if(settings.getString("Licensing","BlockDate","").length() > 0)
        {
            return false;
        }

        // check for valid prefix
        String prefix = settings.getString("Licensing","SNPrefix","");
        if(!prefix.equals("3DJH") && !prefix.equals("3DJIA") &&
            !prefix.equals("3DJPRO"))
        {
            return false;
        }

        // read installation information
        installation.productPrefix = prefix;
        // SN defaults to empty when missing. getDescription joins it to the prefix with a hyphen.
        installation.serialNumber = settings.getString("Licensing","SN","");
        installation.majorVersion = 8;
        // The stored number is formatted by setInstallDate as a short locale date string.
        installation.setInstallDate(settings.getLong("Licensing","InstallDate",0L));
        installation.plugIns = settings.getList("PlugIns");
        return true;
    }

    /**
     * Same rules as readVersion8, except that it requires AppMajor 7 and records 7.
     */
    private boolean readVersion7(IniFile settings,
                                 InstalledProduct installation)
    {

        // check version of file
        if(settings.getInt("Version","AppMajor",0) != 7)
        {
            return false;
        }

        // check for valid key
        if(!KeyGenerator.generateKey(settings).equals(settings.
            getString("Licensing","Key","")))
        {
            return false;
        }

        // check for install date
        if(settings.getString("Licensing","InstallDate","").length() == 0)
        {
            return false;
        }

        // check for any restrictions
        if(settings.getString("Licensing","Restrictions","1").indexOf("1") != -1)
        {
            return false;
        }
        if(settings.getString("Licensing","DDate","").length() > 0)
        {
            return false;
        }
        if(settings.getString("Licensing","BlockDate","").length() > 0)
        {
            return false;
        }

        // check for valid prefix
        String prefix = settings.getString("Licensing","SNPrefix","");
        if(!prefix.equals("3DJH") && !prefix.equals("3DJIA") &&
            !prefix.equals("3DJPRO"))
        {
            return false;
        }

        // read installation information
        installation.productPrefix = prefix;
        installation.serialNumber = settings.getString("Licensing","SN","");
        installation.majorVersion = 7;
        installation.setInstallDate(settings.getLong("Licensing","InstallDate",0L));
        installation.plugIns = settings.getList("PlugIns");
        return true;
    }

    /**
     * Same rules as readVersion8, except that it requires AppMajor 6 and records 6.
     */
    private boolean readVersion6(IniFile settings,
                                 InstalledProduct installation)
    {

        // check version of file
        if(settings.getInt("Version","AppMajor",0) != 6)
        {
            return false;
        }

        // check for valid key
        if(!KeyGenerator.generateKey(settings).equals(settings.
            getString("Licensing","Key","")))
        {
            return false;
        }

        // check for install date
        if(settings.getString("Licensing","InstallDate","").length() == 0)
        {
            return false;
        }

        // check for any restrictions
        if(settings.getString("Licensing","Restrictions","1").indexOf("1") != -1)
        {
            return false;
        }
        if(settings.getString("Licensing","DDate","").length() > 0)
        {
            return false;
        }
        if(settings.getString("Licensing","BlockDate","").length() > 0)
        {
            return false;
        }

        // check for valid prefix
        String prefix = settings.getString("Licensing","SNPrefix","");
        if(!prefix.equals("3DJH") && !prefix.equals("3DJIA") &&
            !prefix.equals("3DJPRO"))
        {
            return false;
        }

        // read installation information
        installation.productPrefix = prefix;
        installation.serialNumber = settings.getString("Licensing","SN","");
        installation.majorVersion = 6;
        installation.setInstallDate(settings.getLong("Licensing","InstallDate",0L));
        installation.plugIns = settings.getList("PlugIns");
        return true;
    }

    /**
     * Same rules as readVersion8, except that it requires AppMajor 5 and records 5.
     */
    private boolean readVersion5(IniFile settings,
                                 InstalledProduct installation)
    {

        // check version of file
        if(settings.getInt("Version","AppMajor",0) != 5)
        {
            return false;
        }

        // check for valid key
        if(!KeyGenerator.generateKey(settings).equals(settings.
            getString("Licensing","Key","")))
        {
            return false;
        }

        // check for install date
        if(settings.getString("Licensing","InstallDate","").length() == 0)
        {
            return false;
        }

        // check for any restrictions
        if(settings.getString("Licensing","Restrictions","1").indexOf("1") != -1)
        {
            return false;
        }
        if(settings.getString("Licensing","DDate","").length() > 0)
        {
            return false;
        }
        if(settings.getString("Licensing","BlockDate","").length() > 0)
        {
            return false;
        }

        // check for valid prefix
        String prefix = settings.getString("Licensing","SNPrefix","");
        if(!prefix.equals("3DJH") && !prefix.equals("3DJIA") &&
            !prefix.equals("3DJPRO"))
        {
            return false;
        }

        // read installation information
        installation.productPrefix = prefix;
        installation.serialNumber = settings.getString("Licensing","SN","");
        installation.majorVersion = 5;
        installation.setInstallDate(settings.getLong("Licensing","InstallDate",0L));
        installation.plugIns = settings.getList("PlugIns");
        return true;
    }

    /**
     * Same rules as readVersion8 for AppMajor 4. InstalledProduct's toString and getDescription
     * name an edition from the prefix only for this major version.
     */
    private boolean readVersion4(IniFile settings,
                                 InstalledProduct installation)
    {

        // check version of file
        if(settings.getInt("Version","AppMajor",0) != 4)
        {
            return false;
        }

        // check for valid key
        if(!KeyGenerator.generateKey(settings).equals(settings.
            getString("Licensing","Key","")))
        {
            return false;
        }

        // check for install date
        if(settings.getString("Licensing","InstallDate","").length() == 0)
        {
            return false;
        }

        // check for any restrictions
        if(settings.getString("Licensing","Restrictions","1").indexOf("1") != -1)
        {
            return false;
        }
        if(settings.getString("Licensing","DDate","").length() > 0)
        {
            return false;
        }
        if(settings.getString("Licensing","BlockDate","").length() > 0)
        {
            return false;
        }

        // check for valid prefix
        String prefix = settings.getString("Licensing","SNPrefix","");
        if(!prefix.equals("3DJH") && !prefix.equals("3DJIA") &&
            !prefix.equals("3DJPRO"))
        {
            return false;
        }

        // read installation information
        installation.productPrefix = prefix;
        installation.serialNumber = settings.getString("Licensing","SN","");
        installation.majorVersion = 4;
        installation.setInstallDate(settings.getLong("Licensing","InstallDate",0L));
        installation.plugIns = settings.getList("PlugIns");
        return true;
    }

    /**
     * Same checks for version 3, except that only the first of the three prefixes is accepted.
     */
    private boolean readVersion3(IniFile settings,
                                 InstalledProduct installation)
    {

        // check version of file
        if(settings.getInt("Version","AppMajor",0) != 3)
        {
            return false;
        }

        // check for valid key
        if(!KeyGenerator.generateKey(settings).equals(settings.
            getString("Licensing","Key","")))
        {
            return false;
        }

        // check for install date
        if(settings.getString("Licensing","InstallDate","").length() == 0)
        {
            return false;
        }

        // check for any restrictions
        if(settings.getString("Licensing","Restrictions","1").indexOf("1") != -1)
        {
            return false;
        }
        if(settings.getString("Licensing","DDate","").length() > 0)
        {
            return false;
        }
        if(settings.getString("Licensing","BlockDate","").length() > 0)
        {
            return false;
        }

        // check for valid prefix
        String prefix = settings.getString("Licensing","SNPrefix","");
        if(!prefix.equals("3DJH"))
        {
            return false;
        }

        // read installation information
        installation.productPrefix = prefix;
        installation.serialNumber = settings.getString("Licensing","SN","");
        installation.majorVersion = 3;
        installation.setInstallDate(settings.getLong("Licensing","InstallDate",0L));
        installation.plugIns = settings.getList("PlugIns");
        return true;
    }

    /**
     * Version 2 files are verified with KeyGenerator.generateLegacyKey instead of generateKey.
     * Like version 3, they accept only the first prefix.
     */
    private boolean readVersion2(IniFile settings,
                                 InstalledProduct installation)
    {

        // check version of file
        if(settings.getInt("Version","AppMajor",0) != 2)
        {
            return false;
        }

        // check for valid key
        if(!KeyGenerator.generateLegacyKey(settings).equals(settings.
            getString("Licensing","Key","")))
        {
            return false;
        }

        // check for install date
        if(settings.getString("Licensing","InstallDate","").length() == 0)
        {
            return false;
        }

        // check for any restrictions
        if(settings.getString("Licensing","Restrictions","1").indexOf("1") != -1)
        {
            return false;
        }
        if(settings.getString("Licensing","DDate","").length() > 0)
        {
            return false;
        }
        if(settings.getString("Licensing","BlockDate","").length() > 0)
        {
            return false;
        }

        // check for valid prefix
        String prefix = settings.getString("Licensing","SNPrefix","");
        if(!prefix.equals("3DJH"))
        {
            return false;
        }

        // read installation information
        installation.productPrefix = prefix;
        installation.serialNumber = settings.getString("Licensing","SN","");
        installation.majorVersion = 2;
        installation.setInstallDate(settings.getLong("Licensing","InstallDate",0L));
        installation.plugIns = settings.getList("PlugIns");
        return true;
    }

    /**
     * Looks for settings under FileUtils.getPrimaryRoot, using only the name of the folder above
     * the given directory. File drops the trailing separator, so for "/apps/3D/bin/" the parent is
     * "/apps/3D" and the candidate becomes the primary root + "3D/lib/settings.txt". Returns null
     * when there is no parent or the file does not exist.
     */
    private String findSettingsInPrimaryRoot(String f)
    {

        // get parental structure
        File file = new File(f);
        if(file == null)
        {
            return null;
        }
        File install = file.getParentFile();
        if(install == null)
        {
            return null;
        }

        // create path
        String settings = FileUtils.getPrimaryRoot() +
            install.getName() + "/lib/settings.txt";

        // test file
        if(FileUtils.exists(settings))
        {
            return settings;
        }

        // not found
        return null;
    }

    /**
     * Same lookup against FileUtils.getSecondaryRoot; loadInstallation tries this root first.
     */
    private String findSettingsInSecondaryRoot(String f)
    {

        // get parental structure
        File file = new File(f);
        if(file == null)
        {
            return null;
        }
        File install = file.getParentFile();
        if(install == null)
        {
            return null;
        }

        // create path
        String settings = FileUtils.getSecondaryRoot() +
            install.getName() + "/lib/settings.txt";

        // test file
        if(FileUtils.exists(settings))
        {
            return settings;
        }

        // not found
        return null;
    }

    /**
     * Expects base to end with a separator, as SearchHandler supplies it. For ".../3D/bin/" the
     * local candidate is ".../3D/bin/lib/settings.txt", and the parent candidate is built from
     * FileUtils.getParentPath.
     */
    private String findSettingsFile(String base)
    {

        // local settings (in case this is a valid install directory)
        String local = toNativeSeparators(base + "lib/settings.txt");

        // parent settings (in case this is the "bin" subdirectory)
        String parent = toNativeSeparators(FileUtils.
            getParentPath(new File(base)) + "/lib/settings.txt");

        // return path of any success
        if(FileUtils.exists(parent))
        {
            return parent;
        }
        return FileUtils.exists(local) ? local : null;
    }

    /**
     * Load 3D installation information from an installation directory.
     *
     * @param installation the installation to fill in.
     */
    void loadInstallation(InstalledProduct installation)
    {

        // check that directory exists
        String path = installation.path;
        // The path is the folder of a found marker file. A missing directory returns early,
        // leaving the installation invalid.
        if(!FileUtils.exists(path))
        {
            return;
        }

        // look for settings file
        String sfile = findSettingsInSecondaryRoot(path);
        if(sfile == null)
        {
            sfile = findSettingsInPrimaryRoot(path);
        }
        if(sfile == null)
        {
            sfile = findSettingsFile(path);
        }

        // bail if no file can be found
        if(sfile == null)
        {
            return;
        }

        // load installation information
        IniFile settings = new IniFile(sfile);
        // Readers are tried from newest to oldest and stop at the first one that accepts. Each
        // checks AppMajor first, so at most one can match. If none matches, majorVersion stays 0
        // and isValid rejects the entry. readVersion2's result is not needed, because success
        // shows in the filled fields.
        if(!this.readVersion8(settings,installation))
        {
            if(!this.readVersion7(settings,installation))
            {
                if(!this.readVersion6(settings,installation))
                {
                    if(!this.readVersion5(settings,installation))
                    {
                        if(!this.readVersion4(settings,installation))
                        {
                            if(!this.readVersion3(settings,installation))
                            {
                                this.readVersion2(settings,installation);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for -1, the value findBestIndex uses for no result. Any other index must lie
     * within the list, or elementAt throws.
     */
    InstalledProduct getInstallation(int index)
    {
        return (index == -1) ? null : (InstalledProduct)this.installations.
            elementAt(index);
    }

    /**
     * Get the product that will provide the best purchase price.
     *
     * @return InstalledProduct
     */
    public InstalledProduct getSelectedInstallation()
    {
        // Null when the list is empty.
        return this.getInstallation(this.findBestIndex());
    }

    /**
     * Find best installation for purchase price.
     *
     * @return int
     */
    private int findBestIndex()
    {

        // the best installation is the highest
        // available major version
        int major = -1;
        // Stays -1 when the list is empty, which getInstallation turns into null.
        int index = -1;
        for(int ii = 0;ii < this.installations.size();ii++)
        {
            InstalledProduct installation = this.getInstallation(ii);
            // Strictly greater, so the first entry with the top version wins ties: majors [5, 8,
            // 8] give index 1.
            if(installation.majorVersion > major)
            {
                major = installation.majorVersion;
                index = ii;
            }
        }

        // return index of installation
        return index;
    }

    /**
     * Setup configuration for searcher engine.
     */
    private void configureSearch()
    {

        // configure engine
        this.searchListener = new SearchHandler(this);
        this.searchEngine.setListener(searchListener);
        // Marker file names are matched ignoring case.
        this.searchEngine.setCaseSensitive(false);
        this.searchEngine.setRecursive(true);
        this.searchEngine.setSearchAllDrives(true);
        // Progress reports drive SearchHandler.onProgress, which shows each scanned path in
        // statusLabel.
        this.searchEngine.setReportProgress(true);

        // exclude development directories
        this.searchEngine.excludeDirectory("Development");
    }

    void onStartClicked(ActionEvent e)
    {
        // The button label is the only state kept. "Start Search", "Start Search Again" and
        // SearchHandler's "Search Again" all start a search; only "Stop Search" stops one.
        if(this.startButton.getText().indexOf("Stop") == -1)
        {
            // Undoes the "Continue" label from a previous run, since nothing has been found yet in
            // this one.
            this.cancelButton.setText("Cancel");
            // Cleared before starting, so earlier hits don't mix with new ones and findBestIndex
            // sees only this search.
            this.installations.clear();
            // A file with any of these names marks its folder as a candidate, which SearchHandler
            // then checks through loadInstallation.
            String[] include = new String[3];
            include[0] = "3DJH.ver.txt";
            include[1] = "install.timestamp";
            include[2] = "py3d.jar";
            this.searchEngine.start(include);
            this.startButton.setText("Stop Search");
            // Shown again, because the application constructor and a previous finished search may
            // have hidden it.
            this.discountLabel.setVisible(true);
            this.discountLabel.setText("Searching");
        }
        else
        {
            // Entries already in installations are kept when a search is stopped.
            this.searchEngine.stop();
            // This label lacks "Stop", so the next click starts a new search.
            this.startButton.setText("Start Search Again");
        }
    }

    void onCancelClicked(ActionEvent e)
    {
        // Hides rather than disposes, so a modal showAndSelect returns with the list still filled.
        this.setVisible(false);
    }

    /**
     * Show the dialog.
     *
     * @return boolean
     */
    public boolean showAndSelect()
    {
        // For a modal dialog this call blocks until Cancel or Continue hides it, so the check
        // below sees the search's final results.
        this.setVisible(true);
        // True when at least one valid installation was found, since getSelectedInstallation is
        // null only for an empty list.
        if(this.getSelectedInstallation() != null)
        {
            return true;
        }
        return false;
    }
}
