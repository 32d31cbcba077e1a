package session;

/**
 * A session listener that ignores every event; subclasses override the ones they need.
 */
public class MessageAdapter implements SessionListener {

    /**
     * No-argument constructor, so anonymous subclasses can override single events.
     */
    public MessageAdapter() {
    }
}
