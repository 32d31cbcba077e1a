/*
 * Sets the AnalyzerManager's options from a marker's begin event and clears them on close; while
 * they are cleared, collision width lookups return 0.
 */
package analyzer.ui;

import app.drill.DataListener;
import app.events.Marker;

class ModelLoadListener extends DataListener {
    final AnalyzerManager owner;

    ModelLoadListener(AnalyzerManager owner) {
        this.owner = owner;
    }

    @Override
    public void onMarkerBegin(Marker event) {
        this.owner.options = event.getOptions();
    }

    @Override
    public void onMarkerClose(Marker event) {
        this.owner.options = null;
    }
}
