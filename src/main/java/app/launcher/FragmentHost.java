package app.launcher;

/** One level of nested fragments: the fragment holding it (null at the top), its host, and its lifecycle dispatcher. */
public class FragmentHost {
    public final HostCallback hostCallback;
    public final Fragment parent;
    public final FragmentLifecycleDispatcher lifecycleDispatcher = new FragmentLifecycleDispatcher(this);

    public FragmentHost(HostCallback hostCallback, Fragment parent) {
        this.hostCallback = hostCallback;
        this.parent = parent;
    }

    /** A fragment that knows the level it was added to. */
    public static class Fragment extends androidx.fragment.app.Fragment {
        public FragmentHost addedTo;

        /** The level this fragment was added to. */
        public FragmentHost getAddedTo() {
            return addedTo;
        }
    }
}
