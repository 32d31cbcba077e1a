/*
 * Pairs one symbol character with its assigned figure name; a null name means the character is
 * unassigned.
 */
package cast;

final class SymbolEntry
{
  String name;
  char symbol;
  final SymbolMapDialog dialog;
  
  public SymbolEntry(SymbolMapDialog symbolMapDialog, char symbolChar, String figureName)
  {
    dialog = symbolMapDialog;
    symbol = symbolChar;
    name = figureName;
  }
}
