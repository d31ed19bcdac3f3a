/*
 * Builds the about screen from the inflated layout. Each required child is looked up in turn and
 * collected into an AboutBinding kept on the fragment. The method then sets the version line and
 * five action rows, and applies the light or dark palette. bindRow gives every row its icon, texts
 * and a click listener wrapping a ShowDialogAction, and the index 0 to 4 tells the rows apart. One
 * WallpaperPrefs.isDarkTheme read drives every colour and background, ending with the window theme
 * of the hosting activity. A missing view aborts with a NullPointerException that names that
 * view's resource.
 */
package com.tordarix.tiles.legal;

import app.legal.ShowDialogAction;
import app.legal.CallbackClickListener;
import app.legal.ActionClickListener;

import androidx.fragment.app.Fragment;

import app.document.WallpaperPrefs;
import app.document.WallpaperUtils;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import app.view.ViewFinder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;


import java.util.List;

import app.databinding.AboutBinding;
import app.databinding.RowBinding;
import androidx.core.content.ContextCompat;

/**
 * About screen: a version stamp and two grouped cards of action rows,
 * themed for light and dark.
 */
public final class AboutFragment extends Fragment {
    /**
     * Assigned only after every lookup in onViewCreated succeeds, so it is null before the view
     * exists; nothing in this class clears it again.
     */
    public AboutBinding binding;

    /**
     * The layout resource goes to the Fragment constructor, so the framework inflates it and
     * passes its root to onViewCreated, where that root is cast to LinearLayout.
     */
    public AboutFragment() {
        super(2131427384);
    }

    /** Wires one row's icon, title, subtitle and click action. */
    public static void bindRow(RowBinding row, int icon, int title, int subtitle, Function0 action) {
        // All three ints are resource IDs: a drawable for the icon and two string resources, which
        // setText(int) resolves from the app resources.
        row.icon.setImageResource(icon);
        row.title.setText(title);
        row.subtitle.setText(subtitle);
        // The action goes to CallbackClickListener with the extra argument 0. The listener is set
        // on the row's root, so a tap anywhere on the row fires it, not only on the icon or text.
        CallbackClickListener listener = new CallbackClickListener(action, 0);
        row.root.setOnClickListener(listener);
    }

