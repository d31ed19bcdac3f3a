package app.util

/**
 * Parses a UPnP time (`H+:MM:SS[.fff]` or `MM:SS`) to whole seconds. Null, blank,
 * `NOT_IMPLEMENTED` or unparsable text gives -1 (unknown).
 */
fun parseTimeToSeconds(text: String?): Int {
    val t = text?.trim() ?: return -1
    if (t.isEmpty()) return -1
    val parts = t.substringBefore('.').split(':')
    if (parts.size !in 2..3) return -1
    var total = 0
    for (part in parts) {
        val n = part.toIntOrNull() ?: return -1
        if (n < 0) return -1
        total = total * 60 + n
    }
    return total
}
