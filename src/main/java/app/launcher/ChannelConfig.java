/*
 * Takes a snapshot of what the system's ranking says about one notification. The of method builds
 * it from a Ranking and fills in empty lists or a null conversation where the platform lacks those
 * calls. The equals and hashCode methods let callers tell whether a ranking has changed.
 */
package app.launcher;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.service.notification.NotificationListenerService;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** What the system's ranking says of one notification: importance, channel, conversation and suggested actions and replies. */
public final class ChannelConfig {
    /** The importance (NotificationManager.IMPORTANCE_*); higher sorts first. */
    public final int rank;
    /** Passes the current interruption filter. */
    public final boolean isEnabled;
    /** Posted on the default channel of an app that has none of its own. */
    public final boolean isDefault;
    /**
     * Null below API 30 when built by of.
     */
    public final ShortcutInfo conversation;
    public final List<Notification.Action> actions;
    public final List<CharSequence> replyChoices;

    public ChannelConfig(int rank, boolean isEnabled, boolean isDefault, ShortcutInfo conversation,
                         List<Notification.Action> actions, List<CharSequence> replyChoices) {
        this.rank = rank;
        this.isEnabled = isEnabled;
        this.isDefault = isDefault;
        this.conversation = conversation;
        this.actions = actions;
        this.replyChoices = replyChoices;
    }

    public static ChannelConfig of(NotificationListenerService.Ranking ranking) {
        NotificationChannel channel = ranking.getChannel();
        // Smart actions and replies exist from API 29 and the conversation shortcut from API 30.
        // Below those versions the lists become empty, so of never leaves actions or replyChoices
        // null.
        boolean q = Build.VERSION.SDK_INT >= 29;
        List<Notification.Action> actions = q ? ranking.getSmartActions() : null;
        List<CharSequence> replies = q ? ranking.getSmartReplies() : null;
        return new ChannelConfig(ranking.getImportance(), ranking.matchesInterruptionFilter(),
                channel != null && NotificationChannel.DEFAULT_CHANNEL_ID.equals(channel.getId()),
                Build.VERSION.SDK_INT >= 30 ? ranking.getConversationShortcutInfo() : null,
                actions != null ? actions : Collections.emptyList(), replies != null ? replies : Collections.emptyList());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChannelConfig)) return false;
        ChannelConfig c = (ChannelConfig) o;
        // Conversations compare by shortcut id and actions only by count, so two configs whose
        // different actions number the same are equal. The hash uses only fields that equals
        // compares directly, so equal configs hash alike.
        return rank == c.rank && isEnabled == c.isEnabled && isDefault == c.isDefault
                && Objects.equals(conversation == null ? null : conversation.getId(), c.conversation == null ? null : c.conversation.getId())
                && actions.size() == c.actions.size() && replyChoices.equals(c.replyChoices);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rank, isEnabled, isDefault, replyChoices);
    }
}
