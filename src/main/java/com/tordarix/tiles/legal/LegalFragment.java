/*
 * Shows one of two bundled HTML documents in a WebView, chosen by the "doc" argument. "terms"
 * picks the terms file, and anything else, including no argument, picks the privacy file.
 * onViewCreated collects the toolbar, failure text and WebView into an ItemBinding and themes the
 * chrome. It then reads the asset, fills its placeholders and loads the result; if reading fails,
 * the WebView is hidden and the failure text shown instead. onDestroyView destroys the WebView and
 * drops the binding, so binding is non-null only between those two callbacks.
 */
package com.tordarix.tiles.legal;

import app.tasks.CloseUtil;

import app.util.CompatUtils;
import kotlin.ResultKt;

import app.emoji.ItemBinding;

import androidx.fragment.app.Fragment;

import app.document.WallpaperPrefs;
import app.document.WallpaperUtils;

import kotlin.Result.Failure;

import app.legal.ActionClickListener;

import app.view.ViewFinder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.MaterialToolbar;


import kotlin.text.Charsets;

import app.html.AppUtils;


import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import androidx.core.content.ContextCompat;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * The shipped Terms of Service / Privacy Policy, loaded from assets and rendered
 * into a WebView. The HTML is themed (light/dark) by inlining the app palette as hex.
 */
public final class LegalFragment extends Fragment {
    public ItemBinding binding;

    public LegalFragment() {
        super(2131427388);
    }

