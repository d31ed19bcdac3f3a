package app.jobs;

import app.tiles.sync.TileRepository;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.X_2;

import com.tordarix.tiles.tiles.data.TileEntity;

import j3.C_2;

import java.util.ArrayList;

import m3.B_2;
import m3.E_2;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.collections.EmptyList;

public final class TileViewModel extends AndroidViewModel {
    public final MutableStateFlow query;
    public final MutableStateFlow pageSizeState;
    public final MutableStateFlow reloadCounter;
    public final kotlinx.coroutines.flow.StateFlow filteredTiles;
    public final kotlinx.coroutines.flow.StateFlow favoriteTiles;
    public final kotlinx.coroutines.flow.StateFlow filteredItems;
    public final MutableStateFlow selection;
    public final kotlinx.coroutines.flow.StateFlow selectedTileA;
    public final kotlinx.coroutines.flow.StateFlow selectedTileB;
    public final MutableStateFlow refreshTrigger;
    public final TileRepository repository;
    public final MutableStateFlow searchQuery;

    public TileViewModel(Application application) {
        super(application);
        a3.g_2.e("app", application);
        this.repository = TileRepository.POOL.getInstance(application);
        // Assigned first, because the job launched next and the flows built below read it.
        this.refreshTrigger = B_2.a(0);
        IncrementCounterKt.IncrementCounter(this);
        MutableStateFlow mutableStateFlow = B_2.a("");
        // searchQuery and query are one object, so a write through either reaches filteredItems.
        this.searchQuery = mutableStateFlow;
        this.query = mutableStateFlow;
        // Page size starts at 4.
        this.pageSizeState = B_2.a(4);
        this.reloadCounter = B_2.a(0);
        this.filteredTiles = B_2.h(B_2.i(this.refreshTrigger, new QueryFlowCoroutine(null, this, 0)), X_2.i(this), E_2.a(), EmptyList.INSTANCE);
        this.favoriteTiles = B_2.h(B_2.i(this.refreshTrigger, new QueryFlowCoroutine(null, this, 1)), X_2.i(this), E_2.a(), EmptyList.INSTANCE);
        // filteredItems is rebuilt from the five flows listed here, so a change to any one of them
        // reruns TileFilterCoroutine.
        this.filteredItems = B_2.h(kotlinx.coroutines.flow.FlowKt.combine(this.favoriteTiles, this.filteredTiles, this.query, this.pageSizeState, this.reloadCounter, new TileFilterCoroutine(this, null)), X_2.i(this), E_2.a(), EmptyList.INSTANCE);
        // No selection at start; both selected flows are derived from it.
        this.selection = B_2.a(null);
        ValueCoroutine valueCoroutine = new ValueCoroutine(3, null, 0);
        this.selectedTileA = B_2.h(B_2.i(kotlinx.coroutines.flow.FlowKt.combine(this.selection, this.refreshTrigger, valueCoroutine), new QueryFlowCoroutine(null, this, 2)), X_2.i(this), E_2.a(), EmptyList.INSTANCE);
        kotlinx.coroutines.flow.Flow downloadRepository = kotlinx.coroutines.flow.FlowKt.combine(this.selection, this.refreshTrigger, new ValueCoroutine(3, null, 1));
        kotlinx.coroutines.flow.Flow mapFlow = B_2.i(downloadRepository, new QueryFlowCoroutine(null, this, 3));
        kotlinx.coroutines.CoroutineScope scope = X_2.i(this);
        SharingStarted defaultPolicy = E_2.a();
        // Unlike the other derived flows, this one starts from null.
        this.selectedTileB = B_2.h(mapFlow, scope, defaultPolicy, null);
    }

    // Bumps the refresh trigger so the tile flows reload.
    public static final void incrementRefreshTrigger(TileViewModel viewModel) {
        MutableStateFlow trigger = viewModel.refreshTrigger;
        trigger.setValue(((Number) trigger.getValue()).intValue() + 1);
    }

    public final void incrementRefresh() {
        incrementRefreshTrigger(this);
    }

    public final void addTile(TileEntity entity) {
        a3.g_2.e("tile", entity);
        // Returns without waiting for the SaveTile job.
        SaveTileKt.SaveTile(this, entity);
    }

    public final void swapTiles(long j, long j2) {
        UpdateRangeKt.UpdateRange(this, j, j2);
    }

    public final void replaceTiles(ArrayList arrayList) {
        C_2.t(X_2.i(this), null, null, new BatchUpdateCoroutine(this, arrayList, null), 3);
    }

    public final void deleteTile(long j) {
        C_2.t(X_2.i(this), null, null, new DeleteByIdCoroutine(this, j, null), 3);
    }

    public final void updateTile(long j, String str, String str2, Long l) {
        C_2.t(X_2.i(this), null, null, new UpdateEntityCoroutine(this, j, str, str2, l, null), 3);
    }

    public final void saveTile(TileEntity entity) {
        a3.g_2.e("tile", entity);
        // Checks the entity like addTile, but starts InsertTileCoroutine instead of SaveTile.
        C_2.t(X_2.i(this), null, null, new InsertTileCoroutine(this, entity, null), 3);
    }
}
