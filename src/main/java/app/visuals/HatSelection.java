/*
 * Pairs a body combo index with a hat combo index and converts the pair to and from the text
 * "body:hat". For example, "3:7" gives 3 and 7, and text without a colon or with non-numbers
 * throws.
 */
package app.visuals;

/**
 * Stores selection of body and hat combos      */
class HatSelection {
	final VisualsEditorPanel2 myModel;
    int primaryItemId;
    int secondaryItemId;
    public HatSelection(VisualsEditorPanel2 model, String text) {
        this.myModel = model;
        String parts[] = text.split(":");

        primaryItemId = Integer.parseInt(parts[0]);
        secondaryItemId = Integer.parseInt(parts[1]);

    }
    public HatSelection(VisualsEditorPanel2 model, int bodyIndex, int hatIndex) {
        this.myModel= model;
        primaryItemId= bodyIndex;
        secondaryItemId= hatIndex;
    }

    public String serialize() {
        return primaryItemId + ":" + secondaryItemId;
    }
}
