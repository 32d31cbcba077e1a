package app.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The URL launcher job: plug-in files are handed to the system as file URIs. */
class UriOpenerTest {

    @Test
    void fileUriEscapesSpacesAndDollarSigns() throws Exception {
        // Backslashes become slashes; a space becomes %20 and $ becomes %24.
        assertEquals("file:///C:/Program%20Files/Plug%24Ins/Read%20Me.pdf",
                UriOpener.fileUri("C:\\Program Files\\Plug$Ins\\", "Read Me.pdf").toString());
    }

    @Test
    void fileUriKeepsAHashInTheFolderName() throws Exception {
        // A bare # would start a fragment; escaped as %23 it stays part of the folder name.
        assertEquals("file:///C:/Shows/Band%20%232/Read%20Me.pdf",
                UriOpener.fileUri("C:\\Shows\\Band #2\\", "Read Me.pdf").toString());
    }
}
