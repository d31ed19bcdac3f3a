package app.favicon

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the [FaviconFetcher] coroutine body on the IO dispatcher; the saved icon's path, or null. */
@Suppress("UNCHECKED_CAST")
suspend fun fetchFavicon(pageUrl: String, context: Context): String? =
    withContext(Dispatchers.IO, FaviconFetcher(pageUrl, context, null) as suspend CoroutineScope.() -> String?)
