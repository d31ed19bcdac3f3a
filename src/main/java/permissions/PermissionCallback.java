/*
 * Turns the answer to the scanner's camera permission request into a camera start or the
 * fragment's error state.
 */
package permissions;

import androidx.activity.result.ActivityResultCallback;

import com.tordarix.tiles.scan.ScanFragment;

/** Result of the scanner's CAMERA permission request. */
public final class PermissionCallback implements ActivityResultCallback<Boolean> {
    public final ScanFragment fragment;

    public PermissionCallback(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // Boolean.TRUE.equals treats a null result as a refusal.
        if (Boolean.TRUE.equals(granted)) {
            fragment.initCameraProvider();
        } else {
            fragment.showErrorState();
        }
    }
}
