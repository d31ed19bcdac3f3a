/*
 * Hosts the app's navigation and keeps three things in step with app state: the window's light or
 * dark styling, a privacy-consent dialog, and a floating share button. onCreate styles the window
 * and shows the consent dialog unless a stored agreement covers policy version 8. It also attaches
 * two destination listeners to the nav host's controller and adds a draggable share button, whose
 * visibility depends on whether ShareState.service is connected and on the current destination.
 * Static state is shared with other code: ShareState.stopCallback is set in onCreate and cleared
 * in onDestroy, AppUtils.backAction may consume back-key releases, and ViewFinder.activeSheet is
 * dismissed when a touch moves past the slop. VIEW intents are classified by MIME type and display
 * name, then opened in a lifecycle-bound coroutine.
 */
package com.tordarix.tiles;

import app.legal.LegalHost;
import app.legal.ActionClickListener;
import app.legal.PrivacyConsentDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Reflection;

import kotlin.ResultKt;

import input.AppUtils;

import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.functions.Function0;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.document.FileKind;
import app.document.MimeClassifier;
import app.document.WallpaperPrefs;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import kotlin.Pair;
import kotlin.Result.Failure;
import kotlin.Lazy;
import kotlin.LazyKt;

import producers.ActivityProducer;

import androidx.appcompat.app.AppCompatActivity;

import app.jobs.TileViewModel;

import app.callbacks.ShareState;
import callbacks.FolderItemClickListener;

import app.tiles.DelayedActivityAction;
import app.tiles.NavDestinationListener;
import app.tiles.ActivityLambda;
import app.tiles.DragTouchListener;
import app.tiles.FileOpenHandler;

import net.AcceptLoop;

import support.ViewFinder;

import androidx.core.view.WindowInsetsControllerCompat;



import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.fragment.NavHostFragment;

import com.tordarix.tiles.share.ShareCastService;

