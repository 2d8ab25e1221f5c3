package app.launcher;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ImageRowHolder<ItemId> extends BaseViewHolder<ImageRowBuilder<ItemId>> {

    public final ImageRowAdapter<ItemId> adapter;
    public boolean refreshing;
    public final ImageView placeholder;

    public ImageRowHolder(DeviceProfile device, ImageRowBuilder<ItemId> builder) {
        super(device, builder, builder.itemSize, builder.rowStyle);
        this.refreshing = builder.initiallyRefreshing;

        this.placeholder = (ImageView) itemView.findViewById(dralalio.launcher.R.id.small_image_view);

        class LoadCompleteCallback extends Lambda implements Function0 {
            public LoadCompleteCallback() {
                super(0);
            }

            @Override
            public Object invoke() {
                ImageRowHolder<ItemId> holder = ImageRowHolder.this;
                // Within this class only this callback clears the flag, so refreshImage stays
                // quiet until a load completes.
                holder.refreshing = false;
                if (builder.updateOnLoad) {
                    holder.updateImage();
                }
                return Unit.INSTANCE;
            }
        }

        class RefreshCallback extends Lambda implements Function0 {
            public RefreshCallback() {
                super(0);
            }

            @Override
            public Object invoke() {
                ImageRowHolder.this.updateImage();
                return Unit.INSTANCE;
            }
        }

        this.adapter = new ImageRowAdapter<>(builder.itemSource, new LoadCompleteCallback(), new RefreshCallback(), displaySize);

        // 8 is View.GONE, so the placeholder takes no layout space.
        placeholder.setVisibility(8);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshImage() {
        super.refreshImage();
        // While a load is pending the listener is not called, and a null listener is skipped.
        if (!this.refreshing) {
            Function1 listener = this.builder.listener;
            if (listener != null) {
                Unit result = (Unit) listener.invoke(this.adapter.currentItems());
            }
        }
    }

    @Override
    public void submitItems() {
        ViewGroup view = this.itemView;
        int i = 1 << 0;
        // Reset both views to no layer
        view.setLayerType(0, null);
        innerView.setLayerType(0, null);
        // Keeps the flag in step with the layer types just cleared.
        this.layerEnabled = false;
        // An empty entry list submits nothing, so the adapter keeps whatever list it already
        // holds.
        if (!this.builder.entries.isEmpty()) {
            ItemListAdapter itemAdapter = this.adapter;
            List buttons = this.builder.entries;
            itemAdapter.items.submitList(buttons);
        }
    }
}
