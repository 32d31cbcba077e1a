package analyzer.ui;

import app.AppSettings;
import app.core.StringResources;
import app.drill.Page;
import app.drill.Performer;

import java.awt.Point;
import java.util.Vector;

/**
 * Implements an analysis panel which checks formations for dancers
 * who are turning.
 */
public class DirectionAnalyzerPanel extends AnalysisPanel {
	
	private int sensitivity;
	private boolean useFacing;
	private float stride;
	
	/** Creates new form DirectionAnalyzerPanel */
	public DirectionAnalyzerPanel() {
		try {
			removeListeners();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates new form DirectionAnalyzerPanel
	 *
	 * @param id the panel id
	 * @param parent the manager for all analyzer panels
	 */
	public DirectionAnalyzerPanel(String id, AnalyzerManager parent) {
		super(id, parent);
		try {
			removeListeners();
			origin = new Point(25, 150);
			onShown();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void removeListeners() {
		setTitle(StringResources.getString("clinic.DirectionAnalyzerPanel.0"));
	}
	
	void initComponents() {
		AppSettings settings = session.getAppSettings();
		// The settings key is spelled "DirectionSentitivity"; DirectionSettingsDialog reads and
		// writes the same spelling, so both must change together.
		sensitivity = settings.getVClinicInt("DirectionSentitivity",8);
		stride = settings.getVClinicInt("DirectionStride",DirectionSettingsDialog.DEFAULT_STRIDE_CM);
		// Stored centimetres become inches, then units of 36 inches; the default 65 cm gives 65 /
		// 2.54 / 36, about 0.71.
		stride = (stride / 2.54f) / 36.0f;
		useFacing = settings.getVClinicBool("DirectionUseFacing",false);
	}
	
	/**
	 * Shows the direction settings dialog.
	 */
	void onButtonClicked() {
		DirectionSettingsDialog form = new DirectionSettingsDialog(session);
		form.setVisible(true);
		
		if(form.isConfirmed()) {
			// Settings are reread and the analysis rerun only after OK; Cancel leaves the old
			// values in place.
			onShown();
		}
	}
	
	/**
	 * Show panel help whenever it is clicked.
	 */
	void onPanelClicked() {
		getApp().getHelpTracker().showHelp("DirectionAnalyzer");
	}
	
	/**
	 * Switches the key handler to this panel's analysis mode.
	 */
	public void onHandleAction() {
		session.getAnalyzerManager().setAnalysisMode(3);
	}
	
	/**
	 * Calculates all movements based on the current performer stride,
	 * then paints information about those movements onto tabs.  Each
	 * performer's move from the previous page is compared with the move
	 * to the next page to find performers who turn.
	 */
	public void analyze() {
		
		/* set up boundary for turn analysis */
		float turnFactor = 0.375f + sensitivity / 16.0f * 1.375f;
		
		/* set up trigger point for marks */
		boolean showMarks = isAutoEnabled();
		
		/* the first page has no turns */
		Vector points = new Vector();
		// Page 0 has no earlier move, so its tab is always 0; the pairs below fill tabs 1 to
		// pageCount-2, and the last page gets no tab.
		points.add(new DataPoint(this, 0));
		int count = 0;
		
		/* check each moving page against the one before it */
		for(int index=1; index<dataModel.getPageCount()-1; index+=1) {
			Page before = dataModel.getPage(index - 1);
			Page left = dataModel.getPage(index);
			Page right = dataModel.getPage(index+1);
			// Non-short-circuit OR checks all three pages; any missing page stops the whole loop.
			if(before==null | left==null | right==null) break;
			count = 0;
			
            for(int performerIndex=0; performerIndex<before.size(); performerIndex+=1) {
				Performer holder = before.getPerformer(performerIndex);
				if(holder==null) break;
				Performer item = left.findById(holder.getPerformerId());
				// As in the continuity check, a performer missing from a later page is skipped;
				// later performers are still counted.
				if(item==null) continue;
				Performer next = right.findById(holder.getPerformerId());
				if(next==null) continue;
				
				float toLeft = holder.position.distanceTo(item.position);
				float toRight = item.position.distanceTo(next.position);
				float endpoints = holder.position.distanceTo(next.position);
				int leftFacing = item.getHeading();
				int rightFacing = next.getHeading();
				boolean finished = true; // set to false if outside one test
				
				// When useFacing is on, a turn needs a change of heading between the middle and
				// the next page.
				if(useFacing && (leftFacing == rightFacing))
					finished = false;           // same facing on both pages
				if(toLeft <= stride)
					finished = false;           // previous move is too short
				if(toRight <= stride)
					finished = false;           // next move is too short
				// A turn counts only when the straight start-to-end distance is at most the
				// shorter move times turnFactor. turnFactor runs from 0.375 at sensitivity 0 to
				// 1.75 at 16; the default 8 gives 1.0625.
				if(Math.min(toLeft,toRight) * turnFactor < endpoints)
					finished = false;           // turn between the moves is too slight
				if(finished)
					count+=1;
				
				if(showMarks)
					item.setShowTriangle(finished);
			}
            
			points.add(new DataPoint(this, count));
        }
		
		setTabs(points);
		scale.refresh();
	}
	
	/**
	 * Reloads settings before the run, so the analysis always uses the stored values.
	 */
	public void onShown() {
		initComponents();
		startAnalysis();
	}
}
