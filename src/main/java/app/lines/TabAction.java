package app.lines;

/**
 * The action a performer takes between consecutive pages.
 */
enum TabAction {
    Hold, // holds position
    Move,
    Undefined
}
