package i3;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** Kotlin's Charsets under the written name: a UTF_8, b US_ASCII, c ISO_8859_1. */
public final class a_2 {
    public static final Charset a = Charsets.UTF_8;
    public static final Charset b = Charsets.US_ASCII;
    public static final Charset c = Charsets.ISO_8859_1;

    private a_2() {
    }
}
