package app.cmdset;

/** Instruction report type: one table for the director, or one report per performer. */
enum ReportMode {
   /**
    * Undefined comes first, ahead of the two report types.
    */
   Undefined, Director, Performer
}
