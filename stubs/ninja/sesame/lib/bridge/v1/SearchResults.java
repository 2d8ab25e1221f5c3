// Stand-in (stubs/) for the Sesame bridge library: one search's answer, numbered by iteration.
package ninja.sesame.lib.bridge.v1;

import java.util.List;

public final class SearchResults {
    public final int iter;
    public final String queryTerm;
    public final List<SesameShortcut> shortcuts;

    SearchResults(int iter, String queryTerm, List<SesameShortcut> shortcuts) {
        this.iter = iter;
        this.queryTerm = queryTerm;
        this.shortcuts = shortcuts;
    }
}
