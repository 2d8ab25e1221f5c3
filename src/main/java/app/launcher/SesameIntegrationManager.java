/*
 * Decides when the launcher's Sesame frontend runs, and caches the shortcut items built from
 * Sesame shortcuts. Three conditions gate the frontend: the readiness of the tracked
 * "ninja.sesame.app.edge" request, the state store's enabled flag, and a stored permission-seen
 * preference. The edge-readiness callbacks, state-store changes and dialog buttons each end in
 * refreshSesameState, which starts or disconnects the frontend only when that combined result
 * changes. Most of these callers then re-post the two onboarding prompts so their visibility is
 * checked again. Shortcut items live in a lazily built LRU cache keyed by shortcut id, which is
 * emptied when either of two preference keys changes.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.util.LruCache;
import android.view.View;

import dralalio.launcher.R;
import dralalio.launcher.dialog.DialogManager;
import dralalio.launcher.util.SwitchCaseException;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import ninja.sesame.lib.bridge.v1.SesameFrontend;
import ninja.sesame.lib.bridge.v1.SesameInitOnComplete;
import ninja.sesame.lib.bridge.v1.SesameShortcut;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Acts as the Sesame init callback, the state-store listener, the provider of two onboarding
 * prompts and a preference listener.
 */
public final class SesameIntegrationManager implements SesameInitOnComplete, BillingClientWrapper.StateStoreListener,
        PromotionProvider, SharedPreferences.OnSharedPreferenceChangeListener {
    public static final Companion Companion = new Companion(null);
    public final AppComponent launcher;
    public final Context context;
    /**
     * Its ready flag is one of the three gates read by refreshSesameState and by both
     * prompt-visibility checks.
     */
    public final SyncWatcher.PendingRequest edgeState;
    public final Lazy shortcutCache$delegate;

    public final Lazy iconRenderer$delegate;

    /**
     * Starts at 0 and is incremented before use, so the first ShortcutItem gets 1. It is never
     * reset, so an item rebuilt after an eviction gets a new number.
     */
    public final AtomicInteger shortcutIdCounter;

    // Whether the Sesame frontend has been initialized by refreshSesameState().
    public boolean sesameActive;

    // Indicates that the client is connected to the service via
    // `SesameFrontend.init()`.
    public boolean connected;

    public SesameIntegrationManager(AppComponent environment, SyncWatcher syncWatcher) {
        this.launcher = environment;
        this.context = environment.context;
        this.edgeState = new SyncWatcher.PendingRequest("ninja.sesame.app.edge") {
            @Override
            public void markReady() {
                this.ready = true;
                SesameIntegrationManager.this.refreshSesameState();
                SesameIntegrationManager.postProPromotion(SesameIntegrationManager.this);
                SesameIntegrationManager.postPermissionPrompt(SesameIntegrationManager.this);
            }

            @Override
            public void markPending() {
                this.ready = false;
                if (SesameIntegrationManager.this.isPermissionSeen()) {
                    SesameIntegrationManager.setPermissionSeen(SesameIntegrationManager.this, false);
                }
                if (SesameIntegrationManager.this.launcher.preferences.getBoolean("dralalio.launcher.key.SESAME_PROMOTION_DISMISSED", false)) {
                    PreferenceUtils.putBoolean(SesameIntegrationManager.this.launcher.preferences,
                            "dralalio.launcher.key.SESAME_PROMOTION_DISMISSED", false);
                }
                SesameIntegrationManager.this.refreshSesameState();
                SesameIntegrationManager.postProPromotion(SesameIntegrationManager.this);
                SesameIntegrationManager.postPermissionPrompt(SesameIntegrationManager.this);
            }
        };
        // The cache and the icon renderer are built on first use, not here.
        this.shortcutCache$delegate = LazyKt.lazy(ShortcutCacheFactory.INSTANCE);
        final class IconRendererFactory extends Lambda implements Function0 {
            public IconRendererFactory() {
                super(0);
            }

            @Override
            public Object invoke() {
                return SesameIntegrationManager.this.launcher.iconShapeManager.createIconRenderer();
            }
        }
        this.iconRenderer$delegate = LazyKt.lazy(new IconRendererFactory());
        this.shortcutIdCounter = new AtomicInteger(0);
        // Registration comes after every field is assigned, because these callbacks use the cache
        // delegates and edgeState.
        environment.stateStore.register(this, false);
        syncWatcher.track(this.edgeState);
        environment.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public final boolean isPermissionSeen() {
        return this.launcher.preferences.getBoolean("dralalio.launcher.key.SESAME_PERMISSION_SEEN", false);
    }

    /**
     * Start the frontend only if the edge request is ready, the store is enabled and the
     * permission has been seen. For example, with ready=true, enabled=true and seen=false the
     * target is false, so an active frontend is disconnected. A repeated call under unchanged
     * conditions does nothing, so init is not called twice in a row.
     */
    public final void refreshSesameState() {
        boolean shouldBeEnabled;
        if (this.edgeState.ready && this.launcher.stateStore.currentValue().enabled && isPermissionSeen()) {
            shouldBeEnabled = true;
        } else {
            shouldBeEnabled = false;
        }
        if (shouldBeEnabled != this.sesameActive) {
            this.sesameActive = shouldBeEnabled;
            if (shouldBeEnabled) {
                // connected stays false until the frontend calls onConnect.
                SesameFrontend.init(this.context, this);
            } else {
                SesameFrontend.disconnect(this.context);
            }
        }
    }

    /**
     * Unlike isFrontendEnabled, this does not require connected, but it does ask Sesame for its
     * integration state.
     */
    public final boolean isIntegrationEnabled() {
        return this.sesameActive && this.launcher.stateStore.currentValue().enabled && SesameFrontend.getIntegrationState(this.context);
    }

    public final boolean isFrontendEnabled() {
        return this.sesameActive && this.connected && this.launcher.stateStore.currentValue().enabled;
    }

    /**
     * The strictest check: the frontend must be active and connected, the store enabled, and
     * Sesame must report the integration on.
     */
    public final boolean isReady() {
        return isFrontendEnabled() && SesameFrontend.getIntegrationState(this.context);
    }

    public final LruCache<String, ShortcutItem> getShortcutCache() {
        return (LruCache) this.shortcutCache$delegate.getValue();
    }

    /**
     * A shortcut with a null id gets null and is never cached. A cache hit returns the same
     * instance. A miss builds an item with the next counter value and the single lazily built icon
     * renderer, then stores it under the id; the LRU limit of 64 can evict older items.
     */
    public final ShortcutItem getOrCreateShortcut(SesameShortcut shortcut) {
        String id = shortcut.id;
        if (id == null) {
            return null;
        }
        ShortcutItem existing = getShortcutCache().get(id);
        if (existing != null) {
            return existing;
        }
        ShortcutItem shortcutItem = new ShortcutItem(this.launcher, shortcut, this.shortcutIdCounter.incrementAndGet(), (IconRenderer) this.iconRenderer$delegate.getValue());
        getShortcutCache().put(shortcut.id, shortcutItem);
        return shortcutItem;
    }

    @Override
    public void onConnect() {
        this.connected = true;
    }

    @Override
    public void onDisconnect() {
        this.connected = false;
    }

    @Override
    public void onStateChanged(StateValue settings) {
        this.launcher.onboardingPresenter.show(PromptType.SESAME_PERMISSION_PROMPT, this);
        this.launcher.onboardingPresenter.show(PromptType.SESAME_PRO_PROMOTION, this);
        refreshSesameState();
    }

    @Override
    public boolean isPromotionVisible(PromptType step) {
        int ordinal = step.ordinal();
        boolean visible = true;
        if (ordinal == 10) {
            if (!this.edgeState.ready || this.launcher.preferences.getBoolean("dralalio.launcher.key.SESAME_PROMOTION_DISMISSED", false) || this.launcher.stateStore.currentValue().enabled) {
                visible = false;
            }
            return visible;
        } else if (ordinal == 11) {
            return this.edgeState.ready && !isPermissionSeen() && this.launcher.stateStore.currentValue().enabled;
        } else {
            throw new SwitchCaseException(step);
        }
    }

    @Override
    public PromptInfo createPromotionCard(PromptType step, PromptInfo.Config builder) {
        int title;
        int ordinal = step.ordinal();
        if (ordinal == 10) {
            title = R.string.sesame_pro_promotion_title;
        } else if (ordinal == 11) {
            title = R.string.sesame_integration_enable;
        } else {
            throw new SwitchCaseException(step);
        }
        return new PromptInfo(builder, title, null, R.string.button_more, null, R.drawable.ic_sesame_24dp, null, 0, new PromotionClickHandler(), 212);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null) {
            int hashCode = key.hashCode();
            if (hashCode != 466143354) {
                if (hashCode == -7670151 && key.equals("dralalio.launcher.key.ADAPTIVE_ICON_SHAPE_PATH")) {
                    getShortcutCache().evictAll();
                }
            } else if (key.equals("dralalio.launcher.key.SYSTEM_STATE")) {
                getShortcutCache().evictAll();
            }
        }
    }

    /**
     * The integration and enabled states are read once here and captured by the builder, so the
     * dialog reflects the state at the moment it was requested.
     */
    public final void showIntegrationDialog(boolean fromTakeover, WeakReference<TwoStatePreference> host) {
        boolean sesameEnabled = isIntegrationEnabled();
        Context appContext = this.context;
        boolean launcherEnabled = this.launcher.stateStore.currentValue().enabled;
        final class IntegrationDialogBuilder extends Lambda implements Function1 {
            public IntegrationDialogBuilder() {
                super(1);
            }

            @Override
            public Object invoke(Object builderArg) {
                ContentDialog.Builder builder = (ContentDialog.Builder) builderArg;
                builder.setMessage(R.string.pref_sesame_integration);
                builder.positiveEnabled = true;
                builder.imageDrawable = appContext.getDrawable(R.drawable.sesame_x_niagara);
                // With the edge package ready, the checkbox holds the explanation and a learn-more
                // link. The permission line is added only for an enabled launcher reached from a
                // prompt card.
                if (SesameIntegrationManager.this.edgeState.ready) {
                    CharSequence learnMore = appContext.getText(R.string.sesame_integration_explanation);
                    SpannableStringBuilder text = new SpannableStringBuilder();
                    text.append(learnMore);
                    text.append('\n');
                    AppUtilsKt.appendClickableSpan$default(text, appContext, R.string.button_learn_more, null,
                            new UrlSpan(appContext, "https://help.launcher.example/article/20-sesame-integration"), 4);
                    if (launcherEnabled && fromTakeover) {
                        text.append('\n');
                        text.append(appContext.getText(R.string.sesame_integration_permission));
                        text.append(' ');
                        text.append(appContext.getString(R.string.sesame_integration_search_gesture_enabled, appContext.getString(R.string.pref_search_gesture)));
                    }
                    builder.checkBoxText = text;
                    builder.checkBoxChecked = true;
                    // If the launcher is enabled and the integration is already on, the positive
                    // button has no handler. If it is off, the button enables it. With the
                    // launcher disabled, the buttons come from the state store.
                    if (launcherEnabled) {
                        if (sesameEnabled) {
                            ContentDialog.Builder.setButtons(builder, R.string.button_keep_enabled, 0, 0, null, 14);
                        } else {
                            ContentDialog.Builder.setButtons(builder, R.string.button_enable, 0, 0, new EnableClickHandler(this), 6);
                        }
                    } else {
                        builder.setFromDialogState(SesameIntegrationManager.this.launcher.stateStore, false);
                    }
                } else {
                    ContentDialog.Builder.setCheckBox(builder, R.string.sesame_integration_explanation, false, 2);
                    ContentDialog.Builder.setButtons(builder, R.string.button_learn_more, 0, 0, new LearnMoreClickHandler(this), 6);
                }
                // The negative button follows the state read when the dialog was requested, not
                // the state at the moment it is clicked.
                if (sesameEnabled) {
                    builder.setNegativeButton(R.string.button_disable, new DisableClickHandler(this));
                } else {
                    builder.setNegativeButton(R.string.button_keep_disabled, new KeepDisabledClickHandler(this));
                }
                return Unit.INSTANCE;
            }
        }
        this.launcher.dialogManager.showContent(true, false, new IntegrationDialogBuilder());
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
        }
    }

    public static final void postPermissionPrompt(SesameIntegrationManager manager) {
        manager.launcher.onboardingPresenter.show(PromptType.SESAME_PERMISSION_PROMPT, manager);
    }

    public static final void postProPromotion(SesameIntegrationManager manager) {
        manager.launcher.onboardingPresenter.show(PromptType.SESAME_PRO_PROMOTION, manager);
    }

    public static final void setPermissionSeen(SesameIntegrationManager manager, boolean permissionSeen) {
        PreferenceUtils.putBoolean(manager.launcher.preferences, "dralalio.launcher.key.SESAME_PERMISSION_SEEN", permissionSeen);
    }

    /**
     * Both prompt cards open the dialog with fromTakeover true and no host preference.
     */
    final class PromotionClickHandler extends Lambda implements Function2 {
        public PromotionClickHandler() {
            super(2);
        }

        @Override
        public Object invoke(Object cardArg, Object viewArg) {
            PromptInfo promotionCard = (PromptInfo) cardArg;
            View view = (View) viewArg;
            showIntegrationDialog(true, null);
            return Unit.INSTANCE;
        }
    }

    /** The dialog's enable button: the permission counts as seen, so the frontend starts. */
    final class EnableClickHandler extends Lambda implements Function2 {
        EnableClickHandler(Function1 dialog) {
            super(2);
        }

        @Override
        public Object invoke(Object callback, Object view) {
            setPermissionSeen(SesameIntegrationManager.this, true);
            refreshSesameState();
            postPermissionPrompt(SesameIntegrationManager.this);
            return Unit.INSTANCE;
        }
    }

    /** The dialog's disable button: the permission counts as unseen, so the frontend stops. */
    final class DisableClickHandler extends Lambda implements Function2 {
        DisableClickHandler(Function1 dialog) {
            super(2);
        }

        @Override
        public Object invoke(Object callback, Object view) {
            setPermissionSeen(SesameIntegrationManager.this, false);
            refreshSesameState();
            postPermissionPrompt(SesameIntegrationManager.this);
            return Unit.INSTANCE;
        }
    }

    /** The dialog's keep-disabled button: the dialog closes and nothing changes. */
    final class KeepDisabledClickHandler extends Lambda implements Function2 {
        KeepDisabledClickHandler(Function1 dialog) {
            super(2);
        }

        @Override
        public Object invoke(Object callback, Object view) {
            return Unit.INSTANCE;
        }
    }

    /** The dialog's learn-more button (no Sesame package): opens the integration's help page. */
    final class LearnMoreClickHandler extends Lambda implements Function2 {
        LearnMoreClickHandler(Function1 dialog) {
            super(2);
        }

        @Override
        public Object invoke(Object callback, Object view) {
            // Opens the same help page as the link placed in the checkbox text.
            BrowserUtils.openUrl(context, "https://help.launcher.example/article/20-sesame-integration");
            return Unit.INSTANCE;
        }
    }
}
