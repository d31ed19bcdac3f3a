// Stand-in for CameraX's androidx.camera.core.Camera (CameraX is not served): the handle bindToLifecycle returns.
package androidx.camera.core;

public interface Camera {
}
