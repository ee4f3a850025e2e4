/*
 * Builds the "get pro" settings tab: it inflates a layout, renders the activity's pro description
 * HTML in a WebView and fills a TextView with the version text.
 */
package com.jalsavel.skyatdawnlw.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalsavel.strings.IdResources;
import com.jalsavel.strings.LayoutResources;

/**
 * The suppression silences the lint check on fragments with a non-default constructor; this one
 * receives the activity directly.
 */
@SuppressLint("ValidFragment")
public class ProInfoFragment extends Fragment {
    final BaseTabbedLiteSettingsActivity activity;

    ProInfoFragment(BaseTabbedLiteSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final BaseTabbedLiteSettingsActivity host = (BaseTabbedLiteSettingsActivity) getActivity();
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        final View view = inflater.inflate(LayoutResources.two_tab_lite_get_pro, container, false);

        // The description comes from the activity passed in, while the version text comes from the
        // one returned by getActivity().
        String fullDesc = activity.getProDescriptionHtml();

        WebView fullDescWebView = view.findViewById(IdResources.full_desc_view);
        // A null base URL with the text/html type and utf-8 encoding makes the WebView render the
        // string itself as HTML.
        fullDescWebView.loadDataWithBaseURL(null, fullDesc, "text/html", "utf-8", null);

        TextView versionView = view.findViewById(IdResources.version);
        versionView.setText(host.getVersionText());

        return view;

    }
}
