/*
 * Wraps one posted status-bar notification for a launcher header tile. At construction it works
 * out flags, an importance level from 0 to 3 and a hash of the key; texts, content and the
 * media-style check are built later, on first use. equals, hashCode and isSameKey all rest on the
 * notification key, so two entries with the same key are equal even when their content differs,
 * while isSameAs also compares post time and channel config. isSortedBefore orders entries by
 * channel rank, sort key, importance level and then `when`. bindContent and bindSubText fill a
 * tile's views from the extracted texts; openContent sends the notification's intent and dismiss
 * cancels through the shared NotificationListener instance.
 */
package app.launcher;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import dralalio.launcher.R;
import dralalio.launcher.notification.NotificationListener;

import java.util.Collection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NotificationEntry {

   public final Context context;
   public final StatusBarNotification statusBarNotification;
   public final ChannelConfig channelConfig;
   public final Collection<NotificationAction> actions;
   public final Notification notification;
   public final Bundle extras;
   public final String category;
   public final String template;
   public final boolean isGrouped;
   public final boolean isDismissable;
   public final boolean isGroupConversation;
   public final int rank;
   /**
    * Hash of the notification key, cached so isSameKey can reject most mismatches before comparing
    * strings and so hashCode agrees with equals.
    */
   public final int keyHash;
   /**
    * 0 for a non-null template outside styleClassNames, 1 for muted or low-value entries, 2 for
    * ordinary ones, 3 for conversations and messages; isPrioritized means above 1 and
    * isHighImportance means exactly 3.
    */
   public final int importanceLevel;

   public boolean isPinned;
   public Long lastUpdate;
   public Integer sortRank;

   public final PackageUserKey packageUserKey;
   public final Lazy textsLazy;
   public final Lazy mediaStyleCheck;
   /**
    * Holds the NotificationContent built by the first getContent call; the AtomicReference lets
    * concurrent callers settle on one stored instance.
    */
   public AtomicReference<NotificationContent> cachedContent;

   public NotificationEntry(Context context, StatusBarNotification sbn,
                            ChannelConfig config, Collection<NotificationAction> actions) {
      this.context = context;
      this.statusBarNotification = sbn;
      this.channelConfig = config;
      this.actions = actions;
      this.packageUserKey = new PackageUserKey(sbn);

      this.notification = sbn.getNotification();
      this.extras = notification.extras;
      this.category = notification.category;
      // The template extra holds the style's class name and is null when no style was set, which
      // counts as a standard template below.
      this.template = this.extras.getString("android.template");

      String sbnKey = getKey();
      this.keyHash = sbnKey.hashCode();

      String notificationGroup = notification.getGroup();
      // True only for a group summary, which needs both a group name and the summary flag;
      // children of a group get false here.
      this.isGrouped = notificationGroup != null
            && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == Notification.FLAG_GROUP_SUMMARY;

      // Ongoing notifications are not dismissable, so dismiss cancels them only when its sys
      // argument is true.
      this.isDismissable = (notification.flags & Notification.FLAG_ONGOING_EVENT) != Notification.FLAG_ONGOING_EVENT;

      int levelCandidate = 1;
      // Example: a MessagingStyle message on an enabled, non-default channel with rank 2 that is
      // not ongoing gets 3; the same with rank 1 or an ongoing flag gets 1; a non-message in the
      // promo category with no conversation gets 1; a custom template class name gets 0.
      if (template == null || styleClassNames.contains(template)) {
         if (config.isEnabled && !config.isDefault) {
            boolean isTopRank = config.rank == 1;
            if (!isDismissable || isTopRank) {
               levelCandidate = 1;
            } else if (config.conversation != null || ObjectUtils.equal(category, Notification.CATEGORY_MESSAGE)) {
               levelCandidate = 3;
            } else if (!CollectionsKt.contains(lowPriorityCategories, category)) {
               levelCandidate = 2;
            } else {
               levelCandidate = 1;
            }
         } else {
            levelCandidate = 1;
         }
      } else {
         levelCandidate = 0;
      }

      this.importanceLevel = levelCandidate;
      // Texts are extracted on the first getTexts call, using Kotlin's default synchronized lazy
      // mode.
      this.textsLazy = LazyKt.lazy(() -> new NotificationTextExtractor(this));
      this.cachedContent = new AtomicReference<>();

      // Only message-category entries can be group conversations: the boolean extra is read if
      // SdkFlags.hasBooleanGroupExtra is set, otherwise the presence of a conversation title.
      boolean isConv;
      if (ObjectUtils.equal(category, Notification.CATEGORY_MESSAGE)) {
         if (SdkFlags.hasBooleanGroupExtra) {
            isConv = extras.getBoolean("android.isGroupConversation");
         } else if (SdkFlags.hasConversationTitleExtra) {
            isConv = extras.containsKey("android.conversationTitle");
         } else {
            isConv = false;
         }
      } else {
         isConv = false;
      }
      this.isGroupConversation = isConv;
      // Evaluated on the first isMediaStyle call with no locking; true for a MediaStyle template,
      // the transport category, an attached media session or the custom-view flag.
      this.mediaStyleCheck = LazyKt.lazy(LazyThreadSafetyMode.NONE, () ->
            ObjectUtils.equal(template, "android.app.Notification$MediaStyle")
                  || ObjectUtils.equal(category, Notification.CATEGORY_TRANSPORT)
                  || extras.get("android.mediaSession") != null
                  || extras.getBoolean("android.contains.customView", false));
      // Channel rank is the first key in isSortedBefore.
      this.rank = channelConfig.rank;
   }

   public final long getPostTime() {
      return statusBarNotification.getPostTime();
   }

   public final String getKey() {
      return statusBarNotification.getKey();
   }

   public final boolean isMediaStyle() {
      return (Boolean) mediaStyleCheck.getValue();
   }

   /**
    * Returns false when dismissal is refused or no listener is registered, which is logged;
    * otherwise returns true even if a cancel call threw.
    */
   public final boolean dismiss(AppComponent component, boolean sys) {
      if (isDismissable || sys == true) {
         NotificationListener listener = NotificationListener.instance;
         if (listener == null) {
            AppUtilsKt.logException$default(new IllegalStateException("Listener is null"), null, 1);
         } else {
            listener.ensureReady();
            try {
               // A grouped entry that is not the summary also cancels the entry the listener finds for it
               if (!isGrouped && getGroup() != null) {
                  NotificationEntry visibleEntry = listener.findEntry(this);
                  if (visibleEntry != null) {
                     String key = visibleEntry.getKey();
                     listener.cancelNotification(key);
                  }
               }
               listener.cancelNotification(getKey());
            } catch (Exception e) {
               // On any failure the entry is handed back through listener.reinstate and the error
               // logged, yet the method still reports true.
               listener.reinstate(this);
               AppUtilsKt.logException$default(e, null, 1);
            }
            return true;
         }
      }
      return false;
   }

   public final boolean isSameAs(NotificationEntry entry) {
      if (this == entry) return true;
      // Stricter than equals: a notification reposted under the same key with a new post time or
      // channel config counts as different.
      return isSameKey(entry) && getPostTime() == (entry).getPostTime() && ObjectUtils.equal(channelConfig, entry.channelConfig);
   }

   public final boolean isHighImportance() {
      return importanceLevel == 3;
   }

   /**
    * Built on demand; compareAndSet stores only the first instance, and a caller that loses a race
    * returns its own unstored instance.
    */
   public final NotificationContent getContent() {
      NotificationContent notificationContent = cachedContent.get();
      if (notificationContent != null) return notificationContent;
      notificationContent = new NotificationContent(this);
      cachedContent.compareAndSet(null, notificationContent);
      return notificationContent;
   }

   public final int getAccentColor() {
      // Adjusts the app's notification color so it reaches a contrast ratio of 3.0 against white.
      return ColorUtils.INSTANCE.ensureContrast(notification.color, Color.WHITE, true, 3.0);
   }

   public final void bindSubText(TileAdapter.HeaderTileViewHolder holder) {
      TimeLabel timeLabel = getTexts().timeLabel;
      CharSequence customTime = timeLabel != null ? timeLabel.getText() : null;
      // XOR with true negates the empty test, so hasTime is true only for a non-empty time label;
      // the divider and the time text share this visibility.
      boolean hasTime = (customTime == null || customTime.length() == 0) ^ true;
      holder.timeDivider.setVisibility(hasTime ? View.VISIBLE : View.GONE);

      TextView textView = holder.timeText;

      if (hasTime) {
         textView.setVisibility(View.VISIBLE);
         textView.setText(customTime);
      } else {
         textView.setVisibility(View.GONE);
      }
   }

   public final boolean isSameKey(NotificationEntry entry) {
      // Equal hashes still need the string compare, because different keys can share a hash.
      if (keyHash != (entry).keyHash) return false;

      return ObjectUtils.equal(getKey(), (entry.getKey()));
   }

   public final String getGroup() {
      return notification.getGroup();
   }

   public final int resolveColor(boolean forceWhite) {
      // forceWhite picks the dark on-background color; otherwise the contrast-adjusted accent is
      // used, falling back to the default icon color when it is 0.
      return forceWhite ? ContextCompat.getColor(context, R.color.on_background_dark)
            : getAccentColor() != 0 ? getAccentColor()
            : ContextCompat.getColor(context, R.color.notification_icon_default_color);
   }

   public final boolean openContent(AppComponent component, View view) {
      boolean result;
      PendingIntent intent = notification.contentIntent;
      // With no content intent, the full-screen intent is used instead.
      if (intent == null) intent = notification.fullScreenIntent;
      boolean sent = false;
      if (intent != null) {
         try {
            // When SdkFlags.canSendWithOptions is set, the send carries options built from the
            // tapped view; otherwise a plain send is used.
            if (SdkFlags.canSendWithOptions) {
               Bundle options = AnimUtils.optionsFor(view);
               intent.send(context, 0, null, null, null, null, options);
            } else {
               intent.send();
            }
            sent = true;
         } catch (PendingIntent.CanceledException e) {
            // Ignore
         }
      }

      // A cancelled PendingIntent leaves sent false and shows the app-not-available toast. After a
      // successful send, auto-cancel notifications are dismissed with sys true, so even ongoing
      // ones are cancelled.
      if (sent) {
         if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            dismiss(component, true);
         }
         result = true;
      } else {
         ToastUtils.showToast(context, R.string.error_app_not_available, context, Toast.LENGTH_SHORT);
         result = false;
      }
      return result;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof NotificationEntry)) return false;

      NotificationEntry entry = (NotificationEntry) other;
      // Only keys are compared, which keeps equals consistent with hashCode's keyHash.
      return isSameKey(entry);
   }

   public final NotificationTextExtractor getTexts() {
      return (NotificationTextExtractor) textsLazy.getValue();
   }

   @Override
   public int hashCode() {
      return keyHash;
   }

   public final void bindContent(LauncherItem item, TileAdapter.HeaderTileViewHolder holder) {
      NotificationTextExtractor texts = getTexts();
      CharSequence title = texts.title;
      CharSequence contentText = texts.text;

      bindSubText(holder);
      holder.appNameText.setText(item.getLabel());

      boolean hasTitle = !(title == null || title.length() == 0);
      // texts.text is read without a null check, so the extractor must supply a non-null value.
      boolean hasContentText = contentText.length() > 0;
      TextView titleView = holder.titleView;
      if (hasTitle) {
         titleView.setVisibility(View.VISIBLE);
         titleView.setText(title);
      } else {
         titleView.setVisibility(View.GONE);
      }

      AppCompatTextView contentView = holder.contentTextView;
      if (hasContentText) {
         contentView.setVisibility(View.VISIBLE);

         // Level 3 entries show up to 3 content lines and others 1; setMaxLines is called only
         // when the limit changes.
         int maxLines = isHighImportance() ? 3 : 1;
         if (contentView.getMaxLines() != maxLines) {
            contentView.setMaxLines(maxLines);
         }
         contentView.setText(contentText);
      } else {
         contentView.setVisibility(View.GONE);
      }
   }

   public final boolean isPrioritized() {
      return importanceLevel > 1;
   }

   /**
    * Returns true when this entry should sort first. Example: ranks 2 and 1 give true; with equal
    * ranks, sort keys "a" and "b" put "a" first; with a level tie as well, the later `when` sorts
    * first.
    */
   public final boolean isSortedBefore(NotificationEntry entry) {
      if (rank != (entry).rank) {
         return rank > (entry).rank;
      }

      // If rank is equal we compare them by sort key
      String mySortKey = notification.getSortKey();
      String theirSortKey = entry.notification.getSortKey();
      // Taken when both entries have sort keys or neither does; two null keys give an order of 0
      // and fall through to importance.
      if ((mySortKey == null) == (theirSortKey == null)) {
         int sortKeyOrder = mySortKey == null ? 0 : mySortKey.compareTo((theirSortKey));
         if (sortKeyOrder != 0) return sortKeyOrder < 0;
         // If both entries have the same sort key, or neither has one, we compare by importance level
         if (importanceLevel != (entry).importanceLevel) {
            return importanceLevel > (entry).importanceLevel;
         }
         // If their importance level is same check rank
         if (rank != (entry).rank) {
            return rank > (entry).rank;
         }
         // If sort keys and rank are equal, we compare by notification time
         return notification.when > (entry).notification.when;
      }

      // If exactly one entry has a sort key, that entry sorts first.
      return mySortKey != null;
   }

   @Override
   public String toString() {
      NotificationTextExtractor texts = getTexts();
      return String.valueOf(texts.appName) + ": " + texts.title + " - " + texts.text;
   }

   public final boolean isSameOrEqualKey(NotificationEntry entry) {
      // Identity short-circuits before the hash and string comparison.
      return this == entry || isSameKey(entry);
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      }
   }

   public static final Companion Companion = new Companion(null);
   /**
    * An enabled, non-default channel in one of these categories gets level 1 unless it is a
    * conversation or a message.
    */
   public static final Set<String> lowPriorityCategories = ArraysKt.toSet(
         new String[]{Notification.CATEGORY_PROMO, Notification.CATEGORY_SYSTEM, Notification.CATEGORY_PROGRESS,
               Notification.CATEGORY_ERROR, Notification.CATEGORY_SERVICE});
   public static final Set<String> styleClassNames;
   public static final Set<String> groupableCategories;
   public static final Set<Integer> mutedImportances;

   static {
      // Templates treated as standard; any other non-null template gets importance level 0.
      styleClassNames = ArraysKt.toSet(new String[]{
            "android.app.Notification$Style", "android.app.Notification$MessagingStyle",
            "android.app.Notification$BigTextStyle", "android.app.Notification$InboxStyle",
            "android.app.Notification$BigPictureStyle"});
      groupableCategories = ArraysKt.toSet(new String[]{
            Notification.CATEGORY_SOCIAL, Notification.CATEGORY_RECOMMENDATION, Notification.CATEGORY_PROMO});
      mutedImportances = ArraysKt.toSet(new Integer[]{4, 5, 6, 13, 14, 15, 18});
   }
}
