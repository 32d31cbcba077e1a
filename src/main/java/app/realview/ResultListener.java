package app.realview;

import stage.StrideMouseEvent;
import stage.StrideMouseListener;

/**
 * Redraws the scene when a stage edit is released (the work area reports a release as onMove).
 */
class ResultListener extends StrideMouseListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    ResultListener(RealViewDialog owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Respond to event.
     */
    @Override
    public void onMove(StrideMouseEvent e) {
        owner.controller.requestRefresh();
    }
}
