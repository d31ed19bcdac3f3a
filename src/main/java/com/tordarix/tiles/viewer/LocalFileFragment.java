/*
 * Shows one local document, identified by a content URI, inside a fragment whose views are bound
 * in onViewCreated. loadUri reads the file's display name, size and MIME type, sets the toolbar,
 * and then either starts a preview coroutine, loads media straight into the WebView, or shows the
 * unsupported box. A deque of earlier entries lets back navigation return to previous files before
 * navigating up, and it survives recreation through two parallel bundle lists. A screen-share
 * controller is bound with the view, paused and resumed with the lifecycle, unbound on destroy,
 * and told about each newly loaded file. Static helpers take the fragment as a parameter and
 * prepare a cache folder, PDF page images and an HTML page for previews.
 */
package com.tordarix.tiles.viewer;

import androidx.activity.OnBackPressedCallback;

import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.ArrayDeque;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import app.databinding.LocalFileBinding;

import app.document.MimeClassifier;
import app.document.PageRenderer;
import app.document.PdfDocumentWrapper;
import app.document.ScreenAwakeHelper;
import app.document.WallpaperPrefs;
import app.document.WallpaperUtils;

import kotlin.io.FileTreeWalk;
import kotlin.io.FilesKt;

import androidx.core.view.WindowInsetsControllerCompat;

import input.AppUtils;
import androidx.navigation.fragment.NavHostFragment;

import app.viewer.tasks.BackCallback;
import app.viewer.tasks.BrowserChromeClient;
import preview.ClickListener;
import app.document.FileKind;
import preview.FragmentCallback;
import preview.FragmentLambda;
import app.viewer.tasks.HistoryEntry;
import preview.ImagePreviewTask;
import app.viewer.tasks.MediaWebViewClient;
import app.viewer.tasks.LocalFilePreviewTask;
import app.viewer.tasks.LocalBinaryPreviewTask;
import preview.ToolbarThemeLambda;
import app.viewer.tasks.ViewerState;

import kotlin.jvm.internal.Reflection;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result.Failure;

import app.callbacks.EventDispatchLambda;
import app.callbacks.LocalFile;
import app.callbacks.ScreenShareController;
import app.callbacks.ShareDialogFragment;
import app.callbacks.ShareSession;
import app.callbacks.ShareState;

import support.ViewHelper;

import app.tasks.CloseUtil;
import tasks.FragmentRunnable;
import tasks.HistoryStack;
import androidx.navigation.NavArgsLazy;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import app.tiles.ui.DispatchLambda;
import app.tiles.ui.FragmentArgumentsSupplier;


import com.tordarix.tiles.MainActivity;
import com.tordarix.tiles.R;
import com.tordarix.tiles.share.ShareCastService;

import androidx.lifecycle.LifecycleOwnerKt;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.ResultKt;

public final class LocalFileFragment extends Fragment {
    /**
     * Set in onViewCreated and nulled in onDestroyView. loadUri, showUnsupported and
     * exitFullscreen dereference it without a check, so they must only run while the view exists;
     * setupToolbar and updateMenuIcon return early when it is null.
     */
    public LocalFileBinding binding;

    /**
     * Lazily reads the navigation arguments as a ViewerState. onViewCreated uses its uri, title
     * and pending fields.
     */
    public final NavArgsLazy args = new NavArgsLazy(Reflection.getOrCreateKotlinClass(ViewerState.class), new FragmentArgumentsSupplier(10, this));

