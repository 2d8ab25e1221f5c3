/*
 * Describes a launcher dialog (title, message, checkbox, icon or image, custom layout, and
 * positive and negative buttons with click callbacks) and turns it into a ContentDialogPresenter
 * for the host. The constructor creates an inner Builder bound to this dialog, runs the caller's
 * block on it, and then copies every builder field into this object. Builder helpers read resource
 * text through the dialog's context, so the context must be stored before the block runs. The
 * billing-aware helpers also mark the dialog as a billing dialog and take the positive button's
 * text and click action from BillingClientWrapper.
 */
package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public class ContentDialog extends PresenterView {
    public final Context context;
    public final boolean cancelOnTouchOutside;
    public final CharSequence title;
    public final CharSequence checkBoxText;
    public final CharSequence messageText;
    public final boolean messageClickable;
    public final Function2<ContentDialogPresenter, View, Unit> positiveListener;
    public final Function2<ContentDialogPresenter, View, Unit> negativeListener;
    public final Function2<ContentDialogPresenter, DialogResult, Unit> dialogClosedListener;
    public final CharSequence positiveText;
    public CharSequence positiveSecondaryText;
    public CharSequence positiveTertiaryText;
    public final CharSequence negativeText;
    public final Drawable iconDrawable;
    public final Drawable imageDrawable;
    public final boolean positiveEnabled;
    public final boolean checkBoxChecked;
    public final int layoutRes;
    public final Function2<ContentDialogPresenter, View, Unit> contentListener;
    public final boolean billingDialog;

    public ContentDialog(Context context, boolean cancelOnTouchOutside, Function1<? super Builder, Unit> builderBlock) {
        // Assigned before the builder block runs because Builder methods call context.getText,
        // which would see a null context if this line came later.
        this.context = context;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        Builder builder = new Builder();
        builderBlock.invoke(builder);
        CharSequence titleText = builder.titleText;
        // The title is the only required value; a block that never sets titleText makes
        // construction fail, so no dialog exists without one.
        if (titleText == null) {
            throw new IllegalStateException("Title cannot be null");
        }
        this.title = titleText;
        this.checkBoxText = builder.checkBoxText;
        this.messageText = builder.messageText;
        this.messageClickable = builder.messageClickable;
        // These casts only narrow the builder's wildcard function types to the exact parameter
        // types; the same callback objects are stored.
        this.positiveListener = (Function2<ContentDialogPresenter, View, Unit>) builder.positiveListener;
        this.negativeListener = (Function2<ContentDialogPresenter, View, Unit>) builder.negativeListener;
        this.dialogClosedListener = (Function2<ContentDialogPresenter, DialogResult, Unit>) builder.dialogClosedListener;
        this.positiveText = builder.positiveText;
        // Unlike the other copied values, the secondary and tertiary positive texts are not final
        // and can be replaced after construction.
        this.positiveSecondaryText = builder.positiveSecondaryText;
        this.positiveTertiaryText = builder.positiveTertiaryText;
        this.negativeText = builder.negativeText;
        this.iconDrawable = builder.iconDrawable;
        this.imageDrawable = builder.imageDrawable;
        this.positiveEnabled = builder.positiveEnabled;
        this.checkBoxChecked = builder.checkBoxChecked;
        this.layoutRes = builder.layoutRes;
        this.contentListener = (Function2<ContentDialogPresenter, View, Unit>) builder.contentListener;
        this.billingDialog = builder.billingDialog;
    }

    /**
     * Each call creates a new presenter wrapping this same immutable description.
     */
    @Override
    public Presenter<? extends PresenterView> createPresenter(LauncherHost host) {
        return new ContentDialogPresenter(host, this);
    }

    @Override
    public boolean isCancelable() {
        return cancelOnTouchOutside;
    }

    public final class Builder {
        public CharSequence negativeText;
        public CharSequence positiveSecondaryText;
        public Function2<? super ContentDialogPresenter, ? super View, Unit> negativeListener;
        public boolean billingDialog;
        public Drawable iconDrawable;
        public int layoutRes;
        public CharSequence positiveTertiaryText;
        public CharSequence titleText;
        public boolean checkBoxChecked;
        public CharSequence positiveText;
        public Function2<? super ContentDialogPresenter, ? super View, Unit> contentListener;
        public Function2<? super ContentDialogPresenter, ? super DialogResult, Unit> dialogClosedListener;
        public CharSequence checkBoxText;
        public CharSequence messageText;
        public boolean messageClickable;
        public Drawable imageDrawable;
        public Function2<? super ContentDialogPresenter, ? super View, Unit> positiveListener;
        public boolean positiveEnabled;

        /**
         * Only positiveEnabled defaults to true; texts, drawables and listeners start null, the
         * other booleans false and layoutRes 0, so unset parts are absent.
         */
        public Builder() {
            this.positiveEnabled = true;
        }

        // Bits of mask select which arguments fall back to their defaults.
        public static void setButtons(Builder builder, int positiveTextResId, int secondaryTextResId,
                int tertiaryTextResId, Function2<? super ContentDialogPresenter, ? super View, Unit> onPositive, int mask) {
            if ((mask & 2) != 0) {
                secondaryTextResId = 0;
            }
            if ((mask & 4) != 0) {
                tertiaryTextResId = 0;
            }
            Function2<? super ContentDialogPresenter, ? super View, Unit> positiveListener = (mask & 8) != 0 ? null : onPositive;
            CharSequence positiveText = builder.getDialog().context.getText(positiveTextResId);
            CharSequence secondaryText = secondaryTextResId != 0 ? builder.getDialog().context.getText(secondaryTextResId) : null;
            CharSequence tertiaryText = tertiaryTextResId != 0 ? builder.getDialog().context.getText(tertiaryTextResId) : null;
            builder.positiveText = positiveText;
            builder.positiveSecondaryText = secondaryText;
            builder.positiveTertiaryText = tertiaryText;
            builder.positiveListener = positiveListener;
        }

        public static void setNegativeButtonDefault(Builder builder, int textResId,
                Function2<? super ContentDialogPresenter, ? super View, Unit> onClick, int mask) {
            // The text is loaded unconditionally; mask bit 2 only decides whether onClick is kept
            // or the button gets no listener.
            builder.negativeText = builder.getDialog().context.getText(textResId);
            builder.negativeListener = (mask & 2) != 0 ? null : onClick;
        }

        public static void setCheckBox(Builder builder, int textResId, boolean checked, int mask) {
            // Mask bit 2 forces the box to start unchecked whatever checked says.
            boolean startChecked = (mask & 2) != 0 ? false : checked;
            builder.checkBoxText = builder.getDialog().context.getText(textResId);
            builder.checkBoxChecked = startChecked;
        }

        public final void setFromDialogState(BillingClientWrapper billingClientWrapper, boolean buttonPrice) {
            billingDialog = true;
            // Text, secondary text and click action all come from the same returned state object,
            // so the button stays consistent with what the wrapper reported at build time.
            final BillingClientWrapper.ButtonState state = billingClientWrapper.buttonState(buttonPrice, 4);
            CharSequence positiveText = state.text;
            CharSequence secondaryText = state.secondaryText;
            // Adapts the wrapper's view-only click callback to the dialog's listener shape; the
            // presenter argument is ignored.
            Function2<ContentDialogPresenter, View, Unit> listener = new Function2<ContentDialogPresenter, View, Unit>() {
                @Override
                public Unit invoke(ContentDialogPresenter presenter, View view) {
                    state.onClick.invoke(view);
                    return Unit.INSTANCE;
                }
            };
            this.positiveText = positiveText;
            this.positiveSecondaryText = secondaryText;
            // Cleared so a tertiary line left by an earlier setButtons call does not appear beside
            // billing text.
            this.positiveTertiaryText = null;
            this.positiveListener = listener;
        }

        public final void setOnDialogClosed(Function2<? super ContentDialogPresenter, ? super DialogResult, Unit> callback) {
            // Only one non-null callback may be registered; a second call throws. A first call
            // with null leaves the slot open.
            if (this.dialogClosedListener != null) {
                throw new IllegalArgumentException("Another onDialogClosed callback was already registered");
            }
            this.dialogClosedListener = callback;
        }

        public final void setNegativeButton(int textResId, Function2<? super ContentDialogPresenter, ? super View, Unit> onClick) {
            // Overwrites any earlier negative text and listener, including those set by
            // setNegativeButtonDefault.
            CharSequence text = ContentDialog.this.context.getText(textResId);
            this.negativeText = text;
            this.negativeListener = onClick;
        }

        public final void setLayout(final int animationResId) {
            // The layout resource is fixed; only the animation id varies, captured in a field of
            // the content listener.
            layoutRes = R.layout.dialog_content_animation;
            contentListener = new Function2<ContentDialogPresenter, View, Unit>() {
                public final int animationRes = animationResId;

                @Override
                public Unit invoke(ContentDialogPresenter presenter, View view) {
                    // The animation setup runs as a coroutine in the presenter's scope, so it
                    // starts only once the presenter invokes the content listener with the
                    // inflated view.
                    BuildersKt.launch(presenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContentLayoutBlock(animationRes, view));
                    return Unit.INSTANCE;
                }
            };
        }

        public final void setDisableButton(boolean enabled, Function2<? super ContentDialogPresenter, ? super View, Unit> onDisable) {
            // Only picks the label; the same onDisable callback runs for either text.
            int textResId = enabled ? R.string.button_disable : R.string.button_keep_disabled;
            setNegativeButton(textResId, onDisable);
        }

        public final void setEnableToggle(final BillingClientWrapper billingClientWrapper, final boolean field, final Function1<? super ContentDialogPresenter, Unit> function1, final Function2<? super ContentDialogPresenter, ? super Boolean, Unit> function3) {
            billingDialog = true;
            // Toggle state is read here to choose the buttons and read again inside the click
            // listener, so the click can follow a state that changed after the dialog was built.
            if (billingClientWrapper.getToggleState().enabled) {
                // Mask 6 zeroes the already-zero secondary and tertiary ids and keeps the
                // listener. When field is false, a click with the toggle still enabled reports
                // true through function3; otherwise function1 runs.
                setButtons(this, field ? R.string.button_keep_enabled : R.string.button_enable, 0, 0, new Function2<ContentDialogPresenter, View, Unit>() {
                    @Override
                    public Unit invoke(ContentDialogPresenter presenter, View view) {
                        ContentDialogPresenter p = presenter;
                        if (!field && billingClientWrapper.getToggleState().enabled) {
                            if (function3 != null) {
                                function3.invoke(p, Boolean.valueOf(true));
                            }
                        } else {
                            if (function1 != null) {
                                function1.invoke(p);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                }, 6);
            } else {
                // When the toggle is not enabled, the positive button instead shows the wrapper's
                // billing text and action, without price text.
                setFromDialogState(billingClientWrapper, false);
            }
            // With field true the negative button reports false through function3; with field
            // false it only calls function1. Both callbacks may be null and are skipped then.
            setNegativeButton(field ? R.string.button_disable : R.string.button_keep_disabled, new Function2<ContentDialogPresenter, View, Unit>() {
                @Override
                public Unit invoke(ContentDialogPresenter presenter, View view) {
                    ContentDialogPresenter p = presenter;
                    if (field) {
                        if (function3 != null) {
                            function3.invoke(p, Boolean.valueOf(false));
                        }
                    } else {
                        if (function1 != null) {
                            function1.invoke(p);
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }

        public final void setMessage(int textResId) {
            CharSequence text = ContentDialog.this.context.getText(textResId);
            this.titleText = text;
        }

        /** The launcher's own icon heads the dialog, or no icon does. */
        public final void setHeaderIcon(boolean show) {
            Context context = ContentDialog.this.context;
            // loadIcon resolves the application's icon through the package manager at build time,
            // so the drawable is fixed when the dialog is constructed.
            iconDrawable = show ? context.getApplicationInfo().loadIcon(context.getPackageManager()) : null;
        }

        /**
         * Lets the static helpers above reach the enclosing dialog and its context through a
         * builder argument.
         */
        private ContentDialog getDialog() {
            return ContentDialog.this;
        }
    }
}
