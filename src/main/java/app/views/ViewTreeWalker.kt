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
    // Recurses into each child, so views nested inside child groups are visited too.
    if (view is ViewGroup) for (child in view.children) walkViewTree(child)
}
