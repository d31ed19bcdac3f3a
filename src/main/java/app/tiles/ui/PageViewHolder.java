package app.tiles.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.pages.PageBinding;

/** One home page: its grid list and the grid's adapter; boundPosition is the page last bound. */
public final class PageViewHolder extends RecyclerView.ViewHolder {
    public final PageBinding binding;
    public final FolderListAdapter adapter;
    public int boundPosition = -1;

    public PageViewHolder(PageBinding binding, FolderListAdapter adapter) {
        super(binding.root);
        this.binding = binding;
        this.adapter = adapter;
    }
}
