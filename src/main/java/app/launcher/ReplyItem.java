/*
 * Home-list tile that shows one NotificationEntry as a notification card with a title, icons,
 * text, a big picture and a row of chips for actions and reply choices. bindView takes its content
 * from model.cachedContent rather than the appearance field, re-themes it when light and dark mode
 * have switched, and grows, shrinks or rebinds the reusable chips in the ChipGroup. Clicks open
 * the notification's content and report the open on the bus for the active popup session, and
 * drags try to dismiss it. List diffing matches tiles by notification key and treats them as
 * unchanged only when the model and its action and reply-choice counts match.
 */
package app.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewGroupKt;
import androidx.core.text.PrecomputedTextCompat;
import androidx.recyclerview.widget.RecyclerView;

import dralalio.launcher.R;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

public final class ReplyItem extends BaseItem implements DelegatingItem, HomeHsi {
    public final NotificationEntry model;
    public final NotificationContent appearance;
    public final ItemDelegate delegate;
    /**
     * When true, onTileClick returns at once and the tile ignores clicks.
     */
    public final boolean disabled;
    /**
     * Combined with a reply being present, this drops the first action from the chip row; see
     * actionOffset in bindView.
     */
    public final boolean showInline;
    /** Its place among the home list's notification tiles. */
    public int order;

