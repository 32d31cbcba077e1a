/*
 * Shows a read-only, modal summary of one file item: its name, a formatted display name, its path,
 * its last-modified value, its type, size and checksum, and a disabled list of its history
 * entries. The three-argument constructor chains to the main constructor. That constructor builds
 * the rows, packs the window to the components' preferred sizes, positions it and passes the close
 * button to WindowUtils for both the default and the cancel role. The three-argument constructor
 * then fills the fields from the item. Every value is set once at construction, and nothing
 * refreshes it later. The close button reaches onClose through CloseListener.
 */
package app.dialog;

import config.FileUtils;
import config.WindowUtils;
import app.ftp.DisplayNameFormatter;
import app.ftp.FileItem;
import app.ftp.Messages;
import layout.AlignedFlowLayout;
import layout.ColumnLayout;
import app.widgets.ScaledLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * <p>Description: Provides detailed information about a file item.</p>
 */
public class FileInfoDialog extends JDialog
{
  private JPanel mainPanel = new JPanel();
  private ScaledLabel nameLabel = new ScaledLabel();
  private ScaledLabel pathLabel = new ScaledLabel();
  private JButton closeButton = new JButton();
  private JTextField nameField = new JTextField();
  private JTextField pathField = new JTextField();
  private ScaledLabel typeLabel = new ScaledLabel();
  private JTextField typeField = new JTextField();
  private ScaledLabel modifiedLabel = new ScaledLabel();
  private JTextField modifiedField = new JTextField();
  /**
   * Scroll pane around fileList; the list is placed in its viewport at the end of buildLayout.
   */
  private JScrollPane listScroll = new JScrollPane();
  /**
   * Caption on the west side of the header row, to the left of the history list.
   */
  private ScaledLabel iconLabel = new ScaledLabel();
  private ScaledLabel sizeLabel = new ScaledLabel();
  private JTextField sizeField = new JTextField();
  private ScaledLabel hashLabel = new ScaledLabel();
  private JTextField hashField = new JTextField();
  private JTextField checksumField = new JTextField();
  private ScaledLabel checksumLabel = new ScaledLabel();
  private ScaledLabel titleLabel = new ScaledLabel();
  /**
   * Holds the item's history entries, one row per entry.
   */
  private JList fileList = new JList();
  private JPanel southPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private BorderLayout southLayout = new BorderLayout();
  private JPanel northPanel = new JPanel();
  private JPanel fieldsPanel = new JPanel();
  private AlignedFlowLayout northLayout = new AlignedFlowLayout();
  private JPanel pathRowPanel = new JPanel();
  private JPanel modifiedRowPanel = new JPanel();
  private JPanel typeRowPanel = new JPanel();
  private ColumnLayout fieldsLayout = new ColumnLayout();
  private ColumnLayout pathLayout = new ColumnLayout();
  private ColumnLayout typeLayout = new ColumnLayout();
  private ColumnLayout sizeLayout = new ColumnLayout();
  private JPanel detailsPanel = new JPanel();
  private JPanel sizeRowPanel = new JPanel();
  private AlignedFlowLayout detailsLayout = new AlignedFlowLayout();
  private JPanel checksumRowPanel = new JPanel();
  private JPanel hashRowPanel = new JPanel();
  /**
   * Header row: iconLabel on the west and the scrolled history list filling the rest, with a
   * preferred size of 541 by 90.
   */
  private JPanel headerPanel = new JPanel();
  private BorderLayout mainLayout = new BorderLayout();
  private ColumnLayout sizeRowLayout = new ColumnLayout();
  private ColumnLayout hashRowLayout = new ColumnLayout();
  private ColumnLayout checksumRowLayout = new ColumnLayout();
  /**
   * Empty panels placed last in their rows, after the field.
   */
  private JPanel nameSpacer = new JPanel();
  private JPanel modifiedSpacer = new JPanel();
  private JPanel typeSpacer = new JPanel();
  private JPanel sizeSpacer = new JPanel();
  private JPanel hashSpacer = new JPanel();
  private JPanel checksumSpacer = new JPanel();
  private JPanel contentPanel = new JPanel();
  private BorderLayout headerLayout = new BorderLayout();
  private BorderLayout contentLayout = new BorderLayout();
  /**
   * Etched outline plus 10 pixels of padding around the details block, which holds the title,
   * size, checksum, hash and header rows.
   */
  private Border detailsBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color( 156, 156, 158)),BorderFactory.createEmptyBorder(10,10,10,10));
  /**
   * 20 pixels of padding on every side of contentPanel, inside its 615 by 260 preferred size.
   */
  private Border contentBorder = BorderFactory.createEmptyBorder(20,20,20,20);
  private ScaledLabel displayNameLabel = new ScaledLabel();
  private JTextField displayNameField = new JTextField();

  /**
   * Constructs the dialog.
   * @param frame a reference to a parent frame (or null, if no parent frame)
   * @param title the dialog title
   * @param modal true if the dialog is to be modal, otherwise false
   */
  public FileInfoDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    // Any exception from building, packing or positioning is printed and swallowed, so the
    // constructor can return a partly built dialog.
    try
    {
      buildLayout();
      // pack runs before the three-argument constructor sets the field texts, so the window size
      // comes from the preferred sizes set in buildLayout and does not change with the item's
      // values.
      pack();
      WindowUtils.positionDialog(frame, this);
      // closeButton is passed for both the default and the cancel role, since closing is the only
      // action the dialog offers.
      WindowUtils.setDefaultAndCancelButtons(getRootPane(), closeButton, closeButton);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Constructs the dialog.
   */
  public FileInfoDialog()
  {
    // Non-modal, with no owner or title, and every field left empty.
    this(null, "", false);
  }

  /**
   * Constructs the dialog.
   * @param frame a reference to a parent frame (or null, if no parent frame)
   * @param item file item on which to display information
   * @param nameFormatter display name formatter
   */
  public FileInfoDialog(Frame frame, FileItem item, DisplayNameFormatter nameFormatter)
  {
    // Modal and titled from the bundle. The item and its getBackingFile() result must be non-null,
    // since both are dereferenced below.
    this(frame, Messages.getString("FileInfoDialog.1"), true);
    nameField.setText(item.getName());
    pathField.setText(item.getBackingFile().getPath());
    // The display name is derived from the raw name by FileUtils.displayName and shown beside it.
    displayNameField.setText(FileUtils.displayName(item.getName()));
    // Shows the raw long from getLastModified as plain digits, without formatting.
    modifiedField.setText(Long.toString(item.getLastModified()));
    // Directories get the directory type text and blank size and checksum; anything else gets the
    // file type text, its length as a decimal string and the item's checksum.
    if(item.getBackingFile().isDirectory())
    {
      typeField.setText(Messages.getString("FileInfoDialog.2"));
      sizeField.setText("");
      checksumField.setText("");
    }
    else
    {
      typeField.setText(Messages.getString("FileInfoDialog.5"));
      // For example, a 2048-byte file shows 2048.
      sizeField.setText(Long.toString(item.getBackingFile().length()));
      checksumField.setText(item.getChecksum());
    }
    // Replaces the list contents with the item's history entries.
    fileList.setListData(item.getHistory());
  }

  /**
   * Constructs the UI.
   */
  private void buildLayout()
  {
    mainPanel.setLayout(mainLayout);
    // Every caption label gets a plain 11-point Dialog font, a 100 by 15 preferred size and right
    // alignment, so the caption column lines up across rows.
    nameLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    nameLabel.setPreferredSize(new Dimension(100, 15));
    nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    nameLabel.setText(Messages.getString("FileInfoDialog.7"));
    pathLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    pathLabel.setPreferredSize(new Dimension(100, 15));
    pathLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    pathLabel.setText(Messages.getString("FileInfoDialog.9"));
    closeButton.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    closeButton.setFocusPainted(false);
    closeButton.setText(Messages.getString("FileInfoDialog.11"));
    closeButton.addActionListener(new CloseListener(this));
    typeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    typeLabel.setPreferredSize(new Dimension(100, 15));
    typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    typeLabel.setText(Messages.getString("FileInfoDialog.13"));
    // The fields stay enabled so their text is drawn normally, but not editable, so the values can
    // be read and selected but not changed.
    nameField.setEnabled(true);
    nameField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    // Caps the width at 200 and leaves the height unbounded (2147483647 is Integer.MAX_VALUE); the
    // preferred 200 by 20 sets the packed width.
    nameField.setMaximumSize(new Dimension(200, 2147483647));
    nameField.setPreferredSize(new Dimension(200, 20));
    nameField.setEditable(false);
    pathField.setEnabled(true);
    pathField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    // pathField has no preferred or maximum size, so its width comes from its text and the row
    // layout.
    pathField.setEditable(false);
    typeField.setEnabled(true);
    typeField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    typeField.setMaximumSize(new Dimension(100, 2147483647));
    typeField.setPreferredSize(new Dimension(100, 20));
    typeField.setEditable(false);
    modifiedLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    modifiedLabel.setPreferredSize(new Dimension(100, 15));
    modifiedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    modifiedLabel.setText(Messages.getString("FileInfoDialog.18"));
    modifiedField.setEnabled(true);
    modifiedField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    // The type, modified and size fields are capped at 100 pixels wide, half the width of the
    // name, hash and checksum fields.
    modifiedField.setMaximumSize(new Dimension(100, 2147483647));
    modifiedField.setPreferredSize(new Dimension(100, 20));
    modifiedField.setEditable(false);
    iconLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    iconLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    iconLabel.setText(Messages.getString("FileInfoDialog.21"));
    sizeLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    sizeLabel.setPreferredSize(new Dimension(100, 15));
    sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    sizeLabel.setText(Messages.getString("FileInfoDialog.23"));
    sizeField.setEnabled(true);
    sizeField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    sizeField.setMaximumSize(new Dimension(100, 2147483647));
    sizeField.setPreferredSize(new Dimension(100, 20));
    sizeField.setEditable(false);
    hashLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    hashLabel.setPreferredSize(new Dimension(100, 15));
    hashLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    hashLabel.setText(Messages.getString("FileInfoDialog.26"));
    hashField.setEnabled(true);
    hashField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    hashField.setMaximumSize(new Dimension(200, 2147483647));
    hashField.setPreferredSize(new Dimension(200, 20));
    hashField.setEditable(false);
    checksumField.setEnabled(true);
    checksumField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    checksumField.setMaximumSize(new Dimension(200, 2147483647));
    checksumField.setPreferredSize(new Dimension(200, 20));
    checksumField.setEditable(false);
    checksumLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    checksumLabel.setPreferredSize(new Dimension(100, 15));
    checksumLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    checksumLabel.setText(Messages.getString("FileInfoDialog.30"));
    // Bold 12-point and centred; it heads the details block.
    titleLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
    titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
    titleLabel.setText(Messages.getString("FileInfoDialog.32"));
    // Not resizable, so the size chosen by pack stays fixed.
    this.setResizable(false);
    southPanel.setLayout(southLayout);
    // northPanel stacks the field rows with an AlignedFlowLayout and has no border.
    northPanel.setBorder(null);
    northPanel.setLayout(northLayout);
    fieldsPanel.setLayout(fieldsLayout);
    pathRowPanel.setLayout(pathLayout);
    modifiedRowPanel.setLayout(typeLayout);
    typeRowPanel.setLayout(sizeLayout);
    detailsPanel.setBorder(detailsBorder);
    detailsPanel.setLayout(detailsLayout);
    sizeRowPanel.setLayout(sizeRowLayout);
    hashRowPanel.setLayout(hashRowLayout);
    checksumRowPanel.setLayout(checksumRowLayout);
    headerPanel.setLayout(headerLayout);
    headerPanel.setPreferredSize(new Dimension(541, 90));
    contentPanel.setLayout(contentLayout);
    contentPanel.setBorder(contentBorder);
    contentPanel.setPreferredSize(new Dimension(615, 260));
    // The list and its scroll pane are disabled and transparent, so the history is shown but
    // cannot be selected.
    fileList.setEnabled(false);
    fileList.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    fileList.setOpaque(false);
    listScroll.setEnabled(false);
    listScroll.setOpaque(false);
    // Plain, matching the other labels.
    displayNameLabel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    displayNameLabel.setText(Messages.getString("FileInfoDialog.35"));
    displayNameField.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    // The display name field is capped at 150 pixels wide, between the 100 and 200 widths used by
    // the other fields.
    displayNameField.setMaximumSize(new Dimension(150, 2147483647));
    displayNameField.setPreferredSize(new Dimension(150, 20));
    displayNameField.setEditable(false);
    // Starts blank; the three-argument constructor fills it.
    displayNameField.setText("");
    // Each detail row is a label, then its field, then a spacer panel.
    checksumRowPanel.add(checksumLabel);
    checksumRowPanel.add(checksumField);
    checksumRowPanel.add(checksumSpacer);
    hashRowPanel.add(hashLabel);
    hashRowPanel.add(hashField);
    hashRowPanel.add(hashSpacer);
    sizeRowPanel.add(sizeLabel);
    sizeRowPanel.add(sizeField);
    sizeRowPanel.add(sizeSpacer);
    // Details block order, from top to bottom inside the etched border: title, size, checksum,
    // hash, then the header with the history list.
    detailsPanel.add(titleLabel);
    detailsPanel.add(sizeRowPanel);
    detailsPanel.add(checksumRowPanel);
    detailsPanel.add(hashRowPanel);
    detailsPanel.add(headerPanel);
    // The close button sits at the east edge of the south strip.
    southPanel.add(buttonPanel,BorderLayout.EAST);
    buttonPanel.add(closeButton);
    // North rows in order: name with display name, path, modified, type.
    northPanel.add(fieldsPanel);
    northPanel.add(pathRowPanel);
    northPanel.add(modifiedRowPanel);
    northPanel.add(typeRowPanel);
    typeRowPanel.add(typeLabel);
    typeRowPanel.add(typeField);
    typeRowPanel.add(typeSpacer);
    modifiedRowPanel.add(modifiedLabel);
    modifiedRowPanel.add(modifiedField);
    modifiedRowPanel.add(modifiedSpacer);
    pathRowPanel.add(pathLabel);
    pathRowPanel.add(pathField);
    fieldsPanel.add(nameLabel);
    fieldsPanel.add(nameField);
    // The name row also carries the display name pair, so it has four components before its
    // spacer.
    fieldsPanel.add(displayNameLabel);
    fieldsPanel.add(displayNameField);
    fieldsPanel.add(nameSpacer);
    // mainPanel holds the buttons in the south, the details in the centre and the field rows in
    // the north; the content pane holds only mainPanel.
    mainPanel.add(southPanel,BorderLayout.SOUTH);
    this.getContentPane().add(mainPanel,BorderLayout.CENTER);
    headerPanel.add(iconLabel,BorderLayout.WEST);
    headerPanel.add(listScroll,BorderLayout.CENTER);
    // Puts fileList into the scroll pane's viewport, making it the scrolled view.
    listScroll.getViewport().add(fileList);
    contentPanel.add(detailsPanel,BorderLayout.CENTER);
    mainPanel.add(contentPanel,BorderLayout.CENTER);
    mainPanel.add(northPanel,BorderLayout.NORTH);
  }

  /**
   * <p>Description: Handles the close event.</p>
   */
  void onClose(ActionEvent e)
  {
    // Hides the dialog without disposing it, which ends the wait of a modal setVisible(true) call.
    setVisible(false);
  }
}
