/*
 * Where a range's start lies relative to a Proximity window.
 */
package app.lines;

public enum StartPosition {
    Before,
    At,
    After
}
