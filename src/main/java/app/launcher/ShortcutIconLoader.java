/*
 * Builds drawables for shortcut and action icons. createShortcutIcon tries the URI first: a
 * content image is scaled, and an android.resource drawable is resolved by getDrawableFromUri and
 * either tinted or scaled. If that fails it draws the label's first letter, and otherwise falls
 * back to a generic link icon. Colours come from getIconColorOverride, a per-key lookup in the
 * component's appColors, or from the app's shortcut foreground and background colours. Every
 * method is static and no state is shared.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import dralalio.launcher.R;
import dralalio.launcher.util.SwitchCaseException;

import java.util.List;
import kotlin.text.StringsKt;

public final class ShortcutIconLoader {
    /**
     * Resolves an android.resource style URI whose authority names a package. A single path
     * segment must be a numeric resource id, and two segments are read as type then name. Any
     * other segment count throws IllegalArgumentException, and a URI without an authority returns
     * null.
     */
    public static final Drawable getDrawableFromUri(Context context, Uri uri) {
        String authority = uri.getAuthority();
        if (authority != null) {
            if (!ObjectUtils.equal(authority, context.getPackageName())) {
                try {
                    // A context for the authority's package lets its resources be resolved and
                    // loaded.
                    context = context.createPackageContext(authority, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that cannot be found is tolerated only when
                    // the authority starts with this app's package name; the original context is then kept.
                    if (!StringsKt.startsWith(authority, context.getPackageName(), false)) {
                        throw new IllegalArgumentException("Failed to obtain context or unrecognized Uri format for: " + uri, e);
                    }
                }
            }

            int identifier;
            int size = uri.getPathSegments().size();
            // For example, a path of drawable/ic has size 2 and gives type drawable and name ic,
            // while a path of 123 has size 1 and is used directly as the id.
            if (size != 1) {
                if (size != 2) {
                    throw new IllegalArgumentException("Unrecognized Uri format: " + uri);
                }
                List<String> pathSegments = uri.getPathSegments();
                // The authority is always named as the resource package, even when the original
                // context was kept after a failed package lookup.
                String resourcePackage = uri.getAuthority();
                String type = pathSegments.get(0);
                String name = pathSegments.get(1);

                identifier = context.getResources().getIdentifier(name, type, resourcePackage);
                // An id of 0 means not found, so the name is retried among the platform's own
                // "android" resources before giving up.
                if (identifier == 0) identifier = Resources.getSystem().getIdentifier(name, type, "android");

                if (identifier == 0) {
                    throw new IllegalArgumentException("Failed to find resource id for: " + uri);
                }
            } else {
                List<String> pathSegments = uri.getPathSegments();
                try {
                    identifier = Integer.parseInt(pathSegments.get(0));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Unrecognized Uri format: " + uri, e);
                }
            }
            return context.getDrawable(identifier);
        }
        return null;
    }

    /**
     * Mutating the wrapped drawable keeps the tint from reaching other users of the same resource.
     * The foreground is the keyed override or the default shortcut colour. It goes to
     * ColorUtils.ensureContrast along with the background, true and 2.0, and that result becomes
     * the icon colour.
     */
    public static final Drawable createTintedIcon(AppComponent component, Drawable drawable, String colorKey) {
        Context context = component.context;
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        Integer iconColorOverride = getIconColorOverride(component, colorKey);

        int foregroundColor = iconColorOverride != null ? iconColorOverride : ContextCompat.getColor(context, R.color.sesame_shortcut_foreground_color);
        int backgroundColor = ContextCompat.getColor(context, R.color.sesame_shortcut_background_color);
        int contrastColor = ColorUtils.INSTANCE.ensureContrast(foregroundColor, backgroundColor, true, 2.0);

        return new ColoredIconDrawable(context, wrappedDrawable, contrastColor, backgroundColor);
    }

    /**
     * Returns null for a null key, for a missing value with a null default, and for a stored 0.
     * For example, a key stored as 0 yields null, so callers fall back to the default foreground
     * colour.
     */
    public static final Integer getIconColorOverride(AppComponent component, String colorKey) {
        Integer color = null;
        if (colorKey == null) {
            return null;
        } else {
            Integer iconColorOverride = component.appColors.getOrDefault(colorKey, component.appColors.defaultColor);

            // A stored value of 0 means there is no override
            if (iconColorOverride != null) {
                int intValue = iconColorOverride.intValue();
                boolean isSet = true;
                if (intValue == 0) {
                    isSet = false;
                }
                if (isSet) {
                    color = iconColorOverride;
                }
            }

            return color;
        }
    }

    /**
     * Tries each source in turn and returns the first icon it gets: URI image, then label letter,
     * then the link drawable.
     */
    public static final Drawable createShortcutIcon(AppComponent component, Uri uri, CharSequence label, String colorKey) {
        Context context = component.context;

        Drawable icon = null;
        Drawable drawableFromUri;
        if (uri != null) {
            try {
                String scheme = uri.getScheme();
                if (scheme != null) {
                    // Each hash branch is confirmed with equals, so only the "content" and
                    // "android.resource" schemes produce an image, and any other scheme leaves
                    // icon null.
                    int hashCode = scheme.hashCode();
                    if (hashCode != -368816979) {
                        if (hashCode == 951530617 && scheme.equals("content")) {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                            if (bitmap != null) {
                                icon = new ScaledDrawable(new BitmapDrawable(context.getResources(), bitmap), 0.9166667f);
                            }
                        }
                    } else {
                        if (scheme.equals("android.resource")) {
                            drawableFromUri = getDrawableFromUri(context, uri);
                            if (drawableFromUri != null) {
                                // A commonIcon=true query parameter treats the resource as a plain
                                // glyph to tint; otherwise the drawable keeps its own colours and
                                // is only scaled, by the same factor as content images.
                                icon = uri.getBooleanQueryParameter("commonIcon", false) ? createTintedIcon(component, drawableFromUri, colorKey) : new ScaledDrawable(drawableFromUri, 0.9166667f);
                            }
                        }
                    }
                }
            } catch (Exception | OutOfMemoryError ignored) {
            }
        }
        if (icon != null) {
            return icon;
        }
        // Without an image, the label's first character is drawn as the icon
        Character firstCharacter = StringsKt.firstOrNull(label);
        if (firstCharacter != null) {
            Integer colorOverride;
            char charValue = firstCharacter.charValue();
            colorOverride = getIconColorOverride(component, colorKey);
            int color = colorOverride != null ? colorOverride.intValue() : ContextCompat.getColor(context, R.color.sesame_shortcut_foreground_color);
            LetterIconBuilder letterIconBuilder = new LetterIconBuilder(color);
            // build() runs before letterColor is read, so the letter colour comes from the built
            // state.
            letterIconBuilder.build();

            return new LetterIconDrawable(context, charValue, letterIconBuilder.letterColor, color);
        }
        // The last fallback ignores any colour override and always uses the default shortcut
        // colours.
        Drawable drawable = context.getDrawable(R.drawable.ic_link_diagonal);
        int foregroundColor = ContextCompat.getColor(context, R.color.sesame_shortcut_foreground_color);
        int backgroundColor = ContextCompat.getColor(context, R.color.sesame_shortcut_background_color);
        return new ColoredIconDrawable(context, drawable, foregroundColor, backgroundColor);
    }

    /**
     * Maps "sms", "email" and "call" to tinted built-in icons. Any other action throws
     * SwitchCaseException, and a null action fails at hashCode.
     */
    public static final Drawable createActionIcon(AppComponent component, String action, String colorKey) {
        Context context = component.context;
        int hashCode = action.hashCode();

        // Each hash case still checks equals, so an unmatched string with a colliding hash breaks
        // out and throws.
        switch (hashCode) {
            case 114009:
                if (action.equals("sms")) {
                    return createTintedIcon(component, context.getDrawable(R.drawable.ic_chat_bubble_outline_24dp), colorKey);
                }
                break;

            case 96619420:
                if (action.equals("email")) {
                    return createTintedIcon(component, context.getDrawable(R.drawable.ic_mail_outline_white_24dp), colorKey);
                }
                break;

            case 3045982:
                if (action.equals("call")) {
                    return createTintedIcon(component, context.getDrawable(R.drawable.ic_phone_24dp), colorKey);
                }
                break;
        }

        throw new SwitchCaseException(action);
    }
}