    /**
     * Before each lookup, id is set to that view's resource ID, and the next lookup nests inside
     * the null check. Falling out at any level reaches the throw at the end with id still naming
     * the view that was not found. Only when all lookups succeed is binding built and the rest of
     * the setup run.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        int id = 2131230882;
        MaterialCardView cardFirst = (MaterialCardView) ViewFinder.findChildViewById(view, 2131230882);
        if (cardFirst != null) {
            id = 2131230883;
            MaterialCardView cardSecond = (MaterialCardView) ViewFinder.findChildViewById(view, 2131230883);
            if (cardSecond != null) {
                id = 2131231044;
                // The image view is only checked for presence; it is not passed into the binding.
                if ((ShapeableImageView) ViewFinder.findChildViewById(view, 2131231044) != null) {
                    id = 2131231214;
                    View rowContactView = ViewFinder.findChildViewById(view, 2131231214);
                    if (rowContactView != null) {
                        // Each row is an included layout, and binding it gives the icon, title,
                        // subtitle, chevron and divider fields used further down.
                        RowBinding rowContact = RowBinding.bind(rowContactView);
                        id = 2131231216;
                        View rowLicensesView = ViewFinder.findChildViewById(view, 2131231216);
                        if (rowLicensesView != null) {
                            RowBinding rowLicenses = RowBinding.bind(rowLicensesView);
                            id = 2131231217;
                            View rowPrivacyView = ViewFinder.findChildViewById(view, 2131231217);
                            if (rowPrivacyView != null) {
                                RowBinding rowPrivacy = RowBinding.bind(rowPrivacyView);
                                id = 2131231218;
                                View rowRevokeView = ViewFinder.findChildViewById(view, 2131231218);
                                if (rowRevokeView != null) {
                                    RowBinding rowRevoke = RowBinding.bind(rowRevokeView);
                                    id = 2131231220;
                                    View rowTermsView = ViewFinder.findChildViewById(view, 2131231220);
                                    if (rowTermsView != null) {
                                        RowBinding rowTerms = RowBinding.bind(rowTermsView);
                                        id = 2131231338;
                                        MaterialToolbar toolbar = (MaterialToolbar) ViewFinder.findChildViewById(view, 2131231338);
                                        if (toolbar != null) {
                                            id = 2131231356;
                                            TextView titleText = (TextView) ViewFinder.findChildViewById(view, 2131231356);
                                            if (titleText != null) {
                                                id = 2131231357;
                                                TextView subtitleText = (TextView) ViewFinder.findChildViewById(view, 2131231357);
                                                if (subtitleText != null) {
                                                    id = 2131231374;
                                                    TextView bodyText = (TextView) ViewFinder.findChildViewById(view, 2131231374);
                                                    if (bodyText != null) {
                                                        id = 2131231381;
                                                        TextView footerText = (TextView) ViewFinder.findChildViewById(view, 2131231381);
                                                        if (footerText != null) {
                                                            id = 2131231395;
                                                            TextView versionText = (TextView) ViewFinder.findChildViewById(view, 2131231395);
                                                            if (versionText != null) {
                                                                // The root cast assumes the layout's top view is a
                                                                // LinearLayout; any other root type would throw
                                                                // ClassCastException here.
                                                                binding = new AboutBinding((LinearLayout) view, cardFirst, cardSecond,
                                                                        rowContact, rowLicenses, rowPrivacy, rowRevoke, rowTerms,
                                                                        toolbar, titleText, subtitleText, bodyText, footerText,
                                                                        versionText);
                                                                // Toolbar navigation taps go to an
                                                                // ActionClickListener built with 0 and this
                                                                // fragment; LegalFragment builds the same listener
                                                                // type with 1.
                                                                toolbar.setNavigationOnClickListener(new ActionClickListener(0, this));
                                                                // The string resource is formatted with the literal
                                                                // version as its argument, so the shown line is that
                                                                // resource's text with the version substituted in.
                                                                String version = getString(2131820586, "0.1.94");
                                                                binding.versionText.setText(version);

                                                                // Information rows.
                                                                bindRow(binding.rowTerms, 2131165382, 2131820583, 2131820584,
                                                                        new ShowDialogAction(this, 0));
                                                                // Each row gets its own ShowDialogAction index:
                                                                // terms 0, privacy 1, licenses 2, contact 3, revoke
                                                                // 4. Changing an index changes which action that row
                                                                // fires, while the order of these calls does not
                                                                // matter.
                                                                bindRow(binding.rowPrivacy, 2131165418, 2131820578, 2131820579,
                                                                        new ShowDialogAction(this, 1));
                                                                bindRow(binding.rowLicenses, 2131165377, 2131820575, 2131820576,
                                                                        new ShowDialogAction(this, 2));

                                                                // Support rows.
                                                                bindRow(binding.rowContact, 2131165399, 2131820571, 2131820572,
                                                                        new ShowDialogAction(this, 3));
                                                                bindRow(binding.rowRevoke, 2131165423, 2131820580, 2131820581,
                                                                        new ShowDialogAction(this, 4));
                                                                binding.rowTerms.divider.setVisibility(View.GONE);   // no hairline above the first row

                                                                // requireContext throws IllegalStateException when
                                                                // the fragment is detached; onViewCreated runs while
                                                                // attached, so a context is available here.
                                                                Context context = requireContext();
                                                                // The theme flag is read once and every colour below
                                                                // branches on it. The screen shows the preference as
                                                                // it stood when the view was created, and a later
                                                                // change only appears once the view is rebuilt.
                                                                boolean dark = WallpaperPrefs.isDarkTheme(context);
                                                                int onSurface = ContextCompat.getColor(context, dark ? 2131034909 : 2131034911);
                                                                int onSurfaceVariant = ContextCompat.getColor(context, dark ? 2131034910 : 2131034912);
                                                                int cardColor = ContextCompat.getColor(context, dark ? 2131034900 : 2131034899);
                                                                // ARGB literals: in dark mode the alpha is 0x1F,
                                                                // about 12% white, and in light mode 0x0D, about 5%
                                                                // black, giving a faint hairline on either card
                                                                // colour.
                                                                int dividerColor = dark ? 0x1FFFFFFF : 0x0D000000;
                                                                binding.root.setBackgroundResource(dark ? 2131165340 : 2131165344);
                                                                binding.toolbar.setBackgroundResource(dark ? 2131034917 : 2131165336);
                                                                binding.toolbar.setTitleTextColor(onSurface);
                                                                // mutate gives this drawable its own state, so
                                                                // setTint does not recolour other users of the same
                                                                // resource. If the drawable cannot be loaded, the
                                                                // navigation icon is set to null and the toolbar
                                                                // shows none.
                                                                Drawable icon = ContextCompat.getDrawable(context, 2131165360);
                                                                Drawable tintedIcon;
                                                                if (icon != null && (tintedIcon = icon.mutate()) != null) {
                                                                    tintedIcon.setTint(onSurface);
                                                                } else {
                                                                    tintedIcon = null;
                                                                }
                                                                binding.toolbar.setNavigationIcon(tintedIcon);
                                                                // Both cards share one background colour, so the two
                                                                // groups look alike and differ only by position.
                                                                binding.cardFirst.setCardBackgroundColor(cardColor);
                                                                binding.cardSecond.setCardBackgroundColor(cardColor);
                                                                binding.titleText.setTextColor(onSurface);
                                                                binding.versionText.setTextColor(onSurfaceVariant);
                                                                binding.footerText.setTextColor(onSurfaceVariant);
                                                                binding.subtitleText.setTextColor(onSurfaceVariant);
                                                                binding.bodyText.setTextColor(onSurfaceVariant);
                                                                // Resource ID of the row background, chosen once and
                                                                // applied to all five rows in the loop.
                                                                int rowBackground = dark ? 2131165322 : 2131165323;
                                                                RowBinding[] rows = new RowBinding[] {
                                                                        binding.rowTerms, binding.rowPrivacy, binding.rowLicenses,
                                                                        binding.rowContact, binding.rowRevoke
                                                                };
                                                                // listOf wraps the array so every row gets the same
                                                                // background, text colours, divider colour and
                                                                // SRC_IN tint. SRC_IN keeps the shape of the icon
                                                                // and chevron images but replaces their colours with
                                                                // onSurfaceVariant.
                                                                for (RowBinding row : (List<RowBinding>) CollectionsKt.listOf(rows)) {
                                                                    row.root.setBackgroundResource(rowBackground);
                                                                    row.title.setTextColor(onSurface);
                                                                    row.subtitle.setTextColor(onSurfaceVariant);
                                                                    PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
                                                                    row.icon.setColorFilter(onSurfaceVariant, mode);
                                                                    row.chevron.setColorFilter(onSurfaceVariant, mode);
                                                                    row.divider.setBackgroundColor(dividerColor);
                                                                }
                                                                // The loop recoloured every divider without touching
                                                                // visibility, and hiding the terms divider again
                                                                // keeps the first row free of a hairline.
                                                                binding.rowTerms.divider.setVisibility(View.GONE);
                                                                // The revoke row gets its own icon tint.
                                                                binding.rowRevoke.icon.setColorFilter(ContextCompat.getColor(context, 2131034171),
                                                                        PorterDuff.Mode.SRC_IN);
                                                                // Applied last, after all views are styled. In dark
                                                                // mode the window colour uses the same colour
                                                                // resource as the toolbar background.
                                                                WallpaperUtils.applyWindowTheme(requireActivity(), dark,
                                                                        ContextCompat.getColor(context, !dark ? 2131034149 : 2131034917));
                                                                // Returning here skips the throw, which is reached
                                                                // only when a lookup came back null.
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored ID into its package:type/name form, so the exception
        // names the exact view that is absent.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
