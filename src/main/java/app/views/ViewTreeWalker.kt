package app.views

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import kotlin.sequences.SequenceScope

/**
 * Lazily yields [view] and, when it is a [ViewGroup], the views it holds.
 */
internal suspend fun SequenceScope<View>.walkViewTree(view: View) {
    yield(view)
    // Yields only direct children; views nested inside child groups are not visited.
    if (view is ViewGroup) yieldAll(view.children)
}
