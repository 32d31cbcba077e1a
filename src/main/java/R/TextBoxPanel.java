/*
 * Builds a small Swing tool panel for text box settings: font size buttons, Framed, Transparent
 * and Serif checks, a template combo with a Use button, and Delete and accept buttons. Each
 * control's listener sends a command string or the chosen Template to the ControlPanel host.
 * refreshTemplates fills the combo from the .txtt files in the template directory. It keeps the
 * combo entries and the templates vector in the same order, so useSelectedTemplate can use a combo
 * index as a vector index. onTemplateSelected remembers the last real selection and turns the
 * trailing Edit List... entry into a request to the host.
 */
package R;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import app.drill.Template;
import app.sylanex.AcceptButton;
import app.sylanex.ControlPanel;
import app.sylanex.SmallButton;
import app.sylanex.SmallLabel;
import app.sylanex.TinyButton;
import app.widgets.HeavyweightComboBox;
import config.FileUtils;
import config.WindowUtils;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class TextBoxPanel extends ToolPanel
{
  private AcceptButton acceptButton;
  /**
   * Receives the commands from this panel's listeners; it stays null when the no-argument
   * constructor is used.
   */
  ControlPanel host;

  private SmallButton deleteButton = new SmallButton();
  private TinyButton framedCheck = new TinyButton();
  private TinyButton transparentCheck = new TinyButton();
  private TinyButton serifCheck = new TinyButton();
  private SmallLabel fontSizeLabel = new SmallLabel();
  private SmallButton biggerButton = new SmallButton();
  private SmallButton smallerButton = new SmallButton();

  private SmallButton useButton = new SmallButton();
  private SmallLabel templatesLabel = new SmallLabel();

  private HeavyweightComboBox templateCombo = new HeavyweightComboBox();
  /**
   * Holds the loaded Template objects; element i belongs to combo entry i.
   */
  private Vector templates = new Vector();
  /**
   * Holds the text of the last combo entry picked other than Edit List...; it is null until the
   * first such pick and is sent with the edit-list request.
   */
  private String lastSelection = null;

  private JPanel centerPanel = new JPanel();
  private JPanel southPanel = new JPanel();
  private JPanel templatePanel = new JPanel();
  private JPanel checkPanel = new JPanel();
  private JPanel sizePanel = new JPanel();

  private BorderLayout mainLayout = new BorderLayout();
  private ColumnLayout centerLayout = new ColumnLayout();
  private AlignedFlowLayout templateLayout = new AlignedFlowLayout();
  private AlignedFlowLayout checkLayout = new AlignedFlowLayout();
  private AlignedFlowLayout sizeLayout = new AlignedFlowLayout();
  private BorderLayout southLayout = new BorderLayout();

  private Border sizeBorder = BorderFactory.createEmptyBorder(0,0,0,5);
  Border panelBorder = BorderFactory.createEmptyBorder(3,3,3,3);

  public TextBoxPanel()
  {
    try
	{
	  acceptButton = new AcceptButton();
      buildLayout();
	  refreshTemplates();
	}
    catch(Exception error)
	{
      error.printStackTrace();
	}
  }

  public TextBoxPanel(ControlPanel host)
  {
    try
	{
      // host is assigned first because AcceptButton and refreshTemplates both read it.
      this.host = host;
      acceptButton = new AcceptButton(this.host);
      buildLayout();
      refreshTemplates();
	}
    catch(Exception error)
	{
      error.printStackTrace();
	}
  }

  private void buildLayout()
  {
    // extra width added to the font size buttons when the larger layout is used
    int i = 0;
    // Larger controls widen the panel and add 30 pixels to both font buttons, for example 296x96
    // with 70-pixel buttons instead of 276x86 with 40-pixel buttons.
    if(WindowUtils.needsLargerControls())
	{
      setSize(new Dimension(296,96));
      i = 30;
	}
	else
	{
      setSize(new Dimension(276,86));
	}

    setLayout(mainLayout);
    fontSizeLabel.setText("Font Size");

    deleteButton.setText("Delete");
    deleteButton.setFixedWidth(70);
    deleteButton.addActionListener(new DeleteListener2(this));

    framedCheck.setText("Framed");
    framedCheck.setOpaque(false);
    // Framed starts checked, so isFramed returns true until the user or setFramed clears it.
    framedCheck.setSelected(true);
    framedCheck.addActionListener(new FrameListener(this));
    transparentCheck.setOpaque(false);
    transparentCheck.setText("Transparent");
    transparentCheck.addActionListener(new TransparentListener(this));

    serifCheck.setOpaque(false);
    serifCheck.setText("Serif");
    serifCheck.addActionListener(new SerifListener(this));

    biggerButton.setText("Bigger");
    biggerButton.setFixedWidth(40+i);
    biggerButton.addActionListener(new FontUpListener(this));

    smallerButton.setMargin(new Insets(2, 2, 2, 2));
    smallerButton.setFixedWidth(40+i);
    smallerButton.setText("Smaller");
    smallerButton.addActionListener(new FontDownListener(this));

    useButton.setText("Use");
    useButton.setFixedWidth(60);
    useButton.addActionListener(new UseTemplateListener(this));

    templatesLabel.setText("Templates");
    templateCombo.addItemListener(new TemplateSelectionListener2(this));

    centerPanel.setLayout(centerLayout);
    templatePanel.setLayout(templateLayout);
    checkPanel.setLayout(checkLayout);
    sizePanel.setLayout(sizeLayout);
    southPanel.setLayout(southLayout);

    sizeLayout.setHgap(0);
    sizeLayout.setVgap(0);
    checkLayout.setHgap(0);
    checkLayout.setVgap(0);
    templateLayout.setHgap(0);
    templateLayout.setVgap(0);
    sizePanel.setBorder(sizeBorder);
    sizePanel.setOpaque(false);
    templateCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
    setBorder(panelBorder);
    setOpaque(false);
    
    checkPanel.setOpaque(false);
    centerPanel.setOpaque(false);
    templatePanel.setOpaque(false);
    southPanel.setOpaque(false);
    
    // The center column stacks three rows in order: the size controls, then the checks, then the
    // template row.
    centerPanel.add(sizePanel);
    centerPanel.add(checkPanel);
    centerPanel.add(templatePanel);
    sizePanel.add(fontSizeLabel);
    sizePanel.add(biggerButton);
    sizePanel.add(smallerButton);
    checkPanel.add(framedCheck);
    checkPanel.add(transparentCheck);
    checkPanel.add(serifCheck);
    templatePanel.add(templatesLabel);
    templatePanel.add(templateCombo);
    templatePanel.add(useButton);
    southPanel.add(deleteButton, "East");
    southPanel.add(acceptButton, "West");
    add(centerPanel, "Center");
    add(southPanel, "South");
  }

  public void refreshTemplates()
  {	
	// The vector and the combo are both cleared so their indexes line up again, and Use stays
	// disabled until a template loads.
	templates.removeAllElements();	
	String[] names = FileUtils.listFileNames(host.getApp().getAppPaths().getTemplateDirectory());
	templateCombo.removeAllItems();
    useButton.setEnabled(false);

    // only files with the ".txtt" extension are text box templates
    for(int i=0; i<names.length; i++)
    {
      if(names[i].toLowerCase().endsWith(".txtt"))
      {
        try
        {
          Template template = new Template(host.getApp().getAppPaths().getTemplatePath(names[i]));
          templates.add(template);
          templateCombo.addItem(template.name);
          useButton.setEnabled(true);
        }

        catch(Exception error)
        {
          // A template that fails to load shows its error and returns at once, so later files and
          // the blank and Edit List... entries are not added.
          JOptionPane.showMessageDialog(host.getMainFrame(),
          "Text Box Template Error: " + error.getMessage());
          return;
        }
      }
    }

    // If Use is still disabled, no template loaded, and a blank entry is placed before the action
    // item.
    if(!useButton.isEnabled())
    {
      templateCombo.addItem("");
    }

    // After a full pass, Edit List... is added as the last entry and acts as an action that
    // onTemplateSelected handles.
    templateCombo.addItem("Edit List...");
  }

  void useSelectedTemplate(ActionEvent event)
  {
    // -1 means no entry is selected, for example in an empty combo; any other index is read as a
    // position in templates, which relies on the shared order.
    int selectedIndex = templateCombo.getSelectedIndex();
    if(selectedIndex == -1)
	{
      return;
	}
     
    host.putObject("Use Template", templates.elementAt(selectedIndex));
  }

  void onTemplateSelected(ItemEvent event)
  {
	// Item listeners also get a DESELECTED event for the entry being left, and only the newly
	// selected entry is handled.
	if(event.getStateChange() != ItemEvent.SELECTED)
	{
      return;
	}
    
	String selectedItem = (String)templateCombo.getSelectedItem();
	if(selectedItem.equalsIgnoreCase("Edit List..."))
	{
      // The previous real selection, which may be null, goes with the request instead of the
      // action item's own text.
      host.putString("Edit Template List", lastSelection);
      // Jumps back to the first entry so the action item does not stay selected. This change fires
      // a nested SELECTED event that sets lastSelection, which the return keeps.
      templateCombo.setSelectedIndex(0);
      return;
	}
	
	lastSelection = selectedItem;
  }

  /**
   * The three pairs below read and set the check states directly; clicks on the checks are
   * reported to host by their listeners.
   */
  public boolean isFramed()
  {
	return framedCheck.isSelected();
  }

  public void setFramed(boolean framed)
  {
	framedCheck.setSelected(framed);
  }

  public boolean isTransparent()
  {
	return transparentCheck.isSelected();
  }

  public void setTransparent(boolean transparent)
  {
	transparentCheck.setSelected(transparent);
  }

  public boolean isSerif()
  {
	return serifCheck.isSelected();
  }
  
  public void setSerif(boolean serif)
  {
	serifCheck.setSelected(serif);
  }
}
