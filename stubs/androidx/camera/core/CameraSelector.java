// Stand-in for CameraX's androidx.camera.core.CameraSelector (CameraX is not served): names the lens to bind.
package androidx.camera.core;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
