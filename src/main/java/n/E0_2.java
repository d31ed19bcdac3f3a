package n;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import androidx.appcompat.widget.ListPopupWindow;

/** ListPopupWindow under the written name: n setAdapter, k setBackgroundDrawable, m setVerticalOffset, e show. */
public class E0_2 extends ListPopupWindow {
    public E0_2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void n(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public final void k(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    public final void m(int offset) {
        setVerticalOffset(offset);
    }

    public final void e() {
        show();
    }
}
