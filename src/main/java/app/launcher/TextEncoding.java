package app.launcher;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset tokens and byte strings are encoded in. */
public final class TextEncoding {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset CHARSET = UTF_8;

    private TextEncoding() {
    }
}
