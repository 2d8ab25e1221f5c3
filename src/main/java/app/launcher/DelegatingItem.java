package app.launcher;

/** A tile that hands its work to an {@link ItemDelegate}. */
public interface DelegatingItem {
    ItemDelegate getDelegate();
}
