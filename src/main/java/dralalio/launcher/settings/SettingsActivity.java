/*
 * Hosts the launcher's settings screens, driven by a SettingsPresenter view model obtained through
 * a lazy delegate. onCreate themes the window, builds the root preference group and its
 * PreferenceAdapter, then registers the activity as the presenter's host. Navigation replaces the
 * single current adapter in showScreen, and back presses move to the current request's back
 * request before falling through to the navigator. The screenAdapter field is shared state that
 * every lifecycle and navigation method requires to be non-null, so none of them may run before
 * onCreate. Companion.launch is the entry point that starts the activity from an AppComponent.
 */
package dralalio.launcher.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import app.launcher.AppComponent;
import app.launcher.TypefaceInflaterFactory;
import app.launcher.AppUtilsKt;
import app.launcher.BillingClientWrapper;
import app.launcher.PreferenceAdapter;
import app.launcher.ObjectUtils;
import app.launcher.ParentView;
import app.SettingsPresenter;
import app.launcher.PreferenceBinding;
import app.SettingsView;
import app.ViewModelDelegate;
import app.launcher.Analytics;
import app.launcher.BaseLauncherActivity;
import app.launcher.AnimUtils;
import android.widget.Toast;
import app.launcher.PreferenceGroup;

import androidx.activity.ComponentActivity;

import java.util.Objects;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

public final class SettingsActivity extends BaseLauncherActivity implements SettingsView, ParentView {
    public static final SettingsActivity.Companion Companion = new SettingsActivity.Companion(null);
    /**
     * Assigned in onCreate from dialog_root_view; getRootLayout throws NullPointerException before
     * then.
     */
    public ViewGroup rootView;
    /**
     * Adapter of the screen now shown; showScreen swaps it, and each method that reads it throws
     * while it is null.
     */
    public PreferenceAdapter screenAdapter;
    /**
     * Resolved on the first getSettingsPresenter call from the activity's ViewModelStore and
     * default factory, then cached by the Lazy.
     */
    public final Lazy settingsPresenter$delegate;

    public SettingsActivity() {
        DefaultFactoryProducer factoryProducer = new DefaultFactoryProducer(this);
        // The SettingsPresenter is obtained through this delegate, with both producers bound to
        // this activity.
        settingsPresenter$delegate = new ViewModelDelegate<>(Reflection.getOrCreateKotlinClass(SettingsPresenter.class),
                new ViewModelStoreProducer(this), factoryProducer);
    }

    @Override
    public SettingsPresenter getSettingsPresenter() {
        // The first call creates or retrieves the presenter through the two producers; later calls
        // return the cached instance.
        return (SettingsPresenter) settingsPresenter$delegate.getValue();
    }

    @Override
    public ViewGroup getRootLayout() {
        ViewGroup group = rootView;
        Objects.requireNonNull(group);
        return group;
    }

    @Override
    public int getState() {
        return 2;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(dralalio.launcher.R.anim.slide_in_top, dralalio.launcher.R.anim.slide_out_bottom);
    }

