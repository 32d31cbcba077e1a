/*
 * Builds the follow-the-leader option panel, with two toggles, a mirror panel, a selection count,
 * two command buttons and an accept button. All four buttons share FTLCommandListener. With a key,
 * the listener passes that key to the host's resetInt; with a null key (the accept button), it
 * calls saveOptions. Both toggles are loaded from settings after initComponents, and saveOptions
 * writes them back under the same sections and keys. ShowSymbols lives in the shared AllTools
 * section, so the adjust panel reads the value saved here.
 */
package R;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import app.core.StringResources;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.MirrorPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import layout.AlignedFlowLayout;

/**
 * Tool panel for follow-the-leader: curved-path and symbols toggles, mirror mode, and half-delete
 * and undo buttons whose actions are forwarded to the host.
 */
public class FTLToolPanel extends ToolPanel {

	/**
	 * Package-private because FTLCommandListener calls resetInt on it.
	 */
	ControlPanel host;

	private AcceptButton acceptButton;

	final TinyButton curvedCheck = new TinyButton();
	final TinyButton symbolsCheck = new TinyButton();
	private final SmallButton delHalfButton = new SmallButton();
	private final SmallButton undoLastButton = new SmallButton();
	private final SmallLabel countLabel = new SmallLabel();
	/**
	 * Created in the constructor before initComponents, which adds it to the center panel.
	 */
	private MirrorPanel mirrorPanel;

	private final JPanel westPanel = new JPanel();
	private final JPanel eastPanel = new JPanel();
	private final JPanel centerPanel = new JPanel();
	private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
	private final AlignedFlowLayout eastLayout = new AlignedFlowLayout();
	private final Border outerBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);

	public FTLToolPanel(ControlPanel host) {
		try {
			this.host = host;
			acceptButton = new AcceptButton(host);
			mirrorPanel = new MirrorPanel(host);
			initComponents();
			curvedCheck.setSelected(host.getApp().getAppSettings().getControlPanelBool("FTLTool", "CurvedPath", true));
			symbolsCheck.setSelected(host.getApp().getAppSettings().getControlPanelBool("AllTools", "ShowSymbols", false));
		}
		catch (Exception ex) {
			// A failure is printed and swallowed, leaving a partly built panel.
			ex.printStackTrace();
		}
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		// Fixed size of 260 by 110 pixels.
		setSize(260, 110);
		setBorder(outerBorder);
		setOpaque(false);
		curvedCheck.setText(StringResources.getString("toolPanels.FTLToolPanel.0"));
		curvedCheck.setOpaque(false);
		curvedCheck.addActionListener(new FTLCommandListener(this, "Curved"));
		symbolsCheck.setText(StringResources.getString("toolPanels.FTLToolPanel.1"));
		symbolsCheck.setOpaque(false);
		symbolsCheck.addActionListener(new FTLCommandListener(this, "ShowSymbols"));
		delHalfButton.setText(StringResources.getString("toolPanels.FTLToolPanel.2"));
		// Both command buttons share a fixed width of 110.
		delHalfButton.setFixedWidth(110);
		delHalfButton.addActionListener(new FTLCommandListener(this, "DelHalf"));
		undoLastButton.setText(StringResources.getString("toolPanels.FTLToolPanel.3"));
		undoLastButton.setFixedWidth(110);
		undoLastButton.addActionListener(new FTLCommandListener(this, "UndoLast"));
		// Accept stores the toggles as the defaults for the next use of the tool.
		acceptButton.addActionListener(new FTLCommandListener(this, null));
		// Shows a count of 0 until the tool reports a selection.
		setSelectionCount(0);

		centerPanel.setLayout(centerLayout);
		centerLayout.setHgap(0);
		centerLayout.setVgap(0);
		centerPanel.setOpaque(false);
		// The center row holds the toggles and the mirror panel; the east column holds the count
		// and the two commands.
		centerPanel.add(curvedCheck);
		centerPanel.add(symbolsCheck);
		centerPanel.add(mirrorPanel);
		eastPanel.setLayout(eastLayout);
		eastLayout.setHgap(0);
		eastLayout.setVgap(0);
		eastPanel.setOpaque(false);
		eastPanel.add(countLabel);
		eastPanel.add(delHalfButton);
		eastPanel.add(undoLastButton);
		westPanel.setLayout(new BorderLayout());
		westPanel.setOpaque(false);
		// The west side stacks the options above the accept button.
		westPanel.add(centerPanel, BorderLayout.CENTER);
		westPanel.add(acceptButton, BorderLayout.SOUTH);
		add(westPanel, BorderLayout.WEST);
		add(eastPanel, BorderLayout.EAST);
	}

	/**
	 * Saves the curved-path and symbols toggles as preferences.
	 */
	void saveOptions() {
		// Same sections, keys and order as the reads in the constructor; nothing is saved until
		// accept is pressed.
		host.getApp().getAppSettings().setControlPanelBool("FTLTool", "CurvedPath", curvedCheck.isSelected());
		host.getApp().getAppSettings().setControlPanelBool("AllTools", "ShowSymbols", symbolsCheck.isSelected());
	}

	public boolean isCurved() {
		return curvedCheck.isSelected();
	}

	public boolean isShowSymbols() {
		return symbolsCheck.isSelected();
	}

	/**
	 * Changes only the toggle; the preference is not written until saveOptions runs.
	 */
	public void setShowSymbols(boolean show) {
		symbolsCheck.setSelected(show);
	}

	/**
	 * Mirror mode 0 to 3: none, left-right, up-down, both.
	 */
	public int getFlipMode() {
		return mirrorPanel.getMode();
	}

	public void setSelectionCount(int count) {
		// Builds the text as the resource string, a space and the count; for example, 4 gives the
		// label text followed by " 4".
		countLabel.setText(StringResources.getString("toolPanels.FTLToolPanel.4") + " " + count);
	}
}
