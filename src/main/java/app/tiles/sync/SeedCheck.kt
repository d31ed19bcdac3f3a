package app.tiles.sync

import android.util.Log
import androidx.room.withTransaction

/** Seeds default content through the DAOs when no tiles exist. */
class SeedCheck(
	private val repository: TileRepository,
) {
	suspend fun run() {
		// Any positive count skips seeding; only zero goes on.
		if (repository.tileDao.getTileCount() > 0)
			return
		Log.w("TordaRix", "ensureSeeded: \u5e93\u4e3a\u7a7a\uff08SeedCallback \u5199\u5165\u672a\u88ab tracker \u611f\u77e5\uff09\uff0c\u8d70 DAO \u8def\u5f84\u8865\u79cd\u5b50")
		// The transaction rolls back a failed seed, so no partial defaults remain.
		repository.database.withTransaction { seedDefaultContent(repository) }
	}
}
