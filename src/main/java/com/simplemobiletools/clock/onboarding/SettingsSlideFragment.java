/*
 * A custom intro slide that inflates fragment_custom_slide and uses Glide to load an image into
 * it. Its title text comes from string resources with bracketed placeholders filled in. b_ gets
 * both views through findSlideView, which keeps lookups by id in viewCache. d_ empties that cache
 * after the superclass's d_, so later lookups search the layout again. b() and c() return color
 * resource ids, and g() returns the error message text.
 */
package com.simplemobiletools.clock.onboarding;

import agency.tango.materialintroscreen.SlideFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.simplemobiletools.saysnoozetoclock.R;

import java.util.HashMap;

import kotlin.text.StringsKt;

public final class SettingsSlideFragment extends SlideFragment {
    private HashMap<Integer, View> viewCache;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned without being added to the
        // container.
        return inflater.inflate(R.layout.fragment_custom_slide, container, false);
    }

    @Override
    public void b_() {
        TextView view = (TextView) findSlideView(R.id.txt_title_slide);
        String text = a(R.string.onboarding_settings_words);
        // Matching is case-sensitive because ignoreCase is false. A text without a placeholder
        // passes through unchanged.
        text = StringsKt.replace(text, "[OK]", "OK", false);
        text = StringsKt.replace(text, "[settings]", a(R.string.settings), false);
        // Three placeholders are filled in order: "[OK]" becomes the literal "OK", and the other
        // two become the settings and snooze-word strings.
        view.setText(StringsKt.replace(text, "[SaySnoozeWord]", a(R.string.saying_snooze_word), false));
        Glide.with(this).load(R.drawable.onboarding_settings_02).into((ImageView) findSlideView(R.id.image_slide));
        super.b_();
    }

    @Override
    public void d_() {
        super.d_();
        clearViewCache();
    }

    @Override
    public String g() {
        return a(R.string.an_error_occurred);
    }

    @Override
    public int b() {
        return R.color.color_primary_orange;
    }

    @Override
    public int c() {
        return R.color.md_deep_orange_800_dark;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    // Finds a view in the slide's root view, caching it by id
    public View findSlideView(int id) {
        // The map is created on first use, so clearViewCache before any lookup does nothing.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View rootView = z();
            // If z() gives null, nothing is cached, so a later call tries the lookup again.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            // A null result from findViewById is stored too, but get() returns null for it, so
            // that id is searched again on the next call.
            this.viewCache.put(id, view);
        }
        return view;
    }
}
