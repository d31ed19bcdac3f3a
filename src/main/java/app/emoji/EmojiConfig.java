package app.emoji;

import androidx.emoji2.text.EmojiCompat;

/**
 * EmojiCompat configuration built on an ArchivePart loader.
 */
public abstract class EmojiConfig extends EmojiCompat.Config {
    public EmojiConfig(ArchivePart archivePart) {
        super(archivePart);
    }
}
