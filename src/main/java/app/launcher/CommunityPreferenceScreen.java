/*
 * Builds the community section of the settings as one preference group. createScreen creates a
 * child builder from the parent builder's context and adds rows for community links, sharing,
 * rating, mail contact, credits and a press kit. It then builds the group and attaches it to the
 * parent builder. Three of these rows are added only when their feature flag does not compare
 * equal to false. Each row's click listener reads the screen's context and parent component at tap
 * time, starts an activity or pushes a screen, and then logs a named analytics event.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import dralalio.launcher.R;

public final class CommunityPreferenceScreen extends PreferenceBinding {
   public CommunityPreferenceScreen(AppComponent parent) {
      // Registers this screen with its parent component under a fixed key string, which
      // createScreen later reads back from the key field to name the group.
      super(parent, "KEY_SCREEN_COMMUNITY");
   }

   @Override
   public String getTitle() {
      // Returns a plain string identifier rather than a resource id, unlike the rows below, which
      // take their text from R.string values.
      return "pref_screen_community";
   }

   @Override
   public PreferenceGroup createScreen(PreferenceGroup.Builder parentBuilder) {
      String key = this.key;
      // The child builder reuses the parent builder's context and this screen's key, so every row
      // added below belongs to this screen's group.
      PreferenceGroup.Builder builder = new PreferenceGroup.Builder(parentBuilder.context, key);
      builder.titleRes = R.string.pref_category_community;
      builder.iconRes = R.drawable.ic_group_24dp;
      builder.collapseIcon = false;
      // The row is left out only when the flag compares equal to false; any other flag value keeps
      // it in the list.
      if (!ObjectUtils.equal(FeatureFlags.getFlag("show_discord_community"), false)) {
         Preference discord = new Preference("KEY_DISCORD");
         discord.titleRes = R.string.pref_discord;
         discord.summaryRes = R.string.pref_discord_summary_new;
         discord.iconRes = R.drawable.ic_discord_logo_24dp;
         discord.clickListener = new Preference.ClickListener() {
            @Override
            public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
               View itemView = holder.itemView;
               // The context is read from the enclosing screen when the row is tapped, not
               // captured when the row is built.
               Context context = CommunityPreferenceScreen.this.context;
               String link = context.getString(R.string.discord_link);
               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
               AppUtilsKt.addNewTaskFlags$default(intent, false, 1);
               // The tapped row's on-screen rectangle is passed as the intent's source bounds,
               // which tells the launched activity where the launch came from.
               intent.setSourceBounds(AppUtilsKt.getScreenBounds(itemView));
               Bundle options = AnimUtils.optionsFor(itemView);
               // When no animation options can be made from the tapped view, default options for
               // the context are used, so startActivity always gets an options bundle.
               if (options == null) {
                  options = AnimUtils.defaultOptions(context);
               }

               // A missing handler for the link gets its own "not available" toast, and any other
               // failure is shown through the generic error toast. Neither case propagates, so the
               // analytics call below runs whether or not the launch worked.
               try {
                  context.startActivity(intent, options);
               } catch (ActivityNotFoundException e) {
                  Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show();
               } catch (Exception e) {
                  AppUtilsKt.showErrorToast$default(e, context, null, 2);
               }

               // The event is logged after the launch attempt, so it counts taps rather than
               // successful launches.
               Analytics analytics = CommunityPreferenceScreen.this.parent.analytics;
               Analytics.logEvent(analytics, "pref_discord", null, 2);
               return false;
            }
         };
         builder.add(discord);
      }

      // Always added, with the same view-intent flow, error handling and analytics order as the
      // row above.
      Preference preference = new Preference("KEY_TWITTER");
      preference.titleRes = R.string.pref_twitter;
      preference.summaryRes = R.string.pref_twitter_summary;
      preference.iconRes = R.drawable.ic_twitter_24dp;
      preference.clickListener = new Preference.ClickListener() {
         @Override
         public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
            View itemView = holder.itemView;
            Context context = CommunityPreferenceScreen.this.context;
            String link = context.getString(R.string.twitter_link);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            AppUtilsKt.addNewTaskFlags$default(intent, false, 1);
               intent.setSourceBounds(AppUtilsKt.getScreenBounds(itemView));
            Bundle options = AnimUtils.optionsFor(itemView);
            if (options == null) {
               options = AnimUtils.defaultOptions(context);
            }

            try {
               context.startActivity(intent, options);
            } catch (ActivityNotFoundException e) {
               Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
               AppUtilsKt.showErrorToast$default(e, context, null, 2);
            }

            Analytics analytics = CommunityPreferenceScreen.this.parent.analytics;
            Analytics.logEvent(analytics, "pref_twitter", null, 2);
            return false;
         }
      };
      builder.add(preference);
      preference = new Preference("KEY_MEDIUM");
      preference.titleRes = R.string.pref_medium;
      preference.summaryRes = R.string.pref_medium_summary;
      preference.iconRes = R.drawable.ic_medium_24dp;
      // Hands the link to BrowserUtils.openUrl instead of building an intent here, so this
      // listener sets no source bounds or animation options and has no catch of its own.
      preference.clickListener = new Preference.ClickListener() {
         @Override
         public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
            Context context = CommunityPreferenceScreen.this.context;
            BrowserUtils.openUrl(context, context.getString(R.string.medium_link));
            Analytics analytics = CommunityPreferenceScreen.this.parent.analytics;
            Analytics.logEvent(analytics, "pref_medium", null, 2);
            return false;
         }
      };
      builder.add(preference);
      preference = new Preference("KEY_TELEGRAM");
      preference.titleRes = R.string.pref_telegram_group;
      preference.summaryRes = R.string.pref_telegram_group_summary;
      preference.iconRes = R.drawable.ic_telegram;
      // Same view-intent flow as the other link rows, reading the link from its own string
      // resource and logging its own event name.
      preference.clickListener = new Preference.ClickListener() {
         @Override
         public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
            View itemView = holder.itemView;
            Context context = CommunityPreferenceScreen.this.context;
            String link = context.getString(R.string.telegram_discussion_group_link);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            AppUtilsKt.addNewTaskFlags$default(intent, false, 1);
               intent.setSourceBounds(AppUtilsKt.getScreenBounds(itemView));
            Bundle options = AnimUtils.optionsFor(itemView);
            if (options == null) {
               options = AnimUtils.defaultOptions(context);
            }

            try {
               context.startActivity(intent, options);
            } catch (ActivityNotFoundException e) {
               Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
               AppUtilsKt.showErrorToast$default(e, context, null, 2);
            }

            Analytics analytics = CommunityPreferenceScreen.this.parent.analytics;
            Analytics.logEvent(analytics, "pref_telegram", null, 2);
            return false;
         }
      };
      builder.add(preference);
      preference = new Preference("KEY_REDDIT");
      preference.titleRes = R.string.pref_reddit;
      preference.summaryRes = R.string.pref_reddit_summary;
      preference.iconRes = R.drawable.ic_reddit_24dp;
      // Same view-intent flow again, with its own link resource and event name.
      preference.clickListener = new Preference.ClickListener() {
         @Override
         public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
            View itemView = holder.itemView;
            Context context = CommunityPreferenceScreen.this.context;
            String link = context.getString(R.string.reddit_link);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            AppUtilsKt.addNewTaskFlags$default(intent, false, 1);
               intent.setSourceBounds(AppUtilsKt.getScreenBounds(itemView));
            Bundle options = AnimUtils.optionsFor(itemView);
            if (options == null) {
               options = AnimUtils.defaultOptions(context);
            }

            try {
               context.startActivity(intent, options);
            } catch (ActivityNotFoundException e) {
               Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
               AppUtilsKt.showErrorToast$default(e, context, null, 2);
            }

            Analytics analytics = CommunityPreferenceScreen.this.parent.analytics;
            Analytics.logEvent(analytics, "pref_reddit", null, 2);
            return false;
         }
      };
      builder.add(preference);
      preference = new Preference("KEY_SHARE_APP");
      // The title is resolved to a string with the screen's context when the row is built, rather
      // than given as titleRes, and the row has no summary.
      preference.title = this.context.getString(R.string.pref_share);
      preference.iconRes = R.drawable.ic_share_24dp;
      preference.clickListener = new Preference.ClickListener() {
         @Override
         public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
            Context context = CommunityPreferenceScreen.this.context;
            String appName = context.getString(R.string.app_name_untranslated);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, appName);
            // The shared text is produced by formatting the concatenation_newline resource with
            // the app name and the store link as its two arguments, and the app name also serves
            // as the subject.
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.concatenation_newline, appName, context.getString(R.string.play_store_link)));

            try {
               // The chooser is started with FLAG_ACTIVITY_NEW_TASK so it can launch from a
               // context that is not an activity. CLEAR_TASK, which only takes effect together
               // with NEW_TASK, clears that task first. TASK_ON_HOME sends the user back to the
               // home screen when the task finishes.
               context.startActivity(Intent.createChooser(intent, context.getString(R.string.pref_share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME),
                       AnimUtils.defaultOptions(context));
            } catch (ActivityNotFoundException e) {
               // Only a missing chooser target is handled here, showing the generic unknown-error
               // text and also logging the exception. Other exceptions are not caught in this
               // listener.
               Toast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show();
               Logger.log(e);
            }

            Analytics analytics = CommunityPreferenceScreen.this.parent.analytics;
            Analytics.logEvent(analytics, "pref_share", null, 2);
            return false;
         }
      };
      builder.add(preference);
      // The flag is turned into a local boolean first, but it follows the same rule as the other
      // flags: only a value equal to false hides the rate row.
      boolean showRate = false;
      if (!ObjectUtils.equal(FeatureFlags.getFlag("show_rate_button"), false)) {
         showRate = true;
      }

      if (showRate) {
         preference = new Preference("KEY_RATE");
         preference.title = this.context.getString(R.string.pref_rate);
         preference.iconRes = R.drawable.ic_star;
         preference.clickListener = new Preference.ClickListener() {
            @Override
            public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
               View itemView = holder.itemView;
               // openStore reports through its return value whether the store could be opened. A
               // false result shows the "not available" toast, and the event is logged either way.
               if (!CommunityPreferenceScreen.this.parent.getLauncherPrompt().openStore(itemView)) {
                  Context context = CommunityPreferenceScreen.this.context;
                  Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show();
               }

               Analytics analytics = CommunityPreferenceScreen.this.parent.analytics;
               Analytics.logEvent(analytics, "pref_rate", null, 2);
               return false;
            }
         };
         builder.add(preference);
      }

      if (!ObjectUtils.equal(FeatureFlags.getFlag("show_contact_via_mail_button"), false)) {
         preference = new Preference("KEY_CONTACT_VIA_MAIL");
         preference.title = this.context.getString(R.string.pref_contact_us);
         preference.iconRes = R.drawable.ic_mail_outline_white_24dp;
         preference.clickListener = new Preference.ClickListener() {
            @Override
            public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
               MailSender mailSender = MailSender.INSTANCE;
               Context context = CommunityPreferenceScreen.this.context;
               // The mail subject comes from the mail_subject resource formatted with a fixed
               // literal, and the body is empty.
               mailSender.sendMail(context, context.getString(R.string.mail_subject, "1.2.4"), "", null);
               Analytics analytics = CommunityPreferenceScreen.this.parent.analytics;
               Analytics.logEvent(analytics, "pref_contact_via_mail", null, 2);
               return false;
            }
         };
         builder.add(preference);
      }

      preference = new Preference("KEY_CREDITS");
      preference.title = this.context.getString(R.string.pref_credits);
      preference.iconRes = R.drawable.ic_theaters_24dp;
      preference.clickListener = new Preference.ClickListener() {
         @Override
         public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
            Analytics analytics = CommunityPreferenceScreen.this.parent.analytics;
            Analytics.logEvent(analytics, "pref_credits", null, 2);
            AppComponent parent = CommunityPreferenceScreen.this.parent;
            // Opening the credits pushes a new CreditsFragment, built with the same parent
            // component, onto that component's screen stack.
            parent.screenStack.push(new CreditsFragment(parent));
            // The refresh is requested after the push, so it runs with the credits fragment
            // already on top of the stack.
            CommunityPreferenceScreen.this.requestRefresh();
            return false;
         }
      };
      builder.add(preference);
      preference = new Preference("KEY_PRESS_KIT");
      preference.title = this.context.getString(R.string.pref_press_kit);
      preference.iconRes = R.drawable.ic_sticky_note_2_24dp;
      preference.clickListener = new Preference.ClickListener() {
         @Override
         public final boolean onClick(Preference preference, MapPreferenceAdapter.PreferenceViewHolder holder) {
            // Opens a fixed literal address through BrowserUtils.openUrl, unlike the link rows
            // above, which read their addresses from string resources.
            BrowserUtils.openUrl(CommunityPreferenceScreen.this.context, "https://help.app.example/article/83-press-kit");
            Analytics analytics = CommunityPreferenceScreen.this.parent.analytics;
            Analytics.logEvent(analytics, "pref_press_kit", null, 2);
            return false;
         }
      };
      builder.add(preference);
      // The rows were added in code order, and the conditional ones are simply absent when their
      // flags hide them. The built group is attached to the parent builder and also returned to
      // the caller.
      PreferenceGroup group = builder.build();
      parentBuilder.add(group);
      return group;
   }
}
