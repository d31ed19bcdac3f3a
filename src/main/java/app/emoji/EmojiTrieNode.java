/*
 * A code-point trie: insert walks or creates one child per code point of an item's sequence and
 * stores the item on the last node.
 */
package app.emoji;

import android.util.SparseArray;

// Представляет узлы emoji в trie
public final class EmojiTrieNode {
    public ScheduledAction metadata;
    public final SparseArray children;

    public EmojiTrieNode(int metaState) {
        children = new SparseArray(metaState);
    }

    public final void insert(ScheduledAction schedulerAction, int currentSequence, int sequenceLength) {
        int codePoint = schedulerAction.getCodepointAt(currentSequence);
        SparseArray childrenArray = children;
        EmojiTrieNode child = null;
        if (childrenArray != null) {
            child = (EmojiTrieNode) childrenArray.get(codePoint);
        }
        if (child == null) {
            child = new EmojiTrieNode(1);
            childrenArray.put(schedulerAction.getCodepointAt(currentSequence), child);
        }
        // sequenceLength is the last index, inclusive: insert(item, 0, 1) adds nodes for code
        // points 0 and 1 and tags the second; reinsertion overwrites metadata.
        if (sequenceLength > currentSequence) {
            child.insert(schedulerAction, currentSequence + 1, sequenceLength);
        } else {
            child.metadata = schedulerAction;
        }
    }
}
