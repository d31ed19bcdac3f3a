/*
 * Runs a posted action chosen by kind on a target object. Only kind 4 is handled: it treats the
 * target as the scanner fragment and starts its camera, and any other kind throws
 * IllegalArgumentException.
 */
package tasks;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tordarix.tiles.scan.ScanFragment;

public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                // Posted on the scanner's preview: start the camera, asking for the permission first.
                ScanFragment fragment = (ScanFragment) target;
                // A null view means the fragment's view is gone by the time the post runs, so
                // nothing starts.
                if (fragment.getView() == null) {
                    return;
                }
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.CAMERA")
                        == PackageManager.PERMISSION_GRANTED) {
                    fragment.initCameraProvider();
                } else {
                    // Without the grant, starting the camera waits for the permission launcher's
                    // result.
                    fragment.permissionLauncher.launch("android.permission.CAMERA");
                }
                return;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
