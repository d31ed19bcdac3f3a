/*
 * Shows the list of stored downloads and lets the user open, retry, share, remove or multi-select
 * them. onViewCreated binds the views, creates the repository and an adapter whose row callbacks
 * lead to onAction, onRemove, onShare, onRowTap and onRowLongPress. It then starts two jobs on the
 * view lifecycle scope and applies the theme. openDownload finds a file URI from the record or
 * from the repository, then sends APKs to the installer, known file kinds to an in-app destination
 * and the rest to an external viewer. Selection state lives in selectionMode, the adapter's
 * selectedIds and the back callback's enabled flag. clearSelection and onRowLongPress change these
 * together before updateSelectionUi redraws the bar and toolbar.
 */
package com.tordarix.tiles.download;

import app.tasks.DownloadRepository;

import app.callbacks.TaskRunner;

import fragment.BaseFragment;
import fragment.BackCallback;

import app.document.FileKind;
import app.document.MimeClassifier;
import app.document.WallpaperPrefs;
import app.document.WallpaperUtils;

import androidx.navigation.NavController;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.Result.Failure;
import kotlin.Pair;
import kotlin.Unit;

import kotlin.collections.EmptyList;



import runnables.IdRunnable;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentActivity;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import jobs.VariantInfo;

import androidx.core.os.BundleKt;

import app.databinding.DownloadsBinding;

import app.download.CollectDownloadsJobKt;
import app.download.DeleteEntityJobKt;
import app.download.DownloadAdapter;
import app.download.DownloadSnapshot;
import app.download.DownloadsClickListener;
import app.download.RedownloadAction;
import app.download.ResyncDownloadsJobKt;
import app.download.RetryDownloadJobKt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.tiles.MainActivity;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.List;

import kotlin.jvm.functions.Function2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.internal.Intrinsics;
import app.view.ViewFinder;

public final class DownloadsFragment extends BaseFragment {
    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is non-null only while the view
     * exists; the methods that read it assert that.
     */
    public DownloadsBinding binding;
    public final BackCallback backCallback;
    public DownloadAdapter adapter;
    /**
     * Runs hideRunnable on the main thread after the delay chosen in setAutoHide.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final IdRunnable hideRunnable;
    public boolean darkMode;
    /**
     * True while hideRunnable is posted and not yet removed, so setAutoHide never posts it twice
     * and only removes it when it is pending.
     */
    public boolean hideScheduled;
    /**
     * Created in onViewCreated; openDownload throws if it is still unset, while onShare just skips
     * the lookup.
     */
    public DownloadRepository repo;
    /**
     * Decides whether a tap toggles or opens a row, which navigation icon shows and whether the
     * selection bar is visible.
     */
    public boolean selectionMode;
    public boolean pendingRefresh;
    public List items;

    public DownloadsFragment() {
        super(2131427386);
        // Starts as Kotlin's shared empty list.
        this.items = EmptyList.INSTANCE;
        this.hideRunnable = new IdRunnable(15, this);
        // onRowLongPress enables this callback and clearSelection disables it, tying it to
        // selection mode.
        this.backCallback = new BackCallback(4, this);
    }

