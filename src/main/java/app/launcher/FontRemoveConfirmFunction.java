package app.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Fills the dialog that asks before a font is removed.
public final class FontRemoveConfirmFunction extends Lambda<Unit> implements Function1<ContentDialog.Builder, Unit> {
  public final FontActionListener fontRequest;

  public FontRemoveConfirmFunction(FontActionListener fontRequest) {
    super(1);
    this.fontRequest = fontRequest;
  }

  /**
   * Fills the builder it receives and returns Unit, so the caller gets no result. The title
   * is the manager's display name for the font file's name.
   */
  @Override
  public Unit invoke(ContentDialog.Builder builder) {
    builder.titleText = this.fontRequest.fontManager.getBaseName(this.fontRequest.font.getName());
    ContentDialog.Builder.setCheckBox(builder, dralalio.launcher.R.string.font_remove_confirm_message, false, 2);
    ContentDialog.Builder.setButtons(
      builder,
      dralalio.launcher.R.string.button_okay,
      0,
      0,
      new RemoveFontAction(this),
      6);
    // Cancel is given no click action of its own.
    builder.setNegativeButton(dralalio.launcher.R.string.button_cancel, null);
    builder.setOnDialogClosed(new FontDialogClosedAction(this));
    return Unit.INSTANCE;
  }
}
