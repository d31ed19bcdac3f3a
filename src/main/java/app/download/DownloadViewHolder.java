/*
 * Holds the views of one download row, found once by id in the constructor, together with the five
 * callbacks its listeners invoke. It also provides two static text helpers used during binding: a
 * byte-size formatter and a joiner for subtitle parts.
 */
package app.download;

import kotlin.jvm.functions.Function1;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One row in the download list: its views plus the callbacks for the row and its buttons.
 */
public final class DownloadViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView subtitle;
    public final Button primaryButton;
    public final Button shareButton;
    public final Button removeButton;
    public final android.widget.ImageView icon;
    public final android.widget.ProgressBar progressBar;
    public final Function1 onAction;
    public final Function1 onRemove;
    public final Function1 onShare;
    public final Function1 onRowTap;
    public final Function1 onRowLongPress;

    /**
     * The lookups run once per holder, not per bind; a view of another type under one of these ids
     * throws ClassCastException here.
     */
    public DownloadViewHolder(android.view.View itemView, Function1 onAction,
    Function1 onRemove, Function1 onShare,
    Function1 onRowTap, Function1 onRowLongPress) {
        super(itemView);
        this.onAction = onAction;
        this.onRemove = onRemove;
        this.onShare = onShare;
        this.onRowTap = onRowTap;
        this.onRowLongPress = onRowLongPress;
        
        View findViewById = itemView.findViewById(2131231376);
        this.title = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(2131231384);
        this.subtitle = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(2131230854);
        this.primaryButton = (Button) findViewById3;
        View findViewById4 = itemView.findViewById(2131230874);
        this.shareButton = (Button) findViewById4;
        View findViewById5 = itemView.findViewById(2131230872);
        this.removeButton = (Button) findViewById5;
        View findViewById6 = itemView.findViewById(2131231045);
        this.icon = (android.widget.ImageView) findViewById6;
        View findViewById7 = itemView.findViewById(2131231198);
        this.progressBar = (android.widget.ProgressBar) findViewById7;
    }

    /**
     * Divides by 1024 per step and formats with the default locale. Zero or a negative value gives
     * "0 B", 3000 bytes (2.93 KB) prints "3 KB", and 5242880 bytes prints "5.0 MB". A value just
     * under a boundary can round up, so 1023.6 KB prints "1024 KB".
     */
    public static String formatSize(long bytes) {
        if (bytes <= 0) return "0 B";
        double kb = bytes / 1024.0;
        if (kb < 1024) return String.format("%.0f KB", new Object[]{Double.valueOf(kb)});
        double mb = kb / 1024.0;
        if (mb < 1024) return String.format("%.1f MB", new Object[]{Double.valueOf(mb)});
        double gb = mb / 1024.0;
        return String.format("%.2f GB", new Object[]{Double.valueOf(gb)});
    }

    /**
     * Returns first alone when part2 is null or empty; otherwise it returns first, a spaced middle
     * dot and part2.
     */
    public static String joinWithDot(String first, String part2) {
        if (part2 != null) {
            return part2.length() == 0 ? first : first + " · " + part2;
        }
        return first;
    }
}
