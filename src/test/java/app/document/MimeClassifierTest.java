/*
 * Pins the precedence of MimeClassifier.classify with examples. A .pdf name or PDF MIME type wins,
 * in either letter case. Otherwise a recognised MIME type decides even against the extension, with
 * parameters, spaces and case ignored. A null, empty or octet-stream type falls back to the file
 * name's extension.
 */
package app.document;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MimeClassifierTest {
    @Test
    public void classifiesByPdfThenMimeThenExtension() {
        assertEquals(FileKind.PDF, MimeClassifier.classify("text/plain", "Report.PDF"));
        assertEquals(FileKind.PDF, MimeClassifier.classify("Application/PDF", "download"));
        assertEquals(FileKind.IMAGE, MimeClassifier.classify("image/webp", "a.bin"));
        assertEquals(FileKind.MEDIA, MimeClassifier.classify("video/mp4", "notes.txt"));
        // text/html is MEDIA, not TEXT, even with a charset parameter.
        assertEquals(FileKind.MEDIA, MimeClassifier.classify("text/html; charset=utf-8", "page"));
        assertEquals(FileKind.TEXT, MimeClassifier.classify(" Text/CSV ;charset=gbk", null));
        assertEquals(FileKind.TEXT, MimeClassifier.classify("application/json", "x"));
        assertEquals(FileKind.MEDIA, MimeClassifier.classify("application/vnd.apple.mpegurl", "x"));
        assertEquals(FileKind.TEXT, MimeClassifier.classify(null, "build.gradle"));
        assertEquals(FileKind.IMAGE, MimeClassifier.classify("application/octet-stream", "photo.JPG"));
        assertEquals(FileKind.MEDIA, MimeClassifier.classify("", "live.m3u8"));
        assertEquals(FileKind.UNKNOWN, MimeClassifier.classify("application/zip", "archive.zip"));
        assertEquals(FileKind.UNKNOWN, MimeClassifier.classify(null, "README"));
    }
}
