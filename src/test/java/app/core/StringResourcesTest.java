/*
 * Checks that a key missing from both string lookups comes back wrapped in exclamation marks.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringResourcesTest {

    @Test
    void missingKeyIsShownMarked() {
        assertEquals("!no.such.Key.1!", StringResources.getString("no.such.Key.1"));
        assertEquals("!no.such.Key.2!", core.Messages.get("no.such.Key.2"));
    }
}
