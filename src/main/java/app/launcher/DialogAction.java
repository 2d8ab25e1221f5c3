package app.launcher;

import android.view.View;

import dralalio.launcher.dialog.DialogManager;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DialogAction extends Lambda implements Function1 {
	public final FontManager settings;
	public final AppComponent target;

	public DialogAction(FontManager settings, AppComponent target) {
		this.settings = settings;
		this.target = target;
		super(1);
	}

	@Override
	public Object invoke(Object obj) {
		View view = (View) obj;
		FontManager settings = this.settings;
		AppComponent target = this.target;
		Objects.requireNonNull(settings);
		// The clicked view is ignored. This shows the font dialog through the target's dialog
		// manager with both flags off.
		DialogManager.showAndAwait(target.dialogs, false, false, new FontDialogHandler(settings, target), 3);
		return Unit.INSTANCE;
	}
}
