package R0;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView.ViewHolder under the written name: a = itemView, c() = getBindingAdapterPosition(). */
public class p0_2 extends RecyclerView.ViewHolder {
    public final View a;

    public p0_2(View itemView) {
        super(itemView);
        this.a = itemView;
    }

    public final int c() {
        return getBindingAdapterPosition();
    }
}
