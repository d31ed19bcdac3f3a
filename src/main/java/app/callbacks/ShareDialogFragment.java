/*
 * Builds the share sheet's views in code and keeps their visibility and texts in step with the
 * public fields sharing and url and with the share state's viewer count. onCreateView creates the
 * widgets and gives each button a ShareClickListener that carries this fragment and the button's
 * index. onViewCreated then installs a TaskRunner bound to this fragment as
 * ShareState.clearCallback, which FolderItemClickListener invokes when it is posted, and draws the
 * current state. The host changes sharing or url and calls updateVisibility; both update methods
 * do nothing once the view has been destroyed.
 */
package app.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.app.Dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The share sheet: start, stop, new link, copy link and end buttons (ShareClickListener 0-4), the
 * share switch (ToggleListener), the link and the viewer count. The host sets the actions and the
 * state before show().
 */
public final class ShareDialogFragment extends BottomSheetDialogFragment {
    /**
     * Callbacks the host assigns before show(); this class only stores them, for the click and
     * toggle listeners to use.
     */
    public Function0 startAction;
    public Function0 stopAction;
    public Function0 refreshAction;
    public Function0 closeAction;
    public Function1 changeListener;
    /**
     * Input state read by updateVisibility: sharing picks the stop/refresh/end set of buttons over
     * the start button, and a non-null url shows the link and the copy button.
     */
    public boolean sharing;
    public String url;

    public TextView statusText;
    public TextView urlText;
    public Button startButton;
    public Button stopButton;
    public Button refreshButton;
    public Button copyButton;
    public Button endButton;
    public SwitchCompat toggle;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new BottomSheetExpander(0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; the cast truncates, so at density 2.625 the padding is 42 px
        // rather than 42.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("\u5c40\u57df\u7f51\u5171\u4eab");
        title.setTextSize(18);
        root.addView(title);
        statusText = new TextView(context);
        root.addView(statusText);
        urlText = new TextView(context);
        urlText.setTextIsSelectable(true);
        root.addView(urlText);
        toggle = new SwitchCompat(context);
        toggle.setText("\u53ea\u8bfb\u6587\u6863");
        // The switch starts from the share state's flag, so reopening the sheet shows the current
        // setting and not a default.
        toggle.setChecked(ShareState.enabled);
        toggle.setOnCheckedChangeListener(new ToggleListener(0));
        root.addView(toggle);
        // The index passed to addButton is the variant the ShareClickListener switches on, so it
        // must match that listener's numbering 0 to 4.
        startButton = addButton(root, "\u5f00\u59cb\u5171\u4eab", 0);
        stopButton = addButton(root, "\u505c\u6b62\u5171\u4eab", 1);
        refreshButton = addButton(root, "\u6362\u65b0\u94fe\u63a5", 2);
        copyButton = addButton(root, "\u590d\u5236\u94fe\u63a5", 3);
        endButton = addButton(root, "\u7ed3\u675f\u5e76\u5173\u95ed", 4);
        return root;
    }

    private Button addButton(LinearLayout root, String text, int variant) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setOnClickListener(new ShareClickListener(this, variant));
        root.addView(button);
        return button;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Installed only after the views exist, so the callback never finds a half-built view.
        ShareState.clearCallback = new TaskRunner(0, this);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        // Clears the callback only if it still carries this fragment; a newer sheet that installed
        // its own callback keeps it.
        if (ShareState.clearCallback instanceof TaskRunner && ((TaskRunner) ShareState.clearCallback).getPayload() == this) {
            ShareState.clearCallback = null;
        }
        // statusText doubles as the marker that the view exists; nulling it turns later
        // updateVisibility and updateStatusText calls into no-ops.
        statusText = null;
        super.onDestroyView();
    }

    public void closeSheet() {
        dismissAllowingStateLoss();
    }

    public Context requireHostContext() {
        return requireContext();
    }

    public void updateVisibility() {
        if (statusText == null) {
            return;
        }
        // With sharing false and url null, only the start button is visible; the copy button is
        // hidden and also disabled.
        startButton.setVisibility(sharing ? View.GONE : View.VISIBLE);
        stopButton.setVisibility(sharing ? View.VISIBLE : View.GONE);
        refreshButton.setVisibility(sharing ? View.VISIBLE : View.GONE);
        endButton.setVisibility(sharing ? View.VISIBLE : View.GONE);
        copyButton.setVisibility(url != null ? View.VISIBLE : View.GONE);
        copyButton.setEnabled(url != null);
        urlText.setText(url == null ? "" : url);
        urlText.setVisibility(url != null ? View.VISIBLE : View.GONE);
        updateStatusText();
    }

    /** "未共享", "共享中" or "共享中 · 观众 N 台", from the share state's viewer count. */
    public void updateStatusText() {
        TextView text = statusText;
        if (text == null) {
            return;
        }
        // Reads the viewer count once, so the zero test and the number shown come from the same
        // value; when sharing is false the count is ignored.
        int viewers = ShareState.viewerCount;
        if (!sharing) {
            text.setText("\u672a\u5171\u4eab");
        } else if (viewers <= 0) {
            text.setText("\u5171\u4eab\u4e2d");
        } else {
            text.setText("\u5171\u4eab\u4e2d \u00b7 \u89c2\u4f17 " + viewers + " \u53f0");
        }
    }
}
