package app.server

/** One request read by the local proxy: method, path, and lower-cased header names. */
data class HttpRequest(val method: String, val path: String, val headers: Map<String, String>)
