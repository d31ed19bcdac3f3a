/*
 * Binds a list of download records to RecyclerView rows. Each row's progress bar, primary button
 * label and subtitle come from a live DownloadSnapshot when one exists for the record's id, and
 * otherwise from the record's stored status. The items, snapshots, isDarkTheme and hideActions
 * fields are set from outside and read only during binding, so a change appears once the affected
 * rows are rebound. onCreateViewHolder hands the five callbacks to each DownloadViewHolder, and
 * onBindViewHolder attaches fresh listeners that pass the row's record to them. Selection lives in
 * selectedIds, which toggleSelection changes and getSelectedItems reads back in list order.
 */
package app.download;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.tordarix.tiles.download.DownloadEntity;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import kotlin.ResultKt;
import androidx.core.content.ContextCompat;
import kotlin.ranges.RangesKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

/**
 * One row per download. Live progress comes from [snapshots] keyed by download id; rows
 * without a snapshot fall back to the entity's stored status. Rows can be selected by id.
 */
public final class DownloadAdapter extends RecyclerView.Adapter {
    /**
     * Each callback receives the row's DownloadEntity; none is called here, they are passed to
     * every holder and invoked by RowActionListener and RowLongPressListener.
     */
    public final Function1 onAction;
    public final Function1 onRemove;
    public final Function1 onShare;
    public final Function1 onRowTap;
    public final Function1 onRowLongPress;
    /**
     * Read on each bind to choose between the light and dark colour resources, so changing it
     * affects only rows bound afterwards.
     */
    public boolean isDarkTheme;
    /**
     * When true, the primary and remove buttons are GONE, and the share button stays hidden even
     * for status 8.
     */
    public boolean hideActions;
    /**
     * Replaced as a whole from outside; the positions used by getItemCount and notifyItemChanged
     * refer to this list.
     */
    public List<DownloadEntity> items = EmptyList.INSTANCE;
    /**
     * Keyed by entity id; an id with no entry is rendered from its stored status with zero
     * progress.
     */
    public final HashMap<Long, DownloadSnapshot> snapshots = new HashMap<>();
    /**
     * Holds entity ids; an id missing from items is kept here but never highlighted or returned by
     * getSelectedItems.
     */
    public final LinkedHashSet selectedIds = new LinkedHashSet();

