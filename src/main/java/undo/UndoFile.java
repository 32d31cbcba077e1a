/*
 * One stored document state of an UndoEntry: its disk path, its compressed bytes in memory mode,
 * and the document's dirty flag when it was created. Compression goes through the owning manager.
 */
package undo;

class UndoFile {


  final UndoEntry entry;
  String path;
  byte[] data;
  boolean documentDirty;


  public UndoFile(final UndoEntry entry, final String path) {
    this.entry = entry;
    this.path = null;
    this.data = null;
    this.documentDirty = false;
    this.path = path;
    // Created just before writeFile, so readFile later restores the flag the document had then.
    this.documentDirty = entry.manager.document.dirty;
  } //  --------------------------------------------------------------------------------------


  public void compressAndStore(final byte[] bytes) {
    this.data = this.entry.manager.compress(bytes);
  } //  --------------------------------------------------------------------------------------


  public byte[] loadAndDecompress() {
    return this.entry.manager.decompress(this.data);
  } //  --------------------------------------------------------------------------------------


}
