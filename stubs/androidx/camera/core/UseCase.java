// Stand-in for CameraX's androidx.camera.core.UseCase (CameraX is not served): the common type of the use cases
// bound to the stand-in camera.
package androidx.camera.core;

public abstract class UseCase {
}
