/*
 * Builds the home list's agenda tile from its layout. The agenda container and the clock go to the
 * listener's click handling, and the whole tile to its long-click handling. updateViews redraws
 * the weather row from the component's agenda state.
 */
package app.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dralalio.launcher.R;

/** The home list's header: the date line (agenda), the clock and the weather row below them. */
public final class AgendaViewHolder extends TileAdapter.TileViewHolder {
    public final TextView agendaView;
    public final TextView clockView;
    public final TextView weatherView;
    public final View infoRow;

    public AgendaViewHolder(AppComponent host, TileInteractionListener listener, ViewGroup parent) {
        super(host, listener, AppUtilsKt.inflate$default(parent, R.layout.home_tile_agenda, false, 2), false);
        agendaView = itemView.findViewById(R.id.agenda);
        clockView = itemView.findViewById(R.id.clock);
        weatherView = itemView.findViewById(R.id.weather);
        infoRow = itemView.findViewById(R.id.info_row);
        listener.attachClickListener(this, itemView.findViewById(R.id.agenda_container));
        listener.attachClickListener(this, clockView);
        listener.attachLongClickListener(this, itemView);
    }

    /** Writes the weather's temperature and icon; the info row shows while the weather has text. */
    public void updateViews() {
        final WeatherState weather = host.agenda.getWeatherState();
        // Without a weather state, the text is empty and the icon resource is 0, which shows no
        // drawable.
        weatherView.setText(weather == null ? "" : b.WeatherManager.Companion.formatTemperature(weather.getTemperature()));
        weatherView.setCompoundDrawablesRelativeWithIntrinsicBounds(weather == null ? 0 : b.WeatherManager.Companion.getIconRes(weather.getCondition()), 0, 0, 0);
        // Tests the text just written, not the state, so an empty formatted temperature also hides
        // the view.
        weatherView.setVisibility(weatherView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        // The whole info row follows the weather view, collapsing with it.
        infoRow.setVisibility(weatherView.getVisibility());
    }
}
