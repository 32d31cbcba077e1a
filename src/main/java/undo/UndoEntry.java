/*
 * Holds one undo step as up to two stored document states: the state at construction, written at
 * once, and an optional after state from saveRedo. It also copies the highlighted and queued node
 * lists and the last TrackPanel tab event. The manager's keepInMemory decides whether states are
 * compressed bytes or files named from the timestamp. recallUndo and recallRedo read a state back
 * into the document, then restoreListeners restores the selection, restarts a Tool source and can
 * reset the panel.
 */
package undo;

import texttemplate.DrawTool;

import texttemplate.Tool;

import config.FileUtils;

import app.graph.HighlightList;

import app.track.PageTabEvent;

import app.track.TrackPanel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JOptionPane;

public class UndoEntry {


  final UndoManager manager;
  /**
   * Slot 0 holds the before state and slot 1 the after state; both indexes are set only in the
   * constructor.
   */
  private int undoIndex;
  private int redoIndex;
  /**
   * Serves as the entry's id: the manager finds entries by it, and file names are built from it,
   * as in <timestamp>.udo and <timestamp>.rdo.
   */
  long timestamp;
  private UndoFile[] files;
  private String presentationName;
  private Object source;
  private PageTabEvent editEvent;
  private HighlightList undoState;
  private HighlightList redoState;
  /**
   * Set once the entry is committed as a snapshot onto the undo stack; discardSnapshot then leaves
   * its files to the stack.
   */
  boolean saved;


  /**
   * A timestamp of -1 means the current time. The before state is written before the constructor
   * returns, so an IOException means no entry is created.
   */
  public UndoEntry(
    final UndoManager manager, long timestamp,
    final Object source, final String presentationName)
    throws java.io.IOException {
    this.manager = manager;

    this.undoIndex = 0;
    this.redoIndex = 1;
    this.files = new UndoFile[2];
    this.saved = false;
    if (timestamp == -1) timestamp = System.currentTimeMillis();
    this.timestamp = timestamp;
    this.presentationName = presentationName;
    this.source = source;
    this.editEvent = manager.lastEditEvent;
    this.undoState = manager.stageView.getHighlighted().copy();
    this.redoState = manager.stageView.getQueuedNodes().copy();
    this.files[this.undoIndex] =
      new UndoFile(
        this,
        manager.application.getAppPaths().resolvePath(
          this.timestamp + ".udo"));
    writeFile(this.files[0]);
  } //  ----------------------------------------------------------------------


  public UndoEntry(
    final UndoManager manager, final Object source,
    final String presentationName)
    throws java.io.IOException {
    this(manager, -1L, source, presentationName);
  } //  --------------------------------------------------------------------------------------


  /**
   * Counts only compressed in-memory data; in disk mode data stays null, so the entry counts as
   * zero and only the 50-entry cap trims the stacks.
   */
  public int sizeInBytes() {
    int n = 0;
    for (UndoFile undoFile : this.files)
      if ((undoFile != null) && (undoFile.data != null )) n += undoFile.data.length;
    return n;
  } //  --------------------------------------------------------------------------------------


