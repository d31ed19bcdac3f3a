package app.media

import app.cast.RemoteFile

/** A variant playlist chosen from a master playlist: its text and the source it was read from. */
class PlaylistResult(@JvmField val content: String?, kind: Int, @JvmField val remote: RemoteFile?)
