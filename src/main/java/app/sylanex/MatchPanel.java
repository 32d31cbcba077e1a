/*
 * Match tool panel: a caption, a two-by-two grid of revert, clear, flip and back buttons, and an
 * auto-repeat box. Each button gets its own listener, which calls owner.resetInt with a key named
 * after that button, while the box's listener stores its state with putBoolean. Those listeners
 * read the package-visible owner and autoRepeatBox fields directly.
 */
package app.sylanex;

import java.awt.GridLayout;

import javax.swing.JPanel;

import app.core.StringResources;
import layout.AlignedFlowLayout;

public class MatchPanel extends JPanel {
    /**
     * Fixed pixel width given to each of the four grid buttons.
     */
    private int buttonSize = 50;
    /**
     * Package-visible so the listener classes can reach it; the no-argument constructor leaves it
     * null.
     */
    ControlPanel owner;
    private final SmallLabel titleLabel = new SmallLabel();
    private final SmallButton revertButton = new SmallButton();
    private final SmallButton clearButton = new SmallButton();
    private final SmallButton flipButton = new SmallButton();
    private final SmallButton backButton = new SmallButton();
    /**
     * Package-visible because AutoRepeatListener reads its selected state.
     */
    final TinyButton autoRepeatBox = new TinyButton();
    private final JPanel buttonGrid = new JPanel();
    private final GridLayout gridLayout = new GridLayout();
    private final AlignedFlowLayout layout = new AlignedFlowLayout();

    public MatchPanel(ControlPanel owner) {
    try
    {
      this.owner = owner;
      initComponents();
    } catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  public MatchPanel() {
    try
    {
      initComponents();
    } catch(Exception ex)
    {
      ex.printStackTrace();
    }
}

  private void initComponents() {
      setLayout(layout);
      titleLabel.setText(StringResources.getString("controlPanel.CPMatchPanel.0"));
      revertButton.setFixedWidth(buttonSize);
      revertButton.setToolTipText(StringResources.getString("controlPanel.CPMatchPanel.1"));
      revertButton.setText(StringResources.getString("controlPanel.CPMatchPanel.2"));
      revertButton.addActionListener(new RevertListener(this));
      clearButton.setFixedWidth(buttonSize);
      clearButton.setToolTipText(StringResources.getString("controlPanel.CPMatchPanel.4"));
      clearButton.setText(StringResources.getString("controlPanel.CPMatchPanel.5"));
      clearButton.addActionListener(new ClearListener(this));
      flipButton.setFixedWidth(buttonSize);
      flipButton.setToolTipText(StringResources.getString("controlPanel.CPMatchPanel.7"));
      flipButton.setText(StringResources.getString("controlPanel.CPMatchPanel.8"));
      flipButton.addActionListener(new FlipListener(this));
      backButton.setFixedWidth(buttonSize);
      backButton.setToolTipText(StringResources.getString("controlPanel.CPMatchPanel.10"));
      backButton.setText(StringResources.getString("controlPanel.CPMatchPanel.11"));
      backButton.addActionListener(new BackListener(this));
      // The box has its own fixed width of 83 pixels instead of buttonSize.
      autoRepeatBox.setFixedWidth(83);
      autoRepeatBox.setOpaque(false);
      // The tooltip is built by joining two resource strings with nothing placed between them.
      autoRepeatBox.setToolTipText(StringResources.getString("controlPanel.CPMatchPanel.13") +
          StringResources.getString("controlPanel.CPMatchPanel.14"));
      autoRepeatBox.setText(StringResources.getString("controlPanel.CPMatchPanel.15"));
      autoRepeatBox.addItemListener(new AutoRepeatListener(this));
      buttonGrid.setLayout(gridLayout);
      // GridLayout reads rows and columns at layout time, so setting them after setLayout still
      // works. With a 2 by 2 grid filled row by row, revert and clear make the top row and flip
      // and back the bottom row.
      gridLayout.setColumns(2);
      gridLayout.setRows(2);

      layout.setHgap(0);
      layout.setVgap(0);

      // No border and no background, so the panel blends into whatever container holds it.
      setBorder(null);
      setOpaque(false);
      buttonGrid.setOpaque(false);
      buttonGrid.add(revertButton);
      buttonGrid.add(clearButton);
      buttonGrid.add(flipButton);
      buttonGrid.add(backButton);

      add(titleLabel, null);
      add(buttonGrid, null);
      add(autoRepeatBox, null);
  }
}
