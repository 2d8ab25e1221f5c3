package app.launcher;

import android.app.Person;
import android.graphics.drawable.Icon;

/** The sender of a messaging-style message: a Person from API 28, else only a name. */
public final class MessageSender {
    public final CharSequence key;
    public final CharSequence name;
    public final Icon icon;

    public MessageSender(CharSequence key, CharSequence name, Icon icon) {
        this.key = key;
        this.name = name;
        this.icon = icon;
    }

    static MessageSender of(Person person) {
        return new MessageSender(person.getKey(), person.getName(), person.getIcon());
    }
}
