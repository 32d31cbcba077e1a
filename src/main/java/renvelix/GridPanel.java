package renvelix;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * A panel that lays out drill book pages in a grid.
 */
public class GridPanel extends JPanel {

	/**
	 * Only addPage changes this count. Spacers never add to it.
	 */
	private int pageCount = 0;
	private GridLayout gridLayout = new GridLayout();

	/** Constructor */
	public GridPanel() {
		try {
			setupLayout();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Set up the grid layout */
	private void setupLayout() {
		this.setLayout(gridLayout);		
		gridLayout.setColumns(2);
		// This second call replaces the two columns set above, so the grid has one column. Because
		// rows stays at 0, the grid grows one row per added component.
		gridLayout.setColumns(1);
		gridLayout.setHgap(100);
		gridLayout.setVgap(0);
	}
		
	/** Add the page to the panel */
	public void addPage(JPanel page) {
		pageCount++;
		add(page);
	}

    /** Add a transparent spacer panel that is not counted as a page */
    public void addSpacer() {
		JPanel spacer = new JPanel();
		// Kept transparent so the background shows through the empty grid slot.
		spacer.setOpaque(false);
		add(spacer);
    }
    
	public int getPageCount() {
		return pageCount;
	}

}
