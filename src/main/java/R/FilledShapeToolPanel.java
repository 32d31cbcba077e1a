/*
 * Builds the filled-shape tool's option panel: three value fields each paired with a lock button,
 * a repeat count, no-overlap, stagger and bridge toggles, a delete-last button and a message line,
 * plus accept, match and symbol color panels. The small listener classes in this package either
 * report input to the ControlPanel host through resetInt, putInt and putBoolean, or route it back
 * into the onInterval handlers here. Those handlers toggle one lock, adjust the other two locks,
 * then notify the host with "Interval Change". The host reads values back through the getters, and
 * it reveals the panels hidden at construction with showExpanded and showRightPanel.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ArrowKeyField;
import app.sylanex.ArrowKeyTextField;
import app.sylanex.ControlPanel;
import app.sylanex.LockButton;
import app.sylanex.MatchPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.SymbolColorPanel;
import app.sylanex.TinyButton;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

public class FilledShapeToolPanel extends ToolPanel {

	// toolpanel height - 111
	int width = 350;
	/**
	 * Width used by showExpanded once the match panel is shown. On high DPI it grows by 70 to 520,
	 * while width grows by 20 to 370.
	 */
	int expandedWidth = 450;
	/**
	 * Its only use is as the fixed width of the delete-last button.
	 */
	private int spacing = 50;

	public SymbolColorPanel rightPanel;

	public MatchPanel matchPanel;

	private AcceptButton acceptButton;

	/**
	 * Package-visible so the listener classes can reach the host; it is assigned only in the
	 * ControlPanel constructor.
	 */
	ControlPanel toolHost;

	private final SmallLabel labelFirst = new SmallLabel();
	private final SmallLabel labelSecond = new SmallLabel();
	private final SmallLabel labelThird = new SmallLabel();

	/**
	 * Locks one, two and three are paired with firstValueField, secondValueField and
	 * thirdValueField in that order.
	 */
	private LockButton intervalOne;
	private LockButton intervalTwo;
	private LockButton intervalThree;

	/**
	 * The first field is read and written as an int, while the second and third hold fractional
	 * values read back as float.
	 */
	private final ArrowKeyField firstValueField = new ArrowKeyField();
	private final ArrowKeyTextField secondValueField = new ArrowKeyTextField();
	private final ArrowKeyTextField thirdValueField = new ArrowKeyTextField();

	private final SmallLabel repeatCountLabel = new SmallLabel();
	/**
	 * CloneKeyListener sends this field's value to the host as "Clone" on every key release.
	 */
	private final ArrowKeyField repeatCountField = new ArrowKeyField();

	private final SmallLabel labelFourth = new SmallLabel();

	/**
	 * Package-visible so NoOverlapItemListener can read its selection.
	 */
	final TinyButton noOverlapCheckBox = new TinyButton();
	private final TinyButton staggerCheckBox = new TinyButton();
	/**
	 * Package-visible for ShowBridgesListener. buildUi selects it, but the ControlPanel
	 * constructor then replaces that state with the saved setting.
	 */
	final TinyButton bridgeCheckBox = new TinyButton();

	private final SmallLabel deleteLabel = new SmallLabel();
	private final SmallButton deleteLastButton = new SmallButton();

	private final SmallLabel messageLabel = new SmallLabel();

	private final JPanel intervalPanel = new JPanel();
	private final AlignedFlowLayout intervalLayout = new AlignedFlowLayout();

	private final JPanel intervalOnePanel = new JPanel();
	private final JPanel intervalTwoPanel = new JPanel();
	private final JPanel intervalThreePanel = new JPanel();

	private final ColumnLayout intervalOneLayout = new ColumnLayout();
	private final ColumnLayout intervalTwoLayout = new ColumnLayout();
	private final ColumnLayout intervalThreeLayout = new ColumnLayout();

	private final JPanel checkboxPanel = new JPanel();
	private final JPanel valuePanel = new JPanel();
	private final AlignedFlowLayout checkboxLayout = new AlignedFlowLayout();
	private final ColumnLayout valueLayout = new ColumnLayout();

	private final JPanel deletePanel = new JPanel();
	private final AlignedFlowLayout deleteLayout = new AlignedFlowLayout();

	private final JPanel bottomPanel = new JPanel();
	private final BorderLayout mainLayout = new BorderLayout();
	private final JPanel centerPanel = new JPanel();

	private final ColumnLayout centerLayout = new ColumnLayout();
	private final BorderLayout bottomLayout = new BorderLayout();
	private final Border panelBorder =
			BorderFactory.createEmptyBorder(3, 3, 3, 3);


	public FilledShapeToolPanel() {
		// Any exception thrown during construction is printed and swallowed, so the caller still
		// receives an instance that may be only partly built.
		try {
			acceptButton = new AcceptButton();
			matchPanel = new MatchPanel();
			rightPanel = new SymbolColorPanel();

			buildUi();

			// Same default as the host constructor: locks two and three are selected, and fields
			// two and three are set to 2.
			intervalTwo.select();
			setSecondValue(2F);
			intervalThree.select();
			setThirdValue(2F);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public FilledShapeToolPanel(ControlPanel cp) {
		try {
			toolHost = cp;
			intervalOne = new LockButton(toolHost.getApp());
			intervalTwo = new LockButton(toolHost.getApp());
			intervalThree = new LockButton(toolHost.getApp());
			// The widths must be raised before buildUi, because buildUi calls setSize(width, 111).
			if (WindowUtils.isHighDpi()) {
				width += 20;
				expandedWidth += 70;
			}
			acceptButton = new AcceptButton(toolHost);
			matchPanel = new MatchPanel(toolHost);
			rightPanel = new SymbolColorPanel(toolHost);

			buildUi();

			// These stay hidden until the host calls showExpanded or showRightPanel. The
			// no-argument constructor leaves them visible.
			matchPanel.setVisible(false);
			rightPanel.setVisible(false);
			// set default interval lock
			intervalTwo.select();
			// Overwrites the 0.0 that buildUi put in fields two and three.
			setSecondValue(2F);
			intervalThree.select();
			setThirdValue(2F);
			// Replaces buildUi's initial selection with the stored AllTools/ShowBridges value,
			// defaulting to true. ShowBridgesListener writes that value back when the accept
			// button fires.
			bridgeCheckBox.setSelected(
					cp.getApp().getAppSettings().getControlPanelBool(
							"AllTools", "ShowBridges", true));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shared by both constructors. It expects the lock buttons, acceptButton, matchPanel and
	 * rightPanel to exist already.
	 */
	private void buildUi() {
		setLayout(mainLayout);
		// The height is fixed at 111, and width may already include the high-DPI increase.
		setSize(width, 111);

		// Pressing accept saves the bridge toggle to the app settings, so that setting changes
		// only on accept and not on every toggle.
		acceptButton.addActionListener(
				new ShowBridgesListener(this));

		labelFirst.setText(StringResources.getString(
				"toolPanels.FilledShapeToolPanel.4"));
		labelFirst.setWidth(65);
		labelFirst.setHorizontalAlignment(SwingConstants.RIGHT);
		labelSecond.setText(StringResources.getString(
				"toolPanels.FilledShapeToolPanel.5"));
		labelSecond.setWidth(65);
		labelSecond.setHorizontalAlignment(SwingConstants.RIGHT);
		labelThird.setText(StringResources.getString(
				"toolPanels.FilledShapeToolPanel.6"));
		labelThird.setWidth(65);
		labelThird.setHorizontalAlignment(SwingConstants.RIGHT);
		labelFourth.setText(StringResources.getString(
				"toolPanels.FilledShapeToolPanel.7"));
		labelFourth.setWidth(65);
		labelFourth.setHorizontalAlignment(SwingConstants.RIGHT);
		repeatCountLabel.setText(StringResources.getString(
				"toolPanels.FilledShapeToolPanel.8"));
		repeatCountLabel.setWidth(40);
		firstValueField.setHorizontalAlignment(SwingConstants.CENTER);
		firstValueField.setWidth(40);
		// Key releases in each value field go to the matching onInterval…KeyReleased handler,
		// which may lock that interval.
		firstValueField.addKeyListener(
				new IntervalOneKeyListener(this));
		secondValueField.setDoubleValue(0.0D);
		secondValueField.setWidth(40);
		secondValueField.addKeyListener(
				new IntervalTwoKeyListener(this));
		thirdValueField.setWidth(40);
		thirdValueField.setDoubleValue(0.0D);
		thirdValueField.addKeyListener(
				new IntervalThreeKeyListener(this));
		repeatCountField.setFont(new Font("Dialog", Font.PLAIN, 10));
		repeatCountField.setFixedSize(new Dimension(25, 16));
		repeatCountField.setHorizontalAlignment(SwingConstants.CENTER);
		repeatCountField.addKeyListener(
				new CloneKeyListener(this));
		noOverlapCheckBox.setOpaque(false);
		noOverlapCheckBox.setText(StringResources.getString(
				"toolPanels.FilledShapeToolPanel.11"));
		noOverlapCheckBox.setFixedWidth(100);
		// The item listener fires on every selection change in either direction and pushes the new
		// state as "NoOverlapAll".
		noOverlapCheckBox.addItemListener(
				new NoOverlapItemListener(this));
		// The locks react on mouse press, not on release or click.
		intervalOne.addMouseListener(
				new IntervalOneMouseListener(this));
		intervalTwo.addMouseListener(
				new IntervalTwoMouseListener(this));
		intervalThree.addMouseListener(
				new IntervalThreeMouseListener(this));
		staggerCheckBox.setOpaque(false);
		staggerCheckBox.setText(StringResources.getString(
				"toolPanels.FilledShapeToolPanel.13"));
		staggerCheckBox.setFixedWidth(100);
		// Stagger and bridge send only a resetInt notice; their states are exposed through
		// isStaggerSelected and isBridgeSelected.
		staggerCheckBox.addActionListener(
				new StaggerListener(this));
		bridgeCheckBox.setText(StringResources.getString(
				"toolPanels.FilledShapeToolPanel.15"));
		bridgeCheckBox.setFixedWidth(100);
		bridgeCheckBox.setOpaque(false);
		bridgeCheckBox.setSelected(true);
		bridgeCheckBox.addActionListener(
				new BridgeListener(this));
		deleteLabel.setText(StringResources.getString(
				"toolPanels.FilledShapeToolPanel.17"));
		deleteLastButton.setText(StringResources.getString(
				"toolPanels.FilledShapeToolPanel.18"));
		deleteLastButton.setFixedWidth(spacing);
		deleteLastButton.addActionListener(
				new DelLastHandleListener2(this));
		messageLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		messageLabel.setForeground(Color.red);
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		messageLabel.setText(".");

		// setup container layout managers
		intervalPanel.setLayout(intervalLayout);
		intervalLayout.setHgap(0);
		intervalLayout.setVgap(0);
		intervalOnePanel.setLayout(intervalOneLayout);
		intervalTwoPanel.setLayout(intervalTwoLayout);
		intervalThreePanel.setLayout(intervalThreeLayout);
		checkboxPanel.setLayout(checkboxLayout);
		checkboxLayout.setHgap(0);
		checkboxLayout.setVgap(0);
		valuePanel.setLayout(valueLayout);
		deleteLayout.setHgap(0);
		deleteLayout.setVgap(0);
		centerPanel.setLayout(centerLayout);
		deletePanel.setLayout(deleteLayout);
		bottomPanel.setLayout(bottomLayout);

		// sizing icons
		intervalOne.setMaximumSize(new Dimension(14, 14));
		intervalOne.setMinimumSize(new Dimension(14, 14));
		intervalOne.setPreferredSize(new Dimension(14, 14));
		intervalTwo.setMaximumSize(new Dimension(14, 14));
		intervalTwo.setMinimumSize(new Dimension(14, 14));
		intervalTwo.setPreferredSize(new Dimension(14, 14));
		intervalThree.setMaximumSize(new Dimension(14, 14));
		intervalThree.setMinimumSize(new Dimension(14, 14));
		intervalThree.setPreferredSize(new Dimension(14, 14));

		// setting panel border and opacity
		this.setBorder(panelBorder);
		this.setOpaque(false);
		intervalPanel.setOpaque(false);
		bottomPanel.setOpaque(false);
		intervalOnePanel.setOpaque(false);
		intervalTwoPanel.setOpaque(false);
		intervalThreePanel.setOpaque(false);
		valuePanel.setOpaque(false);
		checkboxPanel.setOpaque(false);
		centerPanel.setOpaque(false);
		deletePanel.setOpaque(false);

		// layout panels
		deletePanel.add(deleteLabel, null);
		deletePanel.add(deleteLastButton, null);
		valuePanel.add(labelFourth, null);
		valuePanel.add(repeatCountField, null);
		valuePanel.add(repeatCountLabel, null);
		checkboxPanel.add(noOverlapCheckBox, null);
		checkboxPanel.add(staggerCheckBox, null);
		checkboxPanel.add(bridgeCheckBox, null);
		intervalPanel.add(intervalOnePanel, null);
		intervalPanel.add(intervalTwoPanel, null);
		intervalPanel.add(intervalThreePanel, null);
		intervalPanel.add(valuePanel, null);
		intervalOnePanel.add(labelFirst, null);
		intervalOnePanel.add(firstValueField, null);
		intervalOnePanel.add(intervalOne, null);
		intervalTwoPanel.add(labelSecond, null);
		intervalTwoPanel.add(secondValueField, null);
		intervalTwoPanel.add(intervalTwo, null);
		intervalThreePanel.add(labelThird, null);
		intervalThreePanel.add(thirdValueField, null);
		intervalThreePanel.add(intervalThree, null);
		centerPanel.add(intervalPanel, null);
		centerPanel.add(checkboxPanel, null);
		centerPanel.add(deletePanel, null);

		// In the bottom row, the accept button sits at the west edge, the color panel at the east
		// edge, and the message label above both.
		bottomPanel.add(acceptButton, BorderLayout.WEST);
		bottomPanel.add(rightPanel, BorderLayout.EAST);
		bottomPanel.add(messageLabel, BorderLayout.NORTH);

		add(bottomPanel, BorderLayout.SOUTH);
		// The match panel takes the east edge of the whole panel; showExpanded widens the panel
		// when it reveals it.
		add(matchPanel, BorderLayout.EAST);
		add(centerPanel, BorderLayout.CENTER);
	}

	/**
	 * Toggles lock one, then adjusts the others. If all three are then active, three is
	 * deselected; if one is active while two and three are both inactive, two is selected; if one
	 * was turned off, two and three are both selected. Example: from two and three locked,
	 * clicking one gives one and two locked. The event is never read, so the key handler passes
	 * null.
	 */
	void onIntervalOneClicked(MouseEvent e) {
		intervalOne.toggleSelectedState();
		if (intervalOne.isActive()) {
			if (intervalThree.isActive() && intervalTwo.isActive()) {
				intervalThree.deselect();
			} else if (intervalThree.isInactive() && intervalTwo.isInactive()) {
				intervalTwo.select();
			}
		} else {
			intervalTwo.select();
			intervalThree.select();
		}
		toolHost.resetInt("Interval Change");
	}

	/**
	 * Toggles lock two. If two is now active, one is deselected when three is active and selected
	 * otherwise. If two was turned off, three is selected if it was inactive, and one is selected.
	 * Example: from two and three locked, clicking two leaves one and three locked.
	 */
	void onIntervalTwoClicked(MouseEvent e) {
		intervalTwo.toggleSelectedState();
		if (intervalTwo.isActive()) {
			if (intervalThree.isActive()) {
				intervalOne.deselect();
			} else {
				intervalOne.select();
			}
		} else {
			if (intervalThree.isInactive()) {
				intervalThree.select();
			}
			intervalOne.select();
		}
		toolHost.resetInt("Interval Change");
	}

	/**
	 * Mirror of onIntervalTwoClicked with two and three swapped. Example: from one and two locked,
	 * clicking three activates it, and because two is active, one is deselected, leaving two and
	 * three locked.
	 */
	void onIntervalThreeClicked(MouseEvent e) {
		intervalThree.toggleSelectedState();
		if (intervalThree.isActive()) {
			if (intervalTwo.isActive()) {
				intervalOne.deselect();
			} else {
				intervalOne.select();
			}
		} else {
			if (intervalTwo.isInactive()) {
				intervalTwo.select();
			}
			intervalOne.select();
		}
		toolHost.resetInt("Interval Change");
	}

	/**
	 * If lock one is inactive, any key release except an arrow key counts as a click on it,
	 * locking it and adjusting the others; arrow keys then do nothing. If lock one is already
	 * active, every key release just sends "Interval Change".
	 */
	void onIntervalOneKeyReleased(KeyEvent e) {
		if (intervalOne.isInactive()) {
			if (e.getKeyCode() != KeyEvent.VK_LEFT
					&& e.getKeyCode() != KeyEvent.VK_RIGHT
					&& e.getKeyCode() != KeyEvent.VK_UP
					&& e.getKeyCode() != KeyEvent.VK_DOWN) {
				onIntervalOneClicked(null);
			}
		} else {
			toolHost.resetInt("Interval Change");
		}
	}

	/**
	 * Same rule as onIntervalOneKeyReleased, applied to the second field and lock.
	 */
	void onIntervalTwoKeyReleased(KeyEvent e) {
		if (intervalTwo.isInactive()) {
			if (e.getKeyCode() != KeyEvent.VK_LEFT
					&& e.getKeyCode() != KeyEvent.VK_RIGHT
					&& e.getKeyCode() != KeyEvent.VK_UP
					&& e.getKeyCode() != KeyEvent.VK_DOWN) {
				onIntervalTwoClicked(null);
			}
		} else {
			toolHost.resetInt("Interval Change");
		}
	}

	/**
	 * Same rule as onIntervalOneKeyReleased, applied to the third field and lock.
	 */
	void onIntervalThreeKeyReleased(KeyEvent e) {
		if (intervalThree.isInactive()) {
			if (e.getKeyCode() != KeyEvent.VK_LEFT
					&& e.getKeyCode() != KeyEvent.VK_RIGHT
					&& e.getKeyCode() != KeyEvent.VK_UP
					&& e.getKeyCode() != KeyEvent.VK_DOWN) {
				onIntervalThreeClicked(null);
			}
		} else {
			toolHost.resetInt("Interval Change");
		}
	}

	public void setFirstValue(int value) {
		// Writes the decimal text of the int, for example 7 becomes "7".
		firstValueField.setText(Integer.toString(value));
	}

	public boolean isIntervalOneOn() {
		return intervalOne.isActive();
	}
	public boolean isIntervalTwoOn() {
		return intervalTwo.isActive();
	}
	public boolean isIntervalThreeOn() {
		return intervalThree.isActive();
	}
	public void focusFirstValue() {
		firstValueField.requestFocus();
	}
	public int getRepeatCount() {
		// Returns the field's parsed int; CloneKeyListener sends this value on every key release.
		return repeatCountField.getValue();
	}
	public void setSecondValue(float value) {
		// The float is widened to double for the field, and getSecondValue narrows it back to
		// float.
		secondValueField.setDoubleValue(value);
	}
	public void setThirdValue(float value) {
		thirdValueField.setDoubleValue(value);
	}
	public float getSecondValue() {
		return secondValueField.getFloatValue();
	}
	public float getThirdValue() {
		return thirdValueField.getFloatValue();
	}
	public int getFirstValue() {
		return firstValueField.getValue();
	}
	public boolean isStaggerSelected() {
		return staggerCheckBox.isSelected();
	}
	public boolean isBridgeSelected() {
		return bridgeCheckBox.isSelected();
	}
	public void setDeleteEnabled(boolean enabled) {
		deleteLastButton.setEnabled(enabled);
	}
	public void setMessage(String message) {
		// The message shows in bold red along the top of the bottom panel.
		messageLabel.setText(message);
	}
	public void showExpanded() {
		// Widens to expandedWidth (450, or 520 on high DPI) at the same height of 111, and reveals
		// the match panel on the east edge.
		this.setSize(expandedWidth, 111);
		matchPanel.setVisible(true);
	}
	public void showRightPanel() {
		rightPanel.setVisible(true);
	}

	@Override
	public String commandName() {
		// Returns this panel's localised command name from the string resources.
		return StringResources.getString(
				"toolPanelCommandToString.1");
	}
}
