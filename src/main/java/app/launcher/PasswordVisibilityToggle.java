/*
 * Turns a TextInputLayout's end icon into a show/hide eye for password text. setupPasswordToggle
 * sets the icon, description and click handler, registers the attach and icon-change listeners,
 * and masks the current EditText if its input type is a password variation. The eye is checked
 * whenever hasPasswordTransformation is false, that is, when the text is shown. The text watcher
 * refreshes that state before each edit. The attach listener sets it for a newly attached EditText
 * and installs the watcher. The icon-change listener masks the text again and removes the watcher
 * when the layout leaves password-toggle mode.
 */
package app.launcher;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;

import dralalio.launcher.R;

import com.google.android.material.textfield.TextInputLayout;

public class PasswordVisibilityToggle extends EndIconDelegate {

    public final TextWatcher textWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Refreshed before every edit so the checked state follows whatever
                    // transformation the text has at that moment.
                    endIconView.setChecked(!hasPasswordTransformation(PasswordVisibilityToggle.this));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {}
            };

    public final TextInputLayout.OnEditTextAttachedListener editTextAttachedListener =
            new TextInputLayout.OnEditTextAttachedListener() {
                @Override
                public void onEditTextAttached(TextInputLayout layout) {
                    EditText editText = layout.getEditText();
                    // The end icon is made visible and checkable before its checked state is set.
                    layout.setEndIconVisible(true);
                    layout.setEndIconCheckable(true);
                    endIconView.setChecked(!hasPasswordTransformation(PasswordVisibilityToggle.this));
                    // Removing before adding keeps the watcher from being registered twice if this
                    // listener runs again for the same EditText.
                    editText.removeTextChangedListener(textWatcher);
                    editText.addTextChangedListener(textWatcher);
                }
            };

    public final TextInputLayout.OnEndIconChangedListener endIconModeListener =
            new TextInputLayout.OnEndIconChangedListener() {
                @Override
                public void onEndIconChanged(TextInputLayout layout, int previousIcon) {
                    EditText editText = layout.getEditText();

                    // Only leaving the password toggle with an attached EditText re-masks. Other
                    // changes leave the text and the watcher as they are.
                    if (editText != null && previousIcon == TextInputLayout.END_ICON_PASSWORD_TOGGLE) {
                        // Mask the text again and stop watching it
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        editText.removeTextChangedListener(textWatcher);
                    }
                }
            };

    public PasswordVisibilityToggle(TextInputLayout layout) {
        super(layout);
    }

    /**
     * Returns false when no EditText is attached, or when its transformation is anything but a
     * PasswordTransformationMethod, including null (shown text).
     */
    public static boolean hasPasswordTransformation(PasswordVisibilityToggle toggle) {
        EditText editText = toggle.textInputLayout.getEditText();
        return editText != null && editText.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    @Override
    public void setupPasswordToggle() {
        textInputLayout.setEndIconDrawable(AppCompatResources.getDrawable(context, R.drawable.design_password_eye));
        textInputLayout.setEndIconContentDescription(
                textInputLayout.getResources().getText(R.string.password_toggle_content_description));
        textInputLayout.setEndIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = textInputLayout.getEditText();
                if (editText == null) {
                    return;
                }

                // Save the current text selection
                int selectionEnd = editText.getSelectionEnd();
                // Each click flips the current state: masked text is shown by clearing the
                // transformation, and shown text is masked again.
                if (hasPasswordTransformation(PasswordVisibilityToggle.this)) {
                    // The password is masked: show it
                    editText.setTransformationMethod(null);
                } else {
                    // The password is shown: mask it
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // And restore the text selection
                if (selectionEnd >= 0) {
                    // getSelectionEnd returns -1 when there is no cursor, and then nothing is
                    // restored; otherwise the cursor goes back to the saved end position.
                    editText.setSelection(selectionEnd);
                }
            }
        });
        // These listeners cover EditTexts attached later and later changes of icon mode; the code
        // below handles the EditText present now.
        textInputLayout.addOnEditTextAttachedListener(editTextAttachedListener);
        textInputLayout.addOnEndIconChangedListener(endIconModeListener);

        // Mask password input types from the start
        EditText editText = textInputLayout.getEditText();
        // A match needs an input type exactly equal to one of these four variation constants; a
        // value with other bits set, such as a class flag, is not equal to any of them.
        boolean isPasswordInput =
                editText != null
                        && (editText.getInputType() == InputType.TYPE_NUMBER_VARIATION_PASSWORD
                        || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
        if (isPasswordInput) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
