/*
 * Reads text from a Uri on the IO dispatcher and submits it to the tiles view model, or shows a
 * read-error toast. start() launches run() in the view lifecycle scope, so the work is cancelled
 * when the fragment's view is destroyed.
 */
package app.tiles.ui

import android.net.Uri
import android.widget.Toast
import app.jobs.SubmitText
import com.tordarix.tiles.R
import com.tordarix.tiles.tiles.ui.TilesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job

class TilesUriImportTask(private val fragment: TilesFragment, private val uri: Uri) {
    /** Launches this job in the owner's lifecycle scope (Java cannot launch a suspend function). */
    fun start(): Job = fragment.viewLifecycleOwner.lifecycleScope.launch { run() }

    suspend fun run() {
        val text = withContext(Dispatchers.IO) { ReadUriTextCoroutine(fragment, uri).run() }
        // A null result and text made only of whitespace both count as a failed read.
        if (text.isNullOrBlank()) {
            Toast.makeText(fragment.requireContext(), R.string.err_file_read, Toast.LENGTH_SHORT).show()
        } else {
            val viewModel = fragment.getViewModel()
            val callback = FragmentResultHandler(fragment, 0)
            viewModel.SubmitText(text) { callback.invoke(it) }
        }
    }
}