    public DownloadAdapter(Function1 onAction, Function1 onRemove, Function1 onShare, Function1 onRowTap, Function1 onRowLongPress) {
        this.onAction = onAction;
        this.onRemove = onRemove;
        this.onShare = onShare;
        this.onRowTap = onRowTap;
        this.onRowLongPress = onRowLongPress;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
        DownloadEntity item = (DownloadEntity) this.items.get(position);
        // No snapshot for this id gives null here; the fallback below handles it.
        // A finished row (8 or 16 stored) is no longer polled, so a snapshot left from its last poll is ignored.
        DownloadSnapshot firstOrNull = item.status == 8 || item.status == 16 ? null : (DownloadSnapshot) this.snapshots.get(item.id);
        String host;
        String strFormatSize;
        boolean isDarkTheme = this.isDarkTheme;
        boolean z = this.hideActions;
        boolean zContains = this.selectedIds.contains(item.id);
        View view = viewHolder.itemView;
        // Listeners are recreated on every bind because a recycled holder may now show another
        // entity; codes 0 to 3 route to row tap, remove, primary action and share.
        android.view.View.OnClickListener rowActionListener = new RowActionListener(viewHolder, item, 0);
        view.setOnClickListener(rowActionListener);
        view.setOnLongClickListener(new RowLongPressListener(viewHolder, item));
        android.view.View.OnClickListener rowActionListener2 = new RowActionListener(viewHolder, item, 1);
        Button button2 = viewHolder.removeButton;
        button2.setOnClickListener(rowActionListener2);
        android.view.View.OnClickListener rowActionListener3 = new RowActionListener(viewHolder, item, 2);
        Button button3 = viewHolder.primaryButton;
        button3.setOnClickListener(rowActionListener3);
        android.view.View.OnClickListener rowActionListener4 = new RowActionListener(viewHolder, item, 3);
        Button button = viewHolder.shareButton;
        button.setOnClickListener(rowActionListener4);
        
        // Share starts GONE on every bind and is turned back on only in the status 8 branch, so a
        // recycled row never keeps it visible.
        button.setVisibility(View.GONE);
        android.widget.ImageView imageView = viewHolder.icon;
        // Icon tint and alpha, and the row background below, depend only on whether this id is in
        // selectedIds.
        int iResolve = ContextCompat.getColor(view.getContext(), zContains ? 2131034152 : 2131034217);
        imageView.setColorFilter(iResolve);
        imageView.setAlpha(zContains ? 1.0f : 0.45f);
        if (zContains) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), isDarkTheme ? 2131034894 : 2131034893));
        } else {
            // Colour 0 is fully transparent, which clears a highlight left on a recycled view.
            view.setBackgroundColor(0);
        }
        // 0 is View.VISIBLE and 8 is View.GONE; z ^ true is just !hideActions.
        int visibility = (z ^ true) ? 0 : 8;
        button3.setVisibility(visibility);
        button2.setVisibility(visibility);
        Context context = view.getContext();
        viewHolder.title.setTextColor(ContextCompat.getColor(context, isDarkTheme ? 2131034909 : 2131034911));
        viewHolder.subtitle.setTextColor(ContextCompat.getColor(context, isDarkTheme ? 2131034910 : 2131034912));
        viewHolder.removeButton.setTextColor(ContextCompat.getColor(context, isDarkTheme ? 2131034910 : 2131034912));
        viewHolder.shareButton.setTextColor(ContextCompat.getColor(context, isDarkTheme ? 2131034910 : 2131034912));
        
        viewHolder.title.setText(item.fileName);
        // With no snapshot, a substitute with zero downloaded and zero total but the stored status
        // is used, so the switch still picks the right branch and any progress shows 0.
        DownloadSnapshot downloadSnapshot2 = firstOrNull == null ? new DownloadSnapshot(0L, 0L, item.status, null) : firstOrNull;
        // Matched case-insensitively; it only picks the primary button's label in the status 8
        // branch.
        boolean zEndsWith = StringsKt.endsWith(item.fileName, ".apk", true);
        String str = item.pageUrl;
        // The host is appended only to the status 8 and 16 subtitles; a null pageUrl leaves it
        // null, and joinWithDot then shows the first part alone.
        if (str != null) {
            Object objCreateFailure;
            try {
                // Any exception from parsing is caught and turned into a failure value rather than
                // thrown, so a malformed pageUrl does not abort binding.
                String host2 = Uri.parse(str).getHost();
                if (host2 != null) {
                    objCreateFailure = i3.i.r0(host2, "www.");
                } else {
                    objCreateFailure = str;
                }
            } catch (Throwable th) {
                objCreateFailure = ResultKt.createFailure(th);
            }
            // Fall back to the full page URL when parsing failed.
            host = (String) (objCreateFailure instanceof kotlin.Result.Failure ? str : objCreateFailure);
        } else {
            host = null;
        }
        long j = downloadSnapshot2.total;
        long j2 = downloadSnapshot2.downloaded;
        android.widget.ProgressBar progressBar = viewHolder.progressBar;
        switch (downloadSnapshot2.status) {
            case 4:
                progressBar.setVisibility(0);
                // The percentage is computed in long arithmetic before the int cast: 512 of 2048
                // bytes gives 25; 3000 of 2000 gives 150, which is clamped to 100; a total of 0 or
                // less shows 0.
                progressBar.setProgress(j <= 0 ? 0 : RangesKt.coerceIn((int) ((100 * j2) / j), 0, 100));
                button3.setText(2131820714);
                viewHolder.subtitle.setText(view.getResources().getString(2131820728, DownloadViewHolder.formatSize(j2)));
                break;
            case 8:
                progressBar.setVisibility(8);
                button.setVisibility(z ? 8 : 0);
                button3.setText(zEndsWith ? 2131820724 : 2131820727);
                Resources resources = view.getResources();
                // The size comes from the stored totalBytes, not the snapshot, since a status 8
                // row never uses its snapshot.
                viewHolder.subtitle.setText(DownloadViewHolder.joinWithDot(resources.getString(2131820721, DownloadViewHolder.formatSize(item.totalBytes)), host));
                break;
            case 16:
                progressBar.setVisibility(8);
                button3.setText(2131820734);
                viewHolder.subtitle.setText(DownloadViewHolder.joinWithDot(view.getResources().getString(2131820723), host));
                break;
            // Every status other than 4, 8 and 16 lands here, including the zero-progress
            // substitute for rows without a snapshot.
            default:
                progressBar.setVisibility(0);
                progressBar.setProgress(j <= 0 ? 0 : RangesKt.coerceIn((int) ((100 * j2) / j), 0, 100));
                button3.setText(2131820714);
                // With an unknown total only the downloaded size is shown, using a one-argument
                // string.
                if (j > 0) {
                    strFormatSize = view.getResources().getString(2131820735, DownloadViewHolder.formatSize(j2), DownloadViewHolder.formatSize(j));
                } else {
                    strFormatSize = view.getResources().getString(2131820736, DownloadViewHolder.formatSize(j2));
                }
                viewHolder.subtitle.setText(strFormatSize);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131427398, parent, false);
        return new DownloadViewHolder(inflate, this.onAction, this.onRemove, this.onShare, this.onRowTap, this.onRowLongPress);
    }

    /** Snapshot of currently-selected entities, in current [items] order. */
    public final ArrayList getSelectedItems() {
        // Iterates items rather than selectedIds, so the result follows list order and skips
        // selected ids whose entity is no longer listed; it is empty when nothing is selected.
        Iterable iterable = this.items;
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            DownloadEntity it = (DownloadEntity) obj;
            if (this.selectedIds.contains(it.id)) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }

    /** Toggle selection of a single row by id and rebind just that row. */
    public final void toggleSelection(long id) {
        LinkedHashSet linkedHashSet = this.selectedIds;
        // add returns false when the id was already present, which turns the call into a removal.
        if (!linkedHashSet.add(id)) {
            linkedHashSet.remove(id);
        }
        // A linear search finds the id's position; the selection change stands even when the id is
        // not in items, and then no row is rebound.
        Iterator it = this.items.iterator();
        int i = 0;
        while (true) {
            if (it.hasNext()) {
                if (((DownloadEntity) it.next()).id == id) {
                    break;
                } else {
                    i++;
                }
            } else {
                i = -1;
                break;
            }
        }
        if (i >= 0) {
            notifyItemChanged(i);
        }
    }
}
