/*
 * Relays fragment lifecycle events from one fragment host to its registered callbacks and up
 * through the chain of enclosing hosts. Each dispatch method first hands the event to the
 * dispatcher of the host that the parent fragment is added to, flagged recursive, so the outermost
 * ancestor reacts first and this host last. At every level a non-recursive event reaches every
 * callback, while a forwarded one reaches only callbacks whose recursive flag is set. All fourteen
 * methods share this shape and differ only in the hook they call and the arguments they pass
 * along.
 */
package app.launcher;

import android.os.Bundle;
import android.view.View;

import app.launcher.FragmentHost.Fragment;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One dispatcher serves one host and keeps no fragment state; it reads the host's parent on every
 * call, so where events climb always follows the host's current parent.
 */
public class FragmentLifecycleDispatcher {
    /**
     * The host whose parent fragment decides whether events climb further; a null parent ends the
     * chain.
     */
    public final FragmentHost host;
    /**
     * Copy-on-write, so a callback can add or remove listeners during a dispatch without breaking
     * the loop; the loop walks the snapshot taken when it began, so such changes apply from the
     * next event.
     */
    public final CopyOnWriteArrayList<LifecycleCallback> callbacks =
            new CopyOnWriteArrayList<>();

    public FragmentLifecycleDispatcher(FragmentHost host) {
        this.host = host;
    }

    /**
     * Called with recursive false for a fragment of this host itself, and with true when a nested
     * host forwards it. Example: host C's parent fragment sits in B, and B's sits in A; an attach
     * raised in C runs A's recursive callbacks, then B's, then all of C's.
     */
    public void dispatchOnAttach(Fragment fragment, boolean recursive) {
        // The object from getAddedTo is the host the parent fragment belongs to; its dispatcher
        // repeats this step before its own loop, which is what makes the outermost host run first.
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnAttach(fragment, true);
        for (LifecycleCallback cb : callbacks) {
            // The two tests exclude each other, so each callback runs at most once per host per
            // event: every one when the event is local, only the recursive ones when forwarded.
            if (!recursive) {
                // A null entry stops the dispatch here with a NullPointerException, after the
                // ancestors' callbacks have already run and before later local ones do.
                Objects.requireNonNull(cb);
                cb.onAttach(fragment);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onAttach(fragment);
        }
    }

    /**
     * Same order as attach: ancestors' recursive callbacks first, then this host's.
     */
    public void dispatchOnCreate(Fragment fragment, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnCreate(fragment, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onCreate(fragment);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onCreate(fragment);
        }
    }

    /**
     * Forwards upward before notifying local callbacks, like every dispatch here.
     */
    public void dispatchOnActivityCreated(Fragment fragment, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnActivityCreated(fragment, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onActivityCreated(fragment);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onActivityCreated(fragment);
        }
    }

    /**
     * Start follows the same outer-first order through the chain.
     */
    public void dispatchOnStart(Fragment fragment, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnStart(fragment, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onStart(fragment);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onStart(fragment);
        }
    }

    /**
     * Resume reaches ancestors before this host's callbacks too.
     */
    public void dispatchOnResume(Fragment fragment, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnResume(fragment, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onResume(fragment);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onResume(fragment);
        }
    }

    /**
     * Pause is not reversed either; ancestors still hear it first.
     */
    public void dispatchOnPause(Fragment fragment, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnPause(fragment, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onPause(fragment);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onPause(fragment);
        }
    }

    /**
     * The same outState bundle goes to every level, so ancestors' and local callbacks all write
     * into one bundle.
     */
    public void dispatchOnSaveInstanceState(Fragment fragment, Bundle outState, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnSaveInstanceState(fragment, outState, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onSaveInstanceState(fragment, outState);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onSaveInstanceState(fragment, outState);
        }
    }

    /**
     * savedInstanceState is passed unchanged to every level and every callback.
     */
    public void dispatchOnCreateView(Fragment fragment, Bundle savedInstanceState, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnCreateView(fragment, savedInstanceState, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onCreateView(fragment, savedInstanceState);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onCreateView(fragment, savedInstanceState);
        }
    }

    /**
     * The same view and bundle reach every ancestor's recursive callbacks and every local one.
     */
    public void dispatchOnViewCreated(Fragment fragment, View view, Bundle savedInstanceState, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnViewCreated(fragment, view, savedInstanceState, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onViewCreated(fragment, view, savedInstanceState);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onViewCreated(fragment, view, savedInstanceState);
        }
    }

    /**
     * Stop, like pause, notifies the outermost ancestors before this host.
     */
    public void dispatchOnStop(Fragment fragment, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnStop(fragment, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onStop(fragment);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onStop(fragment);
        }
    }

    /**
     * Destroy keeps the outer-first order; nothing here reverses it for teardown.
     */
    public void dispatchOnDestroy(Fragment fragment, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnDestroy(fragment, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onDestroy(fragment);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onDestroy(fragment);
        }
    }

    /**
     * Detach is the last hook in the class and uses the same chain walk.
     */
    public void dispatchOnDetach(Fragment fragment, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnDetach(fragment, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onDetach(fragment);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onDetach(fragment);
        }
    }

    /**
     * Pre-create carries the saved bundle up the chain before any local callback sees it.
     */
    public void dispatchOnPreCreate(Fragment fragment, Bundle savedInstanceState, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnPreCreate(fragment, savedInstanceState, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onPreCreate(fragment, savedInstanceState);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onPreCreate(fragment, savedInstanceState);
        }
    }

    /**
     * Separate from dispatchOnSaveInstanceState; each reaches only its own hook, onSaveState here.
     */
    public void dispatchOnSaveState(Fragment fragment, Bundle outState, boolean recursive) {
        Fragment parent = this.host.parent;
        if (parent != null)
            parent
                    .getAddedTo()
                    .lifecycleDispatcher
                    .dispatchOnSaveState(fragment, outState, true);
        for (LifecycleCallback cb : callbacks) {
            if (!recursive) {
                Objects.requireNonNull(cb);
                cb.onSaveState(fragment, outState);
            }
            Objects.requireNonNull(cb);
            if (recursive && cb.recursive) cb.onSaveState(fragment, outState);
        }
    }

    /** Hears this host's fragment events; with recursive set, also those of nested hosts. */
    public static class LifecycleCallback {
        /**
         * Off by default, so a callback hears only events of fragments in its own host until this
         * is set to true.
         */
        public boolean recursive;
        /**
         * Every hook is an empty default, so a subclass overrides just the events it needs.
         */
        public void onAttach(Fragment fragment) {}
        public void onCreate(Fragment fragment) {}
        public void onActivityCreated(Fragment fragment) {}
        public void onStart(Fragment fragment) {}
        public void onResume(Fragment fragment) {}
        public void onPause(Fragment fragment) {}
        public void onSaveInstanceState(Fragment fragment, Bundle outState) {}
        public void onCreateView(Fragment fragment, Bundle savedInstanceState) {}
        public void onViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {}
        public void onStop(Fragment fragment) {}
        public void onDestroy(Fragment fragment) {}
        public void onDetach(Fragment fragment) {}
        public void onPreCreate(Fragment fragment, Bundle savedInstanceState) {}
        public void onSaveState(Fragment fragment, Bundle outState) {}
    }

}
