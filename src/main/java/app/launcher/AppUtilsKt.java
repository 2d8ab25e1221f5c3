/*
 * Static helpers for a launcher app, covering these areas: trace-state lookup, theme and resource
 * queries, locale and color conversion, spring and view animation setup with coroutine waits,
 * billing bundle checks, signed-token verification, cursor column lookup, RecyclerView scrollbar
 * math and WorkManager enum codes. Most methods are independent and take all their input as
 * arguments. The two static fields cache a reflective Trace lookup and are the only state shared
 * between calls. Methods whose names end in $default take a bit mask that says which arguments
 * fall back to defaults, then delegate or inline the same work. The await methods register a
 * one-shot callback that resumes the given continuation, and return COROUTINE_SUSPENDED until it
 * runs.
 */
package app.launcher;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.icu.util.ULocale;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.LocaleList;
import android.os.Trace;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Property;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.auth0.jwt.impl.NullClaim;
import com.auth0.jwt.interfaces.Claim;

import androidx.core.os.LocaleListCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;

import dralalio.launcher.util.DIDException;
import dralalio.launcher.util.SIException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class AppUtilsKt {
    /**
     * Cached reflective handle to Trace.isTagEnabled(long). It stays null until isTraceEnabled
     * takes its reflective path. Once set, every later call skips Trace.isEnabled and goes
     * straight to reflection.
     */
    public static Method isTagEnabledMethod = null;
    /**
     * TRACE_TAG_APP, read by reflection in the same step as isTagEnabledMethod. It is only
     * meaningful once that field is non-null.
     */
    public static long traceTagApp;

    /**
     * Reports whether app-level tracing is on. It tries Trace.isEnabled first. On platforms that
     * lack that method, the NoSuchMethodError or NoClassDefFoundError is swallowed and the
     * reflective isTagEnabled(TRACE_TAG_APP) path runs instead. A missing field or method, or an
     * access error, on that path is swallowed and yields false.
     */
    @SuppressLint("NewApi")
    public static boolean isTraceEnabled() {
        try {
            Method method = AppUtilsKt.isTagEnabledMethod;
            if (method == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError ignored) {
        }
        boolean isEnabled = false;
        try {
            if (AppUtilsKt.isTagEnabledMethod == null) {
                // The field and the method are looked up together and cached, so the lookup runs
                // once. Both are static, hence the null receivers.
                AppUtilsKt.traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                AppUtilsKt.isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", Long.TYPE);
            }
            isEnabled = (Boolean) AppUtilsKt.isTagEnabledMethod.invoke(null, Long.valueOf(AppUtilsKt.traceTagApp));
        } catch (Exception e) {
            // Only an exception thrown inside isTagEnabled itself escapes. A RuntimeException
            // cause is rethrown as is; any other cause is wrapped.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                throw new RuntimeException(cause);
            }
        }
        return isEnabled;
    }

    /**
     * Density is the dp-to-px scale factor, e.g. 2.0 on a 320 dpi screen.
     */
    public static final float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Returns the Julian day number of the calendar's date. */
    public static final int toJulianDay(Calendar calendar) {
        // MONTH is zero-based, hence the +1; the fields are read in the calendar's own time zone.
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        // a is -1 for January and February and 0 otherwise, because Java division truncates
        // ((1-14)/12 is -1, (3-14)/12 is 0). Those two months are therefore counted as months 13
        // and 14 of the previous year.
        int a = (m - 14) / 12;
        int yearDays = (y + 4800 + a) * 1461 / 4;
        // Worked example for 2000-01-01: a = -1, yearDays = 6799*1461/4 = 2483334, the month term
        // is 11*367/12 = 336, and the century term is 6899/100*3/4 = 51. That gives 336 + 2483334
        // - 51 + 1 - 32075 = 2451545.
        return (m - 2 - a * 12) * 367 / 12 + yearDays - (y + 4900 + a) / 100 * 3 / 4 + d - 32075;
    }

    /**
     * Returns the locale's script subtag. When the locale omits it, ICU fills in the most likely
     * one; a plain English locale yields "Latn". android.icu needs API 24 or later.
     */
    public static final String scriptOf(Locale locale) {
        String script = locale.getScript();
        if (!(script.length() > 0)) {
            ULocale likelyLocale = ULocale.addLikelySubtags(ULocale.forLocale(locale));
            return likelyLocale.getScript();
        }
        return script;
    }

    /**
     * getDimensionPixelOffset truncates the pixel value to an int, while getDimensionRes below
     * returns the unrounded float.
     */
    public static final int getDimensionPixelOffsetRes(Context context, int id) {
        return context.getResources().getDimensionPixelOffset(id);
    }

    public static final float getDimensionRes(Context context, int id) {
        return context.getResources().getDimension(id);
    }

    /**
     * Builds bounds in screen coordinates from the view's on-screen top-left and its laid-out
     * size. A 50x30 view at (100, 200) gives Rect(100, 200, 150, 230). Before layout, width and
     * height are 0, so the rect is empty.
     */
    public static final Rect getScreenBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Switches both the resources and the process default locale, and does nothing when the
     * current primary locale already equals the target. On locale-list platforms the first list
     * entry is compared; otherwise the legacy single locale field is.
     */
    public static final void setAppLocale(Resources resources, Locale locale) {
        Configuration config;
        Locale currentLocale;
        Configuration currentConfig = resources.getConfiguration();
        if (LocaleFlags.supportsLocaleList) {
            currentLocale = currentConfig.getLocales().get(0);
            config = currentConfig;
        } else {
            config = currentConfig;
            currentLocale = config.locale;
        }
        if (!Intrinsics.areEqual(locale, currentLocale)) {
            // Locale.setDefault changes formatting for the whole process, not only for these
            // resources.
            Locale.setDefault(locale);
            // config is the object getConfiguration returned. It is changed in place, then handed
            // back through updateConfiguration along with the current display metrics.
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    /**
     * Resolves a theme attribute to a dimension in pixels. Mask bit 2 swaps the passed TypedValue
     * for a fresh one, and bit 4 forces reference resolution. The boolean result of
     * resolveAttribute is ignored, so an attribute the theme lacks leaves the TypedValue as it
     * was.
     */
    public static float resolveAttributeDimension$default(Context context, int attrId, TypedValue tv, boolean resolveRefs, int mask) {
        TypedValue tmpTv;
        if ((mask & 2) != 0) {
            tmpTv = new TypedValue();
        } else {
            tmpTv = tv;
        }
        boolean resolve = (mask & 4) != 0 ? true : resolveRefs;
        context.getTheme().resolveAttribute(attrId, tmpTv, resolve);
        return tmpTv.getDimension(context.getResources().getDisplayMetrics());
    }

    /**
     * Uses the same mask handling as the dimension variant and returns the raw data word, such as
     * a color in ARGB form or a plain integer.
     */
    public static int resolveAttributeInt$default(Context context, int attrId, TypedValue tv, boolean resolveRefs, int mask) {
        TypedValue tmpTv;
        if ((mask & 2) != 0) {
            tmpTv = new TypedValue();
        } else {
            tmpTv = tv;
        }
        boolean resolve = (mask & 4) != 0 ? true : resolveRefs;
        context.getTheme().resolveAttribute(attrId, tmpTv, resolve);
        return tmpTv.data;
    }

    /**
     * Uses the same mask handling and treats any non-zero data word as true; a fresh TypedValue
     * left untouched gives false.
     */
    public static boolean resolveAttributeBoolean$default(Context context, int attrId, TypedValue tv, boolean resolveRefs, int mask) {
        TypedValue tmpTv;
        if ((mask & 2) != 0) {
            tmpTv = new TypedValue();
        } else {
            tmpTv = tv;
        }
        boolean resolve = (mask & 4) != 0 ? true : resolveRefs;
        context.getTheme().resolveAttribute(attrId, tmpTv, resolve);
        return tmpTv.data != 0;
    }

    /**
     * Runs block on the styled attributes and recycles the array in finally, even if block throws.
     * The block must not keep or return the TypedArray itself.
     */
    public static final <T> T withStyledAttributes(Context context, int[] attrs, Function1<? super TypedArray, ? extends T> block) {
        TypedArray a = context.obtainStyledAttributes(attrs);
        try {
            return block.invoke(a);
        } finally {
            a.recycle();
        }
    }

    /**
     * Takes the first non-null of: locality, sub-locality, feature name, thoroughfare, sub-admin
     * area, admin area. When all of these are null it falls back to the first address line.
     */
    public static final String getBestLocality(Address address) {
        String locality = address.getLocality();
        if (locality == null) {
            locality = address.getSubLocality();
        }
        if (locality == null) {
            locality = address.getFeatureName();
        }
        if (locality == null) {
            locality = address.getThoroughfare();
        }
        if (locality == null) {
            locality = address.getSubAdminArea();
        }
        if (locality == null) {
            locality = address.getAdminArea();
        }
        return locality == null ? address.getAddressLine(0) : locality;
    }

    /**
     * For example, 25 gives 77, and -40 gives -40.
     */
    public static final float celsiusToFahrenheit(float celsius) {
        return (celsius * 1.8f) + 32.0f;
    }

    /**
     * Builds the result with builderOf from the zone id (or "unknown" when the id is empty) and
     * "--", then appends the time formatted in GMT. Locale.ROOT keeps the digits ASCII whatever
     * the user locale. Millis 0 renders as 70.01.01-00:00-GMT.
     */
    public static String formatTimestamp(TimestampHolder timestamp) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yy.MM.dd-HH:mm-z", Locale.ROOT);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return TextAndMathHelpers.builderOf(timestamp.getZoneId().length() == 0 ? "unknown" : timestamp.getZoneId(), "--").append(timeFormat.format(Long.valueOf(timestamp.getTimestampMillis()))).toString();
    }

    /**
     * A null argument returns null. Otherwise the wrapped object is cast to the platform
     * LocaleList, so it must be one.
     */
    public static LocaleList unwrapLocaleList(LocaleListCompat locales) {
        if (locales == null) {
            return null;
        }
        return (LocaleList) locales.unwrap();
    }

    /**
     * Copies the entries in priority order into a list presized to the locale count. An empty
     * LocaleList gives an empty list.
     */
    public static final List<Locale> localeListToList(LocaleList locales) {
        int size = locales.size();
        ArrayList<Locale> res = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            res.add(locales.get(i));
        }
        return res;
    }

    /**
     * Decodes one sRGB channel in the range 0..1: a linear segment up to 0.04045, then a power-2.4
     * curve. For example, 0.5 gives about 0.214.
     */
    public static float srgbToLinear(float srgb) {
        return srgb <= 0.04045f ? srgb / 12.92f : (float) Math.pow((srgb + 0.055f) / 1.055f, 2.4000000953674316);
    }

    /**
     * Inverse of srgbToLinear, using the exponent 1/2.4. A linear 0.5 comes out as about 0.735,
     * which is 188 on a 0..255 scale, and 0.214 maps back to about 0.5.
     */
    public static float linearToSrgb(float linear) {
        return linear <= 0.0031308f ? 12.92f * linear : (float) ((1.0549999475479126d * Math.pow(linear, 0.4166666567325592d)) - 0.054999999701976776d);
    }

    public static final void tintDrawable(Drawable drawable, int color) {
        drawable.setTintList(null);
        drawable.setTint(color);
    }

    /** Blends two ARGB colors in linear RGB space. */
    public static int blendColors(float ratio, int color1, int color2) {
        // Equal inputs are returned unchanged, which skips the conversions and the rounding they
        // would introduce.
        if (color1 == color2) {
            return color1;
        }
        // Each channel is taken out by shift and mask, so the sign of a high-alpha color does not
        // matter. Alpha is interpolated directly, while red, green and blue pass through
        // srgbToLinear first.
        float a0 = ((color1 >> 24) & 0xff) / 255.0f;
        float r0 = srgbToLinear(((color1 >> 16) & 0xff) / 255.0f);
        float g0 = srgbToLinear(((color1 >> 8) & 0xff) / 255.0f);
        float b0 = srgbToLinear((color1 & 0xff) / 255.0f);
        float r1 = srgbToLinear(((color2 >> 16) & 0xff) / 255.0f);
        float g1 = srgbToLinear(((color2 >> 8) & 0xff) / 255.0f);
        float b1 = srgbToLinear((color2 & 0xff) / 255.0f);
        float a = TextAndMathHelpers.lerp(((color2 >> 24) & 0xff) / 255.0f, a0, ratio, a0);
        float r = TextAndMathHelpers.lerp(r1, r0, ratio, r0);
        float g = TextAndMathHelpers.lerp(g1, g0, ratio, g0);
        float b = TextAndMathHelpers.lerp(b1, b0, ratio, b0);
        // Blended channels go back through linearToSrgb and are scaled to 0..255 before rounding.
        float red = linearToSrgb(r) * 255.0f;
        float green = linearToSrgb(g) * 255.0f;
        float blue = linearToSrgb(b) * 255.0f;
        // Alpha goes into the top byte; an alpha of 255 sets the sign bit, which is the normal
        // form of an ARGB int.
        int alpha = Math.round(a * 255.0f) << 24;
        int rgb = Math.round(red) << 16 | alpha | Math.round(green) << 8;
        return Math.round(blue) | rgb;
    }

    public static void logDebug(String target, String format, Object arg) {
        prefixTag(target);
        String.format(format, arg);
    }

    public static void logException$default(Throwable throwable, String message, int mask) {
        Logger.report(throwable, null);
    }

    public static void describeException$default(Throwable throwable, String target, int mask) {
    }

    /**
     * Shows the generic unknown-error text whatever the throwable or message, then reports the
     * throwable. Toast.makeText needs a thread with a Looper, so call this from the main thread.
     */
    public static void showErrorToast$default(Throwable throwable, Context context, String message, int mask) {
        Toast.makeText(context, context.getString(dralalio.launcher.R.string.error_unknown), Toast.LENGTH_SHORT).show();
        Logger.report(throwable, null);
    }

    public static String prefixTag(String target) {
        return TextAndMathHelpers.concat("TransportRuntime.", target);
    }

    /**
     * Runs operation, and while the response carries a redirect URL, re-sends the same payload and
     * key to that URL. times caps the total number of runs; below 1 the operation runs once with
     * no redirect handling.
     */
    public static <TInput, TResult, TException extends Throwable> TResult followRedirects(int times, TInput input, RetryOperation<TInput, TResult, TException> operation, RetryCallback<TInput, TResult> retry) {
        if (times < 1) {
            return (TResult) operation.execute(input);
        }
        Object result;
        do {
            result = operation.execute(input);
            // The input and result are cast to HttpTransport.Request and Response, so only that
            // pair of types works; any other fails with ClassCastException.
            HttpTransport.Request request = (HttpTransport.Request) input;
            HttpTransport.Response response = (HttpTransport.Response) result;
            URL url = response.redirectUrl;
            if (url != null) {
                logDebug("CctTransportBackend", "Following redirect to: %s", url);
                URL redirectUrl = response.redirectUrl;
                input = (TInput) new HttpTransport.Request(redirectUrl, request.payload, request.key);
            } else {
                input = null;
            }
        } while (input != null && --times >= 1);
        return (TResult) result;
    }

    public static SpringAnimator createAnimator(ChainSource source, ChainTarget target) {
        // Delegates with dp set to true, so the chain uses the default density scale.
        return createScaledAnimator(source, target, true);
    }

    public static SpringAnimator createScaledAnimator(ChainSource source, ChainTarget target, boolean dp) {
        // dp picks ChainScale.getDefaultScale() as the scale factor; with false, values are used
        // at scale 1.
        return new SpringAnimator(ChainBuilder.buildChain(source, target, dp ? ChainScale.getDefaultScale() : 1.0f, ScalarMultiplier.INSTANCE, false));
    }

    public static FlingAnimator newFlingAnimator(ChainSource source, ChainTarget target) {
        return new FlingAnimator(createChain(source, target, FlingDefaults.DEFAULT));
    }

    public static ChainAnimator newPropertyAnimation(ChainSource source, ChainTarget target) {
        return new ChainAnimator(createChain(source, target, ChainDefaults.DEFAULT));
    }

    public static BackoffAnimator newBackoffAnimator(ChainSource source, ChainTarget target) {
        // Uses the same scale as createAnimator, but with BackoffDefaults and the last buildChain
        // flag set to true.
        return new BackoffAnimator(ChainBuilder.buildChain(source, target, ChainScale.getDefaultScale(), BackoffDefaults.DEFAULT, true));
    }

    public static <T> List<ChainStep<T>> createChain(ChainSource source, ChainTarget target, ChainFactory<T> factory) {
        // Builds the chain unscaled (factor 1) with the given factory.
        return ChainBuilder.buildChain(source, target, 1.0f, factory, false);
    }

    /**
     * Mask bit 1 selects SpringForce.STIFFNESS_LOW and bit 2 selects DAMPING_RATIO_NO_BOUNCY. Null
     * is passed for the velocity, so this path leaves the start velocity as it was.
     */
    public static SpringAnimation applyDefaultSpring$default(SpringAnimation animation, float stiffness, float dampingRatio, Float currentVel, int mask) {
        applyDefaultSpring(animation, (mask & 1) != 0 ? SpringForce.STIFFNESS_LOW : stiffness, (mask & 2) != 0 ? SpringForce.DAMPING_RATIO_NO_BOUNCY : dampingRatio, null);
        return animation;
    }

    /**
     * Installs a fresh SpringForce on each call, replacing any earlier spring settings. The start
     * velocity is set only when one is given, and the animation is returned for chaining.
     */
    public static final SpringAnimation applyDefaultSpring(SpringAnimation animation, float stiffness, float dampingRatio, Float currentVel) {
        SpringForce springConfig = new SpringForce();
        springConfig.setStiffness(stiffness);
        springConfig.setDampingRatio(dampingRatio);
        if (currentVel != null) {
            animation.setStartVelocity(currentVel.floatValue());
        }
        animation.setSpring(springConfig);
        return animation;
    }

    /**
     * Returns the spring animation cached on the view for this property, creating it on first use.
     * Mask bit 2 selects STIFFNESS_LOW and bit 4 selects DAMPING_RATIO_LOW_BOUNCY. Stiffness and
     * damping apply only at creation, so a later call with other values gets the existing
     * animation unchanged.
     */
    public static SpringAnimation spring$default(View view, DynamicAnimation.ViewProperty property, float stiffness, float dampingRatio, Float startVelocity, int mask) {
        try {
            if ((mask & 2) != 0) {
                stiffness = SpringForce.STIFFNESS_LOW;
            }
            if ((mask & 4) != 0) {
                dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY;
            }
            int tagId;
            if (Intrinsics.areEqual(property, DynamicAnimation.TRANSLATION_X)) {
                tagId = dralalio.launcher.R.id.translation_x;
            } else if (Intrinsics.areEqual(property, DynamicAnimation.TRANSLATION_Y)) {
                tagId = dralalio.launcher.R.id.translation_y;
            } else if (Intrinsics.areEqual(property, DynamicAnimation.TRANSLATION_Z)) {
                tagId = dralalio.launcher.R.id.translation_z;
            } else if (Intrinsics.areEqual(property, DynamicAnimation.SCALE_X)) {
                tagId = dralalio.launcher.R.id.scale_x;
            } else if (Intrinsics.areEqual(property, DynamicAnimation.SCALE_Y)) {
                tagId = dralalio.launcher.R.id.scale_y;
            } else if (Intrinsics.areEqual(property, DynamicAnimation.ROTATION)) {
                tagId = dralalio.launcher.R.id.rotation;
            } else if (Intrinsics.areEqual(property, DynamicAnimation.ROTATION_X)) {
                tagId = dralalio.launcher.R.id.rotation_x;
            } else if (Intrinsics.areEqual(property, DynamicAnimation.ROTATION_Y)) {
                tagId = dralalio.launcher.R.id.rotation_y;
            } else if (Intrinsics.areEqual(property, DynamicAnimation.X)) {
                tagId = dralalio.launcher.R.id.x;
            } else if (Intrinsics.areEqual(property, DynamicAnimation.Y)) {
                tagId = dralalio.launcher.R.id.y;
            } else if (Intrinsics.areEqual(property, DynamicAnimation.Z)) {
                tagId = dralalio.launcher.R.id.z;
            } else if (Intrinsics.areEqual(property, DynamicAnimation.ALPHA)) {
                tagId = dralalio.launcher.R.id.alpha;
            } else if (Intrinsics.areEqual(property, DynamicAnimation.SCROLL_X)) {
                tagId = dralalio.launcher.R.id.scroll_x;
            } else {
                if (!Intrinsics.areEqual(property, DynamicAnimation.SCROLL_Y)) {
                    // A property outside this fixed list raises IllegalAccessException, a checked
                    // exception that sneakyThrow passes up undeclared.
                    throw new IllegalAccessException("Unknown ViewProperty: " + property);
                }
                tagId = dralalio.launcher.R.id.scroll_y;
            }
            // The animation is cached on the view under a tag per property.
            Object tag = view.getTag(tagId);
            // A tag holding anything other than a SpringAnimation is treated as absent and
            // overwritten.
            SpringAnimation animation = (SpringAnimation) (tag instanceof SpringAnimation ? tag : null);
            if (animation == null) {
                animation = new SpringAnimation(view, property);
                SpringForce springConfig = new SpringForce();
                springConfig.setDampingRatio(dampingRatio);
                springConfig.setStiffness(stiffness);
                animation.setSpring(springConfig);
                view.setTag(tagId, animation);
            }
            return animation;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Checks an owned-purchases bundle and returns a status, not the purchases. A null bundle, a
     * missing key or a null list gives BILLING_DEFAULT. A non-zero response code gives a result
     * carrying the bundle's own code and message. BILLING_OK comes back only when the code is 0
     * and all three lists are present.
     */
    public static BillingResult parsePurchasesResult(Bundle bundle, String skuType, String listName) {
        BillingResult BILLING_DEFAULT = BillingConstants.BILLING_DEFAULT;
        if (bundle == null) {
            BillingLogger.log("BillingClient", String.format("%s got null owned items list", listName));
            return BILLING_DEFAULT;
        }
        int responseCode = BillingLogger.getResponseCode(bundle, "BillingClient");
        String debugMessage = BillingLogger.getDebugMessage(bundle, "BillingClient");
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = responseCode;
        billingResult.debugMessage = debugMessage;
        // The response code is checked before the keys, so a failing bundle reports its own code
        // even when its lists are absent.
        if (responseCode != 0) {
            BillingLogger.log("BillingClient", String.format("%s failed. Response code: %s", listName, Integer.valueOf(responseCode)));
            return billingResult;
        } else if (!bundle.containsKey("INAPP_PURCHASE_ITEM_LIST") || !bundle.containsKey("INAPP_PURCHASE_DATA_LIST") || !bundle.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
            BillingLogger.log("BillingClient", String.format("Bundle returned from %s doesn't contain required fields.", listName));
            return BILLING_DEFAULT;
        } else {
            ArrayList<String> ownedSkus = bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (ownedSkus == null) {
                BillingLogger.log("BillingClient", String.format("Bundle returned from %s contains null SKUs list.", listName));
                return BILLING_DEFAULT;
            } else if (purchaseDataList == null) {
                BillingLogger.log("BillingClient", String.format("Bundle returned from %s contains null purchases list.", listName));
                return BILLING_DEFAULT;
            } else if (signatureList == null) {
                BillingLogger.log("BillingClient", String.format("Bundle returned from %s contains null signatures list.", listName));
                return BILLING_DEFAULT;
            } else {
                // The shared constant is returned here, so the debug message read above is not
                // carried on success.
                return BillingConstants.BILLING_OK;
            }
        }
    }

    /**
     * Reads a count followed by that many (UTF string, boolean) pairs written through an
     * ObjectOutputStream. Null input gives an empty list, and a count of 0 or less gives no
     * entries.
     */
    public static UriList deserializeUriList(byte[] serialized) {
        UriList res = new UriList();
        if (serialized == null) {
            return res;
        }
        ByteArrayInputStream input = new ByteArrayInputStream(serialized);
        ObjectInputStream oin = null;
        try {
            // The ObjectInputStream constructor reads the serialization header right away, so
            // bytes that do not start with one fail here and an empty list is returned.
            oin = new ObjectInputStream(input);
            for (int count = oin.readInt(); count > 0; count--) {
                Uri uri = Uri.parse(oin.readUTF());
                boolean isCallLog = oin.readBoolean();
                UriList.Entry entry = new UriList.Entry(uri, isCallLog);
                res.entries.add(entry);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, each in its own try, so a failure closing one
            // still closes the other.
            if (oin != null) {
                try {
                    oin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Only app items (EditableDetailsItem) contribute, each as its component's short form; other items are
     * skipped and order is kept.
     */
    public static final ArrayList<String> extractComponentNames(List<? extends LauncherItem> items) {
        ArrayList<String> names = new ArrayList<>();
        for (LauncherItem item : items) {
            EditableDetailsItem appItem = item instanceof EditableDetailsItem ? (EditableDetailsItem) item : null;
            String name = null;
            if (appItem != null) {
                // flattenToShortString gives package/class, shortening the class to ".Name" when
                // it sits inside the package, e.g. com.example/.Main.
                name = appItem.appInfo.component.flattenToShortString();
            }
            if (name != null) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * Uses the title and falls back to the subtitle only when the title is null; an empty title is
     * kept as is. With neither present it returns "".
     */
    public static String displayTextOf(LabeledEntry entry) {
        CharSequence title = entry.getTitle();
        String text;
        if (title == null || (text = title.toString()) == null) {
            CharSequence subtitle = entry.getSubtitle();
            if (subtitle != null) {
                text = subtitle.toString();
            } else {
                text = null;
            }
        }
        return text == null ? "" : text;
    }

    /**
     * Mask bit 2 makes attachToRoot default to false. The parent is still passed, so the inflated
     * root gets layout params from it even when not attached.
     */
    public static View inflate$default(ViewGroup parent, int layoutId, boolean attachToRoot, int mask) {
        boolean attach = (mask & 2) != 0 ? false : attachToRoot;
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attach);
    }

    /**
     * Suspends until the animator's end action runs, then resumes with Unit. The end action runs
     * only when the animation ends without being cancelled, and no cancellation handler removes
     * it.
     */
    public static final Object awaitViewAnimationEnd(ViewPropertyAnimator animator, Continuation<? super Unit> continuation) {
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        final CancellableContinuation cancellableContinuation = cancellableContinuationImpl;
        cancellableContinuationImpl.initCancellability();
        animator.withEndAction(new Runnable() {
            @Override
            public final void run() {
                cancellableContinuation.resumeWith(Unit.INSTANCE);
            }
        });
        // getResult returns COROUTINE_SUSPENDED while the end action has not run, which tells the
        // caller to suspend; otherwise Unit is returned directly.
        Object result = cancellableContinuationImpl.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Puts the fragment key in two places: as a top-level extra and inside a Bundle stored under
     * ":settings:show_fragment_args". A receiver reading either place finds it.
     */
    public static final Intent putSettingsFragmentArgs(Intent intent, String fragment) {
        Bundle args = new Bundle();
        args.putString(":settings:fragment_args_key", fragment);
        intent.putExtra(":settings:fragment_args_key", fragment);
        intent.putExtra(":settings:show_fragment_args", args);
        return intent;
    }

    /**
     * Returns at once when the spring is not running; otherwise suspends until its next end
     * callback. That callback resumes on normal and cancelled ends alike, because the canceled
     * flag is not checked.
     */
    public static final Object awaitAnimationComplete(final SpringAnimation spring, Continuation<? super Unit> continuation) {
        if (!spring.isRunning()) {
            return Unit.INSTANCE;
        }
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
        final CancellableContinuation cancellableContinuation = cancellableContinuationImpl;
        cancellableContinuationImpl.initCancellability();
        final DynamicAnimation.OnAnimationEndListener listener = new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // Removing a listener nulls its slot, so indices stay stable while the end
                // callbacks are being dispatched.
                spring.removeEndListener(this);
                cancellableContinuation.resumeWith(Unit.INSTANCE);
            }
        };
        spring.addEndListener(listener);
        final class RemoveListenerOnCancel extends Lambda implements Function1 {
            public RemoveListenerOnCancel() {
                super(1);
            }

            @Override
            public Object invoke(Object cause) {
                spring.removeEndListener(listener);
                return Unit.INSTANCE;
            }
        }
        // If the coroutine is cancelled first, the end listener is removed so it does not stay
        // attached to the spring.
        cancellableContinuationImpl.invokeOnCancellation(new RemoveListenerOnCancel());
        Object result = cancellableContinuationImpl.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Waits like awaitAnimationComplete, but with a non-cancellable SafeContinuation. Coroutine
     * cancellation does not detach the listener, and the caller stays suspended until the spring
     * ends.
     */
    public static final Object awaitSpringEnd(final SpringAnimation spring, Continuation<? super Unit> continuation) {
        if (!spring.isRunning()) {
            return Unit.INSTANCE;
        }
        SafeContinuation safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(continuation));
        final Continuation endContinuation = safeContinuation;
        DynamicAnimation.OnAnimationEndListener listener = new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // The listener removes itself before resuming, so one end resumes the continuation
                // exactly once; SafeContinuation rejects a second resume.
                spring.removeEndListener(this);
                endContinuation.resumeWith(Unit.INSTANCE);
            }
        };
        spring.addEndListener(listener);
        // getOrThrow yields COROUTINE_SUSPENDED unless the listener has already resumed, which can
        // only happen after the registration above.
        Object result = safeContinuation.getOrThrow();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Checks a parsed token, returns it unchanged if every check passes, and throws otherwise. The
     * did claim must equal config.deviceId, the issuer must be exactly "launcher-backend", and an
     * SHA512withRSA signature over the raw text up to its last dot must verify with
     * config.publicKey. Any throwable escapes unwrapped through sneakyThrow.
     */
    public static final SignedToken verifyToken(SignedToken token, TokenVerifier.Config config) {
        try {
            Claim didClaim = token.payload.claims.get("did");
            // A missing claim is replaced by NullClaim, whose asString is null, so it matches only
            // a null device id.
            if (!Intrinsics.areEqual((didClaim == null ? new NullClaim() : didClaim).asString(), config.deviceId)) {
                throw new DIDException();
            }
            boolean invalidIssuer = !Intrinsics.areEqual(token.payload.issuer, "launcher-backend");
            int unusedFlags = 7 | 2;
            if (invalidIssuer) {
                throw new SIException("issuer invalid.", null, 2);
            }
            String raw = token.raw;
            int length = raw.length();
            int lastDot = -1;
            // Scans from the end for the last '.', which separates header.payload from the
            // signature. Raw "aaa.bbb.ccc" gives lastDot 7 and signed text "aaa.bbb".
            for (int index = length - 1; index >= 0; index--) {
                if (raw.charAt(index) == '.') {
                    lastDot = index;
                    break;
                }
            }
            if (lastDot < 0) {
                throw new SIException("JWT invalid.", null, 2);
            }
            byte[] signatureBytes;
            try {
                signatureBytes = Base64.decode(token.signature, 11);
            } catch (IllegalArgumentException e) {
                throw new SIException("Received bytes didn't correspond to a valid Base64 encoded string.", e);
            }
            PublicKey key = config.publicKey;
            // The signed input is the raw token text, encoded with TextEncoding.CHARSET. The
            // signature bytes come from the separate token.signature field, not from the text
            // after the dot.
            byte[] signedBytes = token.raw.substring(0, lastDot).getBytes(TextEncoding.CHARSET);
            boolean verified;
            try {
                Signature signature = Signature.getInstance("SHA512withRSA");
                signature.initVerify(key);
                signature.update(signedBytes);
                verified = signature.verify(signatureBytes);
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeyException e) {
                throw new SIException("Invalid key specification.", null, 2);
            } catch (SignatureException e) {
                throw new SIException("Signature exception.", null, 2);
            }
            if (!verified) {
                throw new SIException("Signature verification failed.", null, 2);
            }
            return token;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Looks up a column index in this order: the plain name, then the name in backticks, then on
     * API 25 and below a column ending in "." + name, or when backtick-quoted, in "." + name +
     * "`". When none matches it throws IllegalArgumentException listing the available columns.
     */
    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        if (index < 0) {
            index = cursor.getColumnIndex("`" + name + "`");
            if (index < 0) {
                index = -1;
                // Older platforms may report columns with a table prefix.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && name.length() != 0) {
                    String[] columnNames = cursor.getColumnNames();
                    String suffix = TextAndMathHelpers.concat(".", name);
                    String quotedSuffix = TextAndMathHelpers.concat(".", name, "`");
                    for (int i = 0; i < columnNames.length; i++) {
                        String column = columnNames[i];
                        // The length test demands at least one character plus the dot before the
                        // name. For "id", the column "user.id" (length 7, at least 4) matches, and
                        // so does "`user.id`".
                        if (column.length() >= name.length() + 2
                                && (column.endsWith(suffix) || column.charAt(0) == '`' && column.endsWith(quotedSuffix))) {
                            index = i;
                            break;
                        }
                    }
                }
            }
        }
        if (index >= 0) {
            return index;
        }
        String available = "";
        try {
            // A failure while listing the columns is swallowed, so the column error itself reaches
            // the caller.
            available = Arrays.toString(cursor.getColumnNames());
        } catch (Exception e) {
        }
        throw new IllegalArgumentException("column '" + name + "' does not exist. Available columns: " + available);
    }

    public static final IBinder getWindowToken(Activity activity) {
        // peekDecorView does not create the decor view, so before the window has one this returns
        // null rather than forcing it into existence.
        View root = activity.getWindow().peekDecorView();
        if (root != null) {
            return root.getWindowToken();
        }
        return null;
    }

    /**
     * Alternates characters starting with first, so first must be as long as second or exactly one
     * longer. "ace" and "bd" give "abcde"; any other length difference throws.
     */
    public static String interleave(String first, String second) {
        int countDiff = first.length() - second.length();
        if (countDiff < 0 || countDiff > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(first.length() + second.length());
        for (int index = 0; index < first.length(); index++) {
            sb.append(first.charAt(index));
            if (second.length() > index) {
                sb.append(second.charAt(index));
            }
        }
        return sb.toString();
    }

    public static void appendClickableSpan$default(SpannableStringBuilder builder, Context context, int beforeId, CharSequence before, Function1 onClick, int mask) {
        // Appends text covered by a ClickableSpanImpl built from onClick and context. Mask bit 4
        // takes the text from a string resource instead of before, and bit 2 makes that resource
        // id 0.
        builder.append((mask & 4) != 0 ? context.getText((mask & 2) != 0 ? 0 : beforeId) : before, new ClickableSpanImpl(onClick, context), 0);
    }

    public static String getStringWithDefaults$default(Context context, int id, int defBeforeId, int defAfterId, CharSequence beforeCs, CharSequence afterCs, int mask) {
        int afterId = (mask & 4) != 0 ? 0 : defAfterId;
        // Formats resource id with two arguments. Mask bit 8 takes the first from string resource
        // defBeforeId (0 under bit 2) instead of beforeCs; bit 16 takes the second from defAfterId
        // (0 under bit 4) instead of afterCs.
        return context.getString(id, (mask & 8) != 0 ? context.getString((mask & 2) != 0 ? 0 : defBeforeId) : beforeCs,
                (mask & 16) != 0 ? context.getString(afterId) : afterCs);
    }

    public static final void onImeAction(EditText editText, final int actionId, final Function0<Unit> action) {
        // Replaces any editor action listener already set. Only the matching action id is consumed
        // by returning true; other ids return false and get the editor's default handling.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int receivedActionId, KeyEvent event) {
                boolean handled;
                if (receivedActionId == actionId) {
                    action.invoke();
                    handled = true;
                } else {
                    handled = false;
                }
                return handled;
            }
        });
    }

    public static Intent playStoreIntent(Context context, String packageName) {
        return new Intent("android.intent.action.VIEW").setData(new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", packageName).build()).putExtra("android.intent.extra.REFERRER", new Uri.Builder().scheme("android-app").authority(context.getPackageName()).build());
    }

    public static final String formatBillingResult(BillingResult result) {
        // For example, code 3 with message "unavailable" gives "Billing code 3: unavailable".
        return TextAndMathHelpers.builderOf("Billing code ").append(result.responseCode).append(": ")
                .append(result.debugMessage).toString();
    }

    /**
     * Computes the scrollbar offset from the visible span between startChild and endChild. Without
     * smooth scrolling it is the number of items before the first visible one, or after the last
     * one when the layout is reversed. Any zero count or null child returns 0.
     */
    public static int computeScrollOffset(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
            int minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
            int maxPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
            int itemsBefore;
            if (reverseLayout) {
                // With 50 items and a last visible position of 14, a reversed layout counts 35
                // items as before.
                itemsBefore = Math.max(0, state.getItemCount() - maxPosition - 1);
            } else {
                itemsBefore = Math.max(0, minPosition);
            }
            if (!smoothScrollbarEnabled) {
                return itemsBefore;
            }
            // Smooth mode estimates pixels per item from the visible span. Positions 10..14 across
            // 500 px give 100 px each, so 10 items before give 1000. Adding how far the start
            // child sits above the padded start (padding 0, child at -30 adds 30) gives 1030.
            return Math.round(itemsBefore * ((float) Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))
                    / (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))
                    + (orientation.getStartAfterPadding() - orientation.getDecoratedStart(startChild)));
        }
        return 0;
    }

    /**
     * Computes the scrollbar extent: the number of visible items, or in smooth mode their pixel
     * span capped at the available space. A 500 px span in a 480 px area gives 480.
     */
    public static int computeItemCount(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
            if (!smoothScrollbarEnabled) {
                return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
            }
            int extent = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild);
            return Math.min(orientation.getTotalSpace(), extent);
        }
        return 0;
    }

    /**
     * Computes the scrollbar range: the item count, or in smooth mode the average pixel size per
     * visible item times the item count, truncated. 100 px per item over 50 items gives 5000.
     */
    public static int computeScrollRange(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
            if (!smoothScrollbarEnabled) {
                return state.getItemCount();
            }
            return (int) ((float) (orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild))
                    / (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1)
                    * state.getItemCount());
        }
        return 0;
    }

    public static BackoffPolicy intToBackoffPolicy(int value) {
        // Code 0 maps to exponential and 1 to linear; any other value throws
        // IllegalArgumentException.
        switch (value) {
            case 0:
                return BackoffPolicy.EXPONENTIAL;
            case 1:
                return BackoffPolicy.LINEAR;
            default:
                throw new IllegalArgumentException(TextAndMathHelpers.concat("Could not convert ", value, " to BackoffPolicy"));
        }
    }

    public static NetworkType toNetworkType(int value) {
        // Codes 0 to 4 map in the order shown; any other value throws.
        switch (value) {
            case 0:
                return NetworkType.NOT_REQUIRED;
            case 1:
                return NetworkType.CONNECTED;
            case 2:
                return NetworkType.UNMETERED;
            case 3:
                return NetworkType.NOT_ROAMING;
            case 4:
                return NetworkType.METERED;
            default:
                throw new IllegalArgumentException(TextAndMathHelpers.concat("Could not convert ", value, " to NetworkType"));
        }
    }

    public static WorkInfo.State intToWorkState(int value) {
        // Codes 0 to 5 map in the order shown, the inverse of stateToInt; any other value throws.
        switch (value) {
            case 0:
                return WorkInfo.State.ENQUEUED;
            case 1:
                return WorkInfo.State.RUNNING;
            case 2:
                return WorkInfo.State.SUCCEEDED;
            case 3:
                return WorkInfo.State.FAILED;
            case 4:
                return WorkInfo.State.BLOCKED;
            case 5:
                return WorkInfo.State.CANCELLED;
            default:
                throw new IllegalArgumentException(TextAndMathHelpers.concat("Could not convert ", value, " to State"));
        }
    }

    /**
     * Maps by ordinal, so reordering WorkInfo.State constants changes the codes; it must stay the
     * inverse of intToWorkState.
     */
    public static int stateToInt(WorkInfo.State state) {
        int ordinal = state.ordinal();
        switch (ordinal) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                // Reached only if WorkInfo.State has more than six constants.
                throw new IllegalArgumentException("Could not convert " + state + " to int");
        }
    }

    public static final Intent addNewTaskFlags(Intent intent, boolean autoRemoveFromRecents) {
        // NEW_TASK and CLEAR_TASK are always set, so the target becomes the root of a fresh task
        // that replaces any existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (autoRemoveFromRecents) {
            // TASK_ON_HOME makes leaving that task return to the home screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        }
        return intent;
    }

    public static Intent addNewTaskFlags$default(Intent intent, boolean autoRemoveFromRecents, int mask) {
        // Mask bit 1 makes the boolean default to true.
        addNewTaskFlags(intent, (mask & 1) != 0 ? true : autoRemoveFromRecents);
        return intent;
    }

    public static final void applyWindowInsets(View view, final Function4<? super View, ? super WindowInsets, ? super Rect, ? super Rect, Unit> onApply) {
        // Padding and margins are captured once, at call time, and those originals go to onApply
        // on every insets pass. Callbacks can therefore add insets to fixed base values instead of
        // growing them each time.
        final Rect padding = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) (!(layoutParams instanceof ViewGroup.MarginLayoutParams) ? null : layoutParams);
        // Views without margin layout params, including those with none at all, get an all-zero
        // margin rect.
        final Rect margin = marginParams != null ? new Rect(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin) : new Rect(0, 0, 0, 0);
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                onApply.invoke(view, windowInsets, padding, margin);
                // The insets are returned unconsumed, so children still receive them.
                return windowInsets;
            }
        });
        // Insets are requested immediately only when the view is attached; otherwise an
        // AttachStateListener is added.
        if (view.isAttachedToWindow()) {
            view.requestApplyInsets();
        } else {
            view.addOnAttachStateChangeListener(new AttachStateListener());
        }
    }

    /**
     * Visits elements from last to first using indexed get, which suits random-access lists. An
     * empty list does nothing.
     */
    public static final <T> void forEachReversed(List<? extends T> list, Function1<? super T, Unit> action) {
        if (list.isEmpty()) {
            return;
        }
        int index = list.size();
        while (--index >= 0) {
            action.invoke(list.get(index));
        }
    }

    /**
     * Returns a subList view of the first count elements when the list is longer, otherwise the
     * list itself; the view reflects later changes to the source. A negative count throws. Size 5
     * with count 3 gives the first three elements, and count 0 gives an empty view.
     */
    public static final <T> List<T> takeFirst(List<? extends T> list, int count) {
        if (!(count >= 0)) {
            throw new IllegalArgumentException(TextAndMathHelpers.concat("Requested element count ", count, " is less than zero."));
        }
        return list.size() > count ? (List<T>) list.subList(0, count) : (List<T>) list;
    }

    /**
     * Clearing HOUR_OF_DAY also resets afternoon times to midnight, and the date is kept.
     */
    public static final void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** Invokes the action with every single-bit value set in the given mask. */
    public static final void forEachSetBit(long mask, Function1<? super Long, Unit> action) {
        // Mask 10 visits 2 and 8: bits 1, 2, 4 and 8 are tested, and 16 exceeds the mask. A zero
        // or negative mask visits nothing, because 1 is already greater than it.
        for (long bit = 1L; bit <= mask; bit <<= 1) {
            if ((bit & mask) == bit) {
                action.invoke(bit);
            }
        }
    }

    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        // Blank names such as "  " are rejected too, since the name is trimmed before the length
        // test.
        if (name.trim().length() == 0) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        return Room.databaseBuilder(context, klass, name);
    }

    public static <T> ObjectAnimator ofPointPath(T target, Property<T, PointF> property, Path path) {
        // Animates a PointF property along the path with no type converter; the path supplies both
        // coordinates at each step.
        return ObjectAnimator.ofObject(target, property, null, path);
    }

    /**
     * Notifies the target once per entry with the item id and position, in list order. Each item's
     * state kind must be 2, otherwise IllegalStateException is thrown after the earlier entries
     * were already notified. target must be a ChangeTargetImpl.
     */
    public static void applyChanges(ChangeTarget target, List<ChangeSet.Entry> entries) {
        for (ChangeSet.Entry entry : entries) {
            ItemState state = entry.item.state;
            int kind = state.kind;
            if (kind != 2) {
                throw new IllegalStateException("Check failed.");
            }
            int id = state.id;
            int position = entry.position;
            ((ChangeTargetImpl) target).notifyChange(id, position);
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens at run time and any Throwable passes
        // through. The RuntimeException return type is never produced; it lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
