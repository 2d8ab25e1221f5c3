package app.launcher;

/** What a {@link DelegatingItem} hands its work to. */
public interface ItemDelegate {
}
