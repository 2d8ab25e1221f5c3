/*
 * Configures the ContentDialog.Builder passed to invoke for the Niagara FAB icon option. It
 * enables the positive button, sets the message and layout, and installs FabIconPreview as the
 * content listener. It adds a checkbox and ties an enable toggle, through FabIconToggle, to the
 * owner's state store using the enabled flag. It returns Unit.
 */
package app.launcher;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NiagaraFabDialogAction extends Lambda implements Function1 {
    public final ItemOptions owner;
    public final boolean enabled;

    public NiagaraFabDialogAction(ItemOptions owner, boolean enabled) {
        super(1);
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument other than a ContentDialog.Builder fails here with ClassCastException.
        ContentDialog.Builder builder = (ContentDialog.Builder) obj;

        builder.positiveEnabled = true;
        builder.setMessage(R.string.app_option_fab_use_niagara_icon);
        builder.layoutRes = R.layout.dialog_content_niagara_fab;
        builder.contentListener = FabIconPreview.INSTANCE;
        ContentDialog.Builder.setCheckBox(builder, R.string.app_option_fab_use_niagara_icon_description, false, 2);
        builder.setEnableToggle(this.owner.component.stateStore, this.enabled, null, FabIconToggle.INSTANCE);

        return Unit.INSTANCE;
    }
}
