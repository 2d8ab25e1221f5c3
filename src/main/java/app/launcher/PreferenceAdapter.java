package app.launcher;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** One settings screen on view: a list of its rows in the host's root view. */
public class PreferenceAdapter {
    /** A request to show a screen: the binding that built it, the screen, and the screen back leads to. */
    public static final class ScreenRequest {
        public final PreferenceBinding binding;
        public final PreferenceGroup screen;
        public final ScreenRequest back;

        /** Mask bit 4 leaves back null. */
        public ScreenRequest(PreferenceBinding binding, PreferenceGroup screen, ScreenRequest back, int mask) {
            this.binding = binding;
            this.screen = screen;
            this.back = (mask & 4) != 0 ? null : back;
        }
    }

    public final ParentView parent;
    public final ScreenRequest request;
    public final ViewGroup container;
    private final MapPreferenceAdapter adapter = new MapPreferenceAdapter(null, 0);

    /** Mask bits 4 and 8 give scrollPosition 0 and root false; root is passed by the callers but changes nothing here. */
    public PreferenceAdapter(ParentView parent, ScreenRequest request, int scrollPosition, boolean root, int mask) {
        this.parent = parent;
        this.request = request;
        ViewGroup rootView = parent.getRootLayout();
        RecyclerView list = new RecyclerView(rootView.getContext());
        list.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        list.setAdapter(adapter);
        // A screen row opens its screen as a new request whose back leads here.
        adapter.setFilter(screen -> {
            PreferenceBinding child = null;
            for (PreferenceBinding binding : request.binding.getChildren())
                if (binding.key.equals(screen.key)) child = binding;
            parent.getSettingsPresenter().openScreen(new ScreenRequest(child != null ? child : request.binding, screen, request, 0));
            return true;
        });
        adapter.navigateTo(request.screen);
        // The screen's rows exist now: its binding reads the state they show (e.g. the dots switch).
        request.binding.onCreate();
        if ((mask & 4) == 0) list.scrollToPosition(scrollPosition);
        container = list;
        rootView.addView(list, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the screen off view. */
    public void dispose() {
        request.screen.adapter = null;
        ((ViewGroup) container.getParent()).removeView(container);
    }
}
