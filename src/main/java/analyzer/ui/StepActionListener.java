/*
 * Action bound to a fixed index: it calls closeOtherPanels with that index on the AnalyzerManager,
 * then reorderRuns on the manager's StageView, in that order.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StepActionListener implements ActionListener {
    int index;
    final AnalyzerManager owner;

    public StepActionListener(AnalyzerManager owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.closeOtherPanels(this.index);
        this.owner.scale.reorderRuns();
    }
}
