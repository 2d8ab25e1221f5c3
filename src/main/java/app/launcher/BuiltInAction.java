/*
 * Maps a fixed set of integer action ids to built-in launcher actions. Each id picks a title
 * string and an icon resource when the object is built, and a behavior when performAction runs.
 * The constructor hands the title and icon to ActionItem, along with the shared no-op
 * ShortcutActionCallback. performAction then switches on the stored actionId to open search, the
 * agenda, a voice command, a text-assist activity, a dialog, settings, a popup prompt or a feed.
 * Only ids 1 to 6, 20 and 21 are handled; keep the three switches listing the same ids, or
 * construction or a later action throws SwitchCaseException.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.DefaultConstructorMarker;
import dralalio.launcher.R;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.util.SwitchCaseException;

import java.util.Objects;

public final class BuiltInAction extends ActionItem {
    public static final Companion Companion = new Companion(null);
    /**
     * Fixed at construction, and the only value every switch below reads, so its value is always
     * one that titleOf and iconOf accepted.
     */
    public final int actionId;

    /**
     * titleOf reads resources from component.context before super runs, so component must be
     * non-null and have a usable context when any instance is built.
     */
    public BuiltInAction(AppComponent component, int actionId) {
        // An id missing from the title or icon switch fails before the super constructor runs.
        // The flag after actionId is true only for id 5, the popup action.
        super(component, 0, titleOf(component.context, actionId), iconOf(actionId), null, ShortcutActionCallback.INSTANCE, actionId, false, actionId == 5);
        this.actionId = actionId;
    }

    /**
     * Resolves the localized title through the context's resources; for example, id 21 returns the
     * text of R.string.pref_title. Ids 4 and 6 get different titles even though they share one
     * icon.
     */
    private static String titleOf(Context context, int actionId) {
        String title;
        switch (actionId) {
            case 1:
                title = context.getResources().getString(R.string.pref_category_search);
                break;
            case 2:
                title = context.getResources().getString(R.string.calendar_dialog_title);
                break;
            case 3:
                title = context.getResources().getString(R.string.voice_assistant);
                break;
            case 4:
                title = context.getResources().getString(R.string.pref_google_button);
                break;
            case 6:
                title = context.getResources().getString(R.string.google_news_feed);
                break;
            case 20:
                title = context.getResources().getString(R.string.purchase_pro_title);
                break;
            case 21:
                title = context.getResources().getString(R.string.pref_title);
                break;
            case 5:
                title = context.getResources().getString(R.string.launcher_item_button_popup);
                break;
            default:
                throw new SwitchCaseException(Integer.valueOf(actionId));
        }
        return title;
    }

    /**
     * Returns only a drawable resource id and loads nothing; ids 4 and 6 fall through to the same
     * icon.
     */
    private static int iconOf(int actionId) {
        int icon;
        switch (actionId) {
            case 1:
                icon = R.drawable.ic_search_24dp;
                break;
            case 2:
                icon = R.drawable.ic_calendar_24dp;
                break;
            case 3:
                icon = R.drawable.ic_microphone;
                break;
            case 4:
            case 6:
                icon = R.drawable.ic_google;
                break;
            case 20:
                icon = R.drawable.ic_niagara_outlined_with_spark;
                break;
            case 21:
                icon = R.drawable.ic_settings_24dp;
                break;
            case 5:
                icon = R.drawable.ic_pop_up;
                break;
            default:
                throw new SwitchCaseException(Integer.valueOf(actionId));
        }
        return icon;
    }

    @Override
    public void performAction(AppComponent component, View view, BaseItem item, Bundle argsBundle) {
        switch (actionId) {
            case 1:
                component.itemController.openSearch();
                break;
            case 2:
                component.agenda.open();
                break;
            case 3: {
                // Started as a new task, with the tapped view's screen bounds as source bounds;
                // when view is null the bounds stay null.
                Intent intent = new Intent("android.intent.action.VOICE_COMMAND");
                Context context = getContext();
                AppUtilsKt.addNewTaskFlags$default(intent, false, 1);
                Rect rect = null;
                if (view != null) {
                    rect = AppUtilsKt.getScreenBounds(view);
                }
                intent.setSourceBounds(rect);
                AnimUtils animUtils = AnimUtils.INSTANCE;
                Bundle options = animUtils.optionsFor(view);
                // defaultOptions is used only when optionsFor returns null, such as when it
                // gets no view.
                if (options == null) {
                    options = animUtils.defaultOptions(context);
                }
                // ActivityNotFoundException must be caught before Exception because it is a
                // subclass; when no activity handles the action, it shows the app-not-available
                // toast, and any other launch failure goes to the generic error toast.
                try {
                    context.startActivity(intent, options);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(context, R.string.error_app_not_available, context, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    AppUtilsKt.showErrorToast$default(e, context, null, 2);
                }
                break;
            }
            // Same launch steps as case 3, but the intent is pinned to a single package. If that
            // package is absent or does not handle the action, it takes the app-not-available
            // toast path.
            case 4: {
                Context context = getContext();
                Intent intent = new Intent("com.google.android.googlequicksearchbox.TEXT_ASSIST").setPackage("com.google.android.googlequicksearchbox");
                AppUtilsKt.addNewTaskFlags$default(intent, false, 1);
                Rect rect = null;
                if (view != null) {
                    rect = AppUtilsKt.getScreenBounds(view);
                }
                intent.setSourceBounds(rect);
                AnimUtils animUtils = AnimUtils.INSTANCE;
                Bundle options = animUtils.optionsFor(view);
                if (options == null) {
                    options = animUtils.defaultOptions(context);
                }
                try {
                    context.startActivity(intent, options);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(context, R.string.error_app_not_available, context, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    AppUtilsKt.showErrorToast$default(e, context, null, 2);
                }
                break;
            }
            case 20:
                component.stateStore.getDialogState(true, 2).dialogHost.show(view);
                break;
            case 21:
                SettingsActivity.Companion.launch(component);
                break;
            case 5: {
                // The popup prompt is anchored to a view; with no view this branch only shows the
                // unknown-error toast and opens nothing.
                if (view != null) {
                    component.popupController.showPromptAtView(this, item, view);
                    break;
                }
                Context context = getContext();
                ToastUtils.showToast(context, R.string.error_unknown, context, Toast.LENGTH_SHORT);
                break;
            }
            case 6:
                // The view is passed on as is, possibly null.
                GoogleFeedHelper.openFeed(getContext(), view);
                break;
            default:
                // Unreachable for any constructed instance, since the constructor already threw
                // for any id not listed here.
                throw new SwitchCaseException(Integer.valueOf(this.actionId));
        }
    }

    /**
     * Has no members, and its constructor ignores the marker argument.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
