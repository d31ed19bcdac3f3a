/*
 * An EmojiConfig built from an ArchivePart, with one static FontProviderHelper shared by the
 * class.
 */
package app.emoji;

import androidx.emoji2.text.FontRequestEmojiCompatConfig.FontProviderHelper;

public final class EmojiViewHelper extends EmojiConfig {
    public static final FontProviderHelper factory = new FontProviderHelper();

    public EmojiViewHelper(ArchivePart archivePart) {
        super(archivePart);
    }
}
