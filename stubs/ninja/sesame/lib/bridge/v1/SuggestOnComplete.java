// Stand-in (stubs/) for the Sesame bridge library: receives the results of a search.
package ninja.sesame.lib.bridge.v1;

public interface SuggestOnComplete {
    void onComplete(SearchResults results);
}
