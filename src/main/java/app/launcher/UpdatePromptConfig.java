/*
 * Fills a ContentDialog.Builder for the dialog that showUpdateDialog opens: the update title as
 * the message, an update button wired to ButtonAction, and a cancel button with no handler. One
 * shared INSTANCE serves as the builder callback.
 */
package app.launcher;

import dralalio.launcher.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpdatePromptConfig extends Lambda
      implements Function1 {
   public static final UpdatePromptConfig INSTANCE = new UpdatePromptConfig();

   public UpdatePromptConfig() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
      ContentDialog.Builder builder = (ContentDialog.Builder) o;
      builder.setMessage(R.string.update_prompt_title);
      ContentDialog.Builder.setButtons(builder, R.string.update_prompt_positive, 0, 0, ButtonAction.INSTANCE, 6);
      builder.setNegativeButton(R.string.button_cancel, null);
      return Unit.INSTANCE;
   }
}
