/*
 * Where a range's stop lies relative to a Proximity window.
 */
package app.lines;

public enum StopPosition {
    Before,
    At,
    After
}
