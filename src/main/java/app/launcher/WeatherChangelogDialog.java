/*
 * A one-argument callback that fills a ContentDialog builder for the weather update changelog with
 * a message, a checkbox, a raw layout, a learn-more button and a dismiss button. Both button
 * actions get a reference to this callback. It returns Unit, matching a Kotlin builder lambda, and
 * keeps host as a public field.
 */
package app.launcher;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class WeatherChangelogDialog extends Lambda implements Function1 {
    public final ChangelogHost host;

    /**
     * Fills the ContentDialog.Builder passed to invoke; any other argument type throws
     * ClassCastException.
     */
    public WeatherChangelogDialog(ChangelogHost changelogHost) {
        super(1);
        host = changelogHost;
    }

    @Override
    public Object invoke(Object o) {
        ContentDialog.Builder builder = (ContentDialog.Builder) o;
        builder.setMessage(R.string.changelog_weather_update_2_title);
        ContentDialog.Builder.setCheckBox(
            builder,
            R.string.changelog_weather_update_2_message,
            false,
            2
        );
        // All setters act on the one builder passed in, so the negative button is added after
        // setButtons has run.
        builder.setLayout(R.raw.weather_update_2);
        ContentDialog.Builder.setButtons(
            builder,
            R.string.button_learn_more,
            0,
            0,
            new LearnMoreAction(this),
            6
        );
        builder.setNegativeButton(R.string.button_dismiss, new DismissChangelogAction(this));
        return Unit.INSTANCE;
    }
}
