/*
 * Asks for a new preset's name and lets the user pick one of up to three existing presets with
 * radio buttons. The AppWindow constructor builds the layout, binds the three buttons to the first
 * three entries of the presets Vector and applies the display helper's colours. showModal then
 * disables OK, blocks while the modal dialog is shown, and returns whether confirm or cancel last
 * hid it. Afterwards getTitle gives the typed name with '[', ']' and '/' turned into dots, and
 * getSelectedPreset gives the chosen entry.
 */
package app.visuals;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import app.core.AppWindow;
import app.core.DisplayHelper;
import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.AntialiasedRadioButton;
import app.widgets.ScaledLabel;
import app.widgets.TypeEffectTextField;
import layout.AlignedFlowLayout;

public class PresetDialog extends JDialog {
	private Frame ownerFrame;
	/**
	 * Raw Vector whose first three elements are cast to Preset; slot w of presetButtons stands for
	 * element w.
	 */
	private Vector presets;
	private AntialiasedRadioButton[] presetButtons = new AntialiasedRadioButton[3];
	/**
	 * Only confirm sets this true and only cancel sets it false; closing through the window frame
	 * leaves it unchanged.
	 */
	private boolean accepted = false;
	private final JPanel mainPanel = new JPanel();
	private final AntialiasedButton okButton = new AntialiasedButton();
	private final AntialiasedButton cancelButton = new AntialiasedButton();
	final AntialiasedRadioButton firstRadio = new AntialiasedRadioButton();
	private final AntialiasedRadioButton secondRadio = new AntialiasedRadioButton();
	private final AntialiasedRadioButton thirdRadio = new AntialiasedRadioButton();
	private final TypeEffectTextField nameField = new TypeEffectTextField();
	private final JPanel centerPanel = new JPanel();
	private final JPanel buttonPanel = new JPanel();
	private final BorderLayout buttonLayout = new BorderLayout();
	private final BorderLayout mainLayout = new BorderLayout();
	private final AlignedFlowLayout centerLayout = new AlignedFlowLayout();
	private final ButtonGroup radioGroup = new ButtonGroup();
	private final Border emptyBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
	private final Border buttonBorder = BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.white, Color.white, new Color(117, 117, 117), new Color(168, 168, 168)),	BorderFactory.createEmptyBorder(5, 5, 5, 5));
	private final ScaledLabel nameLabel = new ScaledLabel();
	private final JPanel nameRow = new JPanel();
	private final JPanel firstRadioRow = new JPanel();
	private final JPanel secondRadioRow = new JPanel();
	private final JPanel thirdRadioRow = new JPanel();
	private final ScaledLabel hintLabel = new ScaledLabel();
	
	public PresetDialog(Frame f, String s, boolean b) {
		super( f, s, b );
		try {
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			buildLayout();
			config.WindowUtils.attachTo(f,this);
			config.WindowUtils.attachButtons(getRootPane(),okButton,cancelButton);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PresetDialog() {
		this(null, "", false);
	}

	/**
	 * Unlike the default constructor, this one makes the dialog modal, which is what lets
	 * showModal wait for the user.
	 */
	public PresetDialog(AppWindow aw, Vector p) {
		super(aw.getDisplayHelper().getFrame(), StringResources.getString("visualsEditor.NewPresetDialog.1"), true);
		try {
			DisplayHelper dh = aw.getDisplayHelper();
			ownerFrame = dh.getFrame();
			presets=p;
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			buildLayout();
			
			// The array must be filled before refreshPresetButtons, which indexes it for each of
			// the three slots.
			presetButtons[0] = firstRadio;
			presetButtons[1] = secondRadio;
			presetButtons[2] = thirdRadio;
			refreshPresetButtons();
			
			// Replaces the red placeholder background that buildLayout set.
			mainPanel.setBackground(dh.getBackgroundColor());
			buttonPanel.setBackground(dh.getDarkerColor());
			config.WindowUtils.attachTo(ownerFrame,this);
			config.WindowUtils.attachButtons(getRootPane(),okButton,cancelButton);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the button for each of the three slots that holds a preset and hides the rest. With
	 * two presets, the third button is hidden and keeps its placeholder text. It requires presets
	 * and presetButtons to be set.
	 */
	public void refreshPresetButtons(){
		for(int w=0; w<3; w++){
			// A slot past the end of the Vector counts as empty, and so does a null element.
			Preset p = (w<presets.size()) ? (Preset)presets.elementAt(w) : null;
			presetButtons[w].setVisible(p != null);
			if(p != null) presetButtons[w].setText(p.toString());
		}
	}
	
	void buildLayout(){
		// The size is fixed rather than packed. The AppWindow constructor calls this before
		// presetButtons is filled, so nothing here may read that array.
		setSize(new Dimension(331, 210));
		mainPanel.setLayout(mainLayout);
		okButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		okButton.setPreferredSize(new Dimension(80, 23));
		okButton.setText(StringResources.getString("common.Okay"));
		okButton.addActionListener(new OptionActionForwarder(this ));
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 11));
		cancelButton.setPreferredSize(new Dimension(80, 23));
		cancelButton.setText(StringResources.getString("common.Cancel"));
		cancelButton.addActionListener(new OptionActionListener(this ));
		buttonPanel.setLayout(buttonLayout);
		centerPanel.setLayout(centerLayout);
		centerLayout.setVgap(4);
		centerLayout.setAlignment(FlowLayout.CENTER);
		centerLayout.setHgap(2);
		centerPanel.setBorder(emptyBorder );
		centerPanel.setOpaque(false);
		mainPanel.setBackground(Color.red);
		buttonPanel.setBorder(buttonBorder );
		getContentPane().add(mainPanel );
		buttonPanel.add(okButton , BorderLayout.WEST);
		buttonPanel.add(cancelButton , BorderLayout.EAST);
		mainPanel.add(centerPanel , BorderLayout.CENTER);
		mainPanel.add(buttonPanel , BorderLayout.SOUTH);
		centerPanel.add(nameRow );
		nameRow.setOpaque(false);
		nameRow.setLayout(new BoxLayout(nameRow , BoxLayout.X_AXIS));
		nameRow.add(nameLabel );
		nameLabel.setFont(new Font("", Font.PLAIN, 10));
		nameLabel.setText(StringResources.getString("visualsEditor.NewPresetDialog.3")+" ");
		nameField.setFont(new Font("Dialog", Font.PLAIN, 11));
		nameRow.add(nameField );
		nameField.addFocusListener(new SelectAllOnFocusListener(this));
		nameField.addKeyListener(new KeyReleaseHandler(this));
		centerPanel.add(hintLabel );
		centerPanel.add(firstRadioRow );
		firstRadioRow.setPreferredSize(new Dimension(1, 18));
		firstRadioRow.setOpaque(false);
		firstRadioRow.setLayout(new BoxLayout(firstRadioRow , BoxLayout.X_AXIS));
		// These are placeholder labels; refreshPresetButtons overwrites them with each preset's
		// toString for occupied slots.
		firstRadio.setText("rb1");
		firstRadio.setMargin(new Insets(2, 10, 2, 0));
		firstRadio.setPreferredSize(new Dimension(100, 0));
		firstRadioRow.add(firstRadio );
		firstRadio.setFont(new Font("", Font.PLAIN, 10));
		firstRadio.setOpaque(false);
		firstRadio.setRequestFocusEnabled(false);
		firstRadio.setFocusPainted(false);
		// Sharing one ButtonGroup keeps at most one of the three radios selected.
		radioGroup.add(firstRadio );
		// The first slot is the default pick, so getSelectedPreset returns element 0 unless the
		// user chooses another.
		firstRadio.setSelected(true);
		centerPanel.add(secondRadioRow );
		secondRadioRow.setPreferredSize(new Dimension(1, 18));
		secondRadioRow.setOpaque(false);
		secondRadioRow.setLayout(new BoxLayout(secondRadioRow , BoxLayout.X_AXIS));
		secondRadio.setFocusPainted(false);
		radioGroup.add(secondRadio );
		secondRadio.setPreferredSize(new Dimension(100, 0));
		secondRadio.setMargin(new Insets(2, 10, 2, 2));
		secondRadioRow.add(secondRadio );
		secondRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
		secondRadio.setOpaque(false);
		secondRadio.setRequestFocusEnabled(false);
		secondRadio.setText("rb2");
		centerPanel.add(thirdRadioRow );
		thirdRadioRow.setPreferredSize(new Dimension(1, 18));
		thirdRadioRow.setOpaque(false);
		thirdRadioRow.setLayout(new BoxLayout(thirdRadioRow , BoxLayout.X_AXIS));
		thirdRadio.setText("rb3");
		radioGroup.add(thirdRadio );
		thirdRadio.setPreferredSize(new Dimension(100, 0));
		thirdRadio.setMargin(new Insets(2, 10, 2, 2));
		thirdRadioRow.add(thirdRadio );
		thirdRadio.setFocusPainted(false);
		thirdRadio.setFont(new Font("Dialog", Font.PLAIN, 10));
		thirdRadio.setOpaque(false);
		thirdRadio.setRequestFocusEnabled(false);
		hintLabel.setFont(new Font("", Font.PLAIN, 10));
		hintLabel.setText(StringResources.getString("visualsEditor.NewPresetDialog.2"));
	}
	
	/**
	 * Hides without accepting; on a modal dialog this releases the setVisible call inside
	 * showModal.
	 */
	void cancel(ActionEvent e) {
		accepted = false;
		this.setVisible(false);
	}
	
	/**
	 * Sets acceptance before hiding, so showModal reads true once its blocking setVisible returns.
	 */
	final void confirm(ActionEvent e) {
		accepted = true;
		this.setVisible(false);
	}
	
	/**
	 * Returns the preset at the index of the first selected radio, or null when none is selected;
	 * that index maps straight into presets.
	 */
	public Preset getSelectedPreset(){
		for(int w=0;w<3;w++){
			if(presetButtons[w].isSelected()) return (Preset)presets.elementAt(w);
		}
		return null;
	}
	
	/**
	 * Copies the string one char at a time, turning each '[', ']' or '/' into '.'. For example,
	 * "a[b]/c" becomes "a.b..c".
	 */
	private String toDottedName(String s){
		char[] spec={'[',']','/'};
		StringBuffer sb=new StringBuffer();
		for(int w=0;w<s.length();w++){
			char c=s.charAt(w);
			for(char altC : spec) if(c==altC) c='.';
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Overrides Dialog.getTitle, so callers get the dotted name-field text rather than the title
	 * given to the constructor.
	 */
	@Override
	public String getTitle(){
		return toDottedName(nameField.getText());
	}
	
	public boolean showModal(){
		// OK starts disabled on every call and stays so until updateOkEnabled sees a non-empty
		// name.
		okButton.setEnabled(false);
		setVisible(true);
		return accepted;
	}
	
	/**
	 * The key event itself is not read; only whether the name field holds any text decides, so a
	 * single space enables OK.
	 */
	void updateOkEnabled(KeyEvent event){
		okButton.setEnabled(!nameField.getText().isEmpty());
	}
}
