package app.realview;

import app.results.ResultsAdapter;
import app.results.ResultsEvent;

/**
 * Passes new results on to the controller.
 */
class ResultListener extends ResultsAdapter {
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
    public void resultsChanged(ResultsEvent e) {
        // The owner's copy is kept in step so other code reads the same results the controller
        // draws.
        owner.results = e.getResults();
        owner.controller.setResults(owner.results);
        owner.controller.redraw();
    }
}
