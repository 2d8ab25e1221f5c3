/*
 * Builds the display model of one notification from a NotificationEntry: the action list, an
 * optional reply action, a title, a body text, a small and a large icon, a rounded big picture and
 * an accent colour. The constructor runs these steps in a fixed order because later steps read
 * earlier results. The reply search scans the finished action list. The title prefers a messaging
 * summary's title. The body text and large icon fall back to template extras only when the summary
 * supplies none. The helper methods add summary text, inline message images and half-height spacer
 * lines to the spannable body.
 */
package app.launcher;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import dralalio.launcher.R;
import dralalio.launcher.core.LauncherApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public final class NotificationContent {
    /**
     * Null when no action has a free-form remote input with a pending intent; otherwise its action
     * is also moved to the front of actions.
     */
    public final ReplyAction reply;
    /**
     * Order is wearable or notification actions (at most three), then up to two channel actions
     * without passing four, then every extra action with no cap; a found reply action is moved to
     * index 0.
     */
    public final List<NotificationAction> actions;
    public final CharSequence title;
    public final CharSequence text;
    public Drawable smallIcon;
    public final Drawable largeIcon;
    public final Drawable pictureDrawable;
    public ColorStateList tint;
    public Boolean isHighlighted;
    /**
     * Not assigned anywhere in this class, so it starts at 0.
     */
    public int actionCount;
    /**
     * The AtomicBoolean is created only on the first getValue call, using Kotlin's default
     * synchronized lazy mode.
     */
    public final Lazy pendingFlag = LazyKt.lazy(AtomicBooleanFactory.INSTANCE);
    public ColorStateList accentColor;
    /** The accent color for the light theme; ReplyItem swaps accentColor and textColor when the theme changes. */
    public final ColorStateList defaultAccentColor;
    public Boolean darkTheme;
    public int textColor;

    /**
     * Fields are set in order: reply and actions, title, text, smallIcon, largeIcon,
     * pictureDrawable, then both accent colours. Any Throwable along the way leaves the
     * constructor through the catch at the end.
     */
    public NotificationContent(NotificationEntry entry) {
        try {
            final Bundle extras = entry.extras;
            final String template = entry.template;
            // starts as the big title and becomes the displayed title
            CharSequence title = extras.getCharSequence("android.title.big");
            final Context context = entry.context;
            final Notification notification = entry.notification;
            final NotificationTextExtractor texts = entry.getTexts();
            final int accentColor = entry.getAccentColor();
            final List<Notification.Action> channelActions = entry.channelConfig.actions;
            final Collection<NotificationAction> extraActions = entry.actions;

            // actions: wearable ones first, else the notification's own, then channel and extra ones
            final ArrayList<NotificationAction> actions = new ArrayList<>();
            // Wearable actions are read only off the legacy path and only when the extras hold the
            // wearable extension. At most the first three are converted, and fromAction can drop
            // an action by returning null, so fewer may be added.
            if (!NotificationFlags.isLegacy && notification.extras.containsKey("android.wearable.EXTENSIONS")) {
                final List<Notification.Action> wearableActions = new Notification.WearableExtender(notification).getActions();
                if (wearableActions != null && !wearableActions.isEmpty()) {
                    final int count = Math.min(wearableActions.size(), 3);
                    for (int index = 0; index < count; index++) {
                        final NotificationAction action = NotificationAction.Companion.fromAction(wearableActions.get(index));
                        if (action != null) {
                            actions.add(action);
                        }
                    }
                }
            }
            // The notification's own actions are used only when no wearable action survived, with
            // the same three-item cap.
            if (actions.isEmpty()) {
                final Notification.Action[] notificationActions = notification.actions;
                if (notificationActions != null && notificationActions.length != 0) {
                    final int count = Math.min(notificationActions.length, 3);
                    for (int index = 0; index < count; index++) {
                        final NotificationAction action = NotificationAction.Companion.fromAction(notificationActions[index]);
                        if (action != null) {
                            actions.add(action);
                        }
                    }
                }
            }
            // Channel actions may take up to two slots while keeping the total at four. With 3
            // actions already present, min(1, 2) = 1. With 0 present, min(4, 2) = 2.
            final int freeSlots = Math.min(4 - actions.size(), 2);
            if (freeSlots > 0 && !channelActions.isEmpty() && NotificationFlags.actionsEnabled) {
                final int count = Math.min(channelActions.size(), freeSlots);
                for (int index = 0; index < count; index++) {
                    final Notification.Action action = channelActions.get(index);
                    final CharSequence actionTitle = action.title;
                    final Icon icon = action.getIcon();
                    // The icon drawable is loaded synchronously on the constructing thread; an
                    // action without an icon gets a null drawable.
                    final Drawable drawable = icon != null ? icon.loadDrawable(context) : null;
                    final PendingIntent actionIntent = action.actionIntent;
                    // Channel actions are wrapped directly rather than through fromAction, with
                    // null as the last argument.
                    actions.add(new NotificationAction(action, actionTitle, drawable, actionIntent, null));
                }
            }
            if (!extraActions.isEmpty()) {
                // Extra actions are appended after the cap is applied, so the list can hold more
                // than four items.
                actions.addAll(extraActions);
            }

            // reply: first action with a free-form remote input and an intent
            ReplyAction reply = null;
            // The label lets the inner match stop the outer loop as soon as a reply is built, so
            // the first qualifying action wins.
            search:
            for (final NotificationAction candidate : actions) {
                final Notification.Action action = candidate.action;
                // An entry whose action field is null has no remote inputs to check.
                if (action == null) {
                    continue;
                }
                final RemoteInput[] remoteInputs = action.getRemoteInputs();
                if (remoteInputs == null) {
                    continue;
                }
                RemoteInput input = null;
                // Only the first remote input that allows free-form text is taken; inputs that
                // offer choices only are skipped.
                for (final RemoteInput remoteInput : remoteInputs) {
                    if (remoteInput.getAllowFreeFormInput()) {
                        input = remoteInput;
                        break;
                    }
                }
                if (input != null) {
                    final PendingIntent actionIntent = action.actionIntent;
                    // A free-form input without an action intent cannot be used, so the search
                    // moves on to the next action.
                    if (actionIntent != null) {
                        // Reply choices configured on the channel take precedence. The input's own
                        // choices are used only when the channel list is empty, and an input
                        // without choices gives an empty list.
                        List choices = entry.channelConfig.replyChoices;
                        if (choices.isEmpty()) {
                            final CharSequence[] inputChoices = input.getChoices();
                            if (inputChoices != null) {
                                choices = ArraysKt.asList(inputChoices);
                            } else {
                                choices = Collections.emptyList();
                            }
                        }
                        // Only the first three choices are shown: five choices become a subList
                        // view of indices 0 to 2.
                        final List shownChoices = choices.size() > 3 ? choices.subList(0, 3) : choices;
                        reply = new ReplyAction(entry, candidate, action, actionIntent, input, shownChoices);
                        break search;
                    }
                }
            }
            this.reply = reply;
            if (reply != null) {
                // the reply action is always shown first
                final NotificationAction replyAction = reply.notificationAction;
                // Nothing moves when the reply action is already first. List.remove uses equals
                // and drops the first match, and the action is then inserted at index 0.
                if (!actions.isEmpty() && actions.get(0) != replyAction) {
                    actions.remove(replyAction);
                    actions.add(0, replyAction);
                }
            }
            this.actions = actions;

            // messaging
            final boolean isMessagingStyle = ObjectUtils.equal(template, "android.app.Notification$MessagingStyle");
            final Summary summary;
            // A message summary is built for MessagingStyle off the legacy path (its messages exist
            // from API 24), and only when "android.messages" is present; otherwise summary stays null.
            if (!NotificationFlags.isLegacy && isMessagingStyle) {
                final boolean isGroupConversation = entry.isGroupConversation;
                final int iconColor = entry.getAccentColor();
                final Parcelable[] parcelables = extras.getParcelableArray("android.messages");
                if (parcelables != null) {
                    CharSequence conversationTitle = extras.getCharSequence("android.conversationTitle");
                    final Appendable content;
                    final CharSequence contentText;
                    // With messaging enabled, the body is a SpannableStringBuilder. Otherwise it
                    // is a StringBuilder, which keeps only the characters of appended spannable
                    // text, so bold names and images are lost.
                    if (LauncherApplication.messagingEnabled) {
                        final SpannableStringBuilder builder = new SpannableStringBuilder();
                        content = builder;
                        contentText = builder;
                    } else {
                        final StringBuilder builder = new StringBuilder();
                        content = builder;
                        contentText = builder;
                    }
                    // The user's own sender is resolved without locking and only when a group has
                    // no sender. Both rendering paths below may read it.
                    final Lazy userSender = LazyKt.lazy(LazyThreadSafetyMode.NONE, new MessagingUserLoader(extras));
                    final List<MessagingMessage> messages = MessagingMessage.Companion.fromParcelables(parcelables);

                    // consecutive messages of the same sender form a group
                    final List<MessageGroup> groups;
                    // Zero or one message needs no grouping loop: the result is either an empty
                    // list or a single group.
                    if (messages.size() < 2) {
                        if (!messages.isEmpty()) {
                            final MessagingMessage message = messages.get(0);
                            final MessageSender sender = message.sender;
                            // The grouping key is the sender key, falling back to the sender name,
                            // and is null when there is no sender.
                            CharSequence key;
                            if (sender == null) {
                                key = null;
                            } else {
                                key = sender.key;
                                if (key == null) {
                                    key = sender.name;
                                }
                            }
                            groups = Collections.singletonList(new MessageGroup(key, message));
                        } else {
                            groups = Collections.emptyList();
                        }
                    } else {
                        // The capacity of 6 is only an initial size; the list grows as groups are
                        // added.
                        final ArrayList<MessageGroup> result = new ArrayList<>(6);
                        groups = result;
                        MessageGroup group = null;
                        CharSequence lastKey = null;
                        for (final MessagingMessage message : messages) {
                            final MessageSender sender = message.sender;
                            CharSequence key;
                            if (sender == null) {
                                key = null;
                            } else {
                                key = sender.key;
                                if (key == null) {
                                    key = sender.name;
                                }
                            }
                            // Only adjacent messages merge: senders A, A, B, A give the groups [A,
                            // A], [B] and [A]. TextUtils.equals treats two null keys as equal, so
                            // consecutive messages without a sender share one group.
                            if (group == null || !TextUtils.equals(key, lastKey)) {
                                group = new MessageGroup(key, message);
                                result.add(group);
                                lastKey = key;
                            } else {
                                group.messages.add(message);
                            }
                        }
                    }

                    final Drawable icon;
                    // A single group outside a group conversation is rendered as bare lines with
                    // no sender names. A group conversation takes the multi-sender path even when
                    // it has only one group.
                    if (groups.size() == 1 && !isGroupConversation) {
                        // single sender
                        final MessageGroup group = groups.get(0);
                        // The sender icon is loaded only when replies are enabled, and the entry's
                        // accent colour is passed along.
                        icon = NotificationFlags.replyEnabled ? group.loadIcon(context, iconColor) : null;
                        final Appendable groupContent;
                        final CharSequence groupText;
                        if (LauncherApplication.messagingEnabled) {
                            final SpannableStringBuilder builder = new SpannableStringBuilder();
                            groupContent = builder;
                            groupText = builder;
                        } else {
                            final StringBuilder builder = new StringBuilder();
                            groupContent = builder;
                            groupText = builder;
                        }
                        // An empty conversation title falls back to the group's sender name, or to
                        // the user's own name when the group has no sender; if neither exists, it
                        // becomes null.
                        if (conversationTitle == null || conversationTitle.length() == 0) {
                            MessageSender sender = group.sender;
                            if (sender == null) {
                                sender = (MessageSender) userSender.getValue();
                            }
                            if (sender != null) {
                                conversationTitle = sender.name;
                            } else {
                                conversationTitle = null;
                            }
                        }
                        // Messages are joined with newlines and none follows the last one. Each
                        // text is followed by its inline image when messaging is enabled.
                        final int lastIndex = group.messages.size() - 1;
                        int index = 0;
                        for (final MessagingMessage message : group.messages) {
                            groupContent.append(message.text);
                            if (LauncherApplication.messagingEnabled) {
                                appendImage((SpannableStringBuilder) groupContent, message, context);
                            }
                            if (index != lastIndex) {
                                groupContent.append('\n');
                            }
                            index++;
                        }
                        // groupText is the same object as groupContent, so the complete joined
                        // text is copied into content.
                        content.append(groupText);
                    } else {
                        // several senders, the last ten groups with the sender name in bold
                        final SpannableStringBuilder builder = new SpannableStringBuilder();
                        final int lastGroup = groups.size() - 1;
                        // Only the last ten groups are rendered: with 14 groups, g runs from 4 to
                        // 13; with 3 groups, it starts at 0.
                        for (int g = Math.max(groups.size() - 10, 0), size = groups.size(); g < size; g++) {
                            final MessageGroup group = groups.get(g);
                            MessageSender sender = group.sender;
                            if (sender == null) {
                                sender = (MessageSender) userSender.getValue();
                            }
                            final int lastMessage = group.messages.size() - 1;
                            int index = 0;
                            boolean hasMessage = false;
                            for (final MessagingMessage message : group.messages) {
                                final CharSequence text = message.text;
                                // Messages with empty text are skipped, including their image. The
                                // sender name is written once, before the first non-empty message
                                // of the group.
                                if (text.length() > 0) {
                                    if (!hasMessage) {
                                        if (sender != null) {
                                            final CharSequence name = sender.name;
                                            if (name != null && name.length() > 0) {
                                                // The bold StyleSpan covers only the name, which is
                                                // followed by a plain line break.
                                                builder.append(name, new StyleSpan(Typeface.BOLD), 0).append('\n');
                                            }
                                        }
                                        hasMessage = true;
                                    }
                                    builder.append(text);
                                    if (LauncherApplication.messagingEnabled) {
                                        appendImage(builder, message, context);
                                    }
                                    if (index != lastMessage) {
                                        builder.append('\n');
                                    }
                                }
                                index++;
                            }
                            if (hasMessage && g != lastGroup) {
                                // Groups are separated by a normal newline and a half-height
                                // newline. A group with no non-empty text adds no separator, and
                                // the final group never adds one.
                                builder.append('\n').append("\n", smallSizeSpan(), 0);
                            }
                        }
                        // A group conversation gets no icon here, so the large icon later falls
                        // back to the notification's own large icon.
                        if (isGroupConversation) {
                            content.append(builder);
                            icon = null;
                        } else {
                            if (NotificationFlags.replyEnabled) {
                                MessageGroup found = null;
                                // Outside group conversations, the icon comes from the first group
                                // that has a known sender. If no group has one, the icon is null.
                                for (final MessageGroup group : groups) {
                                    if (group.sender != null) {
                                        found = group;
                                        break;
                                    }
                                }
                                icon = found != null ? found.loadIcon(context, iconColor) : null;
                            } else {
                                icon = null;
                            }
                            content.append(builder);
                        }
                    }
                    // contentText is the same object as content, so it carries everything appended
                    // above; the title can still be null here.
                    summary = new Summary(conversationTitle, contentText, icon);
                } else {
                    summary = null;
                }
            } else {
                summary = null;
            }

            // title
            final CharSequence summaryTitle;
            // Title precedence: a non-empty summary title comes first. Otherwise the big title is
            // used, cleared to null when it equals the extracted title. Otherwise the extracted
            // text is used.
            if (summary != null && (summaryTitle = summary.title) != null && summaryTitle.length() != 0) {
                title = summary.title;
            } else if (title != null && title.length() != 0) {
                if (ObjectUtils.equal(texts.title, title)) {
                    title = null;
                }
            } else {
                title = texts.text;
            }
            // A non-empty sub text replaces an empty title, or is joined to an existing one
            // through the concatenation_dot format string.
            final CharSequence subText = extras.getCharSequence("android.subText");
            if (subText != null && subText.length() != 0) {
                if (title == null || title.length() == 0) {
                    title = subText;
                } else {
                    title = context.getString(R.string.concatenation_dot, title, subText);
                }
            }
            this.title = title;

            // content
            CharSequence text;
            // Template text is built only when there is no messaging summary or its text is null.
            // When a summary exists, contentText is never null, so its text is used as is.
            if (summary == null || (text = summary.text) == null) {
                final SpannableStringBuilder builder = new SpannableStringBuilder();
                text = builder;
                content:
                {
                    // Car unread conversations are tried first, only off the legacy path and with
                    // icon support. If they produce no text, the template cases below run instead.
                    if (!NotificationFlags.isLegacy && extras.containsKey("android.car.EXTENSIONS")
                            && NotificationFlags.iconsSupported) {
                        final Notification.CarExtender.UnreadConversation conversation =
                                new Notification.CarExtender(notification).getUnreadConversation();
                        boolean carResult = false;
                        if (conversation != null) {
                            final String[] participants = conversation.getParticipants();
                            final String[] messages = conversation.getMessages();
                            if (participants != null && participants.length != 0
                                    && messages != null && messages.length != 0) {
                                final StringBuilder names = new StringBuilder();
                                int index = 0;
                                for (final String participant : participants) {
                                    if (participant != null && participant.length() != 0) {
                                        names.append(participant);
                                        // The separator depends on the array position, not on
                                        // whether a later name is non-empty: participants ["A",
                                        // "B", ""] produce "A, B, ".
                                        if (index < conversation.getParticipants().length - 1) {
                                            names.append(", ");
                                        }
                                    }
                                    index++;
                                }
                                if (names.length() > 0) {
                                    builder.append(names, new StyleSpan(Typeface.BOLD), 0).append('\n');
                                }
                                int messageIndex = 0;
                                for (final String message : messages) {
                                    if (message != null && message.length() != 0) {
                                        // Each message that is not in the final array slot gets a
                                        // newline before it and a half-height newline after it;
                                        // the message in the final slot is appended without
                                        // either.
                                        if (messageIndex < messages.length - 1) {
                                            builder.append('\n');
                                        }
                                        builder.append(message);
                                        if (messageIndex < messages.length - 1) {
                                            builder.append("\n", smallSizeSpan(), 0);
                                        }
                                    }
                                    messageIndex++;
                                }
                                appendSummary(extras, builder);
                                carResult = true;
                            }
                        }
                        if (carResult) {
                            break content;
                        }
                    }
                    // Each handled template appends its text plus the summary text and leaves the
                    // block. Other templates, and a null template, fall through to plain
                    // android.text.
                    if (template != null) {
                        switch (template) {
                            case "android.app.Notification$BigTextStyle": {
                                final CharSequence bigText = extras.getCharSequence("android.bigText");
                                if (!TextUtils.isEmpty(bigText)) {
                                    builder.append(bigText);
                                }
                                appendSummary(extras, builder);
                                break content;
                            }
                            case "android.app.Notification$InboxStyle": {
                                // Empty inbox lines are skipped without a separator. The other
                                // lines are followed by a newline and a half-height newline unless
                                // they sit in the final array slot.
                                final CharSequence[] lines = extras.getCharSequenceArray("android.textLines");
                                if (lines != null && lines.length != 0) {
                                    final int length = lines.length;
                                    for (int index = 0; index < length; index++) {
                                        final CharSequence line = lines[index];
                                        if (!TextUtils.isEmpty(line)) {
                                            builder.append(line);
                                            if (index < lines.length - 1) {
                                                builder.append("\n").append("\n", smallSizeSpan(), 0);
                                            }
                                        }
                                    }
                                }
                                appendSummary(extras, builder);
                                break content;
                            }
                            // Big-picture text prefers android.bigText and falls back to
                            // android.text.
                            case "android.app.Notification$BigPictureStyle": {
                                final CharSequence bigText = extras.getCharSequence("android.bigText");
                                if (!TextUtils.isEmpty(bigText)) {
                                    builder.append(bigText);
                                } else {
                                    final CharSequence plainText = extras.getCharSequence("android.text");
                                    if (!TextUtils.isEmpty(plainText)) {
                                        builder.append(plainText);
                                    }
                                }
                                appendSummary(extras, builder);
                                break content;
                            }
                        }
                    }
                    // The plain fallback adds no summary text, unlike the handled templates.
                    final CharSequence plainText = extras.getCharSequence("android.text");
                    if (!TextUtils.isEmpty(plainText)) {
                        builder.append(plainText);
                    }
                }
                // Every TextAppearanceSpan carried over from the notification's text is removed,
                // while StyleSpan, RelativeSizeSpan and ImageSpan remain. Summary text skips this
                // step.
                final TextAppearanceSpan[] spans = builder.getSpans(0, builder.length(), TextAppearanceSpan.class);
                for (final TextAppearanceSpan span : spans) {
                    builder.removeSpan(span);
                }
            }
            this.text = text;

            // icons
            final boolean iconsSupported = NotificationFlags.iconsSupported;
            final Icon smallIcon;
            final Drawable smallIconDrawable;
            // Icons are loaded only when the flag allows it. getSmallIcon and loadDrawable run
            // synchronously here.
            if (iconsSupported && (smallIcon = notification.getSmallIcon()) != null) {
                smallIconDrawable = smallIcon.loadDrawable(context);
            } else {
                smallIconDrawable = null;
            }
            this.smallIcon = smallIconDrawable;
            final Drawable largeIconDrawable;
            // A messaging sender icon takes precedence over the notification's own large icon.
            if ((summary != null ? summary.icon : null) != null) {
                largeIconDrawable = summary.icon;
            } else if (iconsSupported) {
                final Icon largeIcon = notification.getLargeIcon();
                if (largeIcon != null) {
                    largeIconDrawable = largeIcon.loadDrawable(context);
                } else {
                    largeIconDrawable = null;
                }
            } else {
                largeIconDrawable = null;
            }
            this.largeIcon = largeIconDrawable;

            // big picture with rounded corners
            final Bitmap picture;
            final RoundedBitmapDrawable pictureDrawable;
            // A picture is built only for BigPictureStyle with a non-null android.picture, which
            // is cast to Bitmap. Its corners are rounded with the corner_radius_large dimension.
            if (ObjectUtils.equal(template, "android.app.Notification$BigPictureStyle")
                    && extras.containsKey("android.picture")
                    && (picture = (Bitmap) extras.getParcelable("android.picture")) != null) {
                final Resources resources = context.getResources();
                pictureDrawable = RoundedBitmapDrawableFactory.create(resources, picture);
                pictureDrawable.setCornerRadius(context.getResources()
                        .getDimension(R.dimen.corner_radius_large));
            } else {
                pictureDrawable = null;
            }
            this.pictureDrawable = pictureDrawable;
            // White with an alpha of (int) (255 * 0.92) = 234, which is truncated
            // from 234.6. That white is combined with the entry's accent colour.
            this.accentColor = ColorStateList.valueOf(ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Color.WHITE,
                    (int) (255 * 0.92F)), accentColor));
            // Both fields start as the same ColorStateList object; accentColor can be reassigned
            // later while defaultAccentColor keeps this value.
            this.defaultAccentColor = this.accentColor;
        } catch (Throwable t) {
            // sneakyThrow never returns normally; writing throw lets the constructor end here with
            // the final fields left unassigned.
            throw sneakyThrow(t);
        }
    }

    /**
     * Adds android.summaryText after a newline and a half-height newline, or with no separator
     * when the builder is empty. It adds nothing on the legacy path or when the summary text is
     * empty.
     */
    public final void appendSummary(Bundle bundle, SpannableStringBuilder spannableStringBuilder) {
        if (!NotificationFlags.isLegacy) {
            final CharSequence summaryText = bundle.getCharSequence("android.summaryText");
            boolean hasSummaryText = (summaryText == null) ? false : summaryText.length() != 0;
            if (hasSummaryText) {
                boolean hasContent = spannableStringBuilder.length() > 0;
                if (hasContent) {
                    spannableStringBuilder.append("\n").append("\n", smallSizeSpan(), 0);
                }

                spannableStringBuilder.append(summaryText);
            }
        }
    }

    /**
     * Callable only with messaging enabled, otherwise it throws IllegalArgumentException. It
     * appends an inline image for a message whose URI has a MIME type starting with "image/",
     * compared case-sensitively.
     */
    public final void appendImage(SpannableStringBuilder result, MessagingMessage message, Context context) {
        if (!LauncherApplication.messagingEnabled) {
            throw new IllegalArgumentException("Failed requirement.");
        }

        boolean isImage;
        if (message.uri != null) {
            final String mimeType = message.mimeType;
            isImage = mimeType != null ? StringsKt.startsWith(mimeType, "image/", false) : false;
        } else {
            isImage = false;
        }

        if (isImage) {
            final Uri uri = message.uri;
            Drawable drawable = null;
            if (uri != null) {
                try {
                    // The image is loaded through the application context. I/O and permission
                    // failures are logged and the image is skipped, so the text stays unchanged.
                    drawable = ImageLoader.load(uri, context.getApplicationContext());
                } catch (IOException e) {
                    AppUtilsKt.logException$default(e, null, 1);
                } catch (SecurityException e) {
                    AppUtilsKt.logException$default(e, null, 1);
                }
            }
            if (drawable != null) {
                // Fixed 250 by 250 bounds set the image size whatever the source dimensions; the
                // span replaces the placeholder text "image" and is aligned to the baseline.
                drawable.setBounds(0, 0, 250, 250);
                result.append("image", new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), 0);
            }
        }
    }

    /**
     * A new span is returned for each use, because attaching the same span object again in one
     * Spannable would move it rather than add a second one. The 0.5 factor makes a spacer newline
     * half the normal height.
     */
    public final MetricAffectingSpan smallSizeSpan() {
        return new RelativeSizeSpan(0.5F);
    }

    // rethrows checked exceptions (from Appendable) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Result of the messaging pass: the title and icon may be null, and the text holds the built
     * body.
     */
    public static final class Summary {
        public final CharSequence title;
        public final CharSequence text;
        public final Drawable icon;

        public Summary(CharSequence title, CharSequence text, Drawable icon) {
            this.title = title;
            this.text = text;
            this.icon = icon;
        }
    }
}
