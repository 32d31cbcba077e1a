/*
 * Counts, row by row, how many performers sit within collision range of a neighbour, and hands one
 * DataPoint per row to the panel's tabs. Sizes come from settings: a default collision size read
 * in initComponents, or, unless default-only is set, each performer's figure width from the
 * options held by the AnalyzerManager. onShown rereads the settings and reruns the analysis, both
 * on construction and after a confirmed settings dialog.
 */
package analyzer.ui;

import app.core.StringResources;
import app.drill.CastMemberList;
import app.drill.Label;
import app.drill.Page;
import app.drill.Performer;
import app.events.FigureNames;

import java.awt.Point;
import java.util.Vector;

public class CollisionAnalyzerPanel extends AnalysisPanel {
    private float defaultSize;
    private float defaultPixels;
    private boolean defaultOnly = true;
    private AnalyzerManager owner;

    public CollisionAnalyzerPanel() {
        try {
            removeListeners();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public CollisionAnalyzerPanel(String name, AnalyzerManager manager) {
        super(name, manager);
        try {
            removeListeners();
            this.owner = manager;
            // owner must be set before onShown, because analyze can reach lookupHalfWidth, which
            // reads owner.options.
            this.origin = new Point(75, 250);
            onShown();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void removeListeners() {
        this.setTitle(StringResources.getString("clinic.CollisionAnalyzerPanel.0"));
    }

    /**
     * Returns half the converted figure width for the named dancer. It returns 0 when no options
     * are loaded or the name is unknown, and analyze treats 0 as "use the default".
     */
    private float lookupHalfWidth(String dancerName) {
        if (owner.options == null) {
            return 0;
        }
        FigureNames choreographyoptions = owner.options.lookup(dancerName);
        return choreographyoptions == null ? 0 : this.convertUnits(choreographyoptions.getWidth()) / 2;
    }

    void initComponents() {
        // The 91.44 default matches the settings dialog's 36 × 2.54, so both show the same value
        // when nothing is stored.
        defaultSize = this.session.getAppSettings().getVClinicFloat("CollisionDefaultSize", 91.44f);
        defaultPixels = this.convertUnits(defaultSize);
        defaultOnly = this.session.getAppSettings().getVClinicBool("CollisionDefaultOnly", false);
    }

    @Override
    public void onShown() {
        initComponents();
        startAnalysis();
    }

    @Override
    void onButtonClicked() {
        CollisionSettingsDialog dlg = new CollisionSettingsDialog(this.session, this.scale);
        dlg.setVisible(true);
        if (dlg.isConfirmed()) {
            onShown();
        }
    }

    @Override
    void onPanelClicked() {
        this.getApp().getHelpTracker().showHelp("CollisionAnalyzer");
    }

    @Override
    public void onHandleAction() {
        this.session.getAnalyzerManager().setAnalysisMode(1);
    }

    @Override
    public void analyze() {
        boolean rejectOverlaps = this.isAutoEnabled();

        CastMemberList members = this.dataModel.getCastList();
        Vector chartData = new Vector();
        // Half the converted default size serves as the collision distance.
        float defSize = defaultPixels / 2;
        for (int r = 0; r < this.scale.getRowCount(); r++) {
            Page row = this.scale.getRow(r);
            int cols = 0;
            for (int c = 0; c < row.size(); c++) {
                boolean collision = false;
                Performer dancer1 = row.get(c);
                if (dancer1 == null) {
                    // Stops at the first null entry, so performers after it in this row are not
                    // checked.
                    break;
                }
                Performer dancer2 = row.findNeighbor(dancer1, 1.5f);
                if (dancer2 != null) {
                    float collideSize = defSize;
                    if (!this.defaultOnly) {
                        Label member = members.findById(dancer1.getPerformerId());
                        if (member != null) {
                            collideSize = this.lookupHalfWidth(this.dataModel.getSymbolName(member.code));
                        }
                        // A missing or zero figure width falls back to the default half-size. A
                        // performer with no matching label keeps the default as well.
                        if (collideSize == 0) {
                            collideSize = defSize;
                        }
                    }                  
                    // A distance exactly equal to the limit counts as a collision.
                    collision = (dancer2.position.distanceTo(dancer1.position) <= collideSize);
                    if (collision) {
                        cols++;
                    }
                }
                // In auto mode, each checked performer's triangle flag is set or cleared to match
                // its own result.
                if (rejectOverlaps) {
                    dancer1.setShowTriangle(collision);
                }
            }
            // One DataPoint is added per row, even when cols is 0, so the chart has an entry for
            // every row.
            chartData.add(new DataPoint(this, cols));
        }
        this.setTabs(chartData);
        this.scale.fireAnnotationsChanged();
    }
}
