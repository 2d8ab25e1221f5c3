/*
 * Subscription screen state for a cancelled subscription. It reports neither a resubscribe option
 * nor an active trial. showCancelled fills views inherited from SubscriptionStateView with a
 * cancellation explanation, two asterisk notes and a title button.
 */
package app.launcher;

import android.view.View;
import android.widget.TextView;

import dralalio.launcher.R;

public final class SubscriptionCancelledView extends SubscriptionStateView {
    public SubscriptionCancelledView(SubscriptionScreen parent) {
        super(parent);
    }

    @Override
    public boolean canResubscribe() {
        return false;
    }

    @Override
    public boolean isTrialActive() {
        return false;
    }

    @Override
    public void showCancelled(CharSequence title, CharSequence buttonText, CharSequence subText) {
        View infoTextView = this.rootView.findViewById(R.id.info_text_view);
        // 0 is View.VISIBLE. Each of the four views is shown before it is filled.
        infoTextView.setVisibility(0);
        ((TextView) infoTextView).setText(R.string.purchase_sub_cancelled_explanation);

        TextView asteriskTextView = this.beginAsteriskText;
        asteriskTextView.setVisibility(0);
        // The resubscribe explanation is formatted into the leading-asterisk template.
        asteriskTextView.setText(this.hostActivity.getString(R.string.asterisk_at_the_beginning, this.hostActivity.getString(R.string.purchase_sub_resubscribe_explanation)));

        TextView asteriskTextViewEnd = this.endAsteriskText;
        asteriskTextViewEnd.setVisibility(0);
        asteriskTextViewEnd.setText(this.hostActivity.getString(R.string.asterisk_at_the_end, this.hostActivity.getString(R.string.sub_button_resubscribe)));
        // A tap on the trailing note starts a purchase directly through BillingClientWrapper,
        // using purchaseSource.
        asteriskTextViewEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BillingClientWrapper.startPurchase(purchaseSource, null, 1);
            }
        });

        TextView actionButton = this.titleText;
        actionButton.setVisibility(0);
        actionButton.setText(title);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A tap on the title button does not start billing here; it passes the resubscribe
                // request to the listener.
                listener.onResubscribe();
            }
        });
    }
}
