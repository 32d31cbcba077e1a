/*
 * Carries a document notification whose source is the Drill, plus at most one subject picked by
 * the constructor: a grid view, sample track, tab list or command record. Index, count and
 * position are attached afterwards through setters and read back by handlers.
 */
package app.drill;

import java.util.EventObject;

import app.view.GridModel;

public class DocumentEvent extends EventObject {
    private int index = 0;
    private int count = 0;
    private String text = null;
    /**
     * Stays -1 until setPosition is called, while index and count start at 0.
     */
    private int position = -1;

    private Drill model;
    private TabList part = null;
    private SampleTrack line = null;
    private GridModel view = null;
    private Annotation extra = null;
    private short flags;
    private CommandRecord target = null;

    public DocumentEvent(Drill document) {
        // The document is kept both as the EventObject source and as a typed Drill, so getModel
        // returns it without a cast.
        super(document);
        model = document;
    }

    public DocumentEvent(Drill document, GridModel view) {
        // Each subject constructor chains here first, so the source is set and the other subject
        // fields stay null.
        this(document);
        this.view = view;
    }

    public DocumentEvent(Drill document, SampleTrack line) {
        this(document);
        this.line = line;
    }

    public DocumentEvent(Drill document, TabList part) {
        this(document);
        this.part = part;
    }

    public DocumentEvent(Drill document, CommandRecord target) {
        this(document);
        this.target = target;
    }

    // ----- get methods -----
    public CommandRecord getTarget() { return target; }
    public TabList getPart() { return part; }
    public GridModel getView() { return view; }
    public SampleTrack getLine() { return line; }
    public Drill getModel() { return model; }
    public int   getIndex() { return index; }

    // ----- set methods -----
    public void setIndex(int index) {
        this.index = index;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public int getCount() {
        return count;
    }
    public void setExtra(Annotation annotation) {
        extra = annotation;
    }
    public void setFlags(short value) {
        flags = value;
    }
    public void setPosition( int position ) {
        this.position = position;
    }
    public int getPosition() {
        return position;
    }
}
