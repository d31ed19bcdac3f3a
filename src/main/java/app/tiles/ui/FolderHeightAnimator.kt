package app.tiles.ui

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.TextView
import com.tordarix.tiles.tiles.ui.FolderFragment

/**
 * Animation listener that updates the root view height in the Folder Fragment context.
 */
internal class FolderHeightAnimator(
    private val params: ViewGroup.LayoutParams,
    private val folder: FolderFragment
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must produce Int values, or this cast throws ClassCastException.
        val intValue = animator.animatedValue as Int
        // Reassigning layoutParams below makes the view lay out again with the new height.
        params.height = intValue
        (folder.binding.root as TextView).layoutParams = params
    }
}
