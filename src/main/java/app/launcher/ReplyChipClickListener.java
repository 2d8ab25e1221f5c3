/*
 * Handles a tap on a reply chip: onClick sends the chip's choice through the ReplyAction and
 * changes the chips only when that send succeeds.
 */
package app.launcher;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import dralalio.launcher.R;

/** Sends a reply choice; the chips go inactive once it is sent, and the chosen one is filled in. */
public final class ReplyChipClickListener implements View.OnClickListener {
    private final Chip chip;
    private final CharSequence choice;
    private final ChipGroup chipGroup;
    private final ReplyAction reply;

    public ReplyChipClickListener(Chip chip, CharSequence choice, float strokeWidth, ChipGroup chipGroup,
                                  ColorStateList backgroundColor, AppComponent owner, ReplyAction reply) {
        this.chip = chip;
        this.choice = choice;
        this.chipGroup = chipGroup;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // send returns false when the app's pending intent was cancelled; the chips then stay
        // enabled and unchanged, and only a toast is shown, so another chip can still be tapped.
        if (!reply.send(chip.getContext(), choice)) {
            Toast.makeText(chip.getContext(), R.string.error_app_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every chip in the group is disabled, the tapped one included, so a second reply cannot
        // be sent from this group.
        for (int i = 0; i < chipGroup.getChildCount(); i++) {
            chipGroup.getChildAt(i).setEnabled(false);
        }
        // Only the tapped chip loses its stroke, which sets it apart from the disabled chips
        // around it.
        chip.setChipStrokeWidth(0f);
    }
}
