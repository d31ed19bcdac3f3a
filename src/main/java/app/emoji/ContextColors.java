package app.emoji;

import androidx.core.content.ContextCompat;

/** androidx.core.content.ContextCompat under the written name; its static methods are inherited. */
public class ContextColors extends ContextCompat {
    protected ContextColors() {
    }
}
