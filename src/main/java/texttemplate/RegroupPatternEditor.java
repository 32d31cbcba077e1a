/*
 * Modal dialog for editing a list of pattern strings. The add button appends the field's text, the
 * remove button deletes the selected entry, and the list view is redrawn from the items vector
 * after each change. The caller passes in a vector, shows the dialog, and reads isConfirmed and
 * getItems once it closes. Edits change the caller's vector directly, so cancelling does not undo
 * them; only the confirmed flag tells the caller whether to keep them.
 */
package texttemplate;

import app.core.StringResources;
import app.widgets.AntialiasedButton;
import app.widgets.PaddedTextArea;
import app.widgets.ScaledLabel;
import app.widgets.UpperAlphaTextField;
import config.WindowUtils;
import layout.AlignedFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

public class RegroupPatternEditor extends JDialog {
	/**
	 * Only the OK and Cancel handlers set this; closing the window leaves it unchanged, so it
	 * stays false unless OK was pressed.
	 */
	private boolean confirmed=false;
	/**
	 * After setItems this is the caller's vector, not a copy.
	 */
	private Vector items=new Vector();
	
	private JPanel mainPanel=new JPanel();
	private PaddedTextArea helpArea = new PaddedTextArea();
	private AlignedFlowLayout mainLayout = new AlignedFlowLayout();
	private JPanel topPanel = new JPanel();
	private ScaledLabel patternLabel = new ScaledLabel();
	private UpperAlphaTextField patternField = new UpperAlphaTextField();
	private AntialiasedButton addButton = new AntialiasedButton();
	private JScrollPane listScroll = new JScrollPane();
	private JList patternList = new JList();
	private JPanel centerPanel = new JPanel();
	private AntialiasedButton removeButton = new AntialiasedButton();
	private BorderLayout topLayout = new BorderLayout();
	private BorderLayout centerLayout = new BorderLayout();
	private JPanel eastPanel = new JPanel();
	private AlignedFlowLayout eastLayout = new AlignedFlowLayout();
	private Border panelBorder = BorderFactory.createEmptyBorder(5,5,0,5);
	private JPanel southPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private AntialiasedButton cancelButton = new AntialiasedButton();
	private AntialiasedButton okButton = new AntialiasedButton();
	private BorderLayout southLayout = new BorderLayout();
	private ScaledLabel listLabel = new ScaledLabel();
	private JPanel addPanel = new JPanel();
	private AlignedFlowLayout addLayout = new AlignedFlowLayout();
	
