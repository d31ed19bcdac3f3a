/*
 * Checks with Robolectric that a picture and a video sent as ACTION_VIEW intents each open
 * LocalFileFragment, then inspects what its WebView last loaded. The picture opens as a generated
 * local-preview page that embeds it, and the video as a content URI. Clearing FileProvider's
 * static root cache before each test keeps roots from pointing at an earlier test's folder.
 */
package com.tordarix.tiles.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.tordarix.tiles.R;
import com.tordarix.tiles.ScreenHost;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pictures and videos another app sends to MainActivity open in the viewer: a picture page, or the video itself. */
@RunWith(RobolectricTestRunner.class)
public class SentFilesViewerTest {
    /** FileProvider keeps its roots in a static cache, which would point at an earlier test's data folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is private, so it is reached by reflection; if the field is absent,
        // getDeclaredField throws NoSuchFieldException and every test fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static LocalFileFragment send(ScreenHost host, File file, String mime) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), mime)
                .putExtra(Intent.EXTRA_TITLE, file.getName());
        host.activity.onNewIntent(intent);
        // The title check matters for the second send: the destination is already
        // local_file_fragment after the picture, so only the title shows that the video's fragment
        // has become primary.
        ScreenHost.idleUntil(() -> host.nav().getCurrentDestination().getId() == R.id.local_file_fragment
                && file.getName().equals(host.navHost.getChildFragmentManager().getPrimaryNavigationFragment().requireArguments().getString("title")), 5000);
        return (LocalFileFragment) host.navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void pictureAndVideoSentByAnotherAppOpenInTheViewer() throws Exception {
        File dir = Files.createTempDirectory("sent").toFile();
        File picture = new File(dir, "red.png");
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        File video = new File(dir, "clip.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ScreenHost host = ScreenHost.start();

        LocalFileFragment viewer = send(host, picture, "image/png");
        ScreenHost.idleUntil(() -> shadowOf(viewer.binding.webView).getLastLoadedUrl() != null, 5000);
        String page = shadowOf(viewer.binding.webView).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/local-preview/index.html"));
        String html = new String(Files.readAllBytes(new File(Uri.parse(page).getPath()).toPath()), StandardCharsets.UTF_8);
        // The seven bytes 0x89 'P' 'N' 'G' 1 2 3 encode in base64 as iVBORwECAw==, so the page
        // embeds the file's exact bytes.
        assertTrue(html.contains("<img src=\"data:image/png;base64,iVBORwECAw==\""));

        LocalFileFragment player = send(host, video, "video/mp4");
        // The video gets no wrapper page: the WebView loads a content URI that keeps the file name
        // under cache/external_open.
        assertEquals("content://com.tordarix.tiles.files/cache/external_open/clip.mp4",
                shadowOf(player.binding.webView).getLastLoadedUrl());
    }
}
