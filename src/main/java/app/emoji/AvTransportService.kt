package app.emoji

/** The AVTransport SOAP client of one renderer, by its control URL (the cast code's name for it). */
class AvTransportService(controlUrl: String) : MediaItem(controlUrl, 0)
