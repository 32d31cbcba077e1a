package app.cmdset;

/** Sort order of the performers in the instruction report; the ordinal is stored in the prefs. */
enum SortMode {
   /**
    * Because the ordinal is stored, reordering or inserting constants changes what saved prefs
    * select.
    */
   Undefined, Original, LabelSymbol, NameSymbol, SymbolLabel
}
