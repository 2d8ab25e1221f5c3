/*
 * A home-screen header tile that shows an agenda line and a clock inside a grid. The constructor
 * fixes how many columns the tile spans and takes the clock source from the component. bindView
 * fills and shows or hides each row, then writes the visible content height into the owner's
 * shared header metrics. A short click on the agenda opens it, and a short click on the clock
 * opens the system alarms screen; a long click opens the agenda when it is enabled and otherwise
 * the options dialog.
 */
package app.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dralalio.launcher.R;

public final class AgendaClockItem extends FixedHeightItem implements GridSpanItem, HomeHsi {
    public final ClockSource source;
    public final boolean showAgenda;
    public final boolean showClock;
    /**
     * Number of grid columns the tile covers: 5 when fullWidth is set, otherwise 3.
     */
    public final int spanCount;
    /**
     * Returned by position() to place this item among the header items.
     */
    public final int order;

    public AgendaClockItem(
            final AppComponent component,
            final boolean showAgenda,
            final boolean showClock,
            final boolean fullWidth,
            final int order
    ) {
        // The height is WRAP_CONTENT, so the tile grows or shrinks with whichever rows are
        // visible.
        super(component, 2, 412316860417L, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.order = order;
        this.showAgenda = showAgenda;
        this.showClock = showClock;
        this.spanCount = fullWidth ? 5 : 3;
        this.source = component.clockSource();
    }

    @Override
    public int type() {
        return HsiOrder.HEADER;
    }

    @Override
    public int position() {
        return order;
    }

    @Override
    public final int getSpanSize() {
        return spanCount;
    }

    @Override
    public final int getSpanIndex() {
        // The tile always starts in the first column of its row.
        return 0;
    }

    @Override
    public final void bindView(final TileAdapter.TileViewHolder holder) {
        super.bindView(holder);

        final var vh = (AgendaViewHolder) holder;
        if (showAgenda) {
            // Text is set only for a row that is shown, so a hidden row keeps whatever text it had
            // before.
            vh.agendaView.setText(owner.agenda.getAgendaText());
        }
        vh.agendaView.setVisibility(showAgenda ? View.VISIBLE : View.GONE);

        if (showClock) {
            vh.clockView.setText(source.getClockText());
        }
        vh.clockView.setVisibility(showClock ? View.VISIBLE : View.GONE);

        vh.updateViews();

        final var metrics = owner.headerMetrics;
        final boolean agendaViewVisible =
                vh.agendaView.getVisibility() == View.VISIBLE;
        // Agenda is hidden, but the clock or weather row is shown.
        final boolean clockOrWeatherOnly = !agendaViewVisible
                && (vh.clockView.getVisibility() == View.VISIBLE
                    || vh.weatherView.getVisibility() == View.VISIBLE);
        // Distance from the top of the first shown row to the bottom of the item.
        final int height = agendaViewVisible
                ? (vh.itemView.getHeight()
                        - vh.agendaView.getTop())
                : clockOrWeatherOnly
                        ? (vh.itemView.getHeight()
                                - vh.infoRow.getTop())
                        : 0;
        // Heights come from the last layout pass, so they can be 0 before the first layout. For
        // example, an item 300 high with the agenda top at 40 gives 260; if no row is visible the
        // value is 0.
        metrics.contentHeight = height;
    }

    @Override
    public final boolean onTileLongClick(final TileAdapter.TileViewHolder holder, final View view) {
        // An agenda long click opens the agenda only when it is enabled; otherwise it falls
        // through to the options dialog. Either way true is returned, so the long click is
        // consumed.
        if (view.getId() == R.id.agenda_container) {
            final var agenda = owner.agenda;
            if (agenda.getEnabled()) {
                agenda.open();
                return true;
            }
        }

        OptionsDialog.show(
                new OptionsDialog(owner), false, 1);
        return true;
    }

    @Override
    public final void onTileClick(TileAdapter.TileViewHolder holder, View view) {
        final int id = view.getId();
        if (id == R.id.agenda_container) {
            // Unlike the long-click path, a short click opens the agenda without checking whether
            // it is enabled.
            owner.agenda.open();
        } else if (id == R.id.clock) {
            final Intent alarmsIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);

            AppUtilsKt.addNewTaskFlags(alarmsIntent, false);
            final var context = this.context;
            // Uses an animation taken from the clicked view when one exists, and falls back to the
            // context's default options.
            Bundle options = AnimUtils.optionsFor(view);
            if (options == null) {
                options = AnimUtils.defaultOptions(context);
            }
            try {
                context.startActivity(alarmsIntent, options);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.error_app_not_available, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                AppUtilsKt.showErrorToast$default(e, context, null, 2);
            }
        }
    }

    @Override
    public final boolean equals(final Object obj) {
        return obj instanceof AgendaClockItem;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final String toString() {
        return "DgvlzxaVQN0";
    }
}
