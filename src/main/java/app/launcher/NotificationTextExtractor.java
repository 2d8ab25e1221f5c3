/*
 * Reduces a notification entry to display values: the owning app's label, a title, a body text and
 * an optional time label. The body depends on the style template: a summary of the last message,
 * inbox text plus its first line, or the plain text. Low-importance notifications outside the
 * messaging style get an empty body, and text is never null because it is built in a
 * StringBuilder.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class NotificationTextExtractor {
   public final CharSequence appName;
   public final CharSequence title;
   public final CharSequence text;
   public final TimeLabel timeLabel;

   public NotificationTextExtractor(NotificationEntry entry) {
      Bundle extras = entry.extras;
      Context context = entry.context;
      long when = entry.notification.when;
      // Prefers the android.appInfo extra and falls back to android.rebuild.applicationInfo.
      // appName is null when the chosen extra is absent.
      ApplicationInfo appInfo = (ApplicationInfo) extras.getParcelable(extras.containsKey("android.appInfo") ? "android.appInfo" : "android.rebuild.applicationInfo");
      this.appName = appInfo != null ? context.getPackageManager().getApplicationLabel(appInfo).toString() : null;

      String template = entry.template;
      boolean highImportance = entry.isHighImportance();
      CharSequence titleText = extras.getCharSequence("android.title");
      // A title that only repeats the app name is dropped.
      if(titleText == null || ObjectUtils.equal(titleText, this.appName)) {
         titleText = null;
      }

      StringBuilder builder = new StringBuilder();
      // The messaging layout is used only when TiramisuCompat.supportsMessages is set. Otherwise
      // such notifications take the final branch and show plain text only if high importance.
      if(TiramisuCompat.supportsMessages && ObjectUtils.equal(template, "android.app.Notification$MessagingStyle")) {
         Parcelable[] messages = extras.getParcelableArray("android.messages");
         if(messages != null) {
            List<MessagingMessage> messageList = MessagingMessage.Companion.fromParcelables(messages);
            if(!messageList.isEmpty()) {
               MessagingMessage lastMessage = CollectionsKt.last(messageList);
               MessageSender sender = lastMessage.sender;
               CharSequence senderName;
               if(sender != null) {
                  senderName = sender.name;
               } else {
                  senderName = null;
               }

               CharSequence conversationTitle = extras.getCharSequence("android.conversationTitle");
               boolean hasConversationTitle = conversationTitle != null && conversationTitle.length() != 0;

               // The title is redundant when a conversation title or the sender's name is shown
               if(hasConversationTitle || ObjectUtils.equal(senderName, titleText)) {
                  titleText = null;
               }

               // Example: conversation title Group, last sender S and text Hi give a body of
               // Group, a line break, then S: Hi, with the title cleared.
               if(hasConversationTitle) {
                  builder.append(conversationTitle);
                  builder.append('\n');
               }

               if(senderName != null && senderName.length() != 0) {
                  builder.append(senderName);
                  builder.append(": ");
               }

               builder.append(lastMessage.text);
            }
         }
      } else if(ObjectUtils.equal(template, "android.app.Notification$InboxStyle")) {
         // Inbox text is always added, and the first summary line only for high importance, after
         // appendText's line break. Text New mail with first line Hi gives New mail, then Hi on
         // the next line.
         this.appendText(extras, builder);
         if(highImportance) {
            CharSequence[] lines = extras.getCharSequenceArray("android.textLines");
            if(lines != null) {
               CharSequence firstLine;
               if(lines.length == 0) {
                  firstLine = null;
               } else {
                  firstLine = lines[0];
               }

               if(firstLine != null) {
                  builder.append(firstLine);
               }
            }
         }
      } else if(highImportance) {
         this.appendText(extras, builder);
      }

      this.title = titleText;
      this.text = builder.toString();
      // A time label is built only when the notification asks to show its time and has a nonzero
      // timestamp.
      if(extras.getBoolean("android.showWhen") && when != 0L) {
         this.timeLabel = new TimeLabel(context, when, false, false, 12);
      } else {
         this.timeLabel = null;
      }
   }

   /**
    * Appends the android.text extra followed by a line break and skips null or empty text, so the
    * body may end with a newline.
    */
   public final void appendText(Bundle bundle, StringBuilder builder) {
      CharSequence text = bundle.getCharSequence("android.text");
      if(text != null && text.length() != 0) {
         builder.append(text);
         builder.append('\n');
      }
   }
}
