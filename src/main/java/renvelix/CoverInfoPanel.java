/*
 * Shows one row of data in a transparent panel. On the left, a name with an optional icon, a code
 * and a value sit in a column-laid panel. The rest of the row holds two plain text labels side by
 * side. The constructor builds the row with placeholder texts, and setValues later replaces all of
 * them and the icon in one call.
 */
package renvelix;

import app.widgets.ScaledLabel;

import layout.ColumnLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class CoverInfoPanel extends JPanel {
	private ScaledLabel nameLabel = new ScaledLabel();
	private ScaledLabel valueLabel = new ScaledLabel();
	private ScaledLabel codeLabel = new ScaledLabel();
	private ScaledLabel leftLabel = new ScaledLabel();
	private ScaledLabel upDownLabel = new ScaledLabel();
	private JPanel labelPanel = new JPanel();
	private JPanel arrowPanel = new JPanel();
	private BorderLayout borderLayout = new BorderLayout();
	private GridLayout gridLayout = new GridLayout();
	private ColumnLayout columnLayout = new ColumnLayout();
	public CoverInfoPanel() {
		// Any exception from setup is printed rather than thrown, so the caller still gets a
		// panel, though it may be only partly built.
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		} 
	}
	//************************************************************************
	private void initComponents() {
		setLayout(borderLayout);
		// The fixed preferred sizes of 80, 50 and 55 keep columns aligned
		// across stacked rows.
		nameLabel.setFont(new Font("Dialog", Font.BOLD, 18));
		nameLabel.setPreferredSize(new Dimension(80, 24));
		nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
		nameLabel.setText("XXX");
		codeLabel.setFont(new Font("Dialog", Font.BOLD, 18));
		codeLabel.setPreferredSize(new Dimension(50, 24));
		codeLabel.setHorizontalAlignment(SwingConstants.CENTER);
		codeLabel.setText("0000");
		valueLabel.setFont(new Font("Dialog", Font.BOLD, 18));
		valueLabel.setPreferredSize(new Dimension(55, 24));
		valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
		valueLabel.setText("0000");
		leftLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
		leftLabel.setText("LR");
		upDownLabel.setFont(new Font("Dialog", Font.PLAIN, 18));
		upDownLabel.setText("UD");
		// The default GridLayout keeps a single row, so the two labels share that row in
		// equal-width cells.
		gridLayout.setColumns(2);
		arrowPanel.setLayout(gridLayout);
		arrowPanel.setOpaque(false);
		arrowPanel.add(leftLabel);
		arrowPanel.add(upDownLabel);
		labelPanel.setOpaque(false);
		// This fixed request of 160 by 30 is what the west region of the outer BorderLayout uses
		// as its width.
		labelPanel.setPreferredSize(new Dimension(160, 30));
		labelPanel.setLayout(columnLayout);		
		labelPanel.add(nameLabel);
		labelPanel.add(codeLabel);
		labelPanel.add(valueLabel);
		setOpaque(false);
		// BorderLayout gives the label panel its preferred width on the west and the rest of the
		// row to the two labels.
		add(labelPanel, BorderLayout.WEST);
		add(arrowPanel, BorderLayout.CENTER);
	}
	//******************************************************************************************
	public void setValues(ImageIcon icon, String name, String code, String value, String left, String upDown) {
		// Each call overwrites all five texts and the icon; passing a null icon removes any icon
		// shown before.
		nameLabel.setIcon(icon);
		nameLabel.setText(name);
		codeLabel.setText(code);		
		valueLabel.setText(value);
		leftLabel.setText(left);
		upDownLabel.setText(upDown);
	}
}
