/*
 * Inserts the playable count into the text that HelpTracker keeps under the key SameCount, but
 * only when the playable and total counts are equal.
 */
package app.dialogs;

import ui.helper.HelpTracker;

public class CountPlaceholderUtil {
    public static void replaceCountPlaceholder(HelpTracker helpTracker, int playableCnt, int totalCnt) {
        // Equal counts are required: 3 and 3 go on to rewrite the text, while 3 and 5 leave it
        // untouched.
        if (playableCnt != totalCnt)
            return;
        
        String key = "SameCount"; 
        if (!helpTracker.contains(key))
            return;
        
        String value = helpTracker.getText(key);
        if (value == null)
            return;

        // replaceAll takes a regular expression, but "/count/" has no special characters and a
        // decimal integer has no $ or backslash, so the swap is literal: "All /count/ ready" with
        // 3 becomes "All 3 ready".
        helpTracker.setValue(key, value.replaceAll("/count/", Integer.toString(playableCnt)));   
    }
}
