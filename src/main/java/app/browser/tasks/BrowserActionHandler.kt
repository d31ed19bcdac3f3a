/*
 * Performs one of four browser actions, fixed by the kind given at construction, as an (Any?) ->
 * Unit callback. Kind 0 recolors the toolbar, address bar, icon, URL text and hint text. Kind 1
 * navigates and kind 2 reattaches the toolbar. Any other kind copies a URL to the clipboard and
 * shows a toast. The message type must match the kind, because each branch casts it with as, which
 * throws on a mismatch.
 */
package app.browser.tasks

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.PorterDuff
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.tordarix.tiles.browser.BrowserFragment

/** Handlers for the small browser actions (theming, navigation, copying the page URL). */
class BrowserActionHandler(
    private val state: BrowserFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(msg: Any?) {
        when (kind) {
            0 -> {
                val enabled = msg as Boolean
                val context = state.requireContext()
                // Each color picks the first resource when enabled is true and the second
                // otherwise. The binding must be non-null here, since every !! below throws on
                // null.
                val toolbarColor = ContextCompat.getColor(context, if (enabled) 2131034917 else 2131034146)
                state.binding!!.toolbar.setBackgroundColor(toolbarColor)
                val addressBarColor = ContextCompat.getColor(context, if (enabled) 2131034916 else 2131034148)
                (state.binding!!.addressBar as LinearLayout).setBackgroundColor(addressBarColor)
                val iconColor = ContextCompat.getColor(context, if (enabled) 2131034910 else 2131034912)
                state.binding!!.icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
                val urlColor = ContextCompat.getColor(context, if (enabled) 2131034909 else 2131034911)
                state.binding!!.urlText.setTextColor(urlColor)
                val hintColor = ContextCompat.getColor(context, if (enabled) 2131034910 else 2131034912)
                state.binding!!.hintText.setTextColor(hintColor)
            }
            1 -> {
                val url = msg as String
                state.navigateTo(url)
            }
            2 -> {
                msg as Boolean
                state.attachToolbar()
            }
            else -> {
                val url = msg as String
                // The clip is plain text labelled "share url", and the toast confirms the copy.
                val clipboard = state.requireContext().getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("share url", url))
                Toast.makeText(state.requireContext(), 2131820922, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