    public ReplyItem(AppComponent owner, NotificationEntry model,
                     NotificationContent appearance,
                     ItemDelegate delegate, boolean disabled,
                     boolean showInline) {
        super(owner, 5, ItemDefaults.defaultItemId());
        this.model = model;
        this.appearance = appearance;
        this.delegate = delegate;
        this.disabled = disabled;
        this.showInline = showInline;
        // Dismissable notifications can be swiped away (3); others cannot (0).
        this.swipeFlags = model.isDismissable ? 3 : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReplyItem)) {
            return false;
        }
        // Equality needs both the base-class equality and equal models, matching hashCode, which
        // also mixes in the model.
        return super.equals(other) && ObjectUtils.equal(model, ((ReplyItem) other).model);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return result * 31 + model.keyHash;
    }

    @Override
    public boolean onTileLongClick(TileAdapter.TileViewHolder holder, View view) {
        // The event is never consumed.
        return false;
    }

    @Override
    public boolean hasSameState(BaseItem other) {
        boolean sameModel;
        boolean sameCounts;
        // Unlike hasSameItemId, which just returns false, this throws IllegalArgumentException for
        // a non-ReplyItem, so callers must compare only tiles already matched by id.
        if (!(other instanceof ReplyItem)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        sameModel = model.isSameAs(((ReplyItem) other).model);
        if (sameModel) {
            // Even when isSameAs holds, a change in the number of channel actions or reply choices
            // counts as a new state, so the tile is rebound and its chip row rebuilt.
            sameCounts = model.channelConfig.actions.size() == ((ReplyItem) other).model.channelConfig.actions.size();
            if (sameCounts) {
                sameCounts = model.channelConfig.replyChoices.size() == ((ReplyItem) other).model.channelConfig.replyChoices.size();
                if (sameCounts) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasSameItemId(BaseItem other) {
        boolean same;
        if (this == other) {
            same = true;
        } else {
            if (!(other instanceof ReplyItem)) {
                same = false;
            } else {
                // Identity goes by notification key rather than full equality, so an updated
                // notification with the same key is treated as the same tile.
                same = model.isSameOrEqualKey(((ReplyItem) other).model);
            }
        }
        return same;
    }

    @Override
    public void onTileDragged(int position, int target) {
        boolean dismissed;
        AppPopUp session;
        RecyclerView.Adapter adapter;
        // Refresh the row unless the notification got dismissed.
        dismissed = model.dismiss(owner, false);
        if (!dismissed) {
            session = owner.popupController.getActiveSession();
            if (session != null) {
                adapter = session.adapter;
                if (adapter != null) {
                    // Only when dismiss reports false is the single row at position rebound
                    // through the active popup's adapter; nothing is refreshed if no session or
                    // adapter exists.
                    adapter.notifyItemRangeChanged(position, 1, null);
                }
            }
        }
    }

    @Override
    public void onTileClick(TileAdapter.TileViewHolder holder, View view) {
        boolean opened;
        AppPopUp session;
        if (disabled) {
            return;
        }
        opened = model.openContent(this.owner, view);
        if(opened) {
            session = this.owner.popupController.getActiveSession();
            if (session != null) {
                // The bus hears of the click only if openContent succeeded and a popup session is
                // active, and it carries that session's id.
                owner.bus.dispatch(owner, session.sessionId, this);
            }
        }
    }

    @Override
    public void bindView(TileAdapter.TileViewHolder holder) {
        AppCompatTextView textView;
        int actionOffset;
        ComponentType.Companion companion = ComponentType.Companion;
        TileAdapter.NotificationTileViewHolder itemHolder = (TileAdapter.NotificationTileViewHolder) holder;

        boolean hasTitle;
        boolean hasText;

        NotificationContent appearance = model.cachedContent.get();
        // bindView requires cached content; a null here throws IllegalArgumentException instead of
        // binding a partial card.
        if(!(appearance == null ? false : true)) {
            throw new IllegalArgumentException("Failed requirement.");
        }

        // Re-resolve the colors and re-tint the small icon when the theme switched between light and dark.
        Context themeContext = itemHolder.itemView.getContext();
        // Colors are recomputed only when the stored darkTheme flag differs from the current
        // theme, so repeat binds in the same mode reuse the cached textColor, accentColor and
        // tinted icon.
        if (!ObjectUtils.equal(appearance.darkTheme, companion.isDarkTheme(themeContext))) {
            boolean darkTheme = companion.isDarkTheme(themeContext);
            appearance.darkTheme = darkTheme;
            appearance.textColor = model.resolveColor(darkTheme);
            appearance.accentColor = darkTheme
                    ? ColorStateList.valueOf(ContextCompat.getColor(model.context,
                    R.color.background_secondary_dark)) : appearance.defaultAccentColor;
            Drawable currentIcon = appearance.smallIcon;
            int textColor = appearance.textColor;
            Drawable tintedIcon;
            if (currentIcon == null) {
                tintedIcon = null;
            } else {
                // mutate() gives this drawable its own state, so tinting it does not recolor other
                // drawables loaded from the same resource.
                tintedIcon = DrawableCompat.wrap(currentIcon.mutate());
                // Clearing the tint list first makes the single setTint color take effect on its
                // own.
                tintedIcon.setTintList(null);
                tintedIcon.setTint(textColor);
            }
            appearance.smallIcon = tintedIcon;
        }

        CharSequence title = appearance.title;
        CharSequence modelTitle = model.getTexts().title;

        Drawable smallIcon = appearance.smallIcon;

        hasTitle = !(title == null || (title.length() == 0));
        TextView titleView = itemHolder.titleView;
        // The appearance title wins; the model's title is a fallback, and the view is hidden only
        // when both are null or empty.
        if (hasTitle || !(modelTitle == null || (modelTitle.length() == 0))) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(hasTitle ? title : modelTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }
        model.bindSubText(itemHolder);
        itemHolder.appNameText.setText(model.getTexts().appName);

        ImageView smallIconView = itemHolder.smallImageView;
        // The small icon appears only when there is no large icon, so the two never show together.
        if (appearance.largeIcon == null && smallIcon != null) {
            smallIconView.setVisibility(View.VISIBLE);
            smallIconView.setImageDrawable(smallIcon);
        } else {
            smallIconView.setVisibility(View.GONE);
        }

        Drawable largeIcon = appearance.largeIcon;
        Drawable pictureDrawable = appearance.pictureDrawable;
        CharSequence text = appearance.text;

        boolean hasLargeIcon = largeIcon != null;
        boolean hasPicture = pictureDrawable != null;
        // text is read without a null check, so appearance.text must not be null.
        hasText = text.length() > 0;

        ImageView largeIconView = itemHolder.iconView;
        if (hasLargeIcon) {
            largeIconView.setVisibility(View.VISIBLE);
            largeIconView.setImageDrawable(largeIcon);
        } else {
            largeIconView.setVisibility(View.GONE);
        }

        // This tile never expands, so the expand button is always hidden.
        itemHolder.expandButton.setVisibility(View.GONE);

        textView = itemHolder.contentTextView;
        if (hasText) {
            textView.setVisibility(View.VISIBLE);
            // Lay the text out on a background thread.
            // PrecomputedTextCompat's own executor is a single shared thread, so layouts run in
            // submission order; AppCompatTextView applies the text once the future completes.
            textView.setTextFuture(PrecomputedTextCompat.getTextFuture(text, textView.getTextMetricsParamsCompat(), null));
        } else {
            textView.setVisibility(View.GONE);
        }

        ImageView bigPictureView = itemHolder.bigPictureView;
        if (hasPicture) {
            bigPictureView.setVisibility(View.VISIBLE);
            bigPictureView.setImageDrawable(pictureDrawable);
        } else {
            bigPictureView.setVisibility(View.GONE);
        }

        List<NotificationAction> actions = appearance.actions;
        ReplyAction reply = appearance.reply;

        // The offset is 1 only when a reply exists and showInline is set, otherwise 0. For
        // example, 3 actions, a reply with 2 choices and showInline give an offset of 1, 2 action
        // chips and 4 chips in total.
        actionOffset = (reply == null ? 0 : 1) != 0 ? (showInline ? 1 : 0) : 0;
        int actionChipCount = actions.size() - actionOffset;

        List<CharSequence> choices = (reply != null ? reply.choices : null);
        // Choices are counted only when a reply exists, which keeps choices non-null wherever the
        // reply branch below reads it.
        int remoteChoicesCount = choices != null ? choices.size() : 0;

        int totalChildCount = actionChipCount + remoteChoicesCount;

        ChipGroup chipGroup = itemHolder.chipGroup;
        Context context = itemHolder.itemView.getContext();

        // remoteChoicesCount is reused as the gap between the chips needed and those present.
        // Needing 4 with 6 present gives -2, and removeViews(4, 2) drops the last two; needing 4
        // with 1 present adds 3 new chips.
        remoteChoicesCount = totalChildCount - chipGroup.getChildCount();
        if (remoteChoicesCount != 0) {
            if (remoteChoicesCount > 0) {
                int i = remoteChoicesCount;
                while(i --> 0) {
                    Chip newChip = new Chip(context, null);
                    // New chips only get a typeface here; their text, colors and listener are set
                    // in the loop below, as for reused chips.
                    newChip.setTypeface(owner.fontManager.fontSet.pick(true, true));
                    chipGroup.addView(newChip);
                }
            } else {
                chipGroup.removeViews(totalChildCount, -remoteChoicesCount);
            }
        }

        int childCount = chipGroup.getChildCount();
        int i = 0;

        while (i < childCount) {
            // The first actionChipCount chips show actions and the rest show reply choices, with
            // choice index i - actionChipCount; every chip is fully reset because chips are reused
            // between binds.
            if (i >= actionChipCount) {

                // Reply chips are outlined with the dimension stroke on the theme background,
                // while action chips below use no stroke and the notification's accent color.
                ColorStateList backgroundColor = ColorStateList.valueOf(AppUtilsKt.resolveAttributeInt$default(chipGroup.getContext(), R.attr.backgroundColor, null, false, 6));
                float strokeWidth = AppUtilsKt.getDimensionRes(model.context, R.dimen.notification_reply_chip_stroke_width);

                CharSequence choice = choices.get(i - actionChipCount);
                Chip chip = (Chip) ViewGroupKt.get(chipGroup, i);

                chip.setText(choice);
                // The tag holds the choice text here and the NotificationAction in the action
                // branch, so the two chip kinds can be told apart by tag type.
                chip.setTag(choice);
                // The icon is cleared because a reused chip may have shown an action icon before.
                chip.setChipIcon(null);
                chip.setChipStrokeWidth(strokeWidth);
                chip.setTextColor(AppUtilsKt.resolveAttributeInt$default(chipGroup.getContext(), R.attr.onBackgroundSecondaryColor, null, false, 6));
                chip.setChipBackgroundColor(backgroundColor);

                // A fresh listener is created per bind with the chip, its choice, stroke, colors,
                // owner and reply, so a reused chip never keeps a stale choice.
                ReplyChipClickListener listener = new ReplyChipClickListener(chip, choice, strokeWidth, chipGroup, backgroundColor, owner, reply);
                chip.setOnClickListener(listener);

            } else {

                    // Adding actionOffset skips the first action when it is shown inline: with an
                    // offset of 1, chip 0 shows action 1.
                    NotificationAction action = actions.get(i + actionOffset);

                    Chip chip = (Chip) ViewGroupKt.get(chipGroup, i);
                    chip.setText(action.label);
                    chip.setTag(action);
                    chip.setChipIcon(action.icon);
                    chip.setChipStrokeWidth(0f);
                    chip.setTextColor(appearance.textColor);
                    chip.setChipBackgroundColor(appearance.accentColor);
                    chip.setOnClickListener(new ActionChipClickListener(model, action, appearance, owner));
            }

            i++;
        }
    }

    @Override
    public int type() {
        return HsiOrder.NOTIFICATION;
    }

    @Override
    public int position() {
        // order is public and mutable, so the position reported among notification tiles is
        // whatever was last assigned to it.
        return order;
    }

    @Override
    public ItemDelegate getDelegate() {
        return delegate;
    }
}
