package analyzer.ui;

import app.AppSettings;
import app.core.StringResources;
import app.drill.Label;
import app.drill.Page;
import app.drill.Performer;

import java.awt.Point;
import java.util.Vector;

/**
 * The panel which conducts the stride and stretch analysis.
 */
public class StrideAnalyzerPanel extends AnalysisPanel {
	
	private float shortestStride;
	private float longestStride;
	private float defaultStride;
	private float maxStride;
	private boolean ignoreFacing = true;
	private int backwardPercent;
	
	/** Creates new form StrideAnalyzerPanel */
	public StrideAnalyzerPanel() {
		try {
			removeListeners();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Creates new form StrideAnalyzerPanel
	 *
	 * @param id the panel id
	 * @param parent the manager for all analyzer panels
	 */
	public StrideAnalyzerPanel(String id, AnalyzerManager parent) {
		super(id, parent);
		try {
			removeListeners();
			origin = new Point(100, 300);
			onShown();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void removeListeners() {
		setTitle(StringResources.getString("clinic.StrideAnalyzerPanel.0"));
	}
	
	void initComponents() {
		AppSettings settings = session.getAppSettings();
		shortestStride = settings.getVClinicFloat("StrideShortest",60.96f);
		longestStride = settings.getVClinicFloat("StrideLongest",121.92f);
		defaultStride = settings.getVClinicFloat("StrideDefault",101.6f);
		backwardPercent = settings.getVClinicInt("StrideBackward",67);
		ignoreFacing = settings.getVClinicBool("StrideIgnoreFacing",true);
		// The stride limit is the mapped value at the default stride, truncated to int first; with
		// the defaults 101.6 becomes 101, giving 60.96 + 60.96 * 40.04 / 60.96, about 101.0.
		maxStride = getTab((int)defaultStride);
	}
	
	/**
	 * Linear map where 60.96 gives shortestStride and 121.92 gives longestStride; zero returns
	 * defaultStride as is.
	 */
	private float getTab(int yvalue) {
		if(yvalue == 0) {
			return defaultStride;
		}
		return shortestStride + (longestStride - shortestStride) * (yvalue - 60.96f) / 60.96f;
	}
	
	private float yForValue(int value) {
		// Maps twice, truncating in between; with the default limits the map is close to identity,
		// so the result stays near the label length.
		return getTab((int)getTab(value));
	}
		
	/**
	 * Shows the stride and stretch settings dialog.
	 */
	void onButtonClicked() {
		StrideSettingsDialog form = new StrideSettingsDialog(session);
		form.setVisible(true);
		
		if(form.isConfirmed()) {
			onShown();
		}
	}

	/**
	 * Switches the key handler to this panel's analysis mode.
	 */
	public void onHandleAction() {
		session.getAnalyzerManager().setAnalysisMode(0);
	}

	/**
	 * Show panel help whenever it is clicked.
	 */
	@Override
	void onPanelClicked() {
		getApp().getHelpTracker().showHelp("StrideAnalyzer");
	}
	
	/**
	 * Calculates all strides based on the configured stride limits,
	 * then paints information about those strides onto tabs.
	 */
	public void analyze() {
		boolean showMarks = isAutoEnabled();
		Vector points = new Vector();
		int count=0;
		
		/* check each moving page against the one before it */
		for(int index=1; index<dataModel.getPageCount(); index+=1) {
			Page left = dataModel.getPage(index - 1);
			Page right = dataModel.getPage(index);
			if(left==null | right==null) break;
			count = 0;
			
            for(int performerIndex=0; performerIndex<left.size(); performerIndex+=1) {
				Performer holder = left.getPerformer(performerIndex);
				if(holder==null) break;
				Performer item = right.findById(holder.getPerformerId());
				// A performer missing from the next page is skipped; later performers are
				// still counted.
				if(item==null) continue;
				
				// check for performer-specific stride value
				Label tool = dataModel.getCast(holder.getPerformerId());
				// A local copy, so the per-performer or backward adjustment never changes the
				// field.
				float maxStride = this.maxStride;
				if(tool!=null) {
					maxStride = yForValue(tool.getLength());
				}
				
				if(!ignoreFacing) {
					// Scales the limit by backwardPercent; the default 67 lowers a 101 limit to
					// about 67.7.
					if(item.isNearPosition(holder.position)) maxStride = (maxStride * backwardPercent)/100.0f;
					System.out.println("count:"+index+" isBackwards:"+item.isNearPosition(holder.position)+" maxStride:"+maxStride);
				}
				
                // Strictly greater than the limit counts as over-stride; a move equal to it is
                // allowed.
                boolean overStride = (holder.position.distanceTo(item.position) > maxStride);
                
				// increment count
                if(overStride) count+=1;
				
				// show mark if enabled
                if(showMarks) holder.setShowTriangle(overStride);
			}
            
			points.add(new DataPoint(this, count));
        }
		
		setTabs(points);
		scale.refresh();
	}
	
	public void onShown() {
		initComponents();
		startAnalysis();
	}
}
