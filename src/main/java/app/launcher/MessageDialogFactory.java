package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

public final class MessageDialogFactory extends Lambda implements Function2 {
    public static final MessageDialogFactory INSTANCE = new MessageDialogFactory();

    public MessageDialogFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        ComponentRegistry registry = (ComponentRegistry) obj;
        return new MessageDialog((BackgroundColorSettings) registry.get(ClassKeys.of(BackgroundColorSettings.class), null, null),
            (Context) registry.get(ClassKeys.of(Context.class), null, null),
                (SharedPreferences) registry.get(ClassKeys.of(SharedPreferences.class), null, null),
                (RemoteConfig) registry.get(ClassKeys.of(RemoteConfig.class), null, null));
    }
}
