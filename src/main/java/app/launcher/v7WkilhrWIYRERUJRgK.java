package app.launcher;

import android.content.Context;

import androidx.core.content.ContextCompat;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** Kotlin's suspension marker and ContextCompat's colour lookup under the names their callers use. */
public final class v7WkilhrWIYRERUJRgK {
    public static final Object Y99KmYmxAXsPEV = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private v7WkilhrWIYRERUJRgK() {
    }

    public static int lAWSyCdIKKjuh9Sg41eGi(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
