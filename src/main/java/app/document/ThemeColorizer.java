/*
 * Recolors a view tree for a dark or light palette. applyTheme styles one view by its type and its
 * "dt:" tag, then recurses into the children of any ViewGroup, so a call on a root themes the
 * whole tree; views without a matching tag keep their colors. applyCurrentTheme reads the palette
 * choice from WallpaperPrefs. createThreadPool builds an executor from NamedThreadFactory and
 * SaturatedRejectionHandler.
 */
package app.document;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import com.tordarix.tiles.R;
import a3.g_2;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThemeColorizer {
    /**
     * z2 true selects the dark color resources.
     */
    public static void applyTheme(View view, boolean z2) {
        Context context = view.getContext();
        // The order of the type checks matters: EditText and MaterialButton both extend TextView,
        // so they must be tested before the TextView branch. The "dt:divider" tag is checked only
        // for views that match none of the earlier types.
        if (view instanceof TextInputLayout) {
            TextInputLayout textInputLayout = (TextInputLayout) view;
            // The inner EditText is colored through the layout, so the EditText itself needs no
            // tag of its own.
            if (g_2.a(textInputLayout.getTag(), "dt:input")) {
                textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(hintTextColor(context, z2)));
                textInputLayout.setBoxStrokeColor(secondaryTextColor(context, z2));
                EditText editText = textInputLayout.getEditText();
                if (editText != null) {
                    editText.setTextColor(primaryTextColor(context, z2));
                    editText.setHintTextColor(hintTextColor(context, z2));
                }
            }
        } else if (view instanceof EditText) {
            EditText editText2 = (EditText) view;
            if (g_2.a(editText2.getTag(), "dt:input")) {
                editText2.setTextColor(primaryTextColor(context, z2));
                editText2.setHintTextColor(hintTextColor(context, z2));
            }
        } else if (view instanceof MaterialButton) {
            // buttons keep their own colors
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Object tag = textView.getTag();
            // Titles and body text share the primary color; "dt:sub" uses the secondary color.
            if (g_2.a(tag, "dt:title") || g_2.a(tag, "dt:body")) {
                textView.setTextColor(primaryTextColor(context, z2));
            } else if (g_2.a(tag, "dt:sub")) {
                textView.setTextColor(secondaryTextColor(context, z2));
            }
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (g_2.a(imageView.getTag(), "dt:icon")) {
                imageView.setColorFilter(primaryTextColor(context, z2), PorterDuff.Mode.SRC_IN);
            }
        } else if (view instanceof MaterialCardView) {
            MaterialCardView materialCardView = (MaterialCardView) view;
            if (g_2.a(materialCardView.getTag(), "dt:card")) {
                int i3;
                if (z2) {
                    i3 = R.color.dt_surface_dark;
                } else {
                    i3 = R.color.dt_surface_light;
                }
                materialCardView.setCardBackgroundColor(context.getColor(i3));
            }
        } else if (g_2.a(view.getTag(), "dt:divider")) {
            // Dividers are painted with the secondary text color as their background.
            view.setBackgroundColor(secondaryTextColor(context, z2));
        }
        // Recursion runs whether or not the view itself matched, so an EditText inside a
        // "dt:input" layout that is also tagged "dt:input" gets the same colors twice.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i4 = 0; i4 < childCount; i4++) {
                View childAt = viewGroup.getChildAt(i4);
                if (childAt != null) {
                    applyTheme(childAt, z2);
                }
            }
        }
    }

    public static void applyCurrentTheme(View view) {
        Context context = view.getContext();
        applyTheme(view, WallpaperPrefs.isDarkTheme(context));
    }

    public static int hintTextColor(Context context, boolean z2) {
        int i2;
        if (z2) {
            i2 = R.color.dt_hint_dark;
        } else {
            i2 = R.color.dt_hint_light;
        }
        return context.getColor(i2);
    }

    public static int primaryTextColor(Context context, boolean z2) {
        int i2;
        if (z2) {
            i2 = R.color.dt_text_primary_dark;
        } else {
            i2 = R.color.dt_text_primary_light;
        }
        return context.getColor(i2);
    }

    public static int secondaryTextColor(Context context, boolean z2) {
        int i2;
        if (z2) {
            i2 = R.color.dt_text_secondary_dark;
        } else {
            i2 = R.color.dt_text_secondary_light;
        }
        return context.getColor(i2);
    }

    /**
     * The pool has 2 core threads, at most 32 threads and a 10-second idle timeout. A
     * SynchronousQueue holds no tasks, so each submit needs an idle thread or a new one; a 33rd
     * concurrent task goes to the handler, which throws. allowCoreThreadTimeOut lets even the core
     * threads end, so an idle pool holds no threads.
     */
    public static ThreadPoolExecutor createThreadPool(String str) {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory(str);
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 32, 10L, TimeUnit.SECONDS, new SynchronousQueue(), namedThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.setRejectedExecutionHandler(new SaturatedRejectionHandler(str, 32));
        return threadPoolExecutor;
    }
}
