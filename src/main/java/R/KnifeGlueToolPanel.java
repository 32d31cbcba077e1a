/*
 * Turns each user action in the knife and glue panel into a call on the host control panel. Most
 * buttons send a named command through resetInt. The pattern and split buttons pass the chosen
 * combo text through putString, and clicks on the two fields or the predict press send status
 * strings through setStatus. Small listener classes each hold this panel and forward one event to
 * a package-visible method or field. The pattern list is read from and written to an IniFile
 * section, and three settings are restored in the control-panel constructor and written back by
 * saveSettings, so host must be set before any method that calls it.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.AppSettings;
import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.CompactTextField;
import app.sylanex.ControlPanel;
import app.sylanex.NarrowButton;
import app.sylanex.SmallButton;
import app.sylanex.TinyButton;
import app.widgets.PaddedTextArea;
import config.IniFile;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import texttemplate.RegroupPatternEditor;

/**
 *  Tool panel for knife and glue: mode selection, knife all, pattern and split actions,
 *  prediction and undo.
 */
public class KnifeGlueToolPanel extends ToolPanel {

	/* --- COMPONENTS --- */

	ControlPanel host;

	/** Stores and retrieves the user's pattern list. */
	private IniFile patternStore;

	/**
	 * Enabled only while the stick-around box is cleared; the control-panel constructor and
	 * StickAroundToggleListener both keep it in step with the box.
	 */
	AcceptButton stickAroundDependentButton;

	private final SmallButton knifeAllButton = new SmallButton();
	private final SmallButton deletePatternButton = new SmallButton();
	private final NarrowButton knifeModeRadio = new NarrowButton();
	private final NarrowButton patternModeRadio = new NarrowButton();
	private final SmallButton predictButton = new SmallButton();
	private final SmallButton knifePatternButton = new SmallButton();
	/**
	 * Holds the stored or default patterns followed by one extra trailing entry added in
	 * loadPatterns; getPatternItems relies on that entry being last.
	 */
	private final CompactTextField patternCombo = new CompactTextField();
	/**
	 * Package-visible so StickAroundLabelListener can click it; its state is saved under
	 * KnifeGlue/stickAround and restored by the control-panel constructor.
	 */
	final TinyButton stickAroundCheckBox = new TinyButton();
	private final SmallButton secondaryGroupButton = new SmallButton();
	/**
	 * Package-visible so SplitListener can read the selected split text when the split button is
	 * pressed.
	 */
	final CompactTextField splitCombo = new CompactTextField();
	private final SmallButton splitButton = new SmallButton();
	private final SmallButton undoLastButton = new SmallButton();

	private final JPanel centerPanel = new JPanel();
	private final JPanel southPanel = new JPanel();
	private final JPanel modePanel = new JPanel();
	private final ButtonGroup modeButtonGroup = new ButtonGroup();
	private final AlignedFlowLayout modeLayout = new AlignedFlowLayout();
	private final JPanel secondaryRowPanel = new JPanel();
	private final JPanel splitRowPanel = new JPanel();
	private final JPanel patternRowPanel = new JPanel();
	private final JPanel knifeAllRowPanel = new JPanel();
	private final JPanel eastPanel = new JPanel();

	private final BorderLayout mainLayout = new BorderLayout();
	private final ColumnLayout patternRowLayout = new ColumnLayout();
	private final ColumnLayout knifeAllRowLayout = new ColumnLayout();
	private final ColumnLayout splitRowLayout = new ColumnLayout();
	private final ColumnLayout secondaryRowLayout = new ColumnLayout();
	private final AlignedFlowLayout eastLayout = new AlignedFlowLayout();
	private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
	private final BorderLayout southLayout = new BorderLayout();
	private final JPanel stickAroundPanel = new JPanel();
	private final JPanel westPanel = new JPanel();
	private final AlignedFlowLayout westLayout = new AlignedFlowLayout();
	private final JPanel patternSpacer = new JPanel();
	private final JPanel splitSpacer = new JPanel();
	private final JPanel secondarySpacer = new JPanel();
	private final ColumnLayout stickAroundLayout = new ColumnLayout();
	private final PaddedTextArea helpTextArea = new PaddedTextArea();

