package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Consecutive messages of one sender (key: the sender's key, else name). */
public final class MessageGroup {
    public final CharSequence key;
    public final MessageSender sender;
    public final List<MessagingMessage> messages = new ArrayList<>();

    public MessageGroup(CharSequence key, MessagingMessage first) {
        this.key = key;
        this.sender = first.sender;
        messages.add(first);
    }

    /** The sender's icon tinted with the color when it is a plain icon, or null without one. */
    public Drawable loadIcon(Context context, int color) {
        if (sender == null || sender.icon == null) return null;
        Drawable drawable = sender.icon.loadDrawable(context);
        if (drawable != null && sender.icon.getType() == android.graphics.drawable.Icon.TYPE_RESOURCE) {
            drawable.mutate().setTint(color);
        }
        return drawable;
    }
}
