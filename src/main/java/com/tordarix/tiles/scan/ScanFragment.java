/*
 * Shows a camera preview for reading QR codes, with a button and a message line used when the
 * camera fails. The constructor prepares a ZXing reader limited to QR codes, a single-thread
 * executor and a permission launcher. onViewCreated binds the three views and posts a start task
 * to the preview, and initCameraProvider asks CameraX for its provider and handles the result on
 * the main thread. showErrorState swaps the preview for the failure text. The binding is dropped
 * when the view is destroyed, while the executor lives until onDestroy.
 */
package com.tordarix.tiles.scan;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.google.common.util.concurrent.ListenableFuture;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;

import com.tordarix.tiles.R;

import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.navigation.fragment.NavHostFragment;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.legal.ActionClickListener;

import app.binding.PlaylistResult;

import permissions.PermissionCallback;

import tasks.SwitchRunnable;
import app.tasks.SwitchTask;

import app.view.ViewFinder;

import kotlin.collections.CollectionsKt;

public final class ScanFragment extends Fragment {
    public PlaylistResult binding;
    /**
     * One background thread serves the fragment's whole life. It is shut down in onDestroy, not
     * onDestroyView, so it survives the view being torn down and rebuilt.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final MultiFormatReader scannerOptions;
    public final AtomicBoolean scanned;
    public final ActivityResultLauncher permissionLauncher;

    public ScanFragment() {
        super(R.layout.fragment_scan);
        MultiFormatReader options = new MultiFormatReader();
        // Limiting POSSIBLE_FORMATS to QR_CODE makes the reader try only that format, so other
        // barcode types in frame are not decoded.
        Map map = Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, CollectionsKt.listOf(BarcodeFormat.QR_CODE));
        options.setHints(map);
        scannerOptions = options;
        scanned = new AtomicBoolean(false);
        // Registered in the constructor because activity-result launchers must be registered
        // before the fragment is created; registering later in the lifecycle throws.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionCallback(this));
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super so no view references outlive the view. showErrorState checks for
        // null to cope with calls that arrive afterwards.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // id tracks which view is being looked up, so when any lookup returns null the exception
        // at the end names that view's resource.
        int id = 2131230859;
        ImageButton button = (ImageButton) ViewFinder.findChildViewById(view, 2131230859);
        if (button != null) {
            id = 2131231197;
            PreviewView previewView = (PreviewView) ViewFinder.findChildViewById(view, 2131231197);
            if (previewView != null) {
                id = 2131231365;
                TextView messageView = (TextView) ViewFinder.findChildViewById(view, 2131231365);
                if (messageView != null) {
                    // The layout root is expected to be a FrameLayout.
                    FrameLayout root = (FrameLayout) view;
                    binding = new PlaylistResult(button, previewView, messageView);
                    button.setOnClickListener(new ActionClickListener(2, this));
                    PlaylistResult current = binding;
                    // Posting to the preview queues the task on the UI thread, to run after
                    // onViewCreated returns and once the preview is attached.
                    SwitchRunnable startTask = new SwitchRunnable(4, this);
                    ((PreviewView) current.preview).post(startTask);
                    return;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    public final void handleBackPress() {
        // navigateUp returns false when there is nothing to go back to. The task is then sent to
        // the background instead of finishing, and with false this happens only if the activity is
        // the task root.
        if (!NavHostFragment.findNavController(this).navigateUp()) {
            requireActivity().moveTaskToBack(false);
        }
    }

    public final void showErrorState() {
        // Both checks make this a no-op once the view is gone. The preview is set INVISIBLE rather
        // than GONE, so it keeps its space in the layout.
        if (getView() != null) {
            PlaylistResult current = binding;
            if (current != null) {
                ((TextView) current.message).setText(R.string.camera_failed);
                ((TextView) binding.message).setVisibility(View.VISIBLE);
                ((PreviewView) binding.preview).setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void initCameraProvider() {
        ListenableFuture future = ProcessCameraProvider.getInstance(requireContext());
        // The listener is handed the future so it can read the provider once it completes. The
        // main executor makes it run on the UI thread.
        future.addListener(new SwitchTask(future, 5, this), ContextCompat.getMainExecutor(requireContext()));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdown lets an already queued task finish but rejects new ones.
        executor.shutdown();
    }
}
