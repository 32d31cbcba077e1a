package config;

/**
 * Receives the results of a SearchEngine; override the calls of interest. Each report comes under
 * two names (fileFound/onFound, searchProgress/onProgress, searchFinished/onFinished); the engine
 * makes both calls.
 */
public class SearchListener {

    /**
     * A subclass that overrides both names of one pair gets two calls for each event.
     */
    public SearchListener() {
    }

    public void fileFound(SearchEvent e) {
    }

    public void onFound(SearchEvent e) {
    }

    public void searchProgress(SearchEvent e) {
    }

    public void onProgress(SearchEvent e) {
    }

    public void searchFinished(SearchEvent e) {
    }

    public void onFinished(SearchEvent e) {
    }
}
