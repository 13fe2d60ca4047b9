/*
 * An intro slide with the same layout, colors, error text and view cache as the settings slide,
 * but different content. b_ fills its title from the snooze-now string and loads the snooze image
 * with Glide. findSlideView caches views by id until d_ clears the cache through clearViewCache.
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

public final class SnoozeSlideFragment extends SlideFragment {
    private HashMap<Integer, View> viewCache;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, and the caller receives it.
        return inflater.inflate(R.layout.fragment_custom_slide, container, false);
    }

    @Override
    public void b_() {
        TextView view = (TextView) findSlideView(R.id.txt_title_slide);
        String text = a(R.string.onboarding_snoozenow);
        // Only the "[OK]" placeholder is replaced here, and the match is case-sensitive.
        view.setText(StringsKt.replace(text, "[OK]", "OK", false));
        Glide.with(this).load(R.drawable.onboarding_snooze_now_01).into((ImageView) findSlideView(R.id.image_slide));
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
        // The map is created lazily, on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View rootView = z();
            // A null from z() returns early without caching, so the lookup runs again next time.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
