package app.emoji;

import androidx.emoji2.text.EmojiCompat;

/**
 * Loads the emoji metadata for an EmojiConfig.
 */
public interface ArchivePart extends EmojiCompat.MetadataRepoLoader {
}
