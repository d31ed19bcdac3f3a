package preview;

import android.net.Uri;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;

import com.tordarix.tiles.R;
import com.tordarix.tiles.viewer.LocalFileFragment;

import java.util.Collections;

import app.cast.DevicePickerSheet;
import app.cast.LocalItem;
import app.viewer.tasks.HistoryEntry;

/**
 * The viewer's menu (share, cast, open another file) and the result of the document picker: the document
 * shown now goes on the history and the picked one is shown.
 */
public final class FragmentCallback implements ActivityResultCallback<Uri>, Toolbar.OnMenuItemClickListener {
    public final LocalFileFragment fragment;

    public FragmentCallback(LocalFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Uri uri) {
        if (uri == null || fragment.binding == null) {
            return;
        }
        try {
            fragment.requireContext().getContentResolver().takePersistableUriPermission(uri, 1);
        } catch (SecurityException e) {
            // Not every provider grants a lasting permission; the document still opens now.
        }
        if (fragment.currentUri != null) {
            fragment.history.items.addLast(new HistoryEntry(fragment.currentUri, fragment.title));
        }
        fragment.loadUri(uri, "");
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.m_cast) {
            fragment.showShareSheet();
            return true;
        }
        if (id == R.id.action_open) {
            fragment.fileLauncher.launch(new String[]{"*/*"});
            return true;
        }
        if (id == 2131230784) {
            if (fragment.canPreview && fragment.currentUri != null) {
                DevicePickerSheet sheet = new DevicePickerSheet();
                sheet.sources = Collections.singletonList(new LocalItem(fragment.currentUri, fragment.title, fragment.mimeType));
                sheet.show(fragment.getChildFragmentManager(), "DevicePicker");
            }
            return true;
        }
        return false;
    }
}
