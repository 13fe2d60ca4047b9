package com.simplemobiletools.clock;

import com.simplemobiletools.saysnoozetoclock.R;

public final class ClockIds {
    private ClockIds() {
    }

    // The onboarding slides' view ids, as aapt writes them in R.
    public static final class ViewIds {
        public static final int txt_title_slide = R.id.txt_title_slide;
        public static final int image_slide = R.id.image_slide;

        private ViewIds() {
        }
    }
}
