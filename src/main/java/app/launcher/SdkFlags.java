package app.launcher;

import android.os.Build;

/** The platform levels the notification entries branch on. */
public final class SdkFlags {
    /** PendingIntent.send with an options Bundle (API 23). */
    public static final boolean canSendWithOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /** The "android.isGroupConversation" extra (API 28). */
    public static final boolean hasBooleanGroupExtra = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    /** The "android.conversationTitle" extra (API 24). */
    public static final boolean hasConversationTitleExtra = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
}