    @Override
    public final void onDestroyView() {
        // The WebView is destroyed while it is still reachable through the binding, and the
        // binding is then cleared; it stays null until the next onViewCreated.
        ItemBinding current = binding;
        if (current != null) {
            WebView webView = (WebView) current.webDoc;
            if (webView != null) {
                webView.destroy();
            }
        }
        binding = null;
        // Marks the lifecycle callback as handled.
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The same nested-lookup pattern as the about screen: id always holds the ID of the lookup
        // in progress, so the final throw names whichever view was missing.
        int id = 2131231338;
        Toolbar toolbar = (MaterialToolbar) ViewFinder.findChildViewById(view, 2131231338);
        if (toolbar != null) {
            id = 2131231368;
            TextView failedText = (TextView) ViewFinder.findChildViewById(view, 2131231368);
            if (failedText != null) {
                id = 2131231416;
                WebView webDoc = (WebView) ViewFinder.findChildViewById(view, 2131231416);
                if (webDoc != null) {
                    // The root cast assumes the layout's top view is a LinearLayout, and any other
                    // root type throws ClassCastException here.
                    binding = new ItemBinding((LinearLayout) view, toolbar, failedText, webDoc);
                    Bundle args = getArguments();
                    String doc;
                    if (args != null) {
                        doc = args.getString("doc");
                    } else {
                        doc = null;
                    }
                    // A missing argument counts as privacy, and only the exact string "terms"
                    // selects the first title. For example, "Terms" or "tos" both get the privacy
                    // title.
                    toolbar.setTitle((doc == null ? "privacy" : doc).equals("terms") ? 2131820948 : 2131820903);
                    // The toolbar's back action uses index 1, where the about screen's toolbar
                    // uses 0.
                    ActionClickListener backListener = new ActionClickListener(1, this);
                    ((MaterialToolbar) binding.toolbar).setNavigationOnClickListener(backListener);

                    Context context = requireContext();
                    // The same palette resources as the about screen, so both screens match in
                    // either theme.
                    boolean dark = WallpaperPrefs.isDarkTheme(context);
                    int onSurface = ContextCompat.getColor(context, dark ? 2131034909 : 2131034911);
                    int onSurfaceVariant = ContextCompat.getColor(context, dark ? 2131034910 : 2131034912);
                    ((LinearLayout) binding.root).setBackgroundResource(dark ? 2131165340 : 2131165344);
                    ((MaterialToolbar) binding.toolbar).setBackgroundResource(dark ? 2131034917 : 2131165336);
                    ((MaterialToolbar) binding.toolbar).setTitleTextColor(onSurface);
                    Drawable icon = ContextCompat.getDrawable(context, 2131165360);
                    Drawable tintedIcon;
                    // mutate keeps the tint local to this drawable. A missing drawable leaves the
                    // toolbar with no navigation icon.
                    if (icon != null && (tintedIcon = icon.mutate()) != null) {
                        tintedIcon.setTint(onSurface);
                    } else {
                        tintedIcon = null;
                    }
                    ((MaterialToolbar) binding.toolbar).setNavigationIcon(tintedIcon);
                    ((TextView) binding.tvFailed).setTextColor(onSurfaceVariant);
                    // The ternary is written the other way round from the about screen but gives
                    // the same mapping: dark uses the first resource and light the second.
                    WallpaperUtils.applyWindowTheme(requireActivity(), dark,
                            ContextCompat.getColor(context, dark ? 2131034917 : 2131034149));

                    WebView docView = (WebView) binding.webDoc;
                    Context docContext = requireContext();
                    // The argument is read again here, apart from doc above, but with the same
                    // privacy default, so the title and the content always agree.
                    Bundle docArgs = getArguments();
                    String docName;
                    if (docArgs != null) {
                        docName = docArgs.getString("doc");
                    } else {
                        docName = null;
                    }

                    // Any failure opening or reading the asset leaves the document empty.
                    Object result;
                    try {
                        String asset = docName != null ? docName : "privacy";
                        // Asset choice mirrors the title: "terms" opens terms_of_service.html, and
                        // any other value opens privacy_policy.html.
                        InputStream stream = docContext.getAssets()
                                .open(asset.equals("terms") ? "terms_of_service.html" : "privacy_policy.html");
                        // The asset is decoded as UTF-8 through an 8192-character buffer.
                        InputStreamReader streamReader = new InputStreamReader(stream, Charsets.UTF_8);
                        BufferedReader reader = new BufferedReader(streamReader, 8192);
                        Object text;
                        // closeFinally receives the reader on both paths: with the caught error
                        // before it is rethrown to the outer catch, or with null after a
                        // successful read.
                        try {
                            text = CompatUtils.readText(reader);
                        } catch (Throwable e) {
                            CloseUtil.closeFinally(reader, e);
                            throw e;
                        }
                        CloseUtil.closeFinally(reader, null);
                        result = text;
                    } catch (Throwable e) {
                        // Any Throwable, such as a missing asset, becomes a Failure value instead
                        // of propagating, so onViewCreated still finishes and sets visibility.
                        result = ResultKt.createFailure(e);
                    }

                    // A Failure maps to null, which leaves page null and makes the failure text
                    // visible below.
                    String html = (String) (result instanceof Failure ? null : result);
                    String page = null;
                    if (html != null) {
                        // Swap the placeholders for escaped texts and the resolved palette.
                        boolean darkDoc = WallpaperPrefs.isDarkTheme(docContext);
                        String developer = docContext.getString(2131820901);
                        // The texts are HTML-escaped before insertion, so a character such as < or
                        // & in them shows as text rather than markup. replace with false is
                        // case-sensitive and replaces every occurrence.
                        String withDeveloper = StringsKt.replace(html, "{{DEVELOPER}}", AppUtils.htmlEscape(developer), false);
                        String email = docContext.getString(2131820900);
                        String withEmail = StringsKt.replace(withDeveloper, "{{EMAIL}}", AppUtils.htmlEscape(email), false);
                        String date = docContext.getString(2131820902);
                        String withDate = StringsKt.replace(withEmail, "{{DATE}}", AppUtils.htmlEscape(date), false);
                        // Colour placeholders receive AppUtils.hex of the resolved colour int.
                        // __BG__ uses the same resources as the window colour, while __LINE__ and
                        // __CARD__ get fixed CSS strings.
                        String withBackground = StringsKt.replace(withDate, "__BG__", AppUtils.hex(ContextCompat.getColor(docContext, darkDoc ? 2131034917 : 2131034149)), false);
                        String withForeground = StringsKt.replace(withBackground, "__FG__", AppUtils.hex(ContextCompat.getColor(docContext, darkDoc ? 2131034909 : 2131034911)), false);
                        String withSub = StringsKt.replace(withForeground, "__SUB__", AppUtils.hex(ContextCompat.getColor(docContext, darkDoc ? 2131034910 : 2131034912)), false);
                        // The replacements are chained, each working on the previous result, and a
                        // placeholder absent from the file leaves the text unchanged.
                        String withLine = StringsKt.replace(withSub, "__LINE__", darkDoc ? "rgba(255,255,255,0.10)" : "rgba(27,29,41,0.10)", false);
                        String withCard = StringsKt.replace(withLine, "__CARD__", darkDoc ? "#303650" : "#FFFFFF", false);
                        page = StringsKt.replace(withCard, "__BRAND__", AppUtils.hex(ContextCompat.getColor(docContext, darkDoc ? 2131034151 : 2131034152)), false);
                    }

                    boolean shown;
                    if (page == null) {
                        shown = false;
                    } else {
                        // The same colour that fills __BG__, so the WebView background matches the
                        // page background.
                        int pageColor = ContextCompat.getColor(docContext,
                                !WallpaperPrefs.isDarkTheme(docContext) ? 2131034149 : 2131034917);
                        WebSettings settings = docView.getSettings();
                        // The page is static HTML: script, file access and content-provider access
                        // are all off, and no zoom is offered.
                        settings.setJavaScriptEnabled(false);
                        settings.setAllowFileAccess(false);
                        settings.setAllowContentAccess(false);
                        // With zoom disabled, text size follows only the text zoom set below. A
                        // font scale of 1.3 gives 130; 0.85 gives 85, raised to 100; 2.5 gives
                        // 250, capped at 200.
                        settings.setSupportZoom(false);
                        settings.setBuiltInZoomControls(false);
                        settings.setDisplayZoomControls(false);
                        // Follow the system font scale, kept between 100% and 200%.
                        settings.setTextZoom(RangesKt.coerceIn(
                                (int) (docContext.getResources().getConfiguration().fontScale * 100), 100, 200));
                        docView.setBackgroundColor(pageColor);
                        docView.setVerticalScrollBarEnabled(false);
                        // With a null base URL the page loads as about:blank, so relative
                        // references in the HTML have nothing to resolve against.
                        docView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
                        shown = true;
                    }
                    View webView = (WebView) binding.webDoc;
                    // Exactly one of the WebView and the failure text is visible, depending on
                    // whether a page was loaded.
                    webView.setVisibility(shown ? View.VISIBLE : View.GONE);
                    View failedView = (TextView) binding.tvFailed;
                    failedView.setVisibility(shown ? View.GONE : View.VISIBLE);
                    return;
                }
            }
        }
        // Reached only when a lookup returned null; the exception names the missing view's
        // resource.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
