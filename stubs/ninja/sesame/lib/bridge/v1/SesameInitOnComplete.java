// Stand-in (stubs/) for the Sesame bridge library: told when the frontend connects or disconnects.
package ninja.sesame.lib.bridge.v1;

public interface SesameInitOnComplete {
    void onConnect();

    void onDisconnect();
}
