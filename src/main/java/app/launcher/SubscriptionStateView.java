/*
 * Gives one subscription state's view the purchase screen's root view, activity, subscription
 * texts and button, all looked up once in the constructor. Subclasses report whether resubscribing
 * is offered and whether a trial is active, and fill the texts for a cancelled subscription.
 */
package app.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import dralalio.launcher.R;

/** One subscription state's part of the purchase screen: it fills the screen's subscription texts and button. */
public abstract class SubscriptionStateView {
    protected final View rootView;
    protected final Activity hostActivity;
    protected final TextView beginAsteriskText;
    protected final TextView endAsteriskText;
    protected final TextView titleText;
    /**
     * purchaseSource and listener are both set to the same screen.
     */
    protected final SubscriptionScreen purchaseSource;
    protected final SubscriptionScreen listener;

    protected SubscriptionStateView(SubscriptionScreen parent) {
        rootView = parent.getRootView();
        hostActivity = parent.getHostActivity();
        beginAsteriskText = rootView.findViewById(R.id.begin_asterisk_text);
        endAsteriskText = rootView.findViewById(R.id.end_asterisk_text);
        // titleText holds the subscription button view; findViewById gives null for any id the
        // root view lacks.
        titleText = rootView.findViewById(R.id.subscription_button);
        purchaseSource = parent;
        listener = parent;
    }

    public abstract boolean canResubscribe();

    public abstract boolean isTrialActive();

    public abstract void showCancelled(CharSequence title, CharSequence buttonText, CharSequence subText);
}
