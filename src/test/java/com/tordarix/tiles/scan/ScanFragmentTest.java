/*
 * Feeds the scanner a generated QR image through the image property that ProcessCameraProvider
 * exposes. The test listens for the scan_result fragment result on the nav host, opens the scan
 * screen, and idles until a text arrives. The decoded text must equal the encoded one, and
 * navigation must have left the scan destination. The property is cleared after each test so later
 * tests start without an image.
 */
package com.tordarix.tiles.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tordarix.tiles.R;
import com.tordarix.tiles.ScreenHost;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scanner decodes a real QR picture from the camera and hands "scan_result" back, then leaves. */
@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {
    @After
    public void clearCamera() {
        System.clearProperty(ProcessCameraProvider.IMAGE_PROPERTY);
    }

    @Test
    public void qrInFrontOfTheCameraComesBackAsScanResult() throws Exception {
        qrInFrontOfTheCamera("https://example.com/qr");

        ScreenHost host = ScreenHost.start();
        AtomicReference<String> text = new AtomicReference<>();
        // Registered on the nav host's child manager before the screen opens, with the activity as
        // lifecycle owner, so the result is caught when the scanner sets it.
        host.navHost.getChildFragmentManager().setFragmentResultListener("scan_result", host.activity,
                (key, bundle) -> text.set(bundle.getString("text")));
        host.open(R.id.scan_fragment, null);
        ScreenHost.idleUntil(() -> text.get() != null, 5000);

        assertEquals("https://example.com/qr", text.get());
        assertNotEquals(R.id.scan_fragment, host.nav().getCurrentDestination().getId());
    }

    /** Puts a QR picture of text before the camera stand-in, with the camera permission granted. */
    public static void qrInFrontOfTheCamera(String text) throws Exception {
        // The matrix is requested at 300 by 300, matching the image, so each (x, y) maps straight
        // to a pixel: set bits become black and the rest white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // A temporary PNG whose path goes into the image property; the CAMERA permission is
        // granted as well.
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        System.setProperty(ProcessCameraProvider.IMAGE_PROPERTY, file.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
    }
}
