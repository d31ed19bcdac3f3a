/*
 * Shows one folder's tiles as a grid inside a popup. onViewCreated looks up the layout's views and
 * builds the binding, then points the TileViewModel's selection at the folder id from the
 * navigation arguments. It then wires a TileAdapter, a GridLayoutManager sized to the screen, drag
 * handling through ItemTouchHelper, button listeners and fragment-result listeners. The static
 * helpers openTile and showTileActions take the fragment as an argument: openTile saves the tile
 * and navigates with its url and title, and showTileActions opens an action sheet whose move
 * option lists the other folders.
 */
package com.tordarix.tiles.tiles.ui;

import app.callbacks.TaskRunner;
import app.jobs.TileViewModel;
import tasks.AutoScrollHelper;
import app.tiles.ui.ActionSheetDialogFragment;
import app.tiles.ui.DispatchLambda;
import app.tiles.ui.FolderActionTask;
import app.tiles.ui.FolderFragmentArgs;
import app.tiles.ui.FolderFragmentClickListener;
import app.tiles.ui.FolderFragmentResultListener;
import app.tiles.ui.FolderResumeTask;
import app.tiles.ui.FolderStartupTask;
import app.tiles.ui.FragmentArgumentsSupplier;
import app.tiles.ui.GridSpacingDecoration;
import app.tiles.ui.TileActionLauncher;
import app.tiles.ui.TileAdapter;
import app.tiles.ui.TileDialogLauncher;
import app.tiles.ui.TileDragCallback;
import app.tiles.ui.TileDropListener;

import androidx.navigation.NavArgsLazy;

import androidx.lifecycle.ViewModelLazy;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import androidx.fragment.app.Fragment;

import app.tiles.model.MemberItem;

import app.sheets.TileActionSheetFactory;

import androidx.recyclerview.widget.ItemTouchHelper;


import a3.g_2;
import kotlin.jvm.internal.Reflection;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tordarix.tiles.R;
import com.tordarix.tiles.tiles.data.TileEntity;


import java.util.ArrayList;

import app.popup.FolderPopupBinding;
import app.view.ViewFinder;
import kotlin.ranges.RangesKt;

public final class FolderFragment extends Fragment {
    /**
     * Lazy handle for TileViewModel, read through getViewModel.
     */
    public final ViewModelLazy viewModelLazy;
    public final NavArgsLazy argsLazy;
    /**
     * Non-null only between onViewCreated and onDestroyView; code running outside that window must
     * not read it.
     */
    public FolderPopupBinding binding;
    /**
     * Created in onViewCreated and shared by the grid and the drag callback.
     */
    public TileAdapter adapter;
    public boolean dragInProgress;

