// Out of the build: used only by case 12 below; androidx.lifecycle.h0_2 is SavedStateHandlesVM, internal to lifecycle 2.6.2.
import androidx.lifecycle.h0_2
// Out of the build: case 2 copies okio's internal ResourceFileSystem/ZipFileSystem (G3.*, F3.K_2: okio.internal classes of okio 3.6.0, not public); nothing constructs kind 2.
            2 -> {
                // Kind 2 builds the list of roots for the resource loader. Each classpath
                // directory reached through a file: URL becomes a pair of the loader's own file
                // system and that directory. Each jar that carries a META-INF/MANIFEST.MF becomes
                // a pair of a new zip-backed file system and G3.g_2.e.
                val resourceFileSystem = payload as G3.g_2
                val classLoader = resourceFileSystem.b
                // getResources with an empty name lists the classpath roots. mapNotNull drops
                // every URL whose protocol is not file, so jar roots are never added here.
                val fileRoots = classLoader.getResources("").toList().mapNotNull { url ->
                    if (url.protocol == "file") {
                        Pair(resourceFileSystem.c, File(url.toURI()).toOkioPath())
                    } else {
                        null
                    }
                }
                val fileSystem = resourceFileSystem.c
                val jarRoots = classLoader.getResources("META-INF/MANIFEST.MF").toList().mapNotNull { url ->
                    val path = url.toString()
                    // Only jar:file: URLs name a local archive, and any other scheme yields no
                    // root.
                    if (!path.startsWith("jar:file:")) return@mapNotNull null
                    // The archive path ends at the last '!' and starts after the four-character
                    // "jar:" prefix. For example, jar:file:/x/a.jar!/META-INF/MANIFEST.MF becomes
                    // file:/x/a.jar.
                    val bangIndex = path.lastIndexOf("!")
                    if (bangIndex == -1) return@mapNotNull null
                    val zipPath = File(URI.create(path.substring(4, bangIndex))).toOkioPath()
                    val zipFileSystem = fileSystem.openReadOnly(zipPath).use { fileHandle ->
                        // Scan backwards from the end of the file for the end of central directory record.
                        var scanOffset = fileHandle.size() - 22
                        // The end of central directory record is at least 22 bytes long. A file
                        // shorter than that cannot hold one, so it is rejected before any read.
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=" + fileHandle.size())
                        }
                        // The archive comment can be at most 65535 bytes, so the backward scan
                        // never looks more than 65536 bytes before the last possible record start.
                        // The limit is clamped at offset 0.
                        val stopOffset = maxOf(scanOffset - 65536L, 0L)
                        lateinit var record: G3.d_2
                        var commentByteCount = 0
                        // Each pass opens a fresh source at scanOffset and steps back one byte
                        // until the signature matches. For example, a 1000-byte file with no
                        // comment matches at offset 978 on the first pass.
                        while (true) {
                            val found = fileHandle.source(scanOffset).buffer().use { source ->
                                if (source.readIntLe() != 101010256) return@use false
                                val diskNumber = source.readShortLe().toInt() and 0xffff
                                val diskWithCentralDir = source.readShortLe().toInt() and 0xffff
                                val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                val totalEntryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                // Multi-disk archives are refused. Both disk numbers must be 0,
                                // and this disk's entry count must equal the total count.
                                if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                // skip(4) passes over the central directory size, which is not
                                // used here. The 32-bit offset that follows is read unsigned.
                                source.skip(4L)
                                val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                commentByteCount = source.readShortLe().toInt() and 0xffff
                                record = G3.d_2(entryCount, centralDirectoryOffset, commentByteCount)
                                // Reading the comment bytes requires all of them to be present. A
                                // truncated comment throws out of the loop instead of counting as
                                // a non-match.
                                source.readUtf8(commentByteCount.toLong())
                                true
                            }
                            if (found) break
                            scanOffset -= 1L
                            if (scanOffset < stopOffset) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }
                        // A zip64 locator, if present, sits right before the end of central directory record.
                        val zip64LocatorOffset = scanOffset - 20
                        // The zip64 locator is 20 bytes long and sits just before the record. It
                        // is looked for only when the record starts more than 20 bytes into the
                        // file.
                        if (zip64LocatorOffset > 0L) {
                            fileHandle.source(zip64LocatorOffset).buffer().use { locator ->
                                if (locator.readIntLe() == 117853008) {
                                    val diskWithCentralDir = locator.readIntLe()
                                    val zip64RecordOffset = locator.readLongLe()
                                    // The locator must report exactly one disk, with the record on
                                    // disk 0, which keeps the same no-spanning rule.
                                    if (locator.readIntLe() != 1 || diskWithCentralDir != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    fileHandle.source(zip64RecordOffset).buffer().use { zip64Record ->
                                        val signature = zip64Record.readIntLe()
                                        // A locator that points at anything other than this
                                        // signature means a corrupt archive. The message shows the
                                        // expected and actual values formatted by G3.b_2.c.
                                        if (signature != 101075792) {
                                            throw IOException(
                                                "bad zip: expected " + G3.b_2.c(101075792) +
                                                    " but was " + G3.b_2.c(signature)
                                            )
                                        }
                                        // skip(12) passes the record size and the two version
                                        // fields, so the two disk numbers are read next.
                                        zip64Record.skip(12L)
                                        val diskNumber = zip64Record.readIntLe()
                                        val diskWithCentralDirStart = zip64Record.readIntLe()
                                        val entryCount = zip64Record.readLongLe()
                                        if (entryCount != zip64Record.readLongLe() || diskNumber != 0 || diskWithCentralDirStart != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        // skip(8) passes the central directory size. The 64-bit
                                        // offset that follows replaces the 32-bit one, and the
                                        // comment length found earlier is carried over.
                                        zip64Record.skip(8L)
                                        val centralDirectoryOffset = zip64Record.readLongLe()
                                        record = G3.d_2(entryCount, centralDirectoryOffset, commentByteCount)
                                    }
                                }
                            }
                        }
                        val entries = ArrayList<G3.h_2>()
                        // Entries are read in order from offset record.b, record.a times. Each
                        // call to G3.b_2.d consumes one entry from the shared source, so no entry
                        // can be skipped without misreading the next.
                        fileHandle.source(record.b).buffer().use { source ->
                            val entryCount = record.a
                            for (index in 0L until entryCount) {
                                val entry = G3.b_2.d(source)
                                // An entry whose h value reaches record.b is refused, so every
                                // kept offset lies before that point.
                                if (entry.h >= record.b) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                // Only entries for which G3.f_2.i accepts the a value are kept.
                                // The others are still read, to advance the source, and then
                                // dropped.
                                if (G3.f_2.i(entry.a)) {
                                    entries.add(entry)
                                }
                            }
                        }
                        // The file handle is closed when use returns, which happens after all
                        // entries have been read.
                        F3.K_2(zipPath, fileSystem, G3.b_2.b(entries))
                    }
                    Pair(zipFileSystem, G3.g_2.e)
                }
                // File roots come first in the result, then jar roots, each group in the order the
                // class loader returned them.
                fileRoots + jarRoots
            }
// Out of the build: cases 7-9 copy navigation 2.7.7 internals (NavBackStackEntry, NavController and NavHostFragment private fields, NavigatorProvider, FragmentNavigator, SavedStateRegistry); nothing constructs kinds 7, 8, 9.
            7 -> (payload as M0.i).let {
                // Kind 7 makes a SavedStateViewModelFactory for the entry. The application is
                // passed only when the entry's M context has an application context that is an
                // Application; otherwise null is passed.
                SavedStateViewModelFactory(it.M?.applicationContext as? Application, it, it.c())
            }
            8 -> (payload as M0.A_2).let { M0.B_2(it.a_3, it.u) }
            /**
             * Kind 9 builds a controller for the fragment, restores its saved state, registers
             * providers that save it again, and sets a graph when an id is known. It throws if the
             * fragment has no context yet.
             */
            9 -> (payload as NavHostFragment).let { fragment ->
                val context = fragment.i()
                    ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
                val navController = M0.A_2(context)
                // Observer r is moved from the previous owner to this fragment only when the owner
                // changes, so repeated calls do not register it twice.
                if (fragment != navController.n) {
                    navController.n?.e()?.k(navController.r)
                    navController.n = fragment
                    fragment.B0_3.a(navController.r)
                }
                val viewModelStore = fragment.d()
                // The view model store may change only while back stack g is empty. Once entries
                // exist, a different store throws.
                if (navController.o != T3.g_2.w(viewModelStore)) {
                    if (!navController.g.isEmpty())
                        throw IllegalStateException("ViewModelStore should be set before setGraph call")
                    navController.o = T3.g_2.w(viewModelStore)
                }
                navController.u.let { provider ->
                    provider.a(O0.d_2(fragment.P(), fragment.childFragmentManager))
                    // The container id falls back to the fixed resource 2131231139 when j0 is 0 or
                    // -1.
                    provider.a(O0.m_2(fragment.P(), fragment.childFragmentManager, fragment.j0.takeIf { id -> id != 0 && id != -1 } ?: 2131231139))
                }
                (fragment.E0.O as V0.e_2).c("android-support-nav:fragment:navControllerState")?.also { savedNavControllerState ->
                    savedNavControllerState.classLoader = context.classLoader
                    // Saved state is restored before any graph is set, so the later call to x sees
                    // the navigator state, the back stack and the saved back-stack states.
                    navController.d = savedNavControllerState.getBundle("android-support-nav:controller:navigatorState")
                    navController.e = savedNavControllerState.getParcelableArray("android-support-nav:controller:backStack")
                    navController.m.clear()
                    val backStackDestIds = savedNavControllerState.getIntArray("android-support-nav:controller:backStackDestIds")
                    val backStackIds = savedNavControllerState.getStringArrayList("android-support-nav:controller:backStackIds")
                    // The id map is filled only when both arrays exist. They are paired by index,
                    // so a shorter backStackIds list makes the indexing throw.
                    if (backStackDestIds != null && backStackIds != null) {
                        backStackDestIds.forEachIndexed { index, destId ->
                            navController.l.put(destId, backStackIds[index])
                        }
                    }

                    savedNavControllerState.getStringArrayList("android-support-nav:controller:backStackStates")?.forEach { id ->
                        val states = savedNavControllerState.getParcelableArray("android-support-nav:controller:backStackStates:$id")
                        // Ids with no stored state array are skipped and get no entry in m.
                        if (states != null) {
                            val entries = ArrayDeque<M0.j>(states.size)
                            for (state in states) {
                                entries.addLast(state as M0.j)
                            }
                            navController.m.put(id, entries)
                        }
                    }
                    navController.f = savedNavControllerState.getBoolean("android-support-nav:controller:deepLinkHandled")
                }
                (fragment.E0.O as V0.e_2).f("android-support-nav:fragment:navControllerState", G0.B_2(2, navController))
                (fragment.E0.O as V0.e_2).c("android-support-nav:fragment:graphId")?.also { savedId ->
                    fragment.M0_3 = savedId.getInt("android-support-nav:fragment:graphId")
                }
                (fragment.E0.O as V0.e_2).f("android-support-nav:fragment:graphId", G0.B_2(3, fragment))
                // A graph id restored from saved state takes priority. Only when it is 0 do the
                // fragment arguments supply one, together with their start destination args; if
                // both are 0, no graph is set.
                val graphId = fragment.M0_3
                if (graphId != 0) {
                    navController.x((navController.B.value as M0.B_2).b(graphId), null)
                } else {
                    val arguments = fragment.R
                    val argumentsGraphId = arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val startDestinationArgs = arguments?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (argumentsGraphId != 0) {
                        navController.x((navController.B.value as M0.B_2).b(argumentsGraphId), startDestinationArgs)
                    }
                }
                // The controller is returned whether or not a graph was set.
                navController
            }
// Out of the build: case 12 calls SavedStateHandleSupport internals of lifecycle 2.6.2 (androidx.lifecycle.X_2.h on SavedStateHandlesVM); nothing constructs kind 12.
            12 -> androidx.lifecycle.X_2.h(payload as h0_2)

// Out of the build: import of case 1 below.
import app.actions.ActionRunnable

// Out of the build: case 1; app.actions.ActionRunnable exists nowhere and nothing constructs TaskRunner kind 1.
            1 -> (payload as ShareTestActivity).let { activity ->
                activity.runOnUiThread(ActionRunnable(10, activity))
            }

// Out of the build: cases 10, 11; Room's SharedSQLiteStatement private database/createQuery and sqlite-framework's private OpenHelper factory; nothing constructs these kinds.
            10 -> (payload as S0.w_2).let { statement ->
                val query = statement.b()
                val database = statement.a
                database.a()
                // Kind 10 first calls the database's a(). It then throws when E() on the writable
                // side is false while j holds a value; otherwise it runs the statement's query
                // through h on that side.
                if (!database.h().J().E() && database.j.get() != null) {
                    throw IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.")
                }
                database.h().J().h(query)
            }
            11 -> (payload as X0.h_2).let { sql ->
                val holder = X0.d_2()
                // Kind 11 creates the helper with a holder whose a starts as null. It applies the
                // write-ahead logging flag from Q before returning the helper.
                holder.a = null
                val helper: SQLiteOpenHelper = X0.g_2(sql.M, sql.N, holder, sql.O)
                helper.setWriteAheadLoggingEnabled(sql.Q)
                helper
            }
