/*
 * Exposes the int-array sets from ViewFinder.getExcludedSets through a static emoji accessor.
 */
package app.emoji;

import support.ViewFinder;

import java.util.Set;

public abstract class EmojiSupportSets {
    public static Set<int[]> emojiSets() {
        return ViewFinder.getExcludedSets();
    }
}
