/*
 * Runs SeedCheck on the IO dispatcher, then increments refreshTrigger directly; the cast needs its
 * current value to be an Int.
 */
package app.jobs

import androidx.lifecycle.viewModelScope
import app.tiles.sync.SeedCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun TileViewModel.IncrementCounter() {
    viewModelScope.launch {
        withContext(Dispatchers.IO) { SeedCheck(repository).run() }
        refreshTrigger.value = (refreshTrigger.value as Int) + 1
    }
}
