package app.launcher;

import android.view.View;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DialogAction extends Lambda implements Function1 {
	public final FontManager settings;
	public final AppComponent target;

	public DialogAction(FontManager settings, AppComponent target) {
		super(1);
		this.settings = settings;
		this.target = target;
	}

	@Override
	public Object invoke(Object obj) {
		View view = (View) obj;
		Objects.requireNonNull(settings);
		// The clicked view is ignored. This shows the font dialog through the target's dialog
		// manager, cancelable and not queued.
		target.dialogManager.showContent(true, false, new FontDialogHandler(settings, target));
		return Unit.INSTANCE;
	}
}
