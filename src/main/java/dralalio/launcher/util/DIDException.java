package dralalio.launcher.util;

/** A signed token issued for another device: its "did" claim is not this device's id. */
public class DIDException extends Exception {
}