    @Override
    public final void onDestroyView() {
        // Cancels a pending hideRunnable before the binding is dropped, so the queued runnable can
        // no longer run after this view is gone.
        setAutoHide(false);
        FragmentActivity hostActivity = getActivity();
        MainActivity audioService2 = (hostActivity instanceof MainActivity) ? (MainActivity) hostActivity : null;
        // Only a TaskRunner whose payload is this fragment counts; a null activity, or one that is
        // not MainActivity, skips the step.
        if (audioService2 != null && audioService2.nightModeCallbackA instanceof TaskRunner && ((TaskRunner) audioService2.nightModeCallbackA).getPayload() == this) {
            // Drops the callback set in onViewCreated, so the activity no longer calls into this
            // fragment after its view is destroyed; the next screen's callback stays.
            audioService2.nightModeCallbackA = null;
        }
        // From here on, every method that reads binding fails its non-null check until the next
        // onViewCreated.
        this.binding = null;
        // marks the base lifecycle step as done
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // i always holds the ID of the view being looked up, so if any lookup returns null the
        // exception at the end names that exact resource; all eight views must exist.
        int i = 2131230856;
        Button deleteButton = (Button)ViewFinder.findChildViewById(view, 2131230856);
        if (deleteButton != null) {
            i = 2131230857;
            Button shareButton = (Button)ViewFinder.findChildViewById(view, 2131230857);
            if (shareButton != null) {
                i = 2131230873;
                Button selectAllButton = (Button)ViewFinder.findChildViewById(view, 2131230873);
                if (selectAllButton != null) {
                    i = 2131231061;
                    LinearLayout layoutSelection = (LinearLayout)ViewFinder.findChildViewById(view, 2131231061);
                    if (layoutSelection != null) {
                        i = 2131231224;
                        RecyclerView recyclerView = (RecyclerView)ViewFinder.findChildViewById(view, 2131231224);
                        if (recyclerView != null) {
                            i = 2131231338;
                            MaterialToolbar toolbar = (MaterialToolbar)ViewFinder.findChildViewById(view, 2131231338);
                            if (toolbar != null) {
                                i = 2131231364;
                                TextView statusText = (TextView)ViewFinder.findChildViewById(view, 2131231364);
                                if (statusText != null) {
                                    i = 2131231380;
                                    TextView selectionCount = (TextView)ViewFinder.findChildViewById(view, 2131231380);
                                    if (selectionCount != null) {
                                        // The root view is itself the LinearLayout the binding
                                        // keeps as root, the one updateTheme gives its background.
                                        LinearLayout rootbinding = (LinearLayout)view;
                                        this.binding = new DownloadsBinding(rootbinding, deleteButton, shareButton, selectAllButton, layoutSelection, recyclerView, toolbar, statusText, selectionCount);
                                        Context requireContext = this.requireContext();
                                        // The repository is rebuilt on each onViewCreated;
                                        // openDownload and onShare use it to look up a URI by
                                        // managerId.
                                        this.repo = new DownloadRepository(requireContext, 27);
                                        // Each VariantInfo names one of this fragment's row
                                        // handlers with its method signature. The five are handed
                                        // to the adapter in the order action, remove, share, tap,
                                        // long press.
                                        VariantInfo onAction = new VariantInfo(1, this, DownloadsFragment.class, "onAction", "onAction(Lcom/tordarix/tiles/download/DownloadEntity;)V", 0, 1);
                                        VariantInfo onRemove = new VariantInfo(1, this, DownloadsFragment.class, "onRemove", "onRemove(Lcom/tordarix/tiles/download/DownloadEntity;)V", 0, 2);
                                        VariantInfo onShare = new VariantInfo(1, this, DownloadsFragment.class, "onShare", "onShare(Lcom/tordarix/tiles/download/DownloadEntity;)V", 0, 3);
                                        VariantInfo onTap = new VariantInfo(1, this, DownloadsFragment.class, "onRowTap", "onRowTap(Lcom/tordarix/tiles/download/DownloadEntity;)V", 0, 4);
                                        VariantInfo onLongPress = new VariantInfo(1, this, DownloadsFragment.class, "onRowLongPress", "onRowLongPress(Lcom/tordarix/tiles/download/DownloadEntity;)V", 0, 5);
                                        this.adapter = new DownloadAdapter(onAction, onRemove, onShare, onTap, onLongPress);
                                        DownloadsBinding binding = this.binding;
                                        Intrinsics.checkNotNull(binding);
                                        this.requireContext();
                                        // A LinearLayoutManager lays rows out as a vertical list
                                        // by default.
                                        LinearLayoutManager manager = new LinearLayoutManager(requireContext());
                                        binding.recyclerView.setLayoutManager(manager);
                                        DownloadsBinding binding2 = this.binding;
                                        Intrinsics.checkNotNull(binding2);
                                        // The adapter must be set before updateTheme below, which
                                        // throws if it is missing.
                                        DownloadAdapter currentAdapter = this.adapter;
                                        if (currentAdapter == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                            throw null;
                                        }
                                        binding2.recyclerView.setAdapter(currentAdapter);
                                        DownloadsBinding binding3 = this.binding;
                                        Intrinsics.checkNotNull(binding3);
                                        // One listener class serves four views; its second
                                        // argument tells them apart: 0 for the navigation icon, 1
                                        // for select all, 2 for delete and 3 for share.
                                        DownloadsClickListener downloadsClickListener = new DownloadsClickListener(this, 0);
                                        binding3.toolbar.setNavigationOnClickListener(downloadsClickListener);
                                        DownloadsBinding binding4 = this.binding;
                                        Intrinsics.checkNotNull(binding4);
                                        DownloadsClickListener downloadsClickListener2 = new DownloadsClickListener(this, 1);
                                        binding4.selectAllButton.setOnClickListener(downloadsClickListener2);
                                        DownloadsBinding binding5 = this.binding;
                                        Intrinsics.checkNotNull(binding5);
                                        DownloadsClickListener downloadsClickListener3 = new DownloadsClickListener(this, 2);
                                        binding5.deleteButton.setOnClickListener(downloadsClickListener3);
                                        DownloadsBinding binding6 = this.binding;
                                        Intrinsics.checkNotNull(binding6);
                                        DownloadsClickListener downloadsClickListener4 = new DownloadsClickListener(this, 3);
                                        binding6.shareButton.setOnClickListener(downloadsClickListener4);
                                        // Registered with the view lifecycle owner, so the
                                        // dispatcher drops it when this view is destroyed.
                                        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), this.backCallback);
                                        // Both jobs run in the view lifecycle scope, so they are
                                        // cancelled when the view is destroyed and started again
                                        // on the next onViewCreated.
                                        Function2<Object, Object, Object> taskB = (scope, c) -> CollectDownloadsJobKt.collectDownloadsJob(this, (kotlin.coroutines.Continuation) c);
                                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, taskB);
                                        Function2<Object, Object, Object> taskC = (scope, c) -> ResyncDownloadsJobKt.resyncDownloadsJob(this, (kotlin.coroutines.Continuation) c);
                                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, taskC);
                                        List themeIds = WallpaperPrefs.themeIds;
                                        Context requireContext3 = this.requireContext();
                                        // darkMode must be read before updateTheme, which picks
                                        // every color from it.
                                        this.darkMode = WallpaperPrefs.isDarkTheme(requireContext3);
                                        this.updateTheme();
                                        FragmentActivity hostActivity = this.getActivity();
                                        MainActivity audioService = (hostActivity instanceof MainActivity) ? (MainActivity) hostActivity : null;
                                        if (audioService != null) {
                                            // Installs this fragment's callback in the activity;
                                            // onDestroyView removes it only while it is still this
                                            // one.
                                            TaskRunner callback = new TaskRunner(18, this);
                                            audioService.nightModeCallbackA = callback;
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; the message carries the resource name of
        // the ID left in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Applies light or dark colors to the root, toolbar, selection bar, buttons and status text,
     * then to the adapter and the window. It reads binding and adapter, so it may only run while
     * the view exists.
     */
    public final void updateTheme() {
        Context context = this.requireContext();
        boolean darkMode = this.darkMode;
        // v colors the title and the select-all text; v2 colors the share button, the count and
        // the status text; delete keeps one color in both themes.
        int v = ContextCompat.getColor(context, darkMode ? 2131034909 : 2131034911);
        int v2 = ContextCompat.getColor(context, darkMode ? 2131034910 : 2131034912);
        DownloadsBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        int v3 = darkMode ? 2131165340 : 2131165344;
        binding.root.setBackgroundResource(v3);
        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        int v4 = darkMode ? 2131034917 : 2131165336;
        binding.toolbar.setBackgroundResource(v4);
        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        binding.toolbar.setTitleTextColor(v);
        // The navigation icon is redrawn here because its tint also depends on darkMode.
        this.updateNavIcon();
        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        int v5 = darkMode ? 2131034917 : 2131165336;
        binding.layoutSelection.setBackgroundResource(v5);
        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        binding.selectAllButton.setTextColor(v);
        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        binding.shareButton.setTextColor(v2);
        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        binding.selectionCount.setTextColor(v2);
        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        binding.deleteButton.setTextColor(ContextCompat.getColor(context, 2131034171));
        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        binding.statusText.setTextColor(v2);
        DownloadAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        boolean dark = darkMode;
        // The adapter is only redrawn when its flag actually changes, so applying the same theme
        // again causes no full rebind.
        if (currentAdapter.isDarkTheme != dark) {
            currentAdapter.isDarkTheme = dark;
            currentAdapter.notifyDataSetChanged();
        }
        // The window color follows the same dark or light choice as the rest of the screen.
        WallpaperUtils.applyWindowTheme(this.requireActivity(), darkMode, ContextCompat.getColor(context, darkMode ? 2131034917 : 2131034149));
    }

    /**
     * Leaves selection mode: the flag goes off, the back callback is disabled, row actions show
     * again and all picked IDs are dropped. notifyDataSetChanged redraws every row, and
     * updateSelectionUi then hides the bar and restores the title.
     */
    public final void clearSelection() {
        this.selectionMode = false;
        this.backCallback.setEnabled(false);
        DownloadAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        currentAdapter.hideActions = false;
        currentAdapter.selectedIds.clear();
        currentAdapter.notifyDataSetChanged();
        this.updateSelectionUi();
    }
    /**
     * Chooses what a row does from its status. Only status 8 tries to open the file; 16 launches
     * RedownloadAction and every other value launches retryDownloadJob, both on the view lifecycle
     * scope.
     */
    public final void openDownload(DownloadEntity entity) {
        int n = entity.status;
        if (n != 8) {
            if (n != 16) {
                Function2<Object, Object, Object> taskE = (scope, c) -> RetryDownloadJobKt.retryDownloadJob(this, entity, (kotlin.coroutines.Continuation) c);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, taskE);
            } else {
                Function2<Object, Object, Object> taskD = (scope, c) -> new RedownloadAction(this, entity).run((kotlin.coroutines.Continuation) c);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, taskD);
            }
            return;
        }

        // URI resolution: savedUri is parsed first. Only when it is null and managerId is 0 or
        // more is the repository asked for a snapshot, whose uri is used if one is found.
        String u = entity.savedUri;
        Uri uri = u != null ? Uri.parse(u) : null;
        if (uri == null) {
            long managerId = entity.managerId;
            if (managerId >= 0L) {
                DownloadRepository downloadrepository = this.repo;
                if (downloadrepository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repo");
                    throw null;
                }
                DownloadSnapshot snap = downloadrepository.querySnapshot(managerId);
                if (snap != null) {
                    uri = snap.uri;
                }
            }
        }
        // When neither source gives a URI, a short toast is shown and nothing opens.
        if (uri == null) {
            Toast.makeText(this.requireContext(), 2131820726, 0).show();
            return;
        }

        String lowerCase = entity.fileName;

        // The check ignores case, so "Setup.APK" counts as well as "setup.apk".
        boolean isdotapk = StringsKt.endsWith(lowerCase, ".apk", true);

        String mime = entity.mime;
        // Example: fileName "tool.apk" with a null mime, or any name with the package-archive
        // mime, takes this branch; the installer always gets the package-archive mime, whatever
        // mime was stored.
        if (isdotapk || Intrinsics.areEqual(mime, "application/vnd.android.package-archive")) {
            PackageManager pm = this.requireContext().getPackageManager();
            // Without permission to install packages, the user is sent to the system page for this
            // app's unknown-sources setting. The install is not started, so the row must be tapped
            // again after the permission is granted.
            if (!pm.canRequestPackageInstalls()) {
                Toast.makeText(this.requireContext(), 2131820725, 1).show();
                Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + this.requireContext().getPackageName()));
                Object obj;
                // A failure of startActivity is caught and turned into a Result failure, which
                // only leads to a second long toast.
                try {
                    this.startActivity(intent);
                    obj = Unit.INSTANCE;
                } catch (Throwable th) {
                    obj = kotlin.ResultKt.createFailure(th);
                }
                if (obj instanceof Failure) {
                    Toast.makeText(this.requireContext(), 2131820725, 1).show();
                }
            } else {
                launchViewIntent(uri, "application/vnd.android.package-archive");
            }
            return;
        }

        // MimeClassifier looks at both the mime and the file name. Any kind other than UNKNOWN
        // goes to an in-app destination, with the URI string and the file name as title.
        FileKind kind = MimeClassifier.classify(mime, lowerCase);
        if (kind != FileKind.UNKNOWN) {
            NavController navigator = NavHostFragment.findNavController(this);
            Pair nameValuePair = new Pair("uri", uri.toString());

            Pair nameValuePair2 = new Pair("title", lowerCase);
            Bundle bundle = BundleKt.bundleOf(new Pair[]{nameValuePair, nameValuePair2});
            navigator.navigate(2131230792, bundle);
            return;
        }

        launchViewIntent(uri, mime);
    }

    /**
     * hideScheduled makes repeated calls harmless: asking to hide twice posts hideRunnable once,
     * one second later, and cancelling when nothing is pending does nothing.
     */
    public final void setAutoHide(boolean shouldHide) {
        Handler handler = this.handler;
        Runnable runnable = this.hideRunnable;
        if (shouldHide && !this.hideScheduled) {
            this.hideScheduled = true;
            handler.postDelayed(runnable, 1000L);
        } else if (!shouldHide && this.hideScheduled) {
            this.hideScheduled = false;
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Shows one icon in selection mode and another outside it, tinted with the same color as the
     * toolbar title.
     */
    public final void updateNavIcon() {
        Context context = requireContext();
        DownloadsBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        int iconRes = this.selectionMode ? 2131165376 : 2131165360;
        Drawable drawable = ContextCompat.getDrawable(context, iconRes);
        Drawable mutated;
        // mutate gives this drawable its own state, so the tint does not change other drawables
        // loaded from the same resource; a missing drawable leaves the toolbar with no navigation
        // icon.
        if (drawable != null && (mutated = drawable.mutate()) != null) {
            mutated.setTint(ContextCompat.getColor(context, this.darkMode ? 2131034909 : 2131034911));
        } else {
            mutated = null;
        }
        binding.toolbar.setNavigationIcon(mutated);
    }

    /**
     * Redraws the selection bar from the adapter's picked and total counts; both adapter reads
     * throw if the adapter is unset.
     */
    public final void updateSelectionUi() {
        DownloadAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            int selectedCount = currentAdapter.selectedIds.size();
            DownloadAdapter adapter2 = this.adapter;
            if (adapter2 != null) {
                int totalCount = adapter2.items.size();
                boolean selectionMode = this.selectionMode;
                DownloadsBinding binding = this.binding;
                Intrinsics.checkNotNull(binding);
                LinearLayout selectionLayout = binding.layoutSelection;

                Intrinsics.checkNotNullExpressionValue(selectionLayout, "layoutSelection");
                selectionLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

                // Outside selection mode only the bar is hidden and the plain title and navigation
                // icon restored. Counts and buttons are left as they were.
                if (!selectionMode) {
                    binding = this.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.toolbar.setTitle(2131820743);
                    updateNavIcon();
                    return;
                }

                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                // The picked count is formatted into a string resource; for example, 2 picked rows
                // give that string with 2.
                binding.selectionCount.setText(getString(2131820740, selectedCount));

                int textResId;
                // Example: 3 rows with 3 picked gives the first label. 3 rows with 2 picked, or an
                // empty list with 0 picked, gives the other, since an empty list never counts as
                // all picked.
                if (totalCount > 0 && selectedCount == totalCount) {
                    textResId = 2131820739;
                } else {
                    textResId = 2131820737;
                }

                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                binding.selectAllButton.setText(textResId);

                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                // Select all needs at least one row; delete and share each need at least one
                // picked row.
                binding.selectAllButton.setEnabled(totalCount > 0);

                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                binding.deleteButton.setEnabled(selectedCount > 0);

                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                binding.shareButton.setEnabled(selectedCount > 0);

                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                binding.toolbar.setTitle(getString(2131820741, selectedCount));

                updateNavIcon();

            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    /** A row's primary button: open a finished file, retry or download again. */
    public final void onAction(DownloadEntity entity) {
        openDownload(entity);
    }

    /** A row's remove button: asks, then deletes the download and its row. */
    public final void onRemove(DownloadEntity entity) {
        MaterialAlertDialogBuilder builder = WallpaperUtils.createAlertDialogBuilder(requireContext());
        // The title string is formatted with a count of 1, since a single row is being removed.
        builder.setTitle(getString(2131820732, 1)).setMessage(2131820731);
        // The delete job starts only from the positive button, on the view lifecycle scope at
        // click time; the negative button has no listener and just closes the dialog.
        builder.setPositiveButton(2131820593, (dialog, which) -> BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (Function2<Object, Object, Object>) (scope, c) -> DeleteEntityJobKt.deleteEntityJob(this, entity, (kotlin.coroutines.Continuation) c)));
        builder.setNegativeButton(2131820589, null);
        builder.show();
    }

    /** A row's share button: sends the downloaded file to another app. */
    public final void onShare(DownloadEntity entity) {
        // Same URI lookup as openDownload, except that an unset repo skips the lookup instead of
        // throwing.
        Uri uri = entity.savedUri != null ? Uri.parse(entity.savedUri) : null;
        if (uri == null && entity.managerId >= 0L && repo != null) {
            DownloadSnapshot snap = repo.querySnapshot(entity.managerId);
            if (snap != null) {
                uri = snap.uri;
            }
        }
        if (uri == null) {
            Toast.makeText(requireContext(), 2131820726, 0).show();
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND")
                .setType(entity.mime != null ? entity.mime : "*/*")
                .putExtra("android.intent.extra.STREAM", uri)
                .addFlags(1);
        // When no app can take the chooser, or starting it fails, a short toast is shown instead
        // of the exception.
        try {
            startActivity(Intent.createChooser(intent, getString(2131820742)));
        } catch (Exception e) {
            Toast.makeText(requireContext(), 2131820983, 0).show();
        }
    }

    /** A tap on a row: toggles it in selection mode, else opens it. */
    public final void onRowTap(DownloadEntity entity) {
        // In selection mode a tap only toggles the row's id and refreshes the counts; it never
        // opens the file.
        if (selectionMode) {
            adapter.toggleSelection(entity.id);
            updateSelectionUi();
        } else {
            openDownload(entity);
        }
    }

    /** A long press on a row: enters selection mode with that row selected. */
    public final void onRowLongPress(DownloadEntity entity) {
        // Only the first long press turns selection mode on and hides row actions. A long press
        // while already selecting just toggles that row, so it can also unselect it.
        if (!selectionMode) {
            selectionMode = true;
            backCallback.setEnabled(true);
            adapter.hideActions = true;
        }
        adapter.toggleSelection(entity.id);
        // Redraws all rows so the hidden actions and the new selection show at once.
        adapter.notifyDataSetChanged();
        updateSelectionUi();
    }

    /**
     * Opens the URI in any app that handles VIEW for the mime, with read access granted by flag 1;
     * a failure to start shows a short toast.
     */
    public final void launchViewIntent(Uri uri, String mime) {
        Intent intent = new Intent("android.intent.action.VIEW")
                .setDataAndType(uri, mime != null ? mime : "*/*")
                .addFlags(1);
        Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(requireContext(), 2131820983, 0).show();
        }
    }
}
