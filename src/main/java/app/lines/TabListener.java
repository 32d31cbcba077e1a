/*
 * Base listener whose onTabEvent does nothing until a subclass overrides it.
 */
package app.lines;

public class TabListener {
    public void onTabEvent(TabEvent event) {
    }
}
