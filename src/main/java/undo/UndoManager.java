/*
 * Keeps a linear undo and redo history of whole-document states for a Drill. Callers either record
 * an entry directly with recordUndo, or take a snapshot before an edit and commit it with
 * saveSnapshot. Undo and redo move entries between the two stacks and read the chosen entry's
 * state back into the document. Both stacks are capped by entry count and by compressed size, and
 * the oldest entries drop first. Listeners hear of stack changes and of undo, redo and snapshot
 * recalls, while a document listener clears the history on focus and add.
 */
package undo;

import config.FileUtils;

import app.drill.Drill;

import app.graph.StageView;

import app.track.PageTabEvent;

import app.view.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.swing.JOptionPane;

import py3d.MainView;

import app.core.AppWindow;
import app.core.StringResources;

public class UndoManager {


  /**
   * True keeps states as compressed byte arrays; false writes them to disk, where deleteFiles and
   * reset clean up.
   */
  boolean keepInMemory = true;
  /**
   * Deflates at level 1, copying each chunk out of the buffer field before the next call;
   * decompress uses the same buffer.
   */
  public byte[] compress(final byte[] data) {
    Deflater deflater = new Deflater();
    deflater.setLevel(1);
    deflater.setInput(data);
    deflater.finish();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      while (!deflater.finished()) {
        int count = deflater.deflate(buffer);
        out.write(buffer, 0, count);
      }
    } catch(Exception e1) {
    } finally {
      try {
        if (out != null) out.close();
      } catch(Exception e1) {
      }
    }
    return out.toByteArray();
  } //  --------------------------------------------------------------------------------------
  public byte[] decompress(final byte[] data) {
    Inflater inflater = new Inflater();
    inflater.setInput(data);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      while (!inflater.finished()) {
        int count = inflater.inflate(buffer);
        out.write(buffer, 0, count);
      }
    } catch(Exception e1) {
    } finally {
      try {
        if (out != null) out.close();
      } catch(Exception e1) {
      }
    }
    return out.toByteArray();
  } //  --------------------------------------------------------------------------------------
  private byte[] buffer = new byte[32 * 1024];


  /**
   * The pending snapshot taken before an edit, or null; saveSnapshot commits it to the undo stack.
   */
  private UndoEntry snapshot = null;
  /**
   * Timestamp of the last entry moved between the stacks that had no redo file, or -1. Such an
   * entry's after state is stored only as the next entry's undo file, so popUndo and popRedo step
   * over it once more when it comes back to the top. Recording an edit clears it.
   */
  private long lastUndoId = -1;
  private UndoStack undoStack = new UndoStack(this);
  private UndoStack redoStack = new UndoStack(this);
  private Vector listeners = new Vector();
  AppWindow application;
  Drill document;
  /**
   * Set by EditorEditListener and copied into each new UndoEntry.
   */
  PageTabEvent lastEditEvent;
  StageView stageView;


  public UndoManager(
    final AppWindow application, final Drill document,
    final StageView stageView, final EventBus events) {
    this.document = document;
    this.application = application;
    this.stageView = stageView;
    // Registered so the history is cleared, and seeded after an add, when the document reports
    // those events.
    document.addListener(new ProjectResetListener(this));
  } //  --------------------------------------------------------------------------------------


  /**
   * Must be called for lastEditEvent to be filled by tab events.
   */
  public void install(final MainView sceneView) {
    sceneView.getSceneView().addListener(new EditorEditListener(this));
  } //  -------------------------------------------------------------------------------


  /**
     * Find the index of the undo/redo-able step with the given id.
     *
     * @param id
     *   the identity on the undo/redo-able step we want.
     * @return
     *   the index of the step with the given id.
     *   If none found, returns -1
     */
  private int indexOfId(final long id) {
    // -1 never matches. The search runs from the top, where the most recent ids sit.
    if (id == -1) return -1;
    for (int i = undoStack.size() - 1; i >= 0; i--)
      if (((UndoEntry) undoStack.elementAt(i)).timestamp == id) {
        return i;
      }
    return -1;
  } //  --------------------------------------------------------------------------------------


  /**
     * Check if the given undo state is currently on the stack.
     *
     * @param u
     *   the undo state in question
     * @return
     *   'true' if the given undo state is on the stack.
     */
  private boolean isOnUndoStack(final UndoEntry u) {
    return (indexOfId(u.timestamp) != -1);
  } //  --------------------------------------------------------------------------------------


  /**
   * New entries go at the end. The oldest, at index 0, are dropped first with their files while
   * the stack holds more than 50 entries, then while its compressed data exceeds 78643200 bytes. A
   * null from a failed create passes through unchanged.
   */
  private UndoEntry pushUndo(final UndoEntry undo) {
    if (undo == null) return null;
    undoStack.add(undo);
    while (undoStack.size() > 50) ((UndoEntry) undoStack.remove(0)).deleteFiles();
    while (undoStack.totalBytes() > 78643200) ((UndoEntry) undoStack.remove(0)).deleteFiles();
    return undo;
  } //  --------------------------------------------------------------------------------------


  /**
   * Returns null after an error dialog if the before state cannot be written.
   */
  private UndoEntry createUndoEntry(
    final long id, final Object source, final String name) {
    try {
      return pushUndo(new UndoEntry(this, id, source, name));
    } catch (java.io.IOException e1) {
      JOptionPane.showMessageDialog(
        application.getDisplayHelper().getFrame(),
        "Unable to write undo file.\nError: " + e1.getMessage());
      return null;
    }
  } //  --------------------------------------------------------------------------------------


  private void pushRedo(final UndoEntry redo) {
    if (redo == null) return;
    redoStack.add(redo);
    while (redoStack.size() > 50) ((UndoEntry) redoStack.remove(0)).deleteFiles();
    while (redoStack.totalBytes() > 78643200) ((UndoEntry) redoStack.remove(0)).deleteFiles();
  } //  --------------------------------------------------------------------------------------


  /**
   * Example: A and B have no redo files and are undone in turn, so the redo stack ends as B, A
   * with lastUndoId A. Redo takes A, and since it matches lastUndoId and B remains, A goes back to
   * the undo stack and B is taken instead. B is returned, and recallRedo reads B's undo file, the
   * state just after A.
   */
  private UndoEntry popRedo() {
    if (redoStack.isEmpty()) return null;
    UndoEntry undoStep = (UndoEntry) redoStack.lastElement();
    pushUndo(undoStep);
    redoStack.remove(undoStep);
    if (!redoStack.isEmpty() && this.lastUndoId == undoStep.timestamp)
      return popRedo();
    if (!undoStep.hasRedoFile()) this.lastUndoId = undoStep.timestamp;
    return undoStep;
  } //  --------------------------------------------------------------------------------------


  /**
   * Mirror of popRedo, moving the entry to the redo stack. Continuing the example, after that redo
   * B is on top and lastUndoId is B, so undo moves B to redo and returns A, restoring the state
   * before A.
   */
  private UndoEntry popUndo() {
    if (undoStack.isEmpty()) return null;
    UndoEntry undoStep = (UndoEntry) undoStack.lastElement();
    pushRedo(undoStep);
    undoStack.remove(undoStep);
    if (!undoStack.isEmpty() && this.lastUndoId == undoStep.timestamp)
      return popUndo();
    if (!undoStep.hasRedoFile()) this.lastUndoId = undoStep.timestamp;
    return undoStep;
  } //  --------------------------------------------------------------------------------------


  private UndoEntry peekUndo() {
    return (undoStack.isEmpty()) ? null : (UndoEntry) undoStack.lastElement();
  } //  --------------------------------------------------------------------------------------


  /**
   * Entries are not deleted one by one; the app's whole temp directory is removed instead.
   */
  public void reset() {
    undoStack.clear();
    redoStack.clear();
    FileUtils.deleteDirectory(application.getAppPaths().getTempDirectory());
    fireStateChanged();
  } //  --------------------------------------------------------------------------------------


  /**
   * A saved snapshot's files belong to the undo stack and are kept; an unsaved one is held nowhere
   * else, so its files are deleted.
   */
  public void discardSnapshot() {
    if (hasSnapshot() && (!snapshot.saved)) snapshot.deleteFiles();
    snapshot = null;
  } //  ----------------------------------------------------------------------


  // true if a snapshot has been taken
  public boolean hasSnapshot() {
    return (this.snapshot != null);
  } //  --------------------------------------------------------------------------------------


  /**
   * Drops any earlier snapshot first. The new one stays off the undo stack until saveSnapshot; the
   * method returns its timestamp, or -1 after an error dialog.
   */
  public long takeSnapshot(final Object source, final String name) {
    discardSnapshot();
    try {
      snapshot = new UndoEntry(this, source, name);
      return snapshot.timestamp;
    } catch (java.io.IOException e1) {
      JOptionPane.showMessageDialog(
        application.getDisplayHelper().getFrame(),
        "Unable to take a snapshot.\nError: " + e1.getMessage());
      return -1;
    }
  } //  --------------------------------------------------------------------------------------


  /**
   * Commits the snapshot as an undo step. With saveCurrentAsRedo it also stores the current
   * document as the after state, also when a tool already put the snapshot on the stack while
   * editing. Returns false if there is no snapshot or it is already on the stack.
   */
  public boolean saveSnapshot(final boolean saveCurrentAsRedo) {
    if (!hasSnapshot()) {
      System.out.println("No snapshot was taken to save.");
      return false;
    }
    if (saveCurrentAsRedo) snapshot.saveRedo();
    if (isOnUndoStack(snapshot)) return false;

    // A new step ends the redo history, as in recordUndoAt.
    redoStack.clear();
    pushUndo(snapshot);
    snapshot.saved = true;
    // Cleared so that an older id cannot make popUndo or popRedo step over entries.
    this.lastUndoId = -1;
    fireStateChanged();
    return true;
  } //  --------------------------------------------------------------------------------------


  public boolean recallSnapshot(final boolean restoreVisualState) {
    System.out.println("Recall Snapshot");
    if (!hasSnapshot()) {
      System.out.println("No snapshot was taken to recall.");
      return false;
    }
    try {
      snapshot.recallUndo(restoreVisualState);
      fireSnapshotRecalled(snapshot);
    } catch (java.io.IOException e1) {
      JOptionPane.showMessageDialog(
        application.getDisplayHelper().getFrame(),
        "Unable to recall the snapshot.\nError: " + e1.getMessage());
    }
    return true;
  } //  --------------------------------------------------------------------------------------


  /**
   * An id already on the undo stack is replaced: the old entry and its files go, and a fresh entry
   * with the same timestamp is pushed on top holding the current document. With -1 or an unknown
   * id a new entry is added, and -1 takes the current time. Returns the id, or -1 if writing
   * failed.
   */
  public long recordUndoAt(
    final long which, final Object source, final String name) {
    int i = indexOfId(which);
    if (i != -1) ((UndoEntry) undoStack.remove(i)).deleteFiles();
    UndoEntry undo = createUndoEntry(which, source, name);
    if (undo == null) return -1;
    redoStack.clear();
    this.lastUndoId = -1;
    fireStateChanged();
    return undo.timestamp;
  } //  --------------------------------------------------------------------------------------


  public long recordUndo(final Object source, final String name) {
    return recordUndoAt(-1, source, name);
  } //  --------------------------------------------------------------------------------------


  /**
   * With peeking the top entry stays on the undo stack and the redo stack is untouched; only its
   * before state is reloaded. Returns false if the stack is empty or reading fails.
   */
  public boolean undoStep(final boolean peeking) {
    if (undoStack.isEmpty()) return false;
    UndoEntry undoStep = (peeking) ? peekUndo() : popUndo();
    fireStateChanged();
    try {
      // A running tool's start snapshot goes first, so that restarting the source tool does not
      // recall it over the restored state.
      discardSnapshot();
      undoStep.recallUndo(true);
      // The source tool restarted on the restored state: what its start changed is taken back, and
      // its start snapshot is no edit of its own.
      if (hasSnapshot()) recallSnapshot(false);
      discardSnapshot();
      fireUndoPerformed(undoStep);
    } catch (java.io.IOException e1) {
      JOptionPane.showMessageDialog(
        application.getDisplayHelper().getFrame(),
        "Unable to recall the undo.\nError: " + e1.getMessage());
      return false;
    }
    return true;
  } //  --------------------------------------------------------------------------------------


  public boolean undo() {
    return undoStep(false);
  } //  --------------------------------------------------------------------------------------


  public boolean redo() {
    if (redoStack.isEmpty()) return false;
    UndoEntry redoStep = popRedo();
    fireStateChanged();
    try {
      // A running tool's start snapshot goes first, as in undo.
      discardSnapshot();
      // Unlike undoStep, redo does not restore the TrackPanel values.
      redoStep.recallRedo(false);
      if (hasSnapshot()) recallSnapshot(false);
      discardSnapshot();
      fireRedoPerformed(redoStep);
    } catch (java.io.IOException e1) {
      JOptionPane.showMessageDialog(
        application.getDisplayHelper().getFrame(),
        "Unable to recall the redo.\nError: " + e1.getMessage());
      return false;
    }
    return true;
  } //  --------------------------------------------------------------------------------------


  /**
   * Orders the two numbers and starts the result with a space. For example, (7, 3) gives the label
   * followed by "(3-7)", and (5, 5) gives the label followed by 5.
   */
  public static String describeRange(final int first, final int second) {
    int high = Math.max(first, second);
    int low = Math.min(first, second);
    return (low == high)
      ? " " + StringResources.getString("undo.UndoManager.0") + " " + low
      : " " + StringResources.getString("undo.UndoManager.0") + " (" + low + "-" + high + ")";
  } //  --------------------------------------------------------------------------------------


  public synchronized void addListener(final UndoListener listener) {
    listeners.addElement(listener);
  } //  --------------------------------------------------------------------------------------


  /**
   * Listeners get the undone entry in the undo slot, then the document is told to redraw.
   */
  private void fireUndoPerformed(final UndoEntry undoStep) {
    UndoEvent evt = new UndoEvent(this, undoStep, null);
    for (Iterator i = listeners.iterator(); i.hasNext();) ((UndoListener) i.next()).undoPerformed(evt);
    this.document.notifyDrawChanged();
  } //  --------------------------------------------------------------------------------------


  private void fireSnapshotRecalled(final UndoEntry undoStep) {
    UndoEvent evt = new UndoEvent(this, undoStep, null);
    for (Iterator i = listeners.iterator(); i.hasNext();)
      ((UndoListener) i.next()).snapshotRecalled(evt);
    this.document.notifyDrawChanged();
  } //  --------------------------------------------------------------------------------------


  private void fireRedoPerformed(final UndoEntry redoStep)  {
    UndoEvent evt = new UndoEvent(this, null, redoStep);
    for (Iterator i = listeners.iterator(); i.hasNext();)
      ((UndoListener) i.next()).redoPerformed(evt);
    this.document.notifyDrawChanged();
  } //  -------------------------------------------------------------------------------


  /**
   * Carries the tops of both stacks, so listeners can name the next undo and redo; an empty stack
   * gives a null entry and an empty name.
   */
  private void fireStateChanged() {
    UndoEvent e = new UndoEvent(this, undoStack.isEmpty() ? null : (UndoEntry) undoStack.lastElement(),
      redoStack.isEmpty() ? null : (UndoEntry) redoStack.lastElement());
    for (Iterator i = listeners.iterator(); i.hasNext();)
      ((UndoListener) i.next()).stateChanged(e);
  } //  --------------------------------------------------------------------------------------


}
