/*
 * Builds a Swing tool panel for a block tool: two rows each pair a count field and an interval
 * field with two lock buttons, and the panel adds clone, overlap and bridge options, a status line
 * and an accept button. The context constructor first creates the widgets that need the
 * ControlPanel, then calls buildLayout to wire listeners and nest the panels, and only then
 * restores the saved bridge preference and background. The on... handlers, reached through
 * listeners built around this panel, push values into the context with putInt, putBoolean or
 * resetInt. The accept handler saves the bridge setting and calls fireApplied, while getters and
 * setters let other code read and seed the counts, intervals and lock states.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.ArrowKeyField;
import app.sylanex.ArrowKeyTextField;
import app.sylanex.ControlPanel;
import app.sylanex.HVLockPanel;
import app.sylanex.LockButton;
import app.sylanex.MatchPanel;
import app.sylanex.SymbolColorPanel;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedCheckBox;
import app.widgets.ScaledLabel;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public
class BlockToolPanel extends ToolPanel
{
  /**
   * Shared ControlPanel that receives the values, resets and apply signal sent by the handlers;
   * only the context constructor sets it, so it stays null otherwise.
   */
  private ControlPanel context;
  /**
   * This field and the others through fourthToggle are not final because only the context
   * constructor creates them; the no-argument constructor leaves them null.
   */
  private SymbolColorPanel symbolColorPanel;
  private MatchPanel matchPanel;
  private HVLockPanel optionPanel;
  private LockButton firstToggle;
  private LockButton secondToggle;
  /**
   * Interval fields are read back as floats, and their setters trim the shown text to at most five
   * characters.
   */
  private ArrowKeyTextField primaryInterval;
  private ArrowKeyTextField secondaryInterval;
  private LockButton thirdToggle;
  private LockButton fourthToggle;
  private final AntialiasedButton acceptButton;
  private final ScaledLabel sizeLabel;
  private final ScaledLabel firstLabel;
  private final ScaledLabel secondLabel;
  private final ArrowKeyField firstCount;
  private final ArrowKeyField secondCount;
  private final ScaledLabel cloneLabel;
  /**
   * Holds the clone count as plain text, starting at "0"; getCloneCount parses it and caps it at
   * 10.
   */
  private final JTextField cloneCountField;
  private final ScaledLabel overlapLabel;
  private final AntialiasedCheckBox noOverlapBox;
  private final AntialiasedCheckBox showBridgesBox;
  private final ScaledLabel intervalLabel;
  private final JPanel labelRow;
  private final JPanel firstRow;
  private final ColumnLayout rowLayout;
  private final JPanel secondRow;
  private final ColumnLayout stackLayout;
  private final JPanel leftColumn;
  private final AlignedFlowLayout gridLayout;
  private final JPanel bottomRow;
  private final JPanel centerPanel;
  private final JPanel cloneRow;
  private final BorderLayout mainLayout;
  private final BorderLayout bottomLayout;
  private final Border paddingBorder;
  private final ScaledLabel sizeTitle;
  private final ColumnLayout labelLayout;
  private final JPanel bridgeRow;
  private final ColumnLayout cloneLayout;
  private final JPanel eastPanel;
  private final JPanel optionsPanel;
  private final JPanel centerOptions;
  private final AlignedFlowLayout optionsLayout;
  private final BorderLayout centerLayout;
  private final BorderLayout centerOptionsLayout;
  private final ScaledLabel statusLabel;
  private final Border optionsBorder;
  
  /**
   * Creates the same fixed widgets as the context constructor but none of the context-bound ones;
   * any exception from buildLayout is printed, not thrown.
   */
  public 
  BlockToolPanel()
  {
    this.acceptButton = new AntialiasedButton();
    this.sizeLabel = new ScaledLabel();
    this.firstLabel = new ScaledLabel();
    this.secondLabel = new ScaledLabel();
    this.firstCount = new ArrowKeyField();
    this.secondCount = new ArrowKeyField();
    this.cloneLabel = new ScaledLabel();
    this.cloneCountField = new JTextField();
    this.overlapLabel = new ScaledLabel();
    this.noOverlapBox = new AntialiasedCheckBox();
    this.showBridgesBox = new AntialiasedCheckBox();
    this.intervalLabel = new ScaledLabel();
    this.labelRow = new JPanel();
    this.firstRow = new JPanel();
    this.rowLayout = new ColumnLayout();
    this.secondRow = new JPanel();
    this.stackLayout = new ColumnLayout();
    this.leftColumn = new JPanel();
    this.gridLayout = new AlignedFlowLayout();
    this.bottomRow = new JPanel();
    this.centerPanel = new JPanel();
    this.cloneRow = new JPanel();
    this.mainLayout = new BorderLayout();
    this.bottomLayout = new BorderLayout();
    this.paddingBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    this.sizeTitle = new ScaledLabel();
    this.labelLayout = new ColumnLayout();
    this.bridgeRow = new JPanel();
    this.cloneLayout = new ColumnLayout();
    this.eastPanel = new JPanel();
    this.optionsPanel = new JPanel();
    this.centerOptions = new JPanel();
    this.optionsLayout = new AlignedFlowLayout();
    this.centerLayout = new BorderLayout();
    this.centerOptionsLayout = new BorderLayout();
    this.statusLabel = new ScaledLabel();
    this.optionsBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);
    try {
      buildLayout();
    } catch ( Exception e ) {
      e.printStackTrace();
    }
  }
  
  public 
  BlockToolPanel( final ControlPanel context )
  {
    this.acceptButton = new AntialiasedButton();
    this.sizeLabel = new ScaledLabel();
    this.firstLabel = new ScaledLabel();
    this.secondLabel = new ScaledLabel();
    this.firstCount = new ArrowKeyField();
    this.secondCount = new ArrowKeyField();
    this.cloneLabel = new ScaledLabel();
    this.cloneCountField = new JTextField();
    this.overlapLabel = new ScaledLabel();
    this.noOverlapBox = new AntialiasedCheckBox();
    this.showBridgesBox = new AntialiasedCheckBox();
    this.intervalLabel = new ScaledLabel();
    this.labelRow = new JPanel();
    this.firstRow = new JPanel();
    this.rowLayout = new ColumnLayout();
    this.secondRow = new JPanel();
    this.stackLayout = new ColumnLayout();
    this.leftColumn = new JPanel();
    this.gridLayout = new AlignedFlowLayout();
    this.bottomRow = new JPanel();
    this.centerPanel = new JPanel();
    this.cloneRow = new JPanel();
    this.mainLayout = new BorderLayout();
    this.bottomLayout = new BorderLayout();
    this.paddingBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
    this.sizeTitle = new ScaledLabel();
    this.labelLayout = new ColumnLayout();
    this.bridgeRow = new JPanel();
    this.cloneLayout = new ColumnLayout();
    this.eastPanel = new JPanel();
    this.optionsPanel = new JPanel();
    this.centerOptions = new JPanel();
    this.optionsLayout = new AlignedFlowLayout();
    this.centerLayout = new BorderLayout();
    this.centerOptionsLayout = new BorderLayout();
    this.statusLabel = new ScaledLabel();
    this.optionsBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);
    try {
      // The context and the widgets built from it must exist before buildLayout, which adds them
      // to rows and attaches listeners to the lock buttons.
      this.context = context;
      this.symbolColorPanel = new SymbolColorPanel( context );
      this.matchPanel = new MatchPanel( context );
      this.firstToggle = new LockButton( this.context.getApp() );
      this.secondToggle = new LockButton( this.context.getApp() );
      this.primaryInterval = new ArrowKeyTextField();
      this.secondaryInterval = new ArrowKeyTextField();
      this.thirdToggle = new LockButton( this.context.getApp() );
      this.fourthToggle = new LockButton( this.context.getApp() );
      this.optionPanel = new HVLockPanel( context );
      buildLayout();
      // Runs after buildLayout because buildLayout always selects this box; reading the stored
      // BlockTool/ShowBridges value here, with true as the default, lets the saved choice win.
      this.showBridgesBox.setSelected( this.context.getApp().getAppSettings().getControlPanelBool( "BlockTool", "ShowBridges", true ) );
      // Replaces the pink background that buildLayout sets with the display helper's background
      // colour.
      setBackground( context.getApp().getDisplayHelper().getBackgroundColor() );
    }
    catch ( Exception e ) {
      // Errors from any step are printed and swallowed, so construction still completes with
      // whatever was built before the failure.
      e.printStackTrace();
    }
  }
  
  /**
   * Sets the panel to 450 by 110 and shows the match panel instead of the symbol colour panel;
   * showFull does the reverse at 360 by 110.
   */
  public void showCompact() {
    setSize( 450, 110 );
    this.matchPanel.setVisible( true );
    this.symbolColorPanel.setVisible( false );
  }
  
  public void showFull() {
    setSize( 360, 110 );
    this.symbolColorPanel.setVisible( true );
    this.matchPanel.setVisible( false );
  }
  
  /**
   * Sets fonts, sizes and texts, attaches listeners built around this panel, then nests the rows.
   * West holds the title row, both count and interval rows and the status label; Center holds the
   * checkboxes and clone row beside the HV lock panel; East holds the match panel; South holds the
   * accept button and the symbol colour panel. Every widget it touches must already be non-null.
   */
  void buildLayout() {
    setLayout( this.mainLayout );
    this.acceptButton.setText( StringResources.getString( "toolPanels.BlockToolPanel.2" ) );
    this.acceptButton.addMouseListener( new BridgeLabelListener( this ) );
    this.statusLabel.setFont( new Font( "Dialog", Font.BOLD, 10 ) );
    this.statusLabel.setForeground( Color.red );
    this.statusLabel.setPreferredSize( new Dimension( 72, 18 ) );
    this.sizeLabel.setFont( new Font( "Dialog", Font.BOLD, 10 ) );
    this.sizeLabel.setPreferredSize( new Dimension( 60, 13 ) );
    this.sizeLabel.setText( StringResources.getString( "toolPanels.BlockToolPanel.0" ) );
    this.firstLabel.setText( StringResources.getString( "toolPanels.BlockToolPanel.6" ) );
    this.firstLabel.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
    this.firstLabel.setPreferredSize( new Dimension( 60, 14 ) );
    this.secondLabel.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
    this.secondLabel.setPreferredSize( new Dimension( 60, 14 ) );
    this.secondLabel.setText( StringResources.getString( "toolPanels.BlockToolPanel.9" ) );
    this.cloneLabel.setText( StringResources.getString( "toolPanels.BlockToolPanel.10" ) );
    this.cloneLabel.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
    this.overlapLabel.setText( StringResources.getString( "toolPanels.BlockToolPanel.12" ) );
    this.overlapLabel.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
    this.firstCount.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
    this.firstCount.setPreferredSize( new Dimension( 40, 20 ) );
    this.firstCount.addKeyListener( new ReleaseForwarderB( this ) );
    this.primaryInterval.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
    this.primaryInterval.addKeyListener( new ReleaseForwarderC( this ) );
    this.secondCount.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
    this.secondCount.setPreferredSize( new Dimension( 40, 20 ) );
    this.secondCount.addKeyListener( new ReleaseForwarderD( this ) );
    this.secondaryInterval.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
    this.secondaryInterval.addKeyListener( new ReleaseForwarderE( this ) );
    this.cloneCountField.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
    // Caps the clone field's width at 25 pixels while letting its height stretch.
    this.cloneCountField.setMaximumSize( new Dimension( 25, Integer.MAX_VALUE ) );
    this.cloneCountField.setText( "0" );
    this.cloneCountField.addKeyListener( new KeyForwarder( this ) );
    this.noOverlapBox.setText( StringResources.getString( "toolPanels.BlockToolPanel.20" ) );
    this.noOverlapBox.setFocusPainted( false );
    this.noOverlapBox.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
    this.noOverlapBox.setOpaque( false );
    this.noOverlapBox.addItemListener( new ItemChangeListener( this ) );
    // Selected here by default; the context constructor then overwrites this from the stored
    // setting.
    this.showBridgesBox.setSelected( true );
    this.showBridgesBox.setText( StringResources.getString( "toolPanels.BlockToolPanel.22" ) );
    this.showBridgesBox.setFocusPainted( false );
    this.showBridgesBox.setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
    this.showBridgesBox.setOpaque( false );
    this.showBridgesBox.addActionListener( new ActionForwarder( this ) );
    this.acceptButton.setFont( new Font( "Dialog", Font.PLAIN, 11 ) );
    this.intervalLabel.setFont( new Font( "Dialog", Font.BOLD, 10 ) );
    this.intervalLabel.setPreferredSize( new Dimension( 40, 13 ) );
    this.intervalLabel.setText( StringResources.getString( "toolPanels.BlockToolPanel.26" ) );
    // This pink is replaced by the context constructor's background colour once buildLayout
    // returns.
    setBackground( Color.pink );
    setBorder( this.paddingBorder );
    this.firstRow.setLayout( this.rowLayout );
    this.secondRow.setLayout( this.stackLayout );
    this.leftColumn.setLayout( this.gridLayout );
    this.centerPanel.setLayout( this.centerLayout );
    this.bottomRow.setLayout( this.bottomLayout );
    this.bottomRow.setOpaque( false );
    this.leftColumn.setOpaque( false );
    this.centerPanel.setOpaque( false );
    this.sizeTitle.setFont( new Font( "Dialog", Font.BOLD, 10 ) );
    this.sizeTitle.setPreferredSize( new Dimension( 50, 13 ) );
    this.sizeTitle.setText( StringResources.getString( "toolPanels.BlockToolPanel.28" ) );
    this.labelRow.setLayout( this.labelLayout );
    this.primaryInterval.setPreferredSize( new Dimension( 40, 20 ) );
    this.secondaryInterval.setPreferredSize( new Dimension( 40, 20 ) );
    // Zero gaps keep the four rows of the left column packed together.
    this.gridLayout.setHgap( 0 );
    this.gridLayout.setVgap( 0 );
    this.cloneRow.setOpaque( false );
    this.cloneRow.setLayout( this.cloneLayout );
    this.secondRow.setOpaque( false );
    this.bridgeRow.setOpaque( false );
    this.labelRow.setOpaque( false );
    this.firstRow.setOpaque( false );
    this.eastPanel.setOpaque( false );
    this.optionsPanel.setLayout( this.optionsLayout );
    this.optionsPanel.setBorder( this.optionsBorder );
    this.optionsPanel.setOpaque( false );
    this.centerOptions.setLayout( this.centerOptionsLayout );
    this.centerOptions.setOpaque( false );
    this.optionsLayout.setHgap( 0 );
    this.optionsLayout.setVgap( 0 );
    // Each lock button gets its own listener; the second one uses ResetIntervalListener, which
    // calls onSecondToggleClick on mouse press.
    this.firstToggle.addMouseListener( new PressForwarderC( this ) );
    this.secondToggle.addMouseListener( new ResetIntervalListener( this ) );
    this.thirdToggle.addMouseListener( new PressForwarderA( this ) );
    this.fourthToggle.addMouseListener( new PressForwarderB( this ) );
    this.statusLabel.setText( StringResources.getString( "toolPanels.BlockToolPanel.29" ) );
    this.firstRow.add( this.firstLabel );
    this.firstRow.add( this.firstCount );
    this.firstRow.add( this.firstToggle );
    this.firstRow.add( this.primaryInterval );
    this.firstRow.add( this.thirdToggle );
    this.labelRow.add( this.sizeTitle );
    this.labelRow.add( this.sizeLabel );
    this.labelRow.add( this.intervalLabel );
    this.labelRow.add( this.bridgeRow );
    this.cloneRow.add( this.overlapLabel );
    this.cloneRow.add( this.cloneCountField );
    this.cloneRow.add( this.cloneLabel );
    this.optionsPanel.add( this.showBridgesBox );
    this.optionsPanel.add( this.noOverlapBox );
    this.optionsPanel.add( this.cloneRow );
    this.leftColumn.add( this.labelRow );
    this.leftColumn.add( this.firstRow );
    this.leftColumn.add( this.secondRow );
    this.leftColumn.add( this.statusLabel );
    this.secondRow.add( this.secondLabel );
    this.secondRow.add( this.secondCount );
    this.secondRow.add( this.secondToggle );
    this.secondRow.add( this.secondaryInterval );
    this.secondRow.add( this.fourthToggle );
    // BorderLayout accepts the constraint strings "South", "West", "Center" and "East", which
    // equal its named constants.
    add( this.bottomRow, "South" );
    this.bottomRow.add( this.acceptButton, "West" );
    this.bottomRow.add( this.symbolColorPanel, "East" );
    add( this.leftColumn, "West" );
    add( this.centerPanel, "Center" );
    add( this.eastPanel, "East" );
    this.eastPanel.add( this.matchPanel );
    this.centerPanel.add( this.centerOptions, "Center" );
    this.centerPanel.add( this.optionsPanel, "West" );
    this.centerOptions.add( this.optionPanel, "Center" );
  }
  
  /**
   * Repaints the button at once within this event, saves the bridge checkbox to the
   * BlockTool/ShowBridges setting, then calls the context's fireApplied, so the setting is written
   * before the apply is signalled.
   */
  void onAcceptClick( final MouseEvent e ) {
    this.acceptButton.paintImmediately( 0, 0, this.acceptButton.getWidth(), this.acceptButton.getHeight() );
    this.context.getApp().getAppSettings().setControlPanelBool( "BlockTool", "ShowBridges", this.showBridgesBox.isSelected() );
    // This is the panel's accept button (the other tool panels hold an AcceptButton there).
    this.context.fireApplied();
  }
  
  public void refresh() {
  }
  
  /**
   * Parses the clone field. Values above 10 are clamped and written back, so typing 25 returns 10
   * and the field shows "10". Empty or non-numeric text returns 0 through the caught
   * NumberFormatException, and negatives such as -3 pass through unchanged.
   */
  public int getCloneCount() {
    try {
      int v = Integer.parseInt( this.cloneCountField.getText() );
      if ( v > 10 ) {
        v = 10;
        this.cloneCountField.setText( "10" );
      }
      return v;
    }
    catch ( Exception ex ) {
      return 0;
    }
  }
  
  /**
   * Pushes the clamped count to the context under "Clone", so each key event handled here also
   * corrects a field over the limit.
   */
  void onCloneCountKey( final KeyEvent e ) {
    this.context.putInt( "Clone", this.getCloneCount() );
  }
  
  /**
   * Stores the checkbox state under "NoOverlapAll"; an ItemEvent fires on both select and
   * deselect, so both changes are reported.
   */
  void onNoOverlapToggled( final ItemEvent e ) {
    this.context.putBoolean( "NoOverlapAll", this.noOverlapBox.isSelected() );
  }
  
  /**
   * When the first lock is inactive, any key other than an arrow flips it through
   * onFirstToggleClick, which also resets "Interval Change"; arrow keys leave it inactive and send
   * nothing. When the lock is already active, every key only resets "Interval Change". For
   * example, typing "3" while the lock is inactive activates it.
   */
  void onFirstIntervalKey( final KeyEvent e ) {
    if ( this.firstToggle.isInactive() ) {
      if ( e.getKeyCode() != KeyEvent.VK_LEFT && e.getKeyCode() != KeyEvent.VK_RIGHT && e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN ) {
        this.onFirstToggleClick( null );
      }
    }
    else {
      this.context.resetInt( "Interval Change" );
    }
  }
  
  /**
   * Same rule as onFirstIntervalKey, applied to the third lock button.
   */
  void onThirdIntervalKey( final KeyEvent e ) {
    if ( this.thirdToggle.isInactive() ) {
      if ( e.getKeyCode() != KeyEvent.VK_LEFT && e.getKeyCode() != KeyEvent.VK_RIGHT && e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN ) {
        this.onThirdToggleClick( null );
      }
    }
    else {
      this.context.resetInt( "Interval Change" );
    }
  }
  
  /**
   * Same rule as onFirstIntervalKey, applied to the second lock button.
   */
  void onSecondIntervalKey( final KeyEvent e ) {
    if ( this.secondToggle.isInactive() ) {
      if ( e.getKeyCode() != KeyEvent.VK_LEFT && e.getKeyCode() != KeyEvent.VK_RIGHT && e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN ) {
        this.onSecondToggleClick( null );
      }
    }
    else {
      this.context.resetInt( "Interval Change" );
    }
  }
  
  /**
   * Same rule as onFirstIntervalKey, applied to the fourth lock button.
   */
  void onFourthIntervalKey( final KeyEvent e ) {
    if ( this.fourthToggle.isInactive() ) {
      if ( e.getKeyCode() != KeyEvent.VK_LEFT && e.getKeyCode() != KeyEvent.VK_RIGHT && e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN ) {
        this.onFourthToggleClick( null );
      }
    }
    else {
      this.context.resetInt( "Interval Change" );
    }
  }
  
  public boolean isShowBridges() {
    return this.showBridgesBox.isSelected();
  }
  
  /**
   * Changing the bridge checkbox only resets "Bridge"; saving the preference happens in
   * onAcceptClick.
   */
  void onBridgeChanged( final ActionEvent e ) {
    this.context.resetInt( "Bridge" );
  }
  
  void onSpacingKey( final KeyEvent e ) {
  }
  
  /**
   * Returns the symbol colour panel, the one that showFull makes visible.
   */
  public SymbolColorPanel getFullPanel() {
    return this.symbolColorPanel;
  }
  
  /**
   * Reports the lock state of the HV lock panel.
   */
  public boolean isOptionChecked() {
    return this.optionPanel.isLocked();
  }
  
  public int getFirstCount() {
    return this.firstCount.getValue();
  }
  
  public void setFirstCount( final int i ) {
    this.firstCount.setValue( i );
  }
  
  public float getPrimaryInterval() {
    return this.primaryInterval.getFloatValue();
  }
  
  public void setPrimaryInterval( final float f ) {
    // String.valueOf of a float always ends in a digit after the point; capping at five keeps
    // 2.5f ("2.5") whole and turns 12.345f ("12.345") into "12.34".
    final String s = String.valueOf( f );
    // shows at most the first five characters
    final int length = Math.min( s.length(), 5 );
    if ( length > 0 ) {
      this.primaryInterval.setText( s.substring( 0, length ) );
    }
  }
  
  public boolean isFirstToggled() {
    return this.firstToggle.isSelectedState();
  }
  
  public boolean isThirdToggled() {
    return this.thirdToggle.isSelectedState();
  }
  
  public int getSecondCount() {
    return this.secondCount.getValue();
  }
  
  public void setSecondCount( final int i ) {
    this.secondCount.setValue( i );
  }
  
  public boolean isSecondToggled() {
    return this.secondToggle.isSelectedState();
  }
  
  public boolean isFourthToggled() {
    return this.fourthToggle.isSelectedState();
  }
  
  public float getSecondaryInterval() {
    return this.secondaryInterval.getFloatValue();
  }
  
  public void setSecondaryInterval( final float f ) {
    final String s = String.valueOf( f );
    // Same cap as setPrimaryInterval: 0.75f ("0.75") shows whole; longer values are cut to five
    // characters.
    final int length = Math.min( s.length(), 5 );
    if ( length > 0 ) {
      this.secondaryInterval.setText( s.substring( 0, length ) );
    }
  }
  
  /**
   * Flips the lock and resets "Interval Change"; onFirstIntervalKey calls this with a null event,
   * so e must not be dereferenced here.
   */
  void onFirstToggleClick( final MouseEvent e ) {
    this.firstToggle.toggleSelectedState();
    this.context.resetInt( "Interval Change" );
  }
  
  /**
   * Also reached from ResetIntervalListener on mouse press and from onSecondIntervalKey with a
   * null event.
   */
  void onSecondToggleClick( final MouseEvent e ) {
    this.secondToggle.toggleSelectedState();
    this.context.resetInt( "Interval Change" );
  }
  
  /**
   * Also called with a null event from onThirdIntervalKey.
   */
  void onThirdToggleClick( final MouseEvent e ) {
    this.thirdToggle.toggleSelectedState();
    this.context.resetInt( "Interval Change" );
  }
  
  /**
   * Also called with a null event from onFourthIntervalKey.
   */
  void onFourthToggleClick( final MouseEvent e ) {
    this.fourthToggle.toggleSelectedState();
    this.context.resetInt( "Interval Change" );
  }
  
  /**
   * Appends the total directly to the localised prefix, so a total of 12 shows that prefix
   * followed by "12".
   */
  public void setStatusText( final int total ) {
    this.statusLabel.setText( String.valueOf( StringResources.getString( "toolPanels.BlockToolPanel.44" ) ) + total );
  }
  
  @Override
  public String commandName() {
    return StringResources.getString( "toolPanelCommandToString.1" );
  }
}
