/*
 * Lays out added header panels in a white grid with a fixed number of columns and 30-pixel gaps,
 * filling the centre of this panel.
 */
package app.printer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class PageGridPanel extends JPanel {
	private BorderLayout layout = new BorderLayout();
	private JPanel gridHolder = new JPanel();
	private GridLayout gridLayout = new GridLayout();
	private int columns = 2;

	/**
	 * Any exception while building the layout is printed and swallowed, so the panel may be left
	 * without its grid.
	 */
	public PageGridPanel(int columns) {
		super();
		try {
			this.columns = columns;
			buildLayout();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	void buildLayout() {
		this.setLayout(layout);
		gridHolder.setLayout(gridLayout);
		gridLayout.setColumns(columns);
		gridLayout.setHgap(30);
		// Zero rows lets GridLayout add as many rows as needed, so only the column count fixes the
		// shape; five pages in two columns give three rows.
		gridLayout.setRows(0);
		gridLayout.setVgap(30);
		gridHolder.setBackground(Color.white);
		this.add(gridHolder, BorderLayout.CENTER);
	}

	public void addPage(DrillBookHeaderPanel headerPanel) {
		gridHolder.add(headerPanel);
	}
}
