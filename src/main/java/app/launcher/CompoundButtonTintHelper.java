/*
 * Sets up a CompoundButton's button drawable and tint from its XML attributes, and can reapply a
 * stored tint to whatever drawable the button currently shows. loadFromAttributes writes straight
 * onto the button through its setters and leaves the helper's fields untouched. applyButtonTint
 * reads only the public tint fields and their has-flags, so callers must set those before calling
 * it.
 */
package app.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Applies the button drawable and its tint to a {@link CompoundButton}.
 */
public class CompoundButtonTintHelper {
    /**
     * The single button that both methods read from and write to, fixed at construction.
     */
    public final CompoundButton compoundButton;
    public ColorStateList buttonTintList = null;
    public PorterDuff.Mode buttonTintMode = null;
    /**
     * The flags, not null checks, decide what applyButtonTint applies: a flag set with a null
     * value still passes null to the drawable, clearing that part of the tint.
     */
    public boolean hasButtonTintList = false;
    public boolean hasButtonTintMode = false;
    public boolean hasButtonDrawableSet;

    public CompoundButtonTintHelper(CompoundButton compoundButton) {
        this.compoundButton = compoundButton;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = compoundButton.getContext();
        int[] styleable = androidx.appcompat.R.styleable.CompoundButton;
        // The typed array comes from a pool and must be recycled, which the finally block
        // guarantees.
        androidx.appcompat.widget.TintTypedArray attributes = androidx.appcompat.widget.TintTypedArray.obtainStyledAttributes(context, attrs, styleable, defStyleAttr, 0);
        CompoundButton compoundButton = this.compoundButton;
        // Records the resolved attribute data on the view through ViewCompat before any values are
        // read.
        androidx.core.view.ViewCompat.saveAttributeDataForStyleable(compoundButton, compoundButton.getContext(), styleable, attrs, attributes.getWrappedTypeArray(), defStyleAttr, 0);

        // Controls whether the android:button fallback runs. It stays false when buttonCompat is
        // absent or resolves to resource id 0, and is reset when loading that drawable throws.
        boolean buttonDrawableLoaded = false;
        try {
            // The drawable at index 1 is preferred; index 0 is used when it is missing or cannot be loaded.
            if (attributes.hasValue(androidx.appcompat.R.styleable.CompoundButton_buttonCompat)) {
                final int resourceId = attributes.getResourceId(androidx.appcompat.R.styleable.CompoundButton_buttonCompat, 0);
                if (resourceId != 0) {
                    buttonDrawableLoaded = true;
                    try {
                        compoundButton.setButtonDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(compoundButton.getContext(), resourceId));
                    } catch (Resources.NotFoundException ignore) {
                        // Clearing the flag lets the android:button attribute below supply the
                        // drawable instead.
                        buttonDrawableLoaded = false;
                    }
                }
            }
            if (!buttonDrawableLoaded && attributes.hasValue(androidx.appcompat.R.styleable.CompoundButton_android_button)) {
                final int resourceId = attributes.getResourceId(androidx.appcompat.R.styleable.CompoundButton_android_button, 0);
                if (resourceId != 0) {
                    compoundButton.setButtonDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(compoundButton.getContext(), resourceId));
                }
            }
            if (attributes.hasValue(androidx.appcompat.R.styleable.CompoundButton_buttonTint)) {
                compoundButton.setButtonTintList(attributes.getColorStateList(androidx.appcompat.R.styleable.CompoundButton_buttonTint));
            }
            if (attributes.hasValue(androidx.appcompat.R.styleable.CompoundButton_buttonTintMode)) {
                // The attribute is read with -1 when unset, and null is passed as parseTintMode's
                // default, so an unrecognised mode value yields null rather than a fixed mode.
                compoundButton.setButtonTintMode(androidx.appcompat.widget.DrawableUtils.parseTintMode(attributes.getInt(androidx.appcompat.R.styleable.CompoundButton_buttonTintMode, -1), null));
            }
        } finally {
            // Recycling in finally returns the array to the pool even when a setter or resource
            // lookup throws.
            attributes.recycle();
        }
    }

    /**
     * Applies buttonTint to buttonDrawable
     */
    public void applyButtonTint() {
        Drawable buttonDrawable = androidx.core.widget.CompoundButtonCompat.getButtonDrawable(compoundButton);
        // With no drawable, or with neither flag set, nothing changes; for example, both flags
        // false leaves the button exactly as it was.
        if (buttonDrawable != null && (hasButtonTintList || hasButtonTintMode)) {
            // Wrapping and mutating gives the button its own drawable state, so the tint does not
            // spread to other users of the same drawable resource.
            buttonDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(buttonDrawable).mutate();

            if (hasButtonTintList) {
                buttonDrawable.setTintList(buttonTintList);
            }

            if (hasButtonTintMode) {
                buttonDrawable.setTintMode(buttonTintMode);
            }

            // The drawable (or one of its children) may not have been
            // stateful before applying the tint, so let's try again.
            if (buttonDrawable.isStateful()) {
                buttonDrawable.setState(compoundButton.getDrawableState());
            }

            // Setting the wrapped copy back is what makes the button draw the tinted drawable.
            compoundButton.setButtonDrawable(buttonDrawable);
        }
    }
}