    @Override
    public boolean handlesBackPress() {
        PreferenceAdapter screenAdapter = this.screenAdapter;
        Objects.requireNonNull(screenAdapter);
        // The current request's back request, if it has one.
        PreferenceAdapter.ScreenRequest pending = screenAdapter.request.back;
        int handled;
        if (pending != null) {
            // When a back request exists it is opened through the adapter's presenter and the
            // press is consumed.
            screenAdapter.parent.getSettingsPresenter().openScreen(pending);
            handled = 1;
        } else {
            handled = 0;
        }
        if (handled != 0) {
            return true;
        }
        AppComponent component = appComponent;
        Objects.requireNonNull(component);
        // With no back request the navigator steps back and false is returned, so the caller's
        // default back handling still runs.
        component.navigator.back();
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // A LayoutInflater accepts only one factory, so it is installed only when none is set, and
        // before super.onCreate and setContentView so the layout below is inflated through it.
        if (inflater.getFactory() == null) {
            inflater.setFactory2(new TypefaceInflaterFactory(this));
        }
        super.onCreate(bundle);
        AppComponent component = appComponent;
        Objects.requireNonNull(component);
        // The theme must be applied before setContentView for the inflated views to pick it up.
        setTheme(component.themeSettings.getDarkMode() ? dralalio.launcher.R.style.SettingsTheme_Black
                : dralalio.launcher.R.style.SettingsTheme);
        setContentView(dralalio.launcher.R.layout.settings_activity);
        rootView = findViewById(dralalio.launcher.R.id.dialog_root_view);
        View decorView = getWindow().getDecorView();
        // Stable, fullscreen layout so the content can draw behind the system bars
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        PreferenceBinding binding = getSettingsPresenter().preferenceBinding;
        PreferenceGroup screen = binding.createScreen(new PreferenceGroup.Builder(this, "root"));
        screenAdapter = binding.createRequest(this,
                new PreferenceAdapter.ScreenRequest(binding, screen, null, 4));
        // Set last, once screenAdapter exists, so calls through the host find a live adapter.
        getSettingsPresenter().host = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceAdapter screenAdapter = this.screenAdapter;
        Objects.requireNonNull(screenAdapter);
        // The adapter is disposed first; the presenter's host is then cleared only if it still
        // points here, so destroying an old instance does not unregister a newer one that has
        // already set itself as host.
        screenAdapter.dispose();
        SettingsPresenter presenter = getSettingsPresenter();
        if (ObjectUtils.equal(presenter.host, this)) {
            presenter.host = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppComponent component = appComponent;
        Objects.requireNonNull(component);
        // The state store is refreshed before the current screen updates, so the screen is rebuilt
        // on each start.
        component.stateStore.refresh();
        PreferenceAdapter screenAdapter = this.screenAdapter;
        Objects.requireNonNull(screenAdapter);
        screenAdapter.request.screen.update();
    }

    @Override
    public void showScreen(PreferenceAdapter.ScreenRequest request) {
        PreferenceAdapter screenAdapter = this.screenAdapter;
        Objects.requireNonNull(screenAdapter);
        // The outgoing adapter is disposed before the new one is built from the request's own
        // binding.
        screenAdapter.dispose();
        PreferenceAdapter adapter = request.binding.createRequest(this, request);
        this.screenAdapter = adapter;
        Objects.requireNonNull(adapter);
        ViewGroup group = adapter.container;
        // The new container fades in from 0 alpha and about 93.5% scale to full size, starting
        // after 175 ms and running 175 ms, finishing 350 ms after the call; withLayer keeps it on
        // a hardware layer meanwhile.
        group.setAlpha(0.0F);
        group.setScaleX(0.9345794F);
        group.setScaleY(0.9345794F);
        ViewPropertyAnimator animator = group.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setStartDelay(175L)
                .setDuration(175L);
        animator.setInterpolator(AnimUtils.interpolator).withLayer();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        public final void launch(AppComponent deps) {
            // Records that settings were opened at least once, writing only when the flag is still
            // false.
            if (!deps.preferences.getBoolean("dralalio.launcher.key.SETTINGS_OPENED", false)) {
                deps.preferences.edit().putBoolean("dralalio.launcher.key.SETTINGS_OPENED", true).apply();
            }
            Analytics.logEvent(deps.analytics, "hsi_open_settings", null, 2);
            Intent intent = new Intent(deps.context, SettingsActivity.class);
            Context context = deps.context;
            AppUtilsKt.addNewTaskFlags$default(intent, false, 1);
            intent.setSourceBounds(null);
            Bundle bundle = AnimUtils.optionsFor(null);
            // Falls back to the context's default options when optionsFor(null) gives null.
            Bundle options = bundle == null ? AnimUtils.defaultOptions(context) : bundle;
            try {
                // ActivityNotFoundException shows a dedicated toast, and any other exception shows
                // a generic error toast, so launch does not propagate startActivity failures.
                context.startActivity(intent, options);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, dralalio.launcher.R.string.error_app_not_available, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                AppUtilsKt.showErrorToast$default(e, context, null, 2);
            }
        }
    }

    /**
     * Supplies the ViewModelStore to the presenter delegate each time the delegate invokes it.
     */
    public static final class ViewModelStoreProducer extends Lambda implements Function0 {
        public final ComponentActivity activity;

        public ViewModelStoreProducer(ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }

        @Override
        public Object invoke() {
            // The activity's own store: the view model lives as long as the activity's task entry.
            return activity.getViewModelStore();
        }
    }

    /**
     * Supplies the view model factory to the presenter delegate when the presenter is first
     * created.
     */
    public static final class DefaultFactoryProducer extends Lambda implements Function0 {
        public final ComponentActivity activity;

        public DefaultFactoryProducer(ComponentActivity activity) {
            super(0);
            this.activity = activity;
        }

        // Lazily creates and caches the activity's default view model factory
        @Override
        public Object invoke() {
            // The activity builds its SavedStateViewModelFactory once, with the intent's extras as
            // defaults, and throws when called before it is attached to its Application.
            return activity.getDefaultViewModelProviderFactory();
        }
    }
}
