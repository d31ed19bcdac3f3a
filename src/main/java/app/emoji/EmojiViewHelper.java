package app.emoji;

import i2.e_2;

public final class EmojiViewHelper extends EmojiConfig {
    /**
     * One factory is created at class load and shared by all instances.
     */
    public static final e_2 factory = new e_2();

    public EmojiViewHelper(ArchivePart archivePart) {
        super(archivePart);
    }
}
