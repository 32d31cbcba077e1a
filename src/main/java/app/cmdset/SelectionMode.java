package app.cmdset;

/** Which performers the instruction report covers: all of them or the current selection. */
enum SelectionMode {
   /**
    * Undefined comes first, ahead of All and Selection.
    */
   Undefined, All, Selection
}
