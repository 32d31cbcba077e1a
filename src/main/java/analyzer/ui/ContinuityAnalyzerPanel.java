package analyzer.ui;

import app.core.StringResources;
import app.drill.Page;
import app.drill.Performer;

import java.awt.Point;
import java.util.Vector;

/**
 * The panel which conducts the formation continuity
 * analysis.
 */
public class ContinuityAnalyzerPanel extends AnalysisPanel {
    
    /** Creates new form ContinuityAnalyzerPanel **/
    public ContinuityAnalyzerPanel() {
        try {
            initComponents();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Creates new form ContinuityAnalyzerPanel
	 *
	 * @param id the panel id
	 * @param parent the manager for all analyzer panels
	 */
	public ContinuityAnalyzerPanel(String id, AnalyzerManager parent) {
		super(id, parent);
        try {
			initComponents();
			origin = new Point(50, 200);
			startAnalysis();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initComponents() {
        setTitle(StringResources.getString("clinic.ContinuityAnalyzerPanel.0"));
        setButtonVisible(false);
	}

	/**
	 * Show panel help whenever it is clicked.
	 */
	void onPanelClicked() {
		getApp().getHelpTracker().showHelp("ContinuityAnalyzer");
	}
	
	/**
	 * Switches the key handler to this panel's analysis mode.
	 */
	public void onHandleAction() {
		session.getAnalyzerManager().setAnalysisMode(2);
	}

	/**
	 * Counts the performers who move between each pair of pages,
	 * then paints those counts onto tabs.
	 */
	public void analyze() {
		boolean showMarks = isAutoEnabled();
		Vector points = new Vector();
		int count=0;
		
		/* check each page against the one before it */
		for(int index=1; index<dataModel.getPageCount(); index+=1) {
			Page left = dataModel.getPage(index - 1);
			Page right = dataModel.getPage(index);
			// Non-short-circuit OR: both pages are always fetched first, and the scan stops at the
			// first missing page, so later pages get no tab.
			if(left==null | right==null) break;
			// Counts are per page pair; one DataPoint is added for each pair, starting with pages
			// 0 and 1.
			count = 0;
			
            for(int performerIndex=0; performerIndex<left.size(); performerIndex+=1) {
				Performer holder = left.getPerformer(performerIndex);
				// A null performer ends the scan of this page, so performers after it are not
				// counted.
				if(holder==null) break;
				Performer item = right.findById(holder.getPerformerId());
				// Performers missing from the next page are skipped rather than stopping the scan.
				if(item==null) continue;
                // Strictly more than 2.0 position units counts as a move; a distance of exactly
                // 2.0 does not.
                boolean moved = (holder.position.distanceTo(item.position) > 2.0f);
                if(moved)
                    count+=1;
                if(showMarks)
                    holder.setShowTriangle(moved);
			}
            
			points.add(new DataPoint(this, count));
        }
		
		setTabs(points);
		scale.refresh();
	}
}
