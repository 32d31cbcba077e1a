package app.setup;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/***
 * This panel holds a title, a description and a scrollable list
 */
public class SelectionListPanel extends JPanel
{
	/**
	 * Title and description are only stored and returned. This panel never draws them.
	 */
	private String title;
	private String description;
	private BorderLayout layout = new BorderLayout();
	private JList list = new JList();
	JScrollPane scrollPane = new JScrollPane();
    
	/**
	 * Constructor 
	 */
	public SelectionListPanel()
	{
		try {
			buildUi();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Constructor
	 * @param desc	the description
	 * @param cmd	the title
	 * @param items	the items to load
	 */
	public SelectionListPanel(String desc, String cmd, Vector items)
	{
		// Chaining to the no-argument constructor builds the list and scroll pane before any items
		// are loaded into them.
		this();
		title = cmd;
		description = desc;
		setItems(items);
	}
    
    /***
     * Build the UI
     */
    private void buildUi()
    {
    	this.setLayout(layout);
    	this.add(scrollPane, BorderLayout.CENTER);
    	
    	// The list is placed in the scroll pane's viewport so that long lists scroll.
    	scrollPane.getViewport().add(list);
    }

    /**
     * Set the list items
     * @param items the items to show
     */
    public void setItems(Vector items)
    {
    	// Replaces the whole content of the list rather than appending to it.
    	list.setListData(items);
    }
    
    /**
     * Get the panel title
     * @return the title
     */
    public String getTitle()
    {
    	return title;
    }
    
    /**
     * get the panel description
     * @return the description
     */
    public String getDescription()
    {
    	return description;
    }
}
