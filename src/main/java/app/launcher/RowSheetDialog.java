package app.launcher;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dralalio.launcher.R;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/** Shows a DialogDsl as a bottom sheet of rows; tells its selection listener of each pick. */
public final class RowSheetDialog<ItemId> extends BottomSheetDialogBase<DialogDsl<ItemId>> {

    public final SheetRowAdapter<ItemId> adapter;
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();

    public RowSheetDialog(LauncherHost host, DialogDsl<ItemId> builder) {
        super(host, builder, R.layout.dialog_sheet);
        ((TextView) getSheetView().findViewById(R.id.title)).setText(builder.title);
        // The rows start with the placeholder icon loaders; their own come in resetLayers.
        this.adapter = new SheetRowAdapter<>(builder.rows, builder.multiSelect, scope,
                () -> { onSelectionChanged(); return Unit.INSTANCE; }, () -> { onFinished(); return Unit.INSTANCE; });
        RecyclerView recyclerView = getSheetView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(host.getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /** A row was picked: the listener hears the selection; a single pick (or dismissOnTap) closes the sheet. */
    public void onSelectionChanged() {
        Function1<Collection<? extends ItemId>, Unit> listener = view.selectionListener;
        if (listener != null) {
            listener.invoke(adapter.currentItems());
        }
        if (view.dismissOnTap || view.dismissable && !view.multiSelect) onFinished();
    }

    /** Closes the sheet, whether or not it is cancelable. */
    public void onFinished() {
        host.getAppComponent().dialogManager.dismiss(view, false);
    }

    @Override
    protected void resetLayers() {
        super.resetLayers();
        // The sheet has settled: rows with an icon loader of their own take it in place of the placeholder.
        if (!view.loaderRows.isEmpty()) {
            adapter.submitList(view.loaderRows);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        CoroutineScopeKt.cancel(scope, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoroutineScopeKt.cancel(scope, null);
    }
}