	/**
	 * Gives 3 pixels of padding on every side of the whole panel.
	 */
	private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final JPanel secondaryGroupPanel = new JPanel();
	private final AlignedFlowLayout secondaryLayout = new AlignedFlowLayout();

	/**
	 * Lowered bevel used only around the panel that holds the two mode radios.
	 */
	private final Border bevelBorder = BorderFactory.createBevelBorder(
			BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168) );


	/** Builds the UI without a control panel. */
	public KnifeGlueToolPanel()
	{
		// Any exception during the build is printed and swallowed, so the caller gets a panel that
		// may be only partly built.
		try
		{
			// host and patternStore stay null on this path, so no patterns are loaded and any
			// method that calls host throws NullPointerException.
			initComponents();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}


	/** Initializes and configures the UI components within a control panel. */
	public KnifeGlueToolPanel( ControlPanel controlPanel )
	{
		try
		{
			// host must be set before initComponents, because initComponents passes it to the
			// AcceptButton it creates.
			this.host = controlPanel;
			// The store must exist before loadPatterns runs, since loadPatterns reads the pattern
			// array from it.
			patternStore = new IniFile( host.getApp().getAppPaths().getPath( "knifeGlueTool.txt" ) );

			initComponents();
			// Runs after initComponents so patternCombo is filled before the saved last pattern is
			// selected below.
			loadPatterns();

			stickAroundDependentButton.setEnabled( false );
			// The saved value defaults to true, so on a first run the box is checked and the
			// dependent button ends up disabled; the next line syncs the button itself.
			stickAroundCheckBox.setSelected( this.host.getApp().getAppSettings().getControlPanelBool( "KnifeGlue", "stickAround", true ) );
			stickAroundDependentButton.setEnabled( !isStickAround() );

			// Both saved texts default to an empty string when no setting exists.
			patternCombo.setSelectedItem( this.host.getApp().getAppSettings().getControlPanelString( "KnifeGlue", "lastPattern", "" ) );
			splitCombo.setSelectedItem( this.host.getApp().getAppSettings().getControlPanelString( "KnifeGlue", "lastSplit", "" ) );

			// Only the mode panel is painted with the display background; every other panel is
			// made non-opaque in initComponents.
			modePanel.setBackground( this.host.getApp().getDisplayHelper().getBackgroundColor() );

			// Knife mode is selected during the build, so this takes the else branch and shows the
			// key 26 text.
			updateUndoButtonText();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}


	/**
	 * Builds every widget and nests the panels; host may be null here when the no-argument
	 * constructor is used.
	 */
	private void initComponents()
	{
		helpTextArea.setBorder( null );
		setLayout( mainLayout );

		// Fixed button widths in pixels; both display branches end with widths 90 and 120 and a
		// 386 by 136 size.
		int smallWidth = 90;
		int wideWidth = 120;
		if( WindowUtils.isHighDpi() )
		{
			// Hi-res displays
			setSize( new Dimension( 386, 136 ) );
			smallWidth = 90;
			wideWidth = 120;
		}
		else
		{
			// Normal displays
			setSize( new Dimension( 386, 136 ) );
		}

		// Created here instead of at the field so it receives host, which is null when built
		// without a control panel.
		stickAroundDependentButton = new AcceptButton( this.host );

		// Knife mode starts selected, so isKnifeMode returns true on a newly built panel.
		knifeModeRadio.setText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.9" ) );
		knifeModeRadio.setOpaque( false );
		knifeModeRadio.setToolTipText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.10" ) );
		knifeModeRadio.setSelected( true );
		knifeModeRadio.addActionListener( new ModeKnifeListener( this ) );

		patternModeRadio.setOpaque( false );
		patternModeRadio.setToolTipText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.11" ) );
		patternModeRadio.setText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.12" ) );
		patternModeRadio.addActionListener( new PatternModeListener( this ) );

		knifeAllButton.setToolTipText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.13" ) );
		knifeAllButton.setText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.14" ) );
		knifeAllButton.setFixedWidth( wideWidth );
		knifeAllButton.addActionListener( new KnifeAllListener( this ) );
		deletePatternButton.setText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.15" ) );
		deletePatternButton.setFixedWidth( wideWidth );
		// Goes through confirmKnifePattern, which asks a yes/no question before sending the
		// selected pattern to host.
		deletePatternButton.addActionListener( new KnifePatternListener( this ) );

		splitButton.setText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.16" ) );
		splitButton.setFixedWidth( wideWidth );
		splitButton.addActionListener( new SplitListener( this ) );

		predictButton.setText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.18" ) );
		// Predict and undo are both given a 90 by 40 size, while the other buttons get only a
		// fixed width.
		predictButton.setSizes( new Dimension( smallWidth, 40 ) );
		// The mouse listener fires on press, before the action listener fires on release, so both
		// events reach host in that order.
		predictButton.addMouseListener( new FindNextListener( this ) );
		predictButton.addActionListener( new PredictListener( this ) );

		knifePatternButton.setToolTipText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.21" ) );
		knifePatternButton.setText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.22" ) );
		knifePatternButton.setFixedWidth( smallWidth );
		// Pressing this button sends the "Revert" command to host through RevertListener2.
		knifePatternButton.addActionListener( new RevertListener2( this ) );

		undoLastButton.setToolTipText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.24" ) );
		undoLastButton.setText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.25" ) );
		undoLastButton.setSizes( new Dimension( smallWidth, 40 ) );
		undoLastButton.addActionListener( new UndoLastListener( this ) );

		patternCombo.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
		// A width cap of 32767 leaves width effectively open while the height is held at 18
		// pixels.
		patternCombo.setMaximumSize( new Dimension( 32767, 18 ) );
		// A click on the field sends the "RegroupPattern" status, while item changes go to
		// onPatternSelected, which can open the pattern editor.
		patternCombo.addMouseListener( new PatternFieldClickListener( this ) );
		patternCombo.addItemListener( new PatternSelectionListener( this ) );

		// Checked at build time; the control-panel constructor then overwrites this with the saved
		// value.
		stickAroundCheckBox.setSelected( true );
		stickAroundCheckBox.setText( "" );
		stickAroundCheckBox.setForeground( new Color( 255, 0, 0 ) );
		stickAroundCheckBox.setOpaque( false );
		stickAroundCheckBox.addActionListener( new StickAroundToggleListener( this ) );

		secondaryGroupButton.setText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.29" ) );
		secondaryGroupButton.addActionListener( new SecondaryGroupListener( this ) );

		// Ten fixed split choices in this order; saveSettings stores the chosen text rather than
		// its index.
		splitCombo.addItem( StringResources.getString( "toolPanels.KnifeGlueToolPanel.31" ) );
		splitCombo.addItem( StringResources.getString( "toolPanels.KnifeGlueToolPanel.32" ) );
		splitCombo.addItem( StringResources.getString( "toolPanels.KnifeGlueToolPanel.33" ) );
		splitCombo.addItem( StringResources.getString( "toolPanels.KnifeGlueToolPanel.34" ) );
		splitCombo.addItem( StringResources.getString( "toolPanels.KnifeGlueToolPanel.38" ) );
		splitCombo.addItem( StringResources.getString( "toolPanels.KnifeGlueToolPanel.35" ) );
		splitCombo.addItem( StringResources.getString( "toolPanels.KnifeGlueToolPanel.39" ) );
		splitCombo.addItem( StringResources.getString( "toolPanels.KnifeGlueToolPanel.36" ) );
		splitCombo.addItem( StringResources.getString( "toolPanels.KnifeGlueToolPanel.41" ) );
		splitCombo.addItem( StringResources.getString( "toolPanels.KnifeGlueToolPanel.37" ) );
		splitCombo.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
		splitCombo.setMaximumSize( new Dimension( 32767, 18 ) );
		// A click on the split field sends the "RegroupSplit" status to host.
		splitCombo.addMouseListener( new SplitFieldClickListener( this ) );

		modePanel.setLayout( modeLayout );
		modeLayout.setAlignment( FlowLayout.CENTER );
		modeLayout.setHgap( 0 );
		modeLayout.setVgap( 10 );

		knifeAllRowPanel.setLayout( knifeAllRowLayout );
		patternRowPanel.setLayout( patternRowLayout );
		splitRowPanel.setLayout( splitRowLayout );
		secondaryRowPanel.setLayout( secondaryRowLayout );

		eastPanel.setLayout( eastLayout );

		centerPanel.setLayout( centerLayout );
		eastLayout.setHgap( 0 );
		eastLayout.setVgap( 0 );

		southPanel.setLayout( southLayout );

		stickAroundPanel.setLayout( stickAroundLayout );

		centerLayout.setHgap( 0 );
		centerLayout.setVgap( 0 );

		westPanel.setLayout( westLayout );
		westLayout.setAlignment( FlowLayout.RIGHT );
		westLayout.setHgap( 0 );
		westLayout.setVgap( 0 );

		// Each spacer is capped at 10 by 10 so it adds only a small fixed gap after its row's
		// controls.
		patternSpacer.setMaximumSize( new Dimension( 10, 10 ) );
		patternSpacer.setOpaque( false );

		splitSpacer.setMaximumSize( new Dimension( 10, 10 ) );
		splitSpacer.setOpaque( false );

		secondarySpacer.setMaximumSize( new Dimension( 10, 10 ) );
		secondarySpacer.setOpaque( false );

		helpTextArea.setFont( new Font( "Dialog", Font.PLAIN, 9 ) );
		helpTextArea.setOpaque( false );
		helpTextArea.setEditable( false );
		helpTextArea.setText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.40" ) );
		helpTextArea.setLineWrap( true );
		helpTextArea.setWrapStyleWord( true );
		// A click on the help text calls doClick on the checkbox, so the dependent button is
		// updated as with a direct click.
		helpTextArea.addMouseListener( new StickAroundLabelListener( this ) );

		secondaryGroupPanel.setLayout( secondaryLayout );
		secondaryLayout.setAlignment( FlowLayout.RIGHT );
		secondaryLayout.setHgap( 0 );
		secondaryLayout.setVgap( 0 );

		modePanel.setBorder( bevelBorder );
		setBorder( emptyBorder );

		setOpaque( false );
		centerPanel.setOpaque( false );
		knifeAllRowPanel.setOpaque( false );
		patternRowPanel.setOpaque( false );
		splitRowPanel.setOpaque( false );
		secondaryRowPanel.setOpaque( false );
		eastPanel.setOpaque( false );
		stickAroundPanel.setOpaque( false );
		westPanel.setOpaque( false );
		southPanel.setOpaque( false );
		secondaryGroupPanel.setOpaque( false );

		// The center column holds four rows in this order: knife all, pattern button with its
		// combo, split button with its combo, then the secondary group button.
		centerPanel.add( knifeAllRowPanel );
		centerPanel.add( patternRowPanel );
		centerPanel.add( splitRowPanel );
		centerPanel.add( secondaryRowPanel );
		knifeAllRowPanel.add( knifeAllButton );
		patternRowPanel.add( deletePatternButton );
		patternRowPanel.add( patternCombo );
		patternRowPanel.add( patternSpacer );
		splitRowPanel.add( splitButton );
		splitRowPanel.add( splitCombo );
		splitRowPanel.add( splitSpacer );
		secondaryRowPanel.add( secondaryGroupButton );
		secondaryRowPanel.add( secondarySpacer );

		modePanel.add( knifeModeRadio );
		modePanel.add( patternModeRadio );

		// The east column holds predict above undo.
		eastPanel.add( predictButton );
		eastPanel.add( undoLastButton );

		// The group makes the two radios exclusive for user clicks; the mode methods still set
		// both radios explicitly.
		modeButtonGroup.add( knifeModeRadio );
		modeButtonGroup.add( patternModeRadio );

		this.add( centerPanel, "Center" );
		this.add( southPanel, "South" );
		this.add( eastPanel, "East" );

		stickAroundPanel.add( stickAroundCheckBox );
		stickAroundPanel.add( helpTextArea );

		// The layout puts the mode radios west, and the south strip holds the dependent button,
		// the stick-around box with its help text, and the revert button.
		this.add( modePanel, "West" );
		southPanel.add( westPanel, "West" );
		westPanel.add( stickAroundDependentButton, null );
		southPanel.add( stickAroundPanel, "Center" );
		southPanel.add( secondaryGroupPanel, "East" );
		secondaryGroupPanel.add( knifePatternButton );
	}


	/**
	 * Pattern mode shows the key 25 text, the same text set at build time; knife mode shows the
	 * key 26 text.
	 */
	private void updateUndoButtonText()
	{
		if( patternModeRadio.isSelected() )
		{
			undoLastButton.setText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.25" ) );
		}
		else
		{
			undoLastButton.setText( StringResources.getString( "toolPanels.KnifeGlueToolPanel.26" ) );
		}
	}


	/**
	 * Only the radios change here; the undo label and the predict button keep their current state.
	 */
	void knifeAll( ActionEvent e )
	{
		// Knife All switches the panel into pattern mode before telling host.
		patternModeRadio.setSelected( true );
		knifeModeRadio.setSelected( false );
		host.resetInt( "Knife All" );
	}


	void confirmKnifePattern( ActionEvent e )
	{
		// The selected item is read before the dialog opens, and that same value is sent as
		// "Pattern" on a Yes answer.
		String toDelete = (String)patternCombo.getSelectedItem();

		// The dialog is parented to host, so it centers over the control panel.
		int choice = JOptionPane.showConfirmDialog(
				this.host,
				StringResources.getString( "toolPanels.KnifeGlueToolPanel.42" ) + (String)patternCombo.getSelectedItem()
						+ StringResources.getString( "toolPanels.KnifeGlueToolPanel.43" )
						+ StringResources.getString( "toolPanels.KnifeGlueToolPanel.44" ),
				StringResources.getString( "toolPanels.KnifeGlueToolPanel.45" ), JOptionPane.YES_NO_OPTION );

		// Closing the dialog or choosing No sends nothing to host and keeps the current mode.
		if( choice == JOptionPane.YES_OPTION )
		{
			patternModeRadio.setSelected( true );
			knifeModeRadio.setSelected( false );
			host.putString( "Pattern", toDelete );
		}
	}


	/** All pattern entries except the trailing edit entry. */
	private Vector getPatternItems()
	{
		// With three stored patterns plus the trailing entry, getItemCount is 4 and the loop
		// copies indices 0 to 2; an empty combo gives a bound of -1 and an empty vector.
		Vector items = new Vector();
		for( int i = 0; i < patternCombo.getItemCount() - 1; i++ )
		{
			items.addElement( patternCombo.getItemAt( i ) );
		}
		return items;
	}


	void onPatternSelected( ItemEvent e )
	{
		// Returns early when nothing is selected, so getSelectedItem is never cast while it is
		// unset.
		if( patternCombo.getSelectedIndex() == -1 )
			return;
		// Only an entry whose text matches resource key 47, ignoring case, opens the editor; any
		// other selection does nothing here.
		if( ( (String)patternCombo.getSelectedItem() ).equalsIgnoreCase( StringResources.getString( "toolPanels.KnifeGlueToolPanel.47" ) ) )
		{
			// The editor receives the patterns without the trailing entry, and its items are saved
			// only if it reports a confirmed result.
			RegroupPatternEditor tool = new RegroupPatternEditor( this.host.getMainFrame(), getPatternItems() );
			tool.setVisible( true );
			if( tool.isConfirmed() )
				savePatterns( tool.getItems() );

			// The combo is rebuilt from the store whether or not the edit was confirmed.
			loadPatterns();
		}
	}


	private void loadPatterns()
	{
		// When the stored array is empty, five built-in patterns are shown but not written to the
		// store until the editor saves.
		String s[] = patternStore.readArray( "GroupingTool", "Patterns" );
		this.patternCombo.removeAllItems();
		if( s.length > 0 )
		{
			for( int i = 0; i < s.length; i++ )
				this.patternCombo.addItem( s[i] );
			// This trailing entry (key 50 after stored patterns, key 56 after the defaults) is the
			// one getPatternItems leaves out.
			this.patternCombo.addItem( StringResources.getString( "toolPanels.KnifeGlueToolPanel.50" ) );
		}
		else
		{
			this.patternCombo.addItem( "AB" );
			this.patternCombo.addItem( "ABC" );
			this.patternCombo.addItem( "ABCD" );
			this.patternCombo.addItem( "AABB" );
			this.patternCombo.addItem( "AAAABBBB" );
			this.patternCombo.addItem( StringResources.getString( "toolPanels.KnifeGlueToolPanel.56" ) );
		}
	}


	/**
	 * Casts each element to String, so any non-String element throws ClassCastException; an empty
	 * vector writes an empty array, and the next loadPatterns then falls back to the defaults.
	 */
	private void savePatterns( Vector v )
	{
		String files[] = new String[v.size()];
		for( int i = 0; i < v.size(); i++ )
			files[i] = (String)v.elementAt( i );

		// Writes under the same section and key that loadPatterns reads, then saves the file.
		patternStore.writeArray( "GroupingTool", "Patterns", files );
		patternStore.save();
	}


	void regroupPattern( MouseEvent e )
	{
		// Fired from PatternFieldClickListener on each click in the pattern field.
		host.setStatus( "RegroupPattern" );
	}


	void regroupSplit( MouseEvent e )
	{
		// Fired from SplitFieldClickListener on each click in the split field.
		host.setStatus( "RegroupSplit" );
	}


	public boolean isStickAround()
	{
		return stickAroundCheckBox.isSelected();
	}


	/**
	 * Disables predict on entering knife mode; selectPatternMode does not re-enable it, so that is
	 * left to callers of setPredictEnabled.
	 */
	public void selectKnifeMode()
	{
		patternModeRadio.setSelected( false );
		knifeModeRadio.setSelected( true );
		updateUndoButtonText();
		setPredictEnabled( false );
		// Sent after the radios change, so host sees the new mode.
		host.resetInt( "Mode" );
	}


	public void selectPatternMode()
	{
		patternModeRadio.setSelected( true );
		knifeModeRadio.setSelected( false );
		updateUndoButtonText();
		// Sent after the radios and the undo label change, so host sees the new mode.
		host.resetInt( "Mode" );
	}


	public boolean isKnifeMode()
	{
		return knifeModeRadio.isSelected();
	}


	public void setPredictEnabled( boolean isEnabled )
	{
		predictButton.setEnabled( isEnabled );
	}


	public void setKnifePatternEnabled( boolean isEnabled )
	{
		// The pattern and split buttons share this one switch.
		deletePatternButton.setEnabled( isEnabled );
		splitButton.setEnabled( isEnabled );
	}


	public void setUndoEnabled( boolean isEnabled )
	{
		undoLastButton.setEnabled( isEnabled );
	}


	/**
	 * Has an empty body, so calling it changes no state.
	 */
	public void reset() {

	}


	/** Saves settings and related information from specific UI components. */
	public void saveSettings()
	{
		// Requires host, so it throws NullPointerException on a panel built with the no-argument
		// constructor; if the editor entry is selected, its text is saved as lastPattern.
		AppSettings settings = this.host.getApp().getAppSettings();
		settings.setControlPanelBool( "KnifeGlue", "stickAround", this.stickAroundCheckBox.isSelected() );
		settings.setControlPanelString( "KnifeGlue", "lastPattern", (String)this.patternCombo.getSelectedItem() );
		settings.setControlPanelString( "KnifeGlue", "lastSplit", (String)this.splitCombo.getSelectedItem() );
	}
}
