/*
 * Folder actions for the tiles screen, chosen by kind: 0 opens the folder popup, 1 opens the
 * rename dialog, and any other kind deletes the folder through DeleteById on the fragment's view
 * model. To open the popup it walks the page holders currently attached and, inside each page, the
 * attached tile holders, looking for the view that shows this folder. That view becomes the
 * popup's anchor. If none is on screen, the popup is built directly with the display centre as its
 * anchor. The popup reads folderId, anchorX and anchorY back from its arguments.
 */
package app.tiles.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.tiles.model.MemberItem;
import app.tiles.model.MemberListItem;
import app.jobs.DeleteByIdKt;
import app.jobs.TileViewModel;
import app.pages.PageBinding;
import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.ui.TilesFragment;
import com.tordarix.tiles.tiles.ui.TouchTrackingRecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class FolderActionRunner extends Lambda implements Function0 {
    public final int kind;
    public final TilesFragment fragment;
    public final FolderEntity entity;

    public FolderActionRunner(TilesFragment tilesFragment, FolderEntity folderEntity, int i) {
        super(0);
        this.kind = i;
        this.fragment = tilesFragment;
        this.entity = folderEntity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                TilesFragment tilesFragment = this.fragment;
                tilesFragment.getClass();
                FolderEntity folderEntity = this.entity;
                long j = folderEntity.entityId;
                TileGroupAdapter pageAdapter = tilesFragment.pageAdapter;
                View view = null;
                if (pageAdapter == null) {
                    // An unset pageAdapter throws UninitializedPropertyAccessException rather than
                    // falling back to the centred popup.
                    Intrinsics.throwUninitializedPropertyAccessException("pageAdapter");
                    throw null;
                }
                RecyclerView recyclerView = pageAdapter.recyclerView;
                if (recyclerView != null) {
                    // Looks for the folder's tile among the visible pages.
                    int pageCount = recyclerView.getChildCount();
                    search:
                    for (int i = 0; i < pageCount; i++) {
                        RecyclerView.ViewHolder pageHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                        PageViewHolder pageViewHolder;
                        // Holders of other types, and pages without a binding or a tile list, are
                        // skipped rather than failing.
                        if (pageHolder instanceof PageViewHolder) {
                            pageViewHolder = (PageViewHolder) pageHolder;
                        } else {
                            pageViewHolder = null;
                        }
                        if (pageViewHolder != null) {
                            PageBinding pageBinding = pageViewHolder.binding;
                            if (pageBinding != null) {
                                TouchTrackingRecyclerView tilesRecycler = (TouchTrackingRecyclerView) pageBinding.rvTiles;
                                if (tilesRecycler != null) {
                                    int tileCount = tilesRecycler.getChildCount();
                                    for (int i2 = 0; i2 < tileCount; i2++) {
                                        View childAt = tilesRecycler.getChildAt(i2);
                                        RecyclerView.ViewHolder tileHolder = tilesRecycler.getChildViewHolder(childAt);
                                        RecyclerView.Adapter adapter = tilesRecycler.getAdapter();
                                        FolderListAdapter tilesAdapter;
                                        // A page whose adapter isn't a FolderListAdapter can't
                                        // match any of its tiles.
                                        if (adapter instanceof FolderListAdapter) {
                                            tilesAdapter = (FolderListAdapter) adapter;
                                        } else {
                                            tilesAdapter = null;
                                        }
                                        MemberListItem gridItem;
                                        if (tilesAdapter != null) {
                                            // During layout changes the position can be
                                            // NO_POSITION (-1); getOrNull then returns null, so
                                            // that tile simply doesn't match.
                                            int position = tileHolder.getBindingAdapterPosition();
                                            gridItem = (MemberListItem) CollectionsKt.getOrNull(tilesAdapter.displayedItems, position);
                                        } else {
                                            gridItem = null;
                                        }
                                        // Only member items are compared, by folder entity id. The
                                        // labelled break leaves both loops at the first match.
                                        if (gridItem instanceof MemberItem && ((MemberItem) gridItem).folder.entityId == j) {
                                            view = childAt;
                                            break search;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (view != null) {
                    // The found tile view is passed so the popup starts from where the folder
                    // sits.
                    tilesFragment.openFolderPopup(folderEntity, view);
                } else {
                    // No visible tile: open the popup from the screen centre.
                    DisplayMetrics displayMetrics = tilesFragment.m().getDisplayMetrics();
                    // For a 1080 by 2400 pixel display the anchor is (540.0, 1200.0).
                    float centerX = displayMetrics.widthPixels / 2.0f;
                    float f = displayMetrics.heightPixels / 2.0f;
                    FolderPopupFragment folderPopupFragment = new FolderPopupFragment();
                    Bundle bundle = new Bundle();
                    // These are the argument keys FolderPopupFragment reads in onViewCreated.
                    bundle.putLong("folderId", folderEntity.entityId);
                    bundle.putFloat("anchorX", centerX);
                    bundle.putFloat("anchorY", f);
                    folderPopupFragment.setArguments(bundle);
                    // Without an anchor tile the popup is built here instead of going through
                    // openFolderPopup.
                    folderPopupFragment.show(tilesFragment.h(), "FolderPopup");
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Fragment baseFragment = this.fragment;
                baseFragment.getClass();
                FolderEntity folderEntity2 = this.entity;
                long j2 = folderEntity2.entityId;
                String str = folderEntity2.name;
                // A null folder name throws here, before any dialog is built.
                Intrinsics.checkNotNullParameter(str, "currentName");
                NameInputDialog renameFolderDialog = new NameInputDialog();
                Bundle bundle2 = new Bundle();
                bundle2.putLong("folderId", j2);
                bundle2.putString("name", str);
                renameFolderDialog.S(bundle2);
                renameFolderDialog.a0(baseFragment.getChildFragmentManager(), "RenameFolderDialog");
                return Unit.INSTANCE;
            }
            default: {
                TileViewModel viewModel = this.fragment.getViewModel();
                long folderId = this.entity.entityId;
                // This kind deletes at once; no confirmation happens in this path.
                DeleteByIdKt.DeleteById(viewModel, folderId);
                return Unit.INSTANCE;
            }
        }
    }
}
