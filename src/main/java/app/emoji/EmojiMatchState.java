package app.emoji;

import ui.tag.TaggedViewIterator;

import java.nio.ByteBuffer;
import java.util.Arrays;

// Состояние поиска эмодзи в trie; начинается с корневого узла
public final class EmojiMatchState {
    public final int[] exceptions;
    public final EmojiTrieNode rootNode;
    public final boolean checkExceptions;
    public int charCount;
    public int lastCodePoint;
    public EmojiTrieNode previousNode;
    public EmojiTrieNode currentNode;
    /**
     * State 1 is the starting state, and reset restores it.
     */
    public int state = 1;

    public EmojiMatchState(EmojiTrieNode rootNode, boolean checkExceptions, int[] exceptions) {
        this.rootNode = rootNode;
        this.currentNode = rootNode;
        this.checkExceptions = checkExceptions;
        this.exceptions = exceptions;
    }

    /**
     * lastCodePoint and previousNode are left unchanged.
     */
    public final void reset() {
        state = 1;
        currentNode = rootNode;
        charCount = 0;
    }

    public final boolean isEmoji() {
        TaggedViewIterator taggedViewIterator = currentNode.metadata.getMetadataItem();
        // проверить, является ли данный узел emoji
        int offset = taggedViewIterator.fieldOffset(6);
        // A fieldOffset of zero means the field is absent. Only a nonzero byte at that offset
        // counts.
        if (offset != 0 && ((ByteBuffer) taggedViewIterator.buffer).get(offset + taggedViewIterator.position) != 0) {
            return true;
        }

        if (lastCodePoint == 65039) {
            // FE0F — селектор варианта с эмодзи-представлением
            return true;
        } else if (checkExceptions) {
            // Если исключения включены, проверьте, отсутствует ли code point в списке исключений.
            return exceptions == null || Arrays.binarySearch(exceptions, currentNode.metadata.getCodepointAt(0)) < 0;
        }
        return false;
    }

}