    /**
     * Its items deque keeps the most recent entry at the end: showPrevious removes from the end,
     * and the save and restore code reverses the order on the way out and back.
     */
    public final HistoryStack history = new HistoryStack(18);
    /**
     * Filled by loadUri from the display name, the caller's fallback or a string resource. It is
     * sent to an active share session and used in the unsupported message.
     */
    public String title = "";
    /**
     * Raw value from ContentResolver.getType. It may be null and may carry parameters after ';';
     * only a local copy is normalised.
     */
    public String mimeType;
    /**
     * True only when the normalised MIME type starts with video/ or audio/, or when the extension
     * is in MimeClassifier.VIDEO_EXTENSIONS. It enables and dims the toolbar's preview item.
     */
    public boolean canPreview;
    public final ScreenShareController shareHelper = new ScreenShareController(this, new FragmentLambda(this, 3), new DispatchLambda(3, this), new FragmentLambda(this, 4));
    /**
     * Registered in a field initializer, because registerForActivityResult has to be called before
     * the fragment is created; the picked document's result goes to a FragmentCallback bound to
     * this fragment.
     */
    public final ActivityResultLauncher fileLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new FragmentCallback(this));
    /**
     * Assigned at the very start of loadUri, so it holds the new URI even if the later metadata
     * lookups fail.
     */
    public Uri currentUri;
    /**
     * Non-null only while the WebView shows a fullscreen custom view in fullscreenContainer;
     * exitFullscreen resets it.
     */
    public View customView;
    /**
     * Registered on the back dispatcher after the general back callback, and disabled again by
     * exitFullscreen.
     */
    public BackCallback fullscreenBackCallback;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public LocalFileFragment() {
        // Passing the layout to the Fragment constructor lets the base class inflate the view;
        // onViewCreated then looks up the children and builds the binding.
        super(R.layout.local_file);
    }

    /** Empties the "local-preview" cache directory and returns it, recreated. */
    public static final File clearPreviewCache(LocalFileFragment fragment) {
        // getClass() throws NullPointerException for a null fragment before any file work starts.
        fragment.getClass();
        File dir = new File(fragment.requireContext().getCacheDir(), "local-preview");
        // The bottom-up walk visits children before their parents, so each directory is already
        // empty by the time it is deleted. The root itself is visited last.
        FileTreeWalk walk = FilesKt.walkBottomUp(dir);
        Iterator iterator = walk.iterator();
        boolean deleted = true;
        while (iterator.hasNext()) {
            File file = (File) iterator.next();
            deleted = (file.delete() || !file.exists()) && deleted;
        }
        // Recreates the root, which the walk removed, so callers get back an existing empty
        // folder.
        dir.mkdirs();
        return dir;
    }

    /** Renders every PDF page as a JPEG into {@code dir} and returns the written file names. */
    public static final ArrayList renderPdfPages(LocalFileFragment localFileFragment, Uri uri, File file) throws IOException {
        // Opened read-only. A null descriptor aborts with IllegalStateException before any
        // rendering starts.
        ParcelFileDescriptor openFileDescriptor = localFileFragment.requireContext().getContentResolver().openFileDescriptor(uri, "r");
        if (openFileDescriptor == null) {
            throw new IllegalStateException("无法打开文件描述符".toString());
        }
        PdfDocumentWrapper document;
        // Until the wrapper is built, nothing else owns the descriptor, so a failing PdfRenderer
        // constructor closes it here. A failure to close is swallowed, and the original error is
        // replaced by the parse exception below.
        try {
            document = new PdfDocumentWrapper(new PdfRenderer(openFileDescriptor), openFileDescriptor);
        } catch (Throwable th) {
            try {
                openFileDescriptor.close();
            } catch (Throwable closeError) {
                ResultKt.createFailure(closeError);
            }
            document = null;
        }
        if (document == null) {
            throw new IllegalStateException("PDF 无法解析".toString());
        }
        ArrayList arrayList = new ArrayList<>();
        try {
            // Page indices run from 0 to pageCount - 1. A page whose render returns null gets no
            // file and no list entry, so the returned names can skip numbers.
            int pageCount = document.renderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                byte[] bArr = (byte[]) document.renderPage(i, PageRenderer.thumbnailRenderer);
                if (bArr == null) {
                    continue;
                }
                // Zero-based, padded to at least three digits: page 7 becomes "p-007.jpg", and
                // page 1234 becomes "p-1234.jpg". An existing file of the same name is
                // overwritten.
                File file2 = new File(file, String.format("p-%03d.jpg", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1)));
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                try {
                    fileOutputStream.write(bArr);
                } catch (Throwable th) {
                    CloseUtil.closeFinally(fileOutputStream, th);
                    throw th;
                }
                CloseUtil.closeFinally(fileOutputStream, null);
                arrayList.add(file2.getName());
            }
        } catch (Throwable th2) {
            // Any failure while rendering or writing closes the document wrapper before the error
            // propagates, so the caller never receives a partial list.
            CloseUtil.closeFinally(document, th2);
            throw th2;
        }
        CloseUtil.closeFinally(document, null);
        return arrayList;
    }

    /** Writes {@code html} as UTF-8 "index.html" into {@code dir}; returns the file, or null on failure. */
    public static final File writeIndexHtml(LocalFileFragment fragment, File dir, String html) {
        // Throws NullPointerException early for a null fragment, outside the try, so that case is
        // not turned into a null result.
        fragment.getClass();
        Object result;
        try {
            // The result of mkdirs is ignored; if the folder cannot be created, the
            // FileOutputStream constructor throws, and that is caught below.
            dir.mkdirs();
            File file = new File(dir, "index.html");
            // The file is stored before writing, and any throwable afterwards replaces it with a
            // Failure. The result is therefore either the written file or null.
            result = file;
            Charset charset = Charsets.UTF_8;
            FileOutputStream stream = new FileOutputStream(file);
            try {
                stream.write(html.getBytes(charset));
            } catch (Throwable th) {
                CloseUtil.closeFinally(stream, th);
                throw th;
            }
            CloseUtil.closeFinally(stream, null);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return (File) (!(result instanceof Failure) ? result : null);
    }

    /**
     * "&" is replaced first so the ampersands added by the later replacements are not escaped
     * again; "a<b" becomes "a&lt;b". Single quotes are left as they are, so the output fits text
     * content or double-quoted attributes.
     */
    public static String escapeHtml(String str) {
        return StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(str, "&", "&amp;", false), "<", "&lt;", false), ">", "&gt;", false), "\"", "&quot;", false);
    }

    /**
     * Uses binary steps of 1024. For example, 1023 gives "1023 B", 1536 gives "1.5 KB", 1048576
     * gives "1.0 MB" and 1610612736 gives "1.50 GB". Negative values fall through to the byte
     * branch, and the decimal separator follows the default locale.
     */
    public static String formatFileSize(long fileSize) {
        if (fileSize >= 1024L) {
            if (fileSize >= 1048576L) {
                if (fileSize >= 1073741824L) {
                    return String.format("%.2f GB", Arrays.copyOf(new Object[]{Double.valueOf(fileSize / 1024.0 / 1024 / 1024)}, 1));
                }
                return String.format("%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(fileSize / 1024.0 / 1024)}, 1));
            }
            return String.format("%.1f KB", Arrays.copyOf(new Object[]{Double.valueOf(fileSize / 1024.0)}, 1));
        }
        return fileSize + " B";
    }

    @Override
    public final void onDestroyView() {
        // Unbinding the share controller here pairs with onServiceBound in onViewCreated.
        this.shareHelper.onServiceUnbound();
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // Clears the activity's night-mode callback only when it is a FragmentLambda holding
            // this fragment. A callback installed by another fragment is left in place.
            if (mainActivity != null && mainActivity.nightModeCallbackA instanceof FragmentLambda && ((FragmentLambda) mainActivity.nightModeCallbackA).fragment == this) {
                mainActivity.nightModeCallbackA = null;
            }
        }
        try {
            // Runs while the binding still exists, because exitFullscreen touches
            // fullscreenContainer; its errors are swallowed so the WebView teardown below still
            // happens.
            exitFullscreen();
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        try {
            LocalFileBinding localFileBinding = this.binding;
            // Stops loading, removes the WebView from its parent and only then destroys it;
            // Android expects destroy to be called after the WebView has left the view hierarchy.
            localFileBinding.webView.stopLoading();
            LocalFileBinding localFileBinding2 = this.binding;
            ViewParent parent = localFileBinding2.webView.getParent();
            if (!(parent instanceof ViewGroup)) {
                parent = null;
            }
            ViewGroup viewGroup = (ViewGroup) parent;
            if (viewGroup != null) {
                LocalFileBinding localFileBinding3 = this.binding;
                viewGroup.removeView(localFileBinding3.webView);
            }
            LocalFileBinding localFileBinding4 = this.binding;
            localFileBinding4.webView.destroy();
        } catch (Throwable th2) {
            ResultKt.createFailure(th2);
        }
        // Nulling the binding lets the null checks in setupToolbar and updateMenuIcon detect that
        // the view is gone.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // ShareState.service is shared static state. When a cast service is connected, only its
        // live flag is turned off, and the local server is left alone.
        ShareCastService shareCastService = ShareState.service;
        if (shareCastService != null && shareCastService.isConnected()) {
            shareCastService.setLive(false);
        } else if (this.shareHelper.localServer != null) {
            // pendingStart is set before the resources are released, so onResume's restartCapture
            // can see that sharing was active.
            this.shareHelper.pendingStart = true;
            this.shareHelper.releaseResources();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.shareHelper.restartCapture();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Reversed so that the most recent entry comes first. For a deque [A, B, C], the bundle
        // gets URIs [C, B, A] and titles in the same order.
        Iterable reversed = CollectionsKt.reversed((ArrayDeque) this.history.items);
        ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(reversed, 10));
        for (HistoryEntry historyEntry : (Iterable<HistoryEntry>) reversed) {
            arrayList.add(historyEntry.uri.toString());
        }
        // Copied into a new ArrayList because Bundle.putStringArrayList takes an ArrayList.
        bundle.putStringArrayList("viewer_history_uri", new ArrayList<>(arrayList));
        ArrayList<String> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(reversed, 10));
        for (HistoryEntry historyEntry : (Iterable<HistoryEntry>) reversed) {
            arrayList2.add(historyEntry.title);
        }
        bundle.putStringArrayList("viewer_history_title", new ArrayList<>(arrayList2));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // missingId always holds the ID of the child currently being looked up. If any lookup
        // returns null, the nested ifs fall through to the exception at the end, which names that
        // resource.
        int missingId = 2131230852;
        LinearLayout boxUnsupported = (LinearLayout) ViewHelper.findChildViewById(view, 2131230852);
        if (boxUnsupported != null) {
            missingId = 2131230863;
            MaterialButton btnExternal = (MaterialButton) ViewHelper.findChildViewById(view, 2131230863);
            if (btnExternal != null) {
                missingId = 2131231007;
                FrameLayout fullscreenContainer = (FrameLayout) ViewHelper.findChildViewById(view, 2131231007);
                if (fullscreenContainer != null) {
                    missingId = 2131231198;
                    ProgressBar progress = (ProgressBar) ViewHelper.findChildViewById(view, 2131231198);
                    if (progress != null) {
                        missingId = 2131231338;
                        MaterialToolbar toolbar = (MaterialToolbar) ViewHelper.findChildViewById(view, 2131231338);
                        if (toolbar != null) {
                            missingId = 2131231370;
                            TextView tvHint = (TextView) ViewHelper.findChildViewById(view, 2131231370);
                            if (tvHint != null) {
                                missingId = 2131231392;
                                TextView tvUnsupported = (TextView) ViewHelper.findChildViewById(view, 2131231392);
                                if (tvUnsupported != null) {
                                    missingId = 2131231393;
                                    TextView tvUnsupportedDesc = (TextView) ViewHelper.findChildViewById(view, 2131231393);
                                    if (tvUnsupportedDesc != null) {
                                        missingId = 2131231418;
                                        WebView webView = (WebView) ViewHelper.findChildViewById(view, 2131231418);
                                        if (webView != null) {
                                            this.binding = new LocalFileBinding((FrameLayout) view, boxUnsupported, btnExternal,
                                                    fullscreenContainer, progress, toolbar, tvHint, tvUnsupported,
                                                    tvUnsupportedDesc, webView);
                                            // Each listener is attached right after the binding is
                                            // built, because they all reach the views through it.
                                            toolbar.setNavigationOnClickListener(new ClickListener(this, 1));
                                            // The dispatcher calls the most recently added enabled
                                            // callback first. The fullscreen callback added later
                                            // therefore wins over this one while it is enabled.
                                            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new BackCallback(this, 0));
                                            LocalFileBinding localFileBinding = this.binding;
                                            // The menu must be inflated before updateMenuIcon,
                                            // which otherwise finds no cast item and returns.
                                            localFileBinding.toolbar.inflateMenu(R.menu.media);
                                            LocalFileBinding localFileBinding2 = this.binding;
                                            localFileBinding2.toolbar.setOnMenuItemClickListener(new FragmentCallback(this));
                                            updateMenuIcon();
                                            LocalFileBinding localFileBinding3 = this.binding;
                                            WebSettings settings = localFileBinding3.webView.getSettings();
                                            settings.setJavaScriptEnabled(true);
                                            settings.setDomStorageEnabled(true);
                                            settings.setUseWideViewPort(true);
                                            settings.setLoadWithOverviewMode(true);
                                            // Lets media start without a tap, so files loaded
                                            // straight into the WebView can autoplay.
                                            settings.setMediaPlaybackRequiresUserGesture(false);
                                            settings.setAllowContentAccess(true);
                                            settings.setAllowFileAccess(true);
                                            settings.setBuiltInZoomControls(true);
                                            // Pinch zoom stays available while the on-screen zoom
                                            // buttons are hidden.
                                            settings.setDisplayZoomControls(false);
                                            settings.setSupportZoom(true);
                                            LocalFileBinding localFileBinding4 = this.binding;
                                            localFileBinding4.webView.setWebViewClient(new MediaWebViewClient(0, this));
                                            LocalFileBinding localFileBinding5 = this.binding;
                                            localFileBinding5.webView.setWebChromeClient(new BrowserChromeClient(0, this));
                                            BackCallback backCallback = new BackCallback(this, 1);
                                            requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
                                            this.fullscreenBackCallback = backCallback;
                                            this.shareHelper.onServiceBound();
                                            // Posting defers the pending-argument work until the
                                            // view has been attached and laid out.
                                            if (((ViewerState) this.args.getValue()).pending) {
                                                view.post(new FragmentRunnable(23, this));
                                            }
                                            setupToolbar();
                                            if (getActivity() instanceof MainActivity) {
                                                MainActivity mainActivity = (MainActivity) getActivity();
                                                if (mainActivity != null) {
                                                    // Installs this fragment's night-mode callback.
                                                    // onDestroyView removes it only if it is still this
                                                    // instance.
                                                    mainActivity.nightModeCallbackA = new FragmentLambda(this, 0);
                                                }
                                            }
                                            if (bundle != null) {
                                                List<String> stringArrayList = bundle.getStringArrayList("viewer_history_uri");
                                                if (stringArrayList != null) {
                                                    // The title list may be absent or shorter than the
                                                    // URI list. Missing titles become "", so for URIs
                                                    // [C, B, A] and titles [c], the entries are (C, c),
                                                    // (B, "") and (A, "").
                                                    List stringArrayList2 = bundle.getStringArrayList("viewer_history_title");
                                                    if (stringArrayList2 == null) {
                                                        stringArrayList2 = EmptyList.INSTANCE;
                                                    }
                                                    ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(stringArrayList, 10));
                                                    int i = 0;
                                                    for (Object obj : stringArrayList) {
                                                        int i2 = i + 1;
                                                        // Overflow guard on the index counter; it only
                                                        // throws if the list has more than Integer.MAX_VALUE
                                                        // items.
                                                        if (i < 0) {
                                                            CollectionsKt.throwIndexOverflow();
                                                            throw null;
                                                        }
                                                        Uri parse = Uri.parse((String) obj);
                                                        Object entryTitle;
                                                        if (i >= 0 && i < stringArrayList2.size()) {
                                                            entryTitle = stringArrayList2.get(i);
                                                        } else {
                                                            entryTitle = "";
                                                        }
                                                        arrayList.add(new HistoryEntry(parse, (String) entryTitle));
                                                        i = i2;
                                                    }
                                                    // Undoes the reversal done on save, so [C, B, A]
                                                    // becomes the deque [A, B, C] and the most recent
                                                    // entry is again at the end.
                                                    Collections.reverse(arrayList);
                                                    ArrayDeque items = (ArrayDeque) this.history.items;
                                                    items.clear();
                                                    items.addAll(arrayList);
                                                }
                                            }
                                            // The argument URI is loaded on every creation,
                                            // including after a restore, and the restored history
                                            // is already in place when it loads.
                                            Uri parse2 = Uri.parse(((ViewerState) this.args.getValue()).uri);
                                            loadUri(parse2, ((ViewerState) this.args.getValue()).title);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child view is missing; getResourceName turns the stored ID
        // into a readable name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void setupToolbar() {
        View view;
        FragmentActivity activity = getActivity();
        // Quietly does nothing when the fragment is detached or has no view, which makes it safe
        // to call from callbacks.
        if (activity == null) {
            return;
        }
        LocalFileBinding localFileBinding = this.binding;
        if (localFileBinding == null) {
            return;
        }
        // The WebView's parent is used as the themed background view, with the binding's root as
        // the fallback when the parent is not a View.
        ViewParent parent = localFileBinding.webView.getParent();
        if (parent instanceof View) {
            view = (View) parent;
        } else {
            view = null;
        }
        if (view == null) {
            LocalFileBinding localFileBinding3 = this.binding;
            view = localFileBinding3.root;
        }
        LocalFileBinding localFileBinding4 = this.binding;
        MaterialToolbar materialToolbar = localFileBinding4.toolbar;
        WallpaperUtils.applyToolbarTheme(activity, materialToolbar, view, ToolbarThemeLambda.INSTANCE);
    }

    public final void showPrevious() {
        ArrayDeque items = (ArrayDeque) this.history.items;
        // Removes the most recent entry and loads it. loadUri does not add anything to the
        // history, so repeated back presses walk down the stack until it is empty and the fragment
        // navigates up.
        HistoryEntry historyEntry = (HistoryEntry) (items.isEmpty() ? null : items.removeLast());
        if (historyEntry != null) {
            loadUri(historyEntry.uri, historyEntry.title);
        } else {
            NavHostFragment.findNavController(this).navigateUp();
        }
    }

    public final void exitFullscreen() {
        // The shared back action is cleared before the early return, so it is reset even when no
        // custom view is showing.
        AppUtils.backAction = null;
        View view = this.customView;
        if (view == null) {
            return;
        }
        OnBackPressedCallback backCallback = this.fullscreenBackCallback;
        if (backCallback != null) {
            // Disabling the callback lets back presses reach the general back handler again.
            backCallback.setEnabled(false);
        }
        LocalFileBinding localFileBinding = this.binding;
        localFileBinding.fullscreenContainer.removeView(view);
        LocalFileBinding localFileBinding2 = this.binding;
        FrameLayout frameLayout = localFileBinding2.fullscreenContainer;
        // GONE hides the empty container so it no longer covers the content.
        frameLayout.setVisibility(8);
        this.customView = null;
        WebChromeClient.CustomViewCallback customViewCallback = this.customViewCallback;
        if (customViewCallback != null) {
            // Tells the WebView the custom view is gone; the field is cleared afterwards so the
            // callback fires only once.
            customViewCallback.onCustomViewHidden();
        }
        this.customViewCallback = null;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Releases the keep-awake hold taken under the same "fullscreen" tag. This is skipped when
        // the fragment has no activity.
        ScreenAwakeHelper.INSTANCE.release(activity, "fullscreen");
        Window window = activity.getWindow();
        View decorView = activity.getWindow().getDecorView();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        // Show the system bars again (type mask 7).
        controller.show(7);
    }

    public final void loadUri(Uri uri, String fallbackTitle) {
        ScreenShareController controller = this.shareHelper;
        this.currentUri = uri;
        ContentResolver contentResolver = requireContext().getContentResolver();
        Number size = null;
        String displayName = null;
        try {
            // Asks the provider for the display name and size. Absent or null columns leave the
            // values null, and a query failure is swallowed, so loading continues with whatever
            // was read.
            Cursor cursor = contentResolver.query(uri, new String[]{"_display_name", "_size"}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex("_display_name");
                        if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                            displayName = cursor.getString(nameIndex);
                        } else {
                            displayName = null;
                        }
                        int sizeIndex = cursor.getColumnIndex("_size");
                        if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                            size = cursor.getLong(sizeIndex);
                        } else {
                            size = null;
                        }
                    } else {
                        size = null;
                        displayName = null;
                    }
                } catch (Throwable th) {
                    size = null;
                    CloseUtil.closeFinally(cursor, th);
                    throw th;
                }
                CloseUtil.closeFinally(cursor, null);
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        Object type;
        try {
            // A failing getType yields a null MIME type rather than an exception.
            type = contentResolver.getType(uri);
        } catch (Throwable th) {
            type = ResultKt.createFailure(th);
        }
        String mime = (String) (type instanceof Failure ? null : type);
        String resolvedTitle;
        // The title comes from the provider's display name first. If there is none, a non-blank
        // fallbackTitle is used, and otherwise a string resource.
        if (displayName == null) {
            if (StringsKt.isBlank(fallbackTitle)) {
                resolvedTitle = getString(2131820992);
            } else {
                resolvedTitle = fallbackTitle;
            }
        } else {
            resolvedTitle = displayName;
        }
        this.title = resolvedTitle;
        this.mimeType = mime;
        String trimmedMime;
        String normalizedMime;
        // Drops parameters and case for matching only: "Video/MP4; codecs=avc1" becomes
        // "video/mp4". The raw value stays in mimeType and in the subtitle.
        if (mime != null && (trimmedMime = StringsKt.trim(StringsKt.substringBefore(mime, ';', mime)).toString()) != null) {
            normalizedMime = trimmedMime.toLowerCase(Locale.ROOT);
        } else {
            normalizedMime = null;
        }
        boolean isMedia;
        // A video or audio MIME prefix decides at once. Any other MIME type, including null or
        // empty, falls back to the file extension, which is checked only against the video
        // extension set.
        if (normalizedMime != null && normalizedMime.length() != 0
                && (StringsKt.startsWith(normalizedMime, "video/", false) || StringsKt.startsWith(normalizedMime, "audio/", false))) {
            isMedia = true;
        } else {
            String extension = MimeClassifier.fileExtension(displayName);
            isMedia = MimeClassifier.VIDEO_EXTENSIONS.contains(extension);
        }
        this.canPreview = isMedia;
        Object sharing;
        try {
            // A failing isSharing check counts as not sharing.
            sharing = controller.isSharing();
        } catch (Throwable th) {
            sharing = ResultKt.createFailure(th);
        }
        Boolean notSharing = Boolean.FALSE;
        if ((Boolean) (sharing instanceof Failure ? notSharing : sharing)) {
            try {
                // While sharing, the active session is switched to the new file, with a null MIME
                // type passed as "".
                ShareSession session = controller.getActiveLinkFactory();
                if (session != null) {
                    String uriString = uri.toString();
                    String currentTitle = this.title;
                    String currentMime = this.mimeType;
                    session.setFile(new LocalFile(uriString, currentTitle, currentMime == null ? "" : currentMime));
                }
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        LocalFileBinding localFileBinding = this.binding;
        // Clears the unsupported box that may be left over from the previously loaded file.
        localFileBinding.boxUnsupported.setVisibility(8);
        LocalFileBinding localFileBinding2 = this.binding;
        localFileBinding2.toolbar.setTitle(this.title);
        LocalFileBinding localFileBinding3 = this.binding;
        // Joins the formatted size and the raw MIME type with " · " and drops whichever is null.
        // For example, 1536 bytes of application/pdf gives "1.5 KB · application/pdf"; when both
        // are missing, the blank result clears the subtitle.
        String subtitle = CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{size != null ? formatFileSize(size.longValue()) : null, mime}), " \u00b7 ", "", "", -1, "...", null);
        localFileBinding3.toolbar.setSubtitle(StringsKt.isBlank(subtitle) ? null : subtitle);
        LocalFileBinding localFileBinding4 = this.binding;
        MenuItem item = localFileBinding4.toolbar.getMenu().findItem(2131230784);
        if (item != null) {
            item.setEnabled(this.canPreview);
            Drawable icon = item.getIcon();
            // mutate() gives this item its own drawable state, so the alpha change does not affect
            // other users of the same icon. An alpha of 130 dims the item when it cannot preview.
            Drawable drawable = icon != null ? icon.mutate() : null;
            if (drawable != null) {
                drawable.setAlpha(this.canPreview ? 255 : 130);
            }
        }
        FileKind kind;
        // The classifier's result is mapped by position onto FileKind: ordinals 0 to 4 become
        // IMAGE, MEDIA, TEXT, PDF and UNKNOWN. Any other ordinal throws.
        switch (MimeClassifier.classify(mime, displayName).ordinal()) {
            case 0:
                kind = FileKind.IMAGE;
                break;
            case 1:
                kind = FileKind.MEDIA;
                break;
            case 2:
                kind = FileKind.TEXT;
                break;
            case 3:
                kind = FileKind.PDF;
                break;
            case 4:
                kind = FileKind.UNKNOWN;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Dispatches on FileKind's own ordinal. Cases 0, 2 and 3 show the hint and start a preview
        // coroutine, case 1 loads the URI into the WebView, and case 4 shows the unsupported box.
        switch (kind.ordinal()) {
            case 0: {
                LocalFileBinding localFileBinding5 = this.binding;
                localFileBinding5.tvHint.setVisibility(0);
                String heading = getString(2131820981);
                // Page template; the image source placeholder is filled in by the preview task.
                String html = StringsKt.trimIndent("\n<!DOCTYPE html><html lang=\"zh\"><head><meta charset=\"utf-8\">\n<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n<style>\n  html,body{margin:0;padding:0;background:#EDF1F9;color:#1B1D29;-webkit-text-size-adjust:100%;}\n  .head{position:sticky;top:0;z-index:2;background:#EDF1F9;border-bottom:1px solid #D9E0F0;\n        padding:9px 14px;font-size:12px;color:#8A8FA3;\n        white-space:nowrap;overflow:hidden;text-overflow:ellipsis;}\n  .head b{color:#1B1D29;font-weight:600;}\n  .wrap{padding:10px 10px 24px;}\n  img{display:block;max-width:100%;height:auto;margin:0 auto;background:#FFFFFF;\n      border-radius:10px;box-shadow:0 2px 10px rgba(27,29,41,.14);}\n</style></head><body>\n<div class=\"head\">"
                        + escapeHtml(heading) + "</div>\n<div class=\"wrap\"><img src=\"__PAYLOAD__\" alt=\"\"></div>\n</body></html>\n");
                // Runs in the view lifecycle's scope, so the task is cancelled when the view is
                // destroyed. The template is built here so the task only fills in the payload.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, c) -> new ImagePreviewTask(this, uri, html).run((Continuation) c));
                break;
            }
            case 1: {
                LocalFileBinding localFileBinding5 = this.binding;
                localFileBinding5.webView.setVisibility(0);
                LocalFileBinding localFileBinding6 = this.binding;
                // The content URI is handed to the WebView as is; this depends on content access
                // having been enabled in onViewCreated.
                localFileBinding6.webView.loadUrl(uri.toString());
                break;
            }
            case 2: {
                LocalFileBinding localFileBinding5 = this.binding;
                localFileBinding5.tvHint.setVisibility(0);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, c) -> new LocalBinaryPreviewTask(this, uri).run((Continuation) c));
                break;
            }
            case 3: {
                LocalFileBinding localFileBinding5 = this.binding;
                localFileBinding5.tvHint.setVisibility(0);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, c) -> new LocalFilePreviewTask(this, uri).run((Continuation) c));
                break;
            }
            case 4:
                // false means no external open has been tried yet, so the box offers the
                // external-app button.
                showUnsupported(false);
                break;
            default:
                break;
        }
    }

    public final void openExternally(Uri uri) {
        String type = requireContext().getContentResolver().getType(uri);
        Intent addFlags = new Intent("android.intent.action.VIEW").setDataAndType(uri, type == null ? "*/*" : type).addFlags(1);
        try {
            startActivity(addFlags);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, a short toast is shown instead of letting
            // ActivityNotFoundException escape.
            Toast.makeText(requireContext(), R.string.viewer_no_app, 0).show();
        }
    }

    public final void showShareSheet() {
        // The tag lookup stops a second sheet from opening while one is already showing.
        if (getParentFragmentManager().findFragmentByTag("ShareSheetDialog") != null) {
            return;
        }
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        // The sharing state and URL are copied once, when the sheet is created; later changes
        // reach the sheet only through the actions wired below.
        shareDialogFragment.sharing = this.shareHelper.isSharing();
        shareDialogFragment.url = this.shareHelper.getShareUrl();
        shareDialogFragment.startAction = new FragmentLambda(this, 5);
        shareDialogFragment.stopAction = new FragmentLambda(this, 6);
        shareDialogFragment.refreshAction = new FragmentLambda(this, 7);
        shareDialogFragment.changeListener = new EventDispatchLambda(6, this);
        shareDialogFragment.closeAction = new FragmentLambda(this, 8);
        shareDialogFragment.show(getParentFragmentManager(), "ShareSheetDialog");
    }

    public final void showUnsupported(boolean canOpenExternally) {
        LocalFileBinding localFileBinding = this.binding;
        localFileBinding.progress.setVisibility(8);
        LocalFileBinding localFileBinding2 = this.binding;
        localFileBinding2.tvHint.setVisibility(8);
        LocalFileBinding localFileBinding3 = this.binding;
        localFileBinding3.webView.setVisibility(8);
        LocalFileBinding localFileBinding4 = this.binding;
        localFileBinding4.boxUnsupported.setVisibility(0);
        LocalFileBinding localFileBinding5 = this.binding;
        // true means an external open has already failed: the failure text is shown, and both the
        // description and the button are hidden. false shows the formatted message with the
        // current title, plus the button.
        localFileBinding5.tvUnsupported.setText(canOpenExternally ? getString(R.string.viewer_external_failed) : getString(R.string.viewer_unsupported_fmt, this.title));
        LocalFileBinding localFileBinding6 = this.binding;
        localFileBinding6.tvUnsupportedDesc.setVisibility(!canOpenExternally ? 0 : 8);
        LocalFileBinding localFileBinding7 = this.binding;
        localFileBinding7.btnExternal.setVisibility(!canOpenExternally ? 0 : 8);
        LocalFileBinding localFileBinding8 = this.binding;
        // The listener is set again on every call, which replaces any earlier one.
        localFileBinding8.btnExternal.setOnClickListener(new ClickListener(this, 0));
    }

    public final void updateMenuIcon() {
        MenuItem findItem;
        LocalFileBinding localFileBinding = this.binding;
        // Returns when there is no view or the menu has no cast item, so it can be called from
        // share-state callbacks after the view has been destroyed.
        if (localFileBinding == null || (findItem = localFileBinding.toolbar.getMenu().findItem(R.id.m_cast)) == null) {
            return;
        }
        // The icon reflects the current sharing state, and the tint is applied after setIcon
        // because setIcon replaces the drawable.
        findItem.setIcon(this.shareHelper.isSharing() ? R.drawable.ic_share : R.drawable.ic_out);
        Context requireContext = requireContext();
        Drawable icon = findItem.getIcon();
        Drawable mutate = icon != null ? icon.mutate() : null;
        if (mutate != null) {
            // Mutating before tinting keeps the colour from leaking into other users of the same
            // drawable. The colour depends on the dark-theme setting from WallpaperPrefs.
            mutate.setTint(ContextCompat.getColor(requireContext, WallpaperPrefs.isDarkTheme(requireContext) ? R.color.purple_200 : R.color.deepPurple));
        }
    }
}