    public FolderFragment() {
        super(R.layout.folder_popup);
        // ViewModelLazy takes store, factory and extras producers in that order, so supplier
        // variants 0, 2 and 1 fill those roles; NavArgsLazy below gets its arguments from variant
        // 3.
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(TileViewModel.class), new FragmentArgumentsSupplier(0, this), new FragmentArgumentsSupplier(2, this), new FragmentArgumentsSupplier(1, this));
        this.argsLazy = new NavArgsLazy(Reflection.getOrCreateKotlinClass(FolderFragmentArgs.class), new FragmentArgumentsSupplier(3, this));
    }

    public final TileViewModel getViewModel() {
        return (TileViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Passes the entity to saveTile first, then navigates with a Bundle holding url, title and
     * openShare set to false.
     */
    public static final void openTile(FolderFragment fragment, TileEntity entity) {
        fragment.getViewModel().saveTile(entity);
        NavController navController = NavHostFragment.findNavController(fragment);
        String url = entity.url;
        g_2.e("url", url);
        String title = entity.title;
        g_2.e("title", title);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("openShare", false);
        navController.navigate(2131230794, bundle);
    }

    public static final void showTileActions(FolderFragment fragment, TileEntity entity) {
        // Expects favoriteTiles to already hold a list, since a null value cannot be iterated;
        // only MemberItem entries count as folders.
        Iterable items = (Iterable) fragment.getViewModel().favoriteTiles.getValue();
        ArrayList folders = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof MemberItem) {
                folders.add(item);
            }
        }
        // Move targets are all folders except the one currently shown.
        ArrayList otherFolders = new ArrayList<>();
        for (Object folder : folders) {
            // For example, folders 3, 5 and 7 while folder 5 is shown leave 3 and 7. If 5 is the
            // only folder, the list is empty and the third newInstance argument is false.
            if (((MemberItem) folder).folder.entityId == ((FolderFragmentArgs) fragment.argsLazy.getValue()).folderId) {
                continue;
            }
            otherFolders.add(folder);
        }
        ActionSheetDialogFragment sheet = TileActionSheetFactory.newInstance(entity, true, !otherFolders.isEmpty(), null);
        // Each handler captures the fragment or the sheet together with the entity; only onMove
        // also receives the filtered folder list.
        sheet.onOpen = new FolderActionTask(fragment, entity, 0);
        sheet.onRename = new TileDialogLauncher(entity, sheet, 1);
        sheet.onEdit = new TileDialogLauncher(entity, sheet, 0);
        sheet.onMove = new TileActionLauncher(fragment, entity, otherFolders, 0);
        sheet.onCopy = new FolderActionTask(fragment, entity, 1);
        sheet.onDelete = new FolderActionTask(fragment, entity, 2);
        sheet.onRemove = new FolderActionTask(fragment, entity, 3);
        // Shown on the child fragment manager, so the sheet belongs to this fragment.
        sheet.show(fragment.getChildFragmentManager(), "TileActionsSheet");
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super so the binding stops referring to the destroyed views;
        // onViewCreated builds a new one for the next view.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        g_2.e("view", view);
        // i always holds the id being looked up, so when a lookup returns null the exception below
        // names that id. btnAddContent is only checked for presence and is not kept in the
        // binding.
        int i = R.id.btnAddContent;
        if (((LinearLayout) ViewFinder.findChildViewById(view, R.id.btnAddContent)) != null) {
            i = R.id.btnCollapse;
            TextView textView = (TextView) ViewFinder.findChildViewById(view, R.id.btnCollapse);
            if (textView != null) {
                i = R.id.btnClose;
                ImageButton imageButton = (ImageButton) ViewFinder.findChildViewById(view, R.id.btnClose);
                if (imageButton != null) {
                    i = R.id.btnDrag;
                    ImageButton imageButton2 = (ImageButton) ViewFinder.findChildViewById(view, R.id.btnDrag);
                    if (imageButton2 != null) {
                        i = R.id.btnExpand;
                        ImageButton imageButton3 = (ImageButton) ViewFinder.findChildViewById(view, R.id.btnExpand);
                        if (imageButton3 != null) {
                            i = R.id.rvMembers;
                            TouchTrackingRecyclerView touchTrackingRecyclerView = (TouchTrackingRecyclerView) ViewFinder.findChildViewById(view, R.id.rvMembers);
                            if (touchTrackingRecyclerView != null) {
                                i = R.id.tvEmpty;
                                TextView textView2 = (TextView) ViewFinder.findChildViewById(view, R.id.tvEmpty);
                                if (textView2 != null) {
                                    i = R.id.tvTitle;
                                    TextView textView3 = (TextView) ViewFinder.findChildViewById(view, R.id.tvTitle);
                                    if (textView3 != null) {
                                        // The root view must be a LinearLayout.
                                        LinearLayout rootView = (LinearLayout) view;
                                        this.binding = new FolderPopupBinding(rootView, textView, imageButton, imageButton2, imageButton3, touchTrackingRecyclerView, textView2, textView3);
                                        // Sets the selection to this folder's id before the
                                        // adapter, drag callback and tasks are created.
                                        getViewModel().selection.setValue(((FolderFragmentArgs) this.argsLazy.getValue()).folderId);
                                        this.adapter = new TileAdapter(new TileDropListener(this, 0));
                                        final FolderPopupBinding folderPopupBinding = this.binding;
                                        g_2.b(folderPopupBinding);
                                        final TileAdapter tileAdapter = this.adapter;
                                        requireContext();
                                        final Resources m = getResources();
                                        g_2.d("getResources(...)", m);
                                        float n = m.getDisplayMetrics().density;
                                        // Worked example for the span count: width 1080 px,
                                        // density 2.75 and icon size 160 px give padding
                                        // (int)(12*2.75*2) = 66, and (1080-66)/160 = 6.33
                                        // truncates to 6. A 720 px screen at density 2 with 200 px
                                        // icons gives 3.36, so 3.
                                        final int dimensionPixelSize = m.getDimensionPixelSize(R.dimen.collapsed_icon_size);
                                        // Span count from the available width, clamped to 3..6.
                                        final GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), RangesKt.coerceIn((int) ((float) (m.getDisplayMetrics().widthPixels - ((int) (12 * n * 2.0f))) / dimensionPixelSize), 3, 6));
                                        ((TouchTrackingRecyclerView) folderPopupBinding.rvMembers).setLayoutManager(gridLayoutManager);
                                        ((TouchTrackingRecyclerView) folderPopupBinding.rvMembers).setAdapter(tileAdapter);
                                        ((TouchTrackingRecyclerView) folderPopupBinding.rvMembers).setItemAnimator(null);
                                        ((TouchTrackingRecyclerView) folderPopupBinding.rvMembers).addItemDecoration(new GridSpacingDecoration((int) (getResources().getDisplayMetrics().density * 10)));
                                        // The drag callback gets the adapter, an AutoScrollHelper,
                                        // start, end and drop listeners, the list itself and a
                                        // drop-zone test before the helper is attached.
                                        TileDragCallback tileDragCallback = new TileDragCallback(tileAdapter, new AutoScrollHelper(16, this));
                                        tileDragCallback.dragStartListener = new TileDropListener(this, 1);
                                        tileDragCallback.dragEndListener = new TileDropListener(this, 2);
                                        tileDragCallback.dropListener = new TaskRunner(4, this);
                                        TouchTrackingRecyclerView touchTrackingRecyclerView2 = (TouchTrackingRecyclerView) folderPopupBinding.rvMembers;
                                        g_2.d("rvMembers", touchTrackingRecyclerView2);
                                        // The same list the ItemTouchHelper attaches to below.
                                        tileDragCallback.touchRecycler = touchTrackingRecyclerView2;
                                        tileDragCallback.dropZoneTest = new DispatchLambda(0, this);
                                        ItemTouchHelper touchHelper = new ItemTouchHelper(tileDragCallback);
                                        touchHelper.attachToRecyclerView((TouchTrackingRecyclerView) folderPopupBinding.rvMembers);
                                        // Both tasks start only after the list and drag handling
                                        // are in place.
                                        new FolderStartupTask(this).start();
                                        new FolderResumeTask(this).start();
                                        ((ImageButton) folderPopupBinding.closeButton).setOnClickListener(new FolderFragmentClickListener(this, 0));
                                        ((ImageButton) folderPopupBinding.expandButton).setOnClickListener(new FolderFragmentClickListener(this, 1));
                                        ((ImageButton) folderPopupBinding.dragButton).setOnClickListener(new FolderFragmentClickListener(this, 2));
                                        // Listeners are bound to the view lifecycle owner, so
                                        // androidx removes them when the view is destroyed and the
                                        // next onViewCreated registers fresh ones.
                                        getChildFragmentManager().setFragmentResultListener("rename_folder", getViewLifecycleOwner(), new FolderFragmentResultListener(this, 0));
                                        getChildFragmentManager().setFragmentResultListener("rename_tile", getViewLifecycleOwner(), new FolderFragmentResultListener(this, 1));
                                        getChildFragmentManager().setFragmentResultListener("edit_tile", getViewLifecycleOwner(), new FolderFragmentResultListener(this, 2));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the message names i's resource, for example the
        // tvEmpty id when that view is absent.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(message);
    }
}
