package dralalio.launcher.notification;

import android.media.session.MediaSession;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.launcher.ChannelConfig;
import app.launcher.PackageUserKey;
import app.launcher.MediaSessions;
import app.launcher.NotificationHistory;
import app.launcher.NotificationEntry;

import dralalio.launcher.core.LauncherApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Receives the notifications of other apps while notification access is granted and keeps each as a
 * NotificationEntry by key; it also reads the apps' media sessions.
 */
public final class NotificationListener extends NotificationListenerService {
    /** The connected listener, or null while notification access is off. */
    public static NotificationListener instance;

    public final Map<String, NotificationEntry> entries = new LinkedHashMap<>();
    public MediaSessions mediaSessions;
    private boolean loaded;

    @Override
    public void onListenerConnected() {
        instance = this;
        reinitialize();
        mediaSessions = new MediaSessions(this);
    }

    @Override
    public void onListenerDisconnected() {
        if (mediaSessions != null) mediaSessions.release();
        mediaSessions = null;
        entries.clear();
        loaded = false;
        if (instance == this) instance = null;
        LauncherApplication.getAppComponent(this).notificationDots.entriesChanged();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        add(sbn, rankingMap);
        NotificationHistory.add(sbn);
        updateDot(sbn);
        LauncherApplication.getAppComponent(this).notificationDots.entriesChanged();
        if (mediaSessions != null) mediaSessions.update();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        entries.remove(sbn.getKey());
        updateDot(sbn);
        LauncherApplication.getAppComponent(this).notificationDots.entriesChanged();
        if (mediaSessions != null) mediaSessions.update();
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        for (NotificationEntry entry : new ArrayList<>(entries.values())) add(entry.statusBarNotification, rankingMap);
        LauncherApplication.getAppComponent(this).notificationDots.entriesChanged();
    }

    private void add(StatusBarNotification sbn, RankingMap rankingMap) {
        Ranking ranking = new Ranking();
        ChannelConfig config = rankingMap != null && rankingMap.getRanking(sbn.getKey(), ranking)
                ? ChannelConfig.of(ranking)
                : new ChannelConfig(0, true, false, null, Collections.emptyList(), Collections.emptyList());
        entries.put(sbn.getKey(), new NotificationEntry(this, sbn, config, Collections.emptyList()));
    }

    /** The app's home tile carries a dot while any of its notifications is active. */
    private void updateDot(StatusBarNotification sbn) {
        PackageUserKey app = new PackageUserKey(sbn);
        boolean shown = false;
        for (NotificationEntry entry : entries.values()) shown |= app.equals(entry.packageUserKey);
        LauncherApplication.getAppComponent(this).notificationDots.setDot(app, shown);
    }

    /** Reads the active notifications again. */
    public void reinitialize() {
        entries.clear();
        StatusBarNotification[] active = getActiveNotifications();
        RankingMap rankingMap = getCurrentRanking();
        if (active != null) {
            for (StatusBarNotification sbn : active) add(sbn, rankingMap);
            for (StatusBarNotification sbn : active) updateDot(sbn);
        }
        loaded = true;
        LauncherApplication.getAppComponent(this).notificationDots.entriesChanged();
    }

    /** Reads the active notifications if that has not happened yet. */
    public void ensureReady() {
        if (!loaded) reinitialize();
    }

    /** The group summary shown for a member of a group, or null. */
    public NotificationEntry findEntry(NotificationEntry member) {
        for (NotificationEntry entry : entries.values()) {
            if (entry.isGrouped && entry != member && member.getGroup().equals(entry.getGroup())
                    && entry.statusBarNotification.getPackageName().equals(member.statusBarNotification.getPackageName())) {
                return entry;
            }
        }
        return null;
    }

    /** Puts an entry back after cancelling it failed. */
    public void reinstate(NotificationEntry entry) {
        entries.put(entry.getKey(), entry);
    }

    /** The media-style notification of a session, or null. */
    public NotificationEntry findMediaEntry(MediaSession.Token token) {
        for (NotificationEntry entry : entries.values()) {
            if (token.equals(entry.extras.getParcelable("android.mediaSession"))) return entry;
        }
        return null;
    }
}