  private synchronized void writeFile(final UndoFile file) throws java.io.IOException {
    long start = System.currentTimeMillis();
    if (manager.keepInMemory) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(out);
      manager.document.write(data, 8, false);
      file.compressAndStore(out.toByteArray());
      // Resets the dirty flag to the value the UndoFile recorded just before this write, so
      // whatever writing does to the flag, it ends as it was.
      manager.document.dirty = file.documentDirty;
      data.close();
    } else {
      new File(file.path).getParentFile().mkdirs();
      DataOutputStream data = new DataOutputStream(new FileOutputStream(file.path));
      manager.document.write(data, 8, true);
      manager.document.dirty = file.documentDirty;
      data.close();
    }
  } //  --------------------------------------------------------------------------------------


  /**
   * Reads from memory or disk to match writeFile, validates the loaded drill against the file's
   * path, restores the dirty flag stored with the file and notifies draw listeners; the timing
   * goes to standard output.
   */
  public synchronized void readFile(final UndoFile file) throws java.io.IOException {
    long start = System.currentTimeMillis();
    StringBuffer buffer = new StringBuffer("UndoManager.readDrillFile to ");
    if (manager.keepInMemory) {
      ByteArrayInputStream inputStream = new ByteArrayInputStream(file.loadAndDecompress());
      DataInputStream input = new DataInputStream(inputStream);
      manager.document.read(input, 8, false);
      input.close();
      buffer.append("RAM");
    } else {
      DataInputStream input = new DataInputStream(new FileInputStream(file.path));
      manager.document.read(input, 8, true);
      input.close();
      buffer.append("DISK");
    }
    long startFindExternalFile = System.currentTimeMillis();
    manager.application.getDrillFiler().validateDrill(manager.document, file.path, true);
    long findExternalFileTime = System.currentTimeMillis() - startFindExternalFile;
    manager.document.dirty = file.documentDirty;
    manager.document.notifyDrawChanged();
    long total = System.currentTimeMillis() - start;
    System.out.println(
      buffer.toString() + ": " + total + " msec. (findExternalFile="
        + findExternalFileTime + " msec.)");
    return;
  } //  --------------------------------------------------------------------------------------


  /**
   * Puts back the state that is not in the document. With restoreVisualState the stored TrackPanel
   * gets its index, total and max again and redraws its ruler; then both selection lists are
   * restored from the copies.
   */
  private void restoreListeners(final boolean restoreVisualState) {
    if (restoreVisualState) {
      TrackPanel ep = (TrackPanel) editEvent.getSource();
      ep.setValues(editEvent.getIndex(), editEvent.getTotal(), editEvent.getMax());
      ep.refreshRuler();
    }
    manager.stageView.getHighlighted().copyFrom(undoState);
    manager.stageView.getQueuedNodes().copyFrom(redoState);
    if (this.source != null ) {
      // A DrawTool source gets its highlighted list from the queued-node copy, overriding the line
      // above.
      if (DrawTool.class.isAssignableFrom(this.source.getClass()))
        manager.stageView.getHighlighted().copyFrom(redoState);
      if (Tool.class.isAssignableFrom(this.source.getClass()))
        ((Tool) this.source).activate();
    }
    return;
  } //  --------------------------------------------------------------------------------------


  public void recallUndo(final boolean restoreVisualState)
                  throws java.io.IOException {
    System.out.println("Recall Undo");
    readFile(this.files[this.undoIndex]);
    restoreListeners(restoreVisualState);
  } //  --------------------------------------------------------------------------------------


  final boolean hasRedoFile() {
    return (this.files[this.redoIndex] != null);
  } //  -------------------------------------------------------------------


  /**
   * Without a redo file the undo file is read instead; popRedo in the manager may step past
   * entries so that this file is the wanted state.
   */
  public void recallRedo(final boolean restoreVisualState)
                 throws java.io.IOException {
    if (hasRedoFile()) {
      readFile(this.files[this.redoIndex]);
    } else {
      readFile(this.files[this.undoIndex]);
    }
    restoreListeners(restoreVisualState);
  } //  --------------------------------------------------------------------------------------


  /**
   * In memory mode the data goes away with the entry, so only disk files need deleting.
   */
  public void deleteFiles() {
    if (manager.keepInMemory)
      return;

    FileUtils.deleteFile(this.files[this.undoIndex].path);
    if (hasRedoFile()) FileUtils.deleteFile(this.files[this.redoIndex].path);
  } //  --------------------------------------------------------------------------------------


  public String getPresentationName() {
    return this.presentationName;
  } //  ----------------------------------------------------------------------


  /**
   * Stores the current document as the after state in slot 1, replacing any earlier one; on
   * failure it shows a dialog and returns false.
   */
  public boolean saveRedo() {
    this.files[this.redoIndex] =
      new UndoFile(
        this,
        manager.application.getAppPaths().resolvePath(
          this.timestamp + ".rdo"));
    try {
      writeFile(this.files[this.redoIndex]);
      return true;
    } catch (java.io.IOException e1) {
      JOptionPane.showMessageDialog(
        manager.application.getDisplayHelper().getFrame(),
        "Unable to write redo file.\nError: " + e1.getMessage());
      return false;
    }
  } //  --------------------------------------------------------------------------------------


}
