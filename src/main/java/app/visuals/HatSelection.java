package app.visuals;

/**
 * Stores selection of body and hat combos      */
class HatSelection {
	final VisualsEditorPanel2 myModel;
    int primaryItemId;
    int secondaryItemId;
    /**
     * This parses the "body:hat" form written by serialize. Input without a colon throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public HatSelection(VisualsEditorPanel2 model, String as) {
        this.myModel = model;
        String as1[] = as.split(":");

        primaryItemId = Integer.parseInt(as1[0]);
        secondaryItemId = Integer.parseInt(as1[1]);

    }
    public HatSelection(VisualsEditorPanel2 model, int i, int j) {
        this.myModel= model;
        primaryItemId= i;
        secondaryItemId= j;
    }

    /**
     * The result is, for example, "3:5" for body index 3 and hat index 5. These are combo
     * positions, not asset ids.
     */
    public String serialize() {
        return primaryItemId + ":" + secondaryItemId;
    }
}
