/*
 * Drives a pull-down search bar: the constructor attaches the listener classes to the buttons,
 * input and container, and they call back into open, close and handleTouch. isOpen is the state
 * each of these checks first, so open and close do nothing when already in the target state. Host
 * code supplies callbacks for whether opening is allowed, the starting text, a submitted query, a
 * clear action and visibility changes. Showing and hiding are animated, with the final hide done
 * by a deferred AnimationRunnable.
 */
package app.document;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.List;
import java.util.Objects;

import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SearchBar {
    public final View container;
    public final EditText input;
    public final ImageButton backButton;
    public final ImageButton searchButton;
    public final Function0 canOpen;
    public final Function0 initialTextSupplier;
    public final Function1 queryListener;
    public final Function0 clearAction;
    public final Function1 visibilityListener;
    public final boolean dismissOnTouch;
    public boolean isOpen;
    public boolean enabled;
    /**
     * Y of the last ACTION_DOWN, reset to 0 on up or cancel; handleTouch measures swipes from it.
     */
    public float touchStartY;
    /**
     * True from open until the first click on the input, which then selects all text once.
     */
    public boolean selectAllPending;

    public SearchBar(View v, EditText txtSearch, ImageButton btnBack, ImageButton btnSearch, Function0 isOpenDelegate, Function0 currentQueryDelegate, Function1 intendSearchFunction, Function0 applySearch, Function1 setVisibility, boolean dismissOnTouch) {
        this.container = v;
        this.input = txtSearch;
        this.backButton = btnBack;
        this.searchButton = btnSearch;
        this.canOpen = isOpenDelegate;
        this.initialTextSupplier = currentQueryDelegate;
        this.queryListener = intendSearchFunction;
        this.clearAction = applySearch;
        this.visibilityListener = setVisibility;
        this.dismissOnTouch = dismissOnTouch;
        this.isOpen = v.getVisibility() == 0;
        this.enabled = true;
        btnBack.setOnClickListener(new ActionClickListener(this, 0));
        btnSearch.setOnClickListener(new ActionClickListener(this, 1));
        txtSearch.addTextChangedListener(new SearchTextWatcher(0, this));
        txtSearch.setOnTouchListener(new DrawableTouchListener(0, this));
        WallpaperUtils.updateEditTextIcons(txtSearch);
        txtSearch.setOnEditorActionListener(new EditorActionListener(this));
        txtSearch.setOnClickListener(new ActionClickListener(this, 2));
        v.setOnTouchListener(new OutsideTouchListener(dismissOnTouch, this));
    }

    public final void close() {
        if (!this.isOpen) {
            return;
        }
        this.isOpen = false;
        this.selectAllPending = false;
        EditText editText = this.input;
        Context context = editText.getContext();
        Object systemService = context.getSystemService("input_method");
        // The instanceof check turns a missing or other service into a skipped keyboard hide
        // rather than a cast failure.
        InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
        View view = this.container;
        // The container stays visible during the 120ms lift-and-fade; AnimationRunnable mode 1
        // hides it afterwards only if the bar is still closed.
        view.animate().translationY(view.getResources().getDisplayMetrics().density * (-8.0f)).alpha(0.0f).setDuration(120L).setInterpolator(new AccelerateInterpolator()).withEndAction(new AnimationRunnable(this, 1)).start();
    }

    // Swiping down by 72dp opens the bar, swiping up by 72dp closes it
    public final void handleTouch(MotionEvent event) {
        // At density 3 the threshold is 216px: a touch down at y=100 then a move to y=330 gives
        // deltaY 230 and opens the bar if canOpen agrees; moving on to y=-120 gives -220 and
        // closes it.
        int actionMasked = event.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked == 2) {
                    float deltaY = event.getY() - this.touchStartY;
                    View view = this.container;
                    if (deltaY > view.getResources().getDisplayMetrics().density * 72.0f && ((Boolean) this.canOpen.invoke()).booleanValue() && !this.isOpen) {
                        open();
                        return;
                    }
                    if (deltaY < -(view.getResources().getDisplayMetrics().density * 72.0f) && this.isOpen) {
                        close();
                    }
                    return;
                }
                if (actionMasked != 3) {
                    return;
                }
            }
            // Reached for ACTION_UP (1) and ACTION_CANCEL (3); any other action returns before
            // this.
            this.touchStartY = 0.0f;
        } else {
            this.touchStartY = event.getY();
        }
    }

    public final void applyTheme() {
        EditText editText = this.input;
        ImageView imageView = this.backButton;
        ImageView imageView2 = this.searchButton;
        Context context = editText.getContext();
        List entries = WallpaperPrefs.themeIds;
        Objects.requireNonNull(context);
        // Dark and light themes pick different background and hint colour resources; the text
        // colour and both button tints use the accent colour.
        editText.setBackgroundResource(WallpaperPrefs.isDarkTheme(context) ? 2131165338 : 2131165337);
        editText.setTextColor(WallpaperUtils.getAccentColor(context));
        editText.setHintTextColor(ContextCompat.getColor(context, WallpaperPrefs.isDarkTheme(context) ? 2131034910 : 2131034912));
        WallpaperUtils.updateEditTextIcons(editText);
        imageView.setColorFilter(WallpaperUtils.getAccentColor(context), PorterDuff.Mode.SRC_IN);
        imageView2.setColorFilter(WallpaperUtils.getAccentColor(context), PorterDuff.Mode.SRC_IN);
    }

    public final void open() {
        if (this.isOpen) {
            return;
        }
        // The visibility listener hears true before the view shows, and the text is fully selected
        // before selectAllPending is set, so the first tap on the input repeats that selection
        // instead of moving the cursor.
        this.isOpen = true;
        this.visibilityListener.invoke(Boolean.TRUE);
        CharSequence charSequence = (CharSequence) this.initialTextSupplier.invoke();
        EditText editText = this.input;
        editText.setText(charSequence);
        Editable editableText = editText.getText();
        editText.setSelection(0, editableText != null ? editableText.length() : 0);
        this.selectAllPending = true;
        View view = this.container;
        view.setVisibility(0);
        // Posting defers the slide-in until after the visibility change; AnimationRunnable
        // rechecks isOpen, so a close before it runs skips the animation.
        view.post(new AnimationRunnable(this, 0));
        editText.requestFocus();
    }
}
