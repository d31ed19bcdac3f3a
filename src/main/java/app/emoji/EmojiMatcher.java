/*
 * Contract that tests a text range against a metadata item and exposes a result.
 */
package app.emoji;

public interface EmojiMatcher {
    Object getResult();

    boolean matches(CharSequence charSequence, int start, int end, ScheduledAction scheduledAction);
}
