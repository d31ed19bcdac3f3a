// Out of the build: EmojiMatcher role of class MediaItem (src/main/java/app/emoji/MediaItem.kt); EmojiMatcher copies emoji2's private EmojiMetadata exclusion cache (app/emoji/EmojiMatcher.java has no caller and stays out), and nothing calls this member.
    override fun getResult(): Any {
        return this
    }

// Out of the build: EmojiMatcher role of class MediaItem (src/main/java/app/emoji/MediaItem.kt); FilterState stands for emoji2's private EmojiMetadata exclusion bit, no public member plays it, and nothing calls this member.
    override fun matches(
        source: CharSequence,
        start: Int,
        end: Int,
        wordList: FilterState
    ): Boolean {
        // Only an exact match of the whole range against value sets the flag and returns false.
        if (TextUtils.equals(source.subSequence(start, end), this.value)) {
            // `and` and `or` bind left to right here, so this keeps the low two bits and sets bit
            // 4; for example flags 13 becomes 1 or 4, which is 5.
            wordList.flags = wordList.flags and 3 or 4
            return false
        }
        return true
    }

// Out of the build: InputFilter listener role of class MediaItem (src/main/java/app/emoji/MediaItem.kt); events.InputFilter/ChangeEvent exist nowhere and nothing calls it.
    override fun onEvent(arg: ChangeEvent?) {
    }