	/**
	 * Failures while building the window are printed instead of thrown, so the constructor still
	 * returns a dialog.
	 */
	public RegroupPatternEditor(Frame parent,String title,boolean modal) {
		super(parent,title,modal);
		try {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			initComponents();
			setSize(new Dimension(350,365));
			WindowUtils.centerOnParent(parent, this);
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds a non-modal dialog owned by a new frame that is not shown.
	 */
	public RegroupPatternEditor() {
		this(new Frame(),"RegroupPatternEditor",false);
	}
	
	/**
	 * OK stays disabled until an add or a remove, and remove stays disabled until an entry is
	 * selected.
	 */
	public RegroupPatternEditor(Frame parent,Vector items) {
		this(parent,StringResources.getString("toolUtils.RegroupPatternEditor.1"),true);
		setItems(items);
		removeButton.setEnabled(false);
		okButton.setEnabled(false);
	}
	
	/**
	 * The panels nest as help text, pattern label, field with the add button to its east, list
	 * label, scrolling list with the remove button to its east, and OK and Cancel at the bottom
	 * right.
	 */
	private void initComponents() {
		helpArea.setBorder(null);
		mainPanel.setLayout(mainLayout);
		helpArea.setFont(new Font("Dialog", Font.PLAIN, 10));
		helpArea.setOpaque(false);
		helpArea.setEditable(false);
		// The help text joins five resource strings in order.
		helpArea.setText(StringResources.getString("toolUtils.RegroupPatternEditor.3")+StringResources.getString("toolUtils.RegroupPatternEditor.4")+StringResources.getString("toolUtils.RegroupPatternEditor.5")+StringResources.getString("toolUtils.RegroupPatternEditor.6")+StringResources.getString("toolUtils.RegroupPatternEditor.7")+"");   //NOI18N
		helpArea.setLineWrap(true);
		helpArea.setWrapStyleWord(true);
		patternLabel.setText(StringResources.getString("toolUtils.RegroupPatternEditor.8")); //NOI18N
		patternField.setFont(new Font("Dialog", Font.PLAIN, 11));
		patternField.setText("");
		addButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		addButton.setFocusPainted(false);
		addButton.setText(StringResources.getString("toolUtils.RegroupPatternEditor.12")); //NOI18N
		addButton.addActionListener(new AddButtonListener(this));
		removeButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		removeButton.setFocusPainted(false);
		removeButton.setText(StringResources.getString("toolUtils.RegroupPatternEditor.14")); //NOI18N
		removeButton.addActionListener(new RemoveButtonListener(this));
		topPanel.setLayout(topLayout);
		centerPanel.setLayout(centerLayout);
		eastPanel.setLayout(eastLayout);
		eastLayout.setAlignment(FlowLayout.CENTER);
		mainPanel.setBorder(panelBorder);
		cancelButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		cancelButton.setFocusPainted(false);
		cancelButton.setText(StringResources.getString("toolUtils.RegroupPatternEditor.16")); //NOI18N
		cancelButton.addActionListener(new CancelButtonListener(this));
		okButton.setFont(new Font("Dialog", Font.PLAIN, 10));
		okButton.setFocusPainted(false);
		okButton.setText(StringResources.getString("toolUtils.RegroupPatternEditor.18")); //NOI18N
		okButton.addActionListener(new OkButtonListener(this));
		southPanel.setLayout(southLayout);
		listLabel.setText(StringResources.getString("toolUtils.RegroupPatternEditor.19")); //NOI18N
		patternList.addListSelectionListener(new PatternListListener(this));
		addPanel.setLayout(addLayout);
		addLayout.setHgap(5);
		addLayout.setVgap(0);
		addPanel.setPreferredSize(new Dimension(85, 22));
		eastPanel.setPreferredSize(new Dimension(85, 32));
		patternList.setFont(new Font("Dialog", Font.PLAIN, 11));
		getContentPane().add(mainPanel);
		mainPanel.add(helpArea, null);
		mainPanel.add(patternLabel);
		mainPanel.add(topPanel);
		mainPanel.add(listLabel);
		mainPanel.add(centerPanel);
		mainPanel.add(southPanel);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		listScroll.getViewport().add(patternList);
		eastPanel.add(removeButton);
		centerPanel.add(listScroll, BorderLayout.CENTER);
		centerPanel.add(eastPanel, BorderLayout.EAST);
		southPanel.add(buttonPanel, BorderLayout.EAST);
		addPanel.add(addButton);
		topPanel.add(addPanel, BorderLayout.EAST);
		topPanel.add(patternField, BorderLayout.CENTER);
	}

/**
 * Hiding a modal dialog returns control to the code that showed it, which then reads isConfirmed.
 */
void onCancel(ActionEvent e) {
	confirmed=false;
	setVisible(false);
}

final void onOk(ActionEvent e) {
	confirmed=true;
	setVisible(false);
}

/**
 * The field text is appended as it is, so empty text and duplicates are added, and the field is
 * not cleared.
 */
final void onAdd(ActionEvent e) {
	items.add(patternField.getText());
	setItems(items);
	okButton.setEnabled(true);
}

/**
 * This depends on the remove button being enabled only while an entry is selected, since an empty
 * selection gives index -1. New list data clears the selection, and the selection listener then
 * disables the remove button again.
 */
final void onRemove(ActionEvent e) {
	items.removeElementAt(patternList.getSelectedIndex());
	setItems(items);
	okButton.setEnabled(true);
}

void onSelectionChanged(ListSelectionEvent e) {
	removeButton.setEnabled(!patternList.isSelectionEmpty());
}

public boolean isConfirmed() {
	return confirmed;
}

/**
 * copyInto throws ArrayStoreException if any element is not a String. The list shows a snapshot
 * array, so later changes to the vector appear only after another setItems.
 */
public void setItems(Vector items) {
	this.items=items;
	String[] copy=new String[items.size()];
	items.copyInto(copy);
	patternList.setListData(copy);
}

/**
 * Returns the live vector, which holds the edits whether or not the dialog was confirmed.
 */
public Vector getItems() {
	return items;
}
}