import java.io.File;
import androidx.core.content.ContextCompat;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class MainActivity extends AppCompatActivity implements LegalHost {
    public static final int RESERVED_FLAG = 0;
    /**
     * Invoked from onConfigurationChanged only when the night-mode bits change; null means there
     * is nothing to call.
     */
    public Function0 nightModeCallbackA;
    /**
     * Invoked on every configuration change that reaches this activity, whether or not night mode
     * changed.
     */
    public Function0 nightModeCallbackB;
    public final ViewModelLazy viewModelLazy;
    /**
     * Night-mode bits of uiMode (uiMode & 0x30) last seen. -1 means none has been recorded yet;
     * onConfigurationChanged then records the value without restyling.
     */
    public int lastUiMode = -1;
    public final NavDestinationListener navigationCallback;
    public boolean pendingConsent;
    /**
     * Null until onCreate finds the content container; updateShareButtonVisibility does nothing
     * while it is null.
     */
    public ImageView shareButton;
    /**
     * The down position, together with touchTracking, lets dispatchTouchEvent measure how far the
     * current gesture has moved.
     */
    public float touchDownX;
    public float touchDownY;
    public boolean touchTracking;
    /**
     * Computed once, on first read, by ActivityLambda index 0. It is read as a Number for the slop
     * threshold in dispatchTouchEvent.
     */
    public final Lazy touchSlopLazy;

    public MainActivity() {
        final int index = 4;
        final int idx0 = 0;
        final ActivityProducer factoryProducer = new ActivityProducer(this, index);
        final int idx = 5;
        final ActivityProducer persist = new ActivityProducer(this, idx);
        final int idx2 = 6;
        final ActivityProducer createWith = new ActivityProducer(this, idx2);
        // ViewModelLazy creates the TileViewModel only on first access. The producers built with
        // indexes 5, 4 and 6 are passed in the store, factory and extras positions, in that order.
        final ViewModelLazy dbHolder =
                new ViewModelLazy(Reflection.getOrCreateKotlinClass(TileViewModel.class), persist,
                        factoryProducer, createWith);

        viewModelLazy = dbHolder;
        navigationCallback = new NavDestinationListener(this, idx0);


        final int index0 = 0;
        final ActivityLambda slopInitializer = new ActivityLambda(this, index0);
        touchSlopLazy = LazyKt.lazy(slopInitializer);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Records the current night bits so that the first onConfigurationChanged can tell whether
        // they changed.
        this.lastUiMode = getResources().getConfiguration().uiMode & 0x30;

        // Dark or light is decided by WallpaperPrefs, not by uiMode. onConfigurationChanged
        // repeats this same styling block, so any change here must be mirrored there.
        final boolean dark = WallpaperPrefs.isDarkTheme(this);
        final Window window = getWindow();

        window.setBackgroundDrawableResource(dark ? 2131165340 : 2131165344);

        final int color = dark ? 2131034916 : 2131034148;
        window.setNavigationBarColor(ContextCompat.getColor(this, color));

        final View decorView = window.getDecorView();
        final WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);


        // Light-bar appearance is requested only for the light theme, which gives dark bar icons
        // on a light background.
        controller.setAppearanceLightStatusBars(!dark);
        controller.setAppearanceLightNavigationBars(!dark);
        this.setContentView(2131427356);
        // Runs after setContentView, because the consent check looks up the nav host fragment from
        // that layout.
        this.showPrivacyConsentIfNeeded();

        // Both lookups use the same fragment id, so both listeners are attached to the same
        // controller. Each registration is skipped when that fragment is absent or is not a
        // NavHostFragment.
        final NavController navController = this.findNavController();
        if (navController != null) {
            final NavDestinationListener listener = this.navigationCallback;
            navController.addOnDestinationChangedListener(listener);
        }

        final NavController navHostController = this.getNavController();
        if (navHostController != null) {
            navHostController.addOnDestinationChangedListener((NavDestinationListener) (new NavDestinationListener(this, 1)));
        }

        // ActivityLambda index 1 becomes ShareState.stopCallback for other code to call. It is
        // also run once now to apply the current state.
        final Function0 updateAction = (Function0) (new ActivityLambda(this, 1));
        final ShareCastService casted = ShareState.service;
        ShareState.stopCallback = (Function0) updateAction;
        updateAction.invoke();

        final ViewGroup container = findViewById(android.R.id.content);
        if (container != null) {
            final float scale = getResources().getDisplayMetrics().density;
            // The button is 48dp square with a 16dp margin and padding of 26% of its size. At
            // density 2.0 that is 96 px, 32 px and (int)(96 * 0.26) = 24 px.
            final int size = (int)(48.0f * scale);
            final int outMargin = (int)(16.0f * scale);

            final ImageView iconView = new ImageView((Context)this);
            iconView.setImageResource(2131165416);
            // Color -1 is opaque white as an ARGB int, and SRC_IN keeps only the icon's shape, so
            // the icon draws solid white.
            iconView.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
            iconView.setBackgroundResource(2131165325);

            final int padding = (int)(size * 0.26F);
            iconView.setPadding(padding, padding, padding, padding);
            iconView.setContentDescription(getString(2131820919));
            iconView.setElevation(scale * 10.0f);
            // Starts GONE (8); updateShareButtonVisibility at the end of this block sets the real
            // state.
            iconView.setVisibility(8);

            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            // 8388693 is Gravity.BOTTOM | Gravity.END, which places the button in the bottom-end
            // corner, offset by the right and bottom margins.
            params.gravity = 8388693;
            params.rightMargin = outMargin;
            params.bottomMargin = outMargin;

            container.addView(iconView, params);

            final ActionClickListener clickListener = new ActionClickListener(10, MainActivity.this);
            iconView.setOnClickListener((View.OnClickListener) clickListener);

            // Touch slop is in pixels for this display. The Ref holders below give the listener
            // mutable state that persists across touch events.
            final int touchSlop = ViewConfiguration.get((Context)this).getScaledTouchSlop();

            final FloatRef dx = new FloatRef();
            final FloatRef dy = new FloatRef();
            final FloatRef startX = new FloatRef();
            final FloatRef startY = new FloatRef();
            final BooleanRef dragged = new BooleanRef();

            final DragTouchListener touchListener = new DragTouchListener(dx, dy, startX, startY, dragged, touchSlop, container);
            iconView.setOnTouchListener((View.OnTouchListener) touchListener);

            this.shareButton = iconView;
            this.updateShareButtonVisibility();
        }

        // Runs only on a fresh start, not when the activity is recreated from saved state; posting
        // defers the action until after onCreate returns.
        if (bundle == null) {
            this.getWindow().getDecorView().post((Runnable) (new DelayedActivityAction(this, 1)));
        }

        // Posted on every creation, including recreation.
        this.getWindow().getDecorView().post((Runnable) (new FolderItemClickListener(2)));
    }

    @Override
    public final void onDestroy() {
        final ShareCastService co0 = ShareState.service;
        // Clears the static callback set in onCreate, which was built with this activity, so it no
        // longer refers to the destroyed instance.
        ShareState.stopCallback = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent instead of the one that first started
        // the activity.
        this.setIntent(intent);

        final int index = 3;
        // The intent is handed to AcceptLoop index 3 and handled later on the UI thread, not
        // inside this callback.
        this.getWindow().getDecorView().post(new AcceptLoop(this, index, intent));
    }

    @Override
    public final void onResume() {
        super.onResume();
        final SharedPreferences prefs = this.getSharedPreferences("privacy", 0);
        final long agreedAt = prefs.getLong("agreed_at", 0L);
        final int policyVersion = prefs.getInt("policy_version", 0);
        // Same agreement test as showPrivacyConsentIfNeeded: it needs both a nonzero agreed_at and
        // a policy_version of at least 8. An agreed_at of 0 with version 8 falls through, and so
        // does a set agreed_at with version 7.
        final boolean flag = agreedAt > 0L && policyVersion >= 8;
        if (flag) {
            return;
        }
        final View decorView = this.getWindow().getDecorView();
        // Posted on every resume until an agreement that meets the test is stored.
        final Runnable result = new DelayedActivityAction(this, 0);
        decorView.post(result);
    }

    public final void showPrivacyConsentIfNeeded() {
        // No dialog may be shown on an activity that is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        final SharedPreferences prefs = getSharedPreferences("privacy", Context.MODE_PRIVATE);
        final long agreedAt = prefs.getLong("agreed_at", 0L);
        final int policyVersion = prefs.getInt("policy_version", 0);
        final int CURRENT_POLICY_VERSION = 8;

        if (agreedAt > 0 && policyVersion >= CURRENT_POLICY_VERSION) {
            return;
        }

        final NavController navController = findNavController();

        if (navController != null) {
            final NavDestination currentDestination = navController.getCurrentDestination();

            // No dialog is shown on destination 2131231065. A null controller or destination skips
            // this test, so the dialog can still show.
            if (currentDestination != null && currentDestination.getId() == 2131231065) {
                return;
            }
        }

        final FragmentManager fm = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fm, "getSupportFragmentManager(...)");
        // isStateSaved prevents showing after onSaveInstanceState, when committing the fragment
        // transaction would throw. The tag lookup keeps repeated calls from adding a second
        // dialog.
        if (!fm.isStateSaved() && fm.findFragmentByTag("PrivacyConsent") == null) {
            new PrivacyConsentDialog().show(fm, "PrivacyConsent");
        }
    }

    public final void handleViewIntent(final Intent intent) {
        // Only ACTION_VIEW intents that carry a data URI are handled; anything else returns
        // silently.
        if (!Intrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW")) {
            return;
        }

        final Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        // Any failure while reading the display name leaves it unset.
        Object result;
        // try-with-resources accepts a null cursor and skips closing it. A null cursor or an empty
        // result both give a null name.
        try (final Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(0);
            } else {
                result = null;
            }
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        String displayName = (String) (result instanceof Failure ? null : result);

        // A null name, from any cause, falls back to EXTRA_TITLE, and can still be null when that
        // extra is absent.
        if (displayName == null) {
            displayName = intent.getStringExtra(Intent.EXTRA_TITLE);
        }

        // The intent's own type wins, and the resolver is asked only when it is missing; both can
        // be null.
        String mimeType = intent.getType();
        if (mimeType == null) {
            mimeType = getContentResolver().getType(uri);
        }

        // Either input may be null here. MimeClassifier decides the kind, and only UNKNOWN is
        // rejected, with a short toast.
        final FileKind fileKind = MimeClassifier.classify(mimeType, displayName);

        if (fileKind == FileKind.UNKNOWN) {
            Toast.makeText(this, 2131820760, Toast.LENGTH_SHORT).show();
            return;
        }

        // The lifecycle scope cancels the FileOpenHandler coroutine when the activity is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FileOpenHandler(
                        this,
                        displayName,
                        fileKind,
                        mimeType,
                        uri,
                        null
                ));
    }

    /**
     * Returns null when no fragment has this id or when it is not a NavHostFragment;
     * getNavController below performs the identical lookup.
     */
    public final NavController findNavController() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(2131231138);
        return (fragment instanceof NavHostFragment) ? ((NavHostFragment) fragment).getNavController() : null;
    }

    public final NavController getNavController() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(2131231138);
        return (fragment instanceof NavHostFragment) ? ((NavHostFragment) fragment).getNavController() : null;
    }


    public final void openShareFile(final File file, final String title) {
        final NavController controller = this.getNavController();
        if (controller != null) {
            final Pair[] pairs = new Pair[2];
            pairs[0] = new Pair("url", Uri.fromFile(file).toString());
            pairs[1] = new Pair("title", title);
            controller.navigate(2131230853, androidx.core.os.BundleKt.bundleOf(pairs));
        }
    }

    public final void updateShareButtonVisibility() {
        final ImageView view = shareButton;
        if (view != null) {
            final ShareCastService service = ShareState.service;
            // A null service counts as not connected.
            final boolean connected = service != null && service.isConnected();

            final NavController controller = getNavController();
            Integer id = null;

            if (controller != null) {
                final NavDestination currentDestination = controller.getCurrentDestination();
                id = currentDestination != null ? currentDestination.getId() : null;
            }
            final boolean onTargetScreen =
                    (id != null && id == 2131230853) || (id != null && id == 2131231073);
            // Visible (0) only when connected and the current destination is neither 2131230853,
            // the destination openShareFile navigates to, nor 2131231073; otherwise GONE (8). When
            // connected on any other destination the button shows, and when disconnected it is
            // hidden everywhere.
            final int visibility = !connected ? 8 : onTargetScreen ? 8 : 0;
            view.setVisibility(visibility);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        final int action = 4;
        boolean flag;
        // Only the release (action 1) of the back key (code 4) is offered to AppUtils.backAction;
        // the press still goes to normal dispatch.
        if (keyEvent.getKeyCode() == action && keyEvent.getAction() == 1) {
            flag = false;
            final Function0 backActionA = AppUtils.backAction;
            if (backActionA != null) {
                flag = ((Boolean)backActionA.invoke()).booleanValue();
            }
            // A true result consumes the release; a false result or a missing handler lets the
            // default back handling run.
            if (flag) {
                return true;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "ev");
        final int actionMask = motionEvent.getActionMasked();
        // Masked actions are 0 down, 1 up, 2 move and 3 cancel. Down starts tracking at its
        // position, and up or cancel stops it.
        if (actionMask != 0) {
            if (actionMask != 1) {
                if (actionMask != 2) {
                    if (actionMask == 3) {
                        this.touchTracking = false;
                    }
                } else if (this.touchTracking) {
                    // Only moves made while tracking, and while the active sheet's dialog is
                    // showing, are measured.
                    final DialogFragment fragment = ViewFinder.activeSheet;
                    if (fragment != null) {
                        final Dialog dialog = fragment.getDialog();
                        if (dialog != null && dialog.isShowing()) {
                            // Straight-line distance from the down point. For example, down at
                            // (100,100) and a move to (106,108) gives 10, which dismisses the
                            // sheet if the slop is 8. Tracking stops so that one gesture dismisses
                            // at most once.
                            final float dist = (float)Math.hypot(
                                    (double)(motionEvent.getX() - this.touchDownX),
                                    (double)(motionEvent.getY() - this.touchDownY)
                            );
                            final float slop = ((Number)this.touchSlopLazy.getValue()).floatValue();
                            if (dist > slop) {
                                this.touchTracking = false;
                                final DialogFragment dialogOptions = ViewFinder.activeSheet;
                                if (dialogOptions != null) {
                                    dialogOptions.dismiss();
                                }
                            }
                        }
                    }
                }
            } else {
                this.touchTracking = false;
            }
        } else {
            this.touchDownX = motionEvent.getX();
            this.touchDownY = motionEvent.getY();
            this.touchTracking = true;
        }
        // Every event still reaches normal dispatch, so tracking never consumes touches.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onConfigurationChanged(final Configuration config) {
        Intrinsics.checkNotNullParameter(config, "newConfig");
        super.onConfigurationChanged(config);
        final int index = -1;
        final int uiMode = config.uiMode & 0x30;
        // Restyles only when a previous value exists and the night bits differ. For example, a
        // last value of 0x10 and a new value of 0x20 restyles, while a change that keeps the same
        // bits does not.
        final boolean flag = this.lastUiMode != index && uiMode != this.lastUiMode;
        // Stored before branching so the next call compares against this value.
        this.lastUiMode = uiMode;
        if (flag) {
            final boolean dark = WallpaperPrefs.isDarkTheme(this);
            final Window window = this.getWindow();
            final int bg = dark ? 2131165340 : 2131165344;
            window.setBackgroundDrawableResource(bg);
            final int barColor = dark ? 2131034916 : 2131034148;
            window.setNavigationBarColor(ContextCompat.getColor(this, barColor));

            final View decorView = window.getDecorView();
            final WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);

            controller.setAppearanceLightStatusBars(!dark);
            controller.setAppearanceLightNavigationBars(!dark);
            final Function0 callbackA = this.nightModeCallbackA;
            if (callbackA != null) {
                callbackA.invoke();
            }
        }
        final Function0 action = this.nightModeCallbackB;
        if (action != null) {
            action.invoke();
        }
    }
}
