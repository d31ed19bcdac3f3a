package app.emoji;

import ui.tag.TaggedViewIterator;

/**
 * One emoji's metadata as the trie and the matchers see it: its code points and its metadata item.
 */
public interface ScheduledAction {
    int getCodepointAt(int index);

    TaggedViewIterator getMetadataItem();
}
