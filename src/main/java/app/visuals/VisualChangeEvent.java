/*
 * An event with a source and a PerformerVisuals read through getVisual; the constructor never sets
 * that field, so it starts null.
 */
package app.visuals;

import app.drill.PerformerVisuals;

import java.util.EventObject;

@SuppressWarnings({"serial", "javadoc"})
public class VisualChangeEvent extends EventObject {
    PerformerVisuals visual;

    public VisualChangeEvent(Object source) {
        super(source);
    }
    
    public PerformerVisuals getVisual() { return visual; }
}
