/*
 * Builds a modal, read-only dialog that lists the open drill's title, designer, file name, page
 * count and cast size as label and value pairs above a Close button.
 */
package app.core;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import app.drill.Drill;
import config.FileUtils;

/**
 * Shows facts about the open drill: its title, designer, file, number of pages and number of
 * performers.
 */
public class DrillInfoDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Zero rows with two columns lets the grid grow one row for each addRow call, which adds a key
	 * label followed by its value.
	 */
	private final JPanel contentPanel = new JPanel(new GridLayout(0, 2, 12, 4));
	private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private final JButton closeButton = new JButton();

	public DrillInfoDialog(AppWindow app, Drill drill) {
		super(app.getDisplayHelper().getFrame(), StringResources.getString("DrillInfo.0"), true);
		contentPanel.setBorder(new EmptyBorder(12, 12, 12, 12));
		contentPanel.setBackground(app.getDisplayHelper().getBackgroundColor());
		buttonPanel.setBackground(app.getDisplayHelper().getDarkerColor());
		addRow("DrillInfo.1", drill.isTitleEmpty() ? "" : drill.getTitle());
		addRow("DrillInfo.2", drill.getDesigner());
		// The stored file name goes through FileUtils.getFileName; a drill with no file name shows
		// an empty value.
		addRow("DrillInfo.3", drill.hasFileName() ? FileUtils.getFileName(drill.getFileName()) : "");
		addRow("DrillInfo.4", Integer.toString(drill.getPageCount()));
		addRow("DrillInfo.5", Integer.toString(drill.getCastList().size()));
		closeButton.setText(StringResources.getString("DrillInfo.6"));
		// Close only hides the dialog and does not dispose it, and Enter triggers it because it is
		// the default button.
		closeButton.addActionListener(e -> setVisible(false));
		buttonPanel.add(closeButton);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(closeButton);
		pack();
		setLocationRelativeTo(getOwner());
	}

	private void addRow(String key, String value) {
		contentPanel.add(new JLabel(StringResources.getString(key)));
		contentPanel.add(new JLabel(value == null ? "" : value));
	}
}
