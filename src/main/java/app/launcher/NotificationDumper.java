/*
 * Builds, once and entirely in the constructor, a plain-text report of the listener's active
 * notifications and stores it in dump. A localized disclaimer and device details head the report.
 * Then each notification gets a block: package, title and text, priority, category, every extras
 * entry and the set flags. When the DebugFlags switches are on, the block also gets ranking fields
 * read into the shared ranking object. Blocks are separated by blank lines, and nothing is
 * recomputed after construction.
 */
package app.launcher;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import dralalio.launcher.R;
import dralalio.launcher.notification.NotificationListener;

import java.util.Objects;

public final class NotificationDumper {
    public final Context context;
    public final NotificationListener listener;
    public final NotificationListenerService.Ranking ranking;

    public final String dump;

    public NotificationDumper(
        Context context,
        NotificationListener listener
    ) {
        super();
        this.context = context;
        this.listener = listener;
        // One Ranking instance is reused for all notifications: getRanking fills it in place, so
        // its values only hold right after a lookup that returned true.
        ranking = new NotificationListenerService.Ranking();

        StatusBarNotification[] notifications;
        // Any exception while fetching leaves an empty array, so the report still builds and shows
        // a count of 0.
        try {
            notifications = listener.getActiveNotifications();
        } catch (Exception e) {
            notifications = new StatusBarNotification[0];
        }

        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.dialog_notif_log_disclaimer));
        sb.append('\n');

        sb.append("\nDevice: ");
        sb.append(Build.PRODUCT);
        sb.append("\nManufacturer: ");
        sb.append(Build.BRAND);
        sb.append("\nAndroid version: ");
        sb.append(Build.VERSION.SDK_INT);
        // Counts the array as returned, including entries that the loop later skips because they
        // or their notification are null.
        sb.append("\nNo. of visible notifications: ");
        sb.append(notifications.length);
        sb.append('\n');
        sb.append('\n');

        for (StatusBarNotification sbn : notifications) {
            // Null entries and null notifications are skipped without a line. Null extras leave
            // only a marker line, without the package name.
            if (sbn == null) continue;
            Notification n = sbn.getNotification();
            if (n == null) continue;
            Bundle extras = n.extras;
            if (extras == null) {
                sb.append("extras are null\n");
                continue;
            }

            sb.append(sbn.getPackageName());
            // Bundle.getString yields null for a value that is not a String, so such a title is
            // left out of this header line but still appears in the extras listing below.
            String title = extras.getString(Notification.EXTRA_TITLE);
            if (!TextUtils.isEmpty(title)) {
                sb.append(" - ").append(title);
            }
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            if (!TextUtils.isEmpty(text)) {
                sb.append(" - ").append(text);
            }
            sb.append('\n');

            sb.append("prio: ");
            sb.append(n.priority);
            sb.append("\n");

            // PRIORITY_MIN is -2 and PRIORITY_LOW is -1, so PRIORITY_DEFAULT (0) and anything
            // higher report false.
            boolean hasLowPriority =
                n.priority == Notification.PRIORITY_MIN
                    || n.priority == Notification.PRIORITY_LOW;
            sb.append("has low priority: ");
            sb.append(hasLowPriority);
            sb.append('\n');

            sb.append("cat: ");
            sb.append(n.category);
            sb.append('\n');

            // Text is printed again on its own line whenever it is non-null, even if empty, while
            // the header line above only took it when non-empty.
            if (text != null) {
                sb.append("text: ")
                    .append(text)
                    .append('\n');
            }

            // Objects.toString writes "null" for null values, and other values print with their
            // own toString.
            for (String key : extras.keySet()) {
                sb.append(key);
                sb.append(": ");
                sb.append(Objects.toString(extras.get(key)));
                sb.append('\n');
            }

            // Each set flag from this fixed list adds one line in list order, and flags outside
            // the list are not shown. For example, a notification with FLAG_ONGOING_EVENT and
            // FLAG_NO_CLEAR prints ongoing_event and then no_clear.
            int flags = n.flags;

            if ((flags & Notification.FLAG_SHOW_LIGHTS) != 0) {
                sb.append("show_lights");
                sb.append('\n');
            }

            if ((flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                sb.append("ongoing_event");
                sb.append('\n');
            }

            if ((flags & Notification.FLAG_INSISTENT) != 0) {
                sb.append("insistent");
                sb.append('\n');
            }

            if ((flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0) {
                sb.append("only_alert_once");
                sb.append('\n');
            }

            if ((flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                sb.append("auto_cancel");
                sb.append('\n');
            }

            if ((flags & Notification.FLAG_NO_CLEAR) != 0) {
                sb.append("no_clear");
                sb.append('\n');
            }

            if ((flags & Notification.FLAG_FOREGROUND_SERVICE) != 0) {
                sb.append("foreground_service");
                sb.append('\n');
            }

            if ((flags & Notification.FLAG_HIGH_PRIORITY) != 0) {
                sb.append("high_priority");
                sb.append('\n');
            }

            if ((flags & Notification.FLAG_LOCAL_ONLY) != 0) {
                sb.append("local_only");
                sb.append('\n');
            }

            if ((flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
                sb.append("group_summary");
                sb.append('\n');
            }

            // The ranking map is fetched again for each notification. If it is null or has no
            // entry for this key, the whole ranking section is left out.
            if (DebugFlags.rankingDetails) {
                NotificationListenerService.RankingMap rankingMap =
                    this.listener.getCurrentRanking();
                if (rankingMap != null && rankingMap.getRanking(sbn.getKey(), ranking)) {
                    sb.append("show: ");
                    sb.append(ranking.canShowBadge());
                    sb.append('\n');

                    sb.append("filter: ");
                    sb.append(ranking.matchesInterruptionFilter());
                    sb.append('\n');

                    sb.append("imp. expl.: ");
                    sb.append(ranking.getImportanceExplanation());
                    sb.append('\n');

                    int importance = ranking.getImportance();
                    sb.append("importance: ");
                    sb.append(importance);
                    sb.append('\n');

                    sb.append("low importance: ");
                    // IMPORTANCE_MIN is 1, so importance 1, IMPORTANCE_NONE (0) and
                    // IMPORTANCE_UNSPECIFIED (-1000) all print true.
                    sb.append(importance <= NotificationManager.IMPORTANCE_MIN);
                    sb.append('\n');

                    // Sentiment sits inside the ranking section, so it needs both debug flags and
                    // a ranking found for this key.
                    if (DebugFlags.sentiment) {
                        int sentiment = ranking.getUserSentiment();
                        sb.append("sentiment: ");
                        switch (sentiment) {
                            case NotificationListenerService.Ranking.USER_SENTIMENT_NEGATIVE:
                                sb.append("negative");
                                break;
                            case NotificationListenerService.Ranking.USER_SENTIMENT_NEUTRAL:
                                sb.append("neutral");
                                break;
                            case NotificationListenerService.Ranking.USER_SENTIMENT_POSITIVE:
                                sb.append("positive");
                                break;
                            // Sentiment codes other than the three named ones print as their
                            // number.
                            default:
                                sb.append(sentiment);
                                break;
                        }
                        sb.append('\n');
                    }
                }
            }

            // Ends each notification's block with a blank line, separating it from the next block.
            sb.append('\n');
        }

        dump = sb.toString();
    }
}
