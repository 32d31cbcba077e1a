package session;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The account a session shows before it is connected (the Privileges dialog reads it at once). */
class SessionAccountTest {

    @Test
    void anUnconnectedSessionShowsAnEmptyAccount() {
        Session session = new Session();
        // Before any connection, the account exists and has an empty suffix.
        assertEquals("", session.getAccount().getSuffix());
    }
}
