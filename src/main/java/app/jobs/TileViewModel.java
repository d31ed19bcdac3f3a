/*
 * Holds the tile state as flows built once in the constructor. refreshTrigger is the reload
 * signal: filteredTiles and favoriteTiles restart their QueryFlowCoroutine query whenever it
 * changes. filteredItems combines those two lists with query, pageSizeState and reloadCounter
 * through TileFilterCoroutine. The two selected-tile flows pair selection with refreshTrigger
 * before their own query. Mutating methods launch work in viewModelScope, which is cancelled when
 * the ViewModel is cleared.
 */
package app.jobs;

import app.tiles.sync.TileRepository;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.tordarix.tiles.tiles.data.TileEntity;


import java.util.ArrayList;

import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import androidx.lifecycle.ViewModelKt;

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
        // Must be assigned before the flows below, since they read this field while being built.
        this.refreshTrigger = StateFlowKt.MutableStateFlow(0);
        // Runs once refreshTrigger exists and before any of the flows are assigned.
        IncrementCounterKt.IncrementCounter(this);
        MutableStateFlow mutableStateFlow = StateFlowKt.MutableStateFlow("");
        this.searchQuery = mutableStateFlow;
        // Both fields point at the same MutableStateFlow, so a value set through searchQuery
        // reaches filteredItems.
        this.query = mutableStateFlow;
        // Reaches TileFilterCoroutine as pageSize: with 4, padding fills whole pages of four.
        this.pageSizeState = StateFlowKt.MutableStateFlow(4);
        // Reaches TileFilterCoroutine as groupSize; the starting 0 disables group rounding.
        this.reloadCounter = StateFlowKt.MutableStateFlow(0);
        // WhileSubscribed(5000, Long.MAX_VALUE) keeps the upstream running 5 seconds after the
        // last collector leaves and never drops the cached value; until the first emission the
        // value is an empty list.
        this.filteredTiles = FlowKt.stateIn(FlowKt.flatMapLatest(this.refreshTrigger, new QueryFlowCoroutine(null, this, 0)), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), EmptyList.INSTANCE);
        this.favoriteTiles = FlowKt.stateIn(FlowKt.flatMapLatest(this.refreshTrigger, new QueryFlowCoroutine(null, this, 1)), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), EmptyList.INSTANCE);
        // favoriteTiles is passed first and lands in TileFilterCoroutine's items, filteredTiles
        // second as its tiles.
        this.filteredItems = FlowKt.stateIn(kotlinx.coroutines.flow.FlowKt.combine(this.favoriteTiles, this.filteredTiles, this.query, this.pageSizeState, this.reloadCounter, new TileFilterCoroutine(this, null)), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), EmptyList.INSTANCE);
        this.selection = StateFlowKt.MutableStateFlow(null);
        ValueCoroutine valueCoroutine = new ValueCoroutine(3, null, 0);
        // ValueCoroutine forwards the selection unchanged, so each refreshTrigger change re-emits
        // the current selection and restarts the query.
        this.selectedTileA = FlowKt.stateIn(FlowKt.flatMapLatest(kotlinx.coroutines.flow.FlowKt.combine(this.selection, this.refreshTrigger, valueCoroutine), new QueryFlowCoroutine(null, this, 2)), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), EmptyList.INSTANCE);
        kotlinx.coroutines.flow.Flow downloadRepository = kotlinx.coroutines.flow.FlowKt.combine(this.selection, this.refreshTrigger, new ValueCoroutine(3, null, 1));
        kotlinx.coroutines.flow.Flow mapFlow = FlowKt.flatMapLatest(downloadRepository, new QueryFlowCoroutine(null, this, 3));
        kotlinx.coroutines.CoroutineScope scope = ViewModelKt.getViewModelScope(this);
        SharingStarted defaultPolicy = SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE);
        // Unlike the other derived flows, this one starts as null rather than an empty list.
        this.selectedTileB = FlowKt.stateIn(mapFlow, scope, defaultPolicy, null);
    }

    // Bumps the refresh trigger so the tile flows reload.
    public static final void incrementRefreshTrigger(TileViewModel viewModel) {
        MutableStateFlow trigger = viewModel.refreshTrigger;
        // Adding one always yields a value different from the current one, so StateFlow emits and
        // every flow keyed on refreshTrigger reloads.
        trigger.setValue(((Number) trigger.getValue()).intValue() + 1);
    }

    public final void incrementRefresh() {
        incrementRefreshTrigger(this);
    }

    public final void addTile(TileEntity entity) {
        a3.g_2.e("tile", entity);
        SaveTileKt.SaveTile(this, entity);
    }

    public final void swapTiles(long j, long j2) {
        UpdateRangeKt.UpdateRange(this, j, j2);
    }

    public final void replaceTiles(ArrayList arrayList) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BatchUpdateCoroutine(this, arrayList, null));
    }

    public final void deleteTile(long j) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteByIdCoroutine(this, j, null));
    }

    public final void updateTile(long j, String str, String str2, Long l) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateEntityCoroutine(this, j, str, str2, l, null));
    }

    public final void saveTile(TileEntity entity) {
        a3.g_2.e("tile", entity);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InsertTileCoroutine(this, entity, null));
    }
}
