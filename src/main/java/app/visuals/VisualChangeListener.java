/*
 * Listener base class whose two callbacks do nothing until a subclass overrides them.
 */
package app.visuals;

@SuppressWarnings("javadoc")
public class VisualChangeListener {
    public void onChanged() { }
    public void onVisualChanged(VisualChangeEvent e) { }
}
