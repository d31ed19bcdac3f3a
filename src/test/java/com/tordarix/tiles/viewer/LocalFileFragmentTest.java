package com.tordarix.tiles.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;

import com.tordarix.tiles.R;
import com.tordarix.tiles.ScreenHost;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The viewer renders a text file into its preview page, and offers another app for a file it cannot show. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileFragmentTest {
    /** FileProvider keeps its roots in a static cache, which would point at an earlier test's data folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the file through the app's FileProvider, so the viewer learns its name and type as from any app. */
    private static LocalFileFragment open(ScreenHost host, File file) {
        Bundle args = new Bundle();
        args.putString("uri", FileProvider.getUriForFile(host.activity, "com.tordarix.tiles.files", file).toString());
        args.putString("title", file.getName());
        return (LocalFileFragment) host.open(R.id.local_file_fragment, args);
    }

    @Test
    public void textFileIsRenderedIntoThePreviewPage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        Files.write(file.toPath(), "a < b & c".getBytes(StandardCharsets.UTF_8));
        ScreenHost host = ScreenHost.start();
        LocalFileFragment viewer = open(host, file);
        ScreenHost.idleUntil(() -> shadowOf(viewer.binding.webView).getLastLoadedUrl() != null, 5000);

        String page = shadowOf(viewer.binding.webView).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/local-preview/index.html"));
        String html = new String(Files.readAllBytes(new File(Uri.parse(page).getPath()).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("a &lt; b &amp; c"));
    }

    @Test
    public void unknownFileOffersAnotherApp() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blob.xyz");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        ScreenHost host = ScreenHost.start();
        LocalFileFragment viewer = open(host, file);

        assertEquals(View.VISIBLE, viewer.binding.boxUnsupported.getVisibility());
        assertEquals(View.VISIBLE, viewer.binding.btnExternal.getVisibility());
    }
}
