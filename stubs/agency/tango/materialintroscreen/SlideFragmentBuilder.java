// Stand-in for the material-intro-screen library (not served here): only the members this app calls.
package agency.tango.materialintroscreen;

import android.os.Bundle;

public class SlideFragmentBuilder {
    private final Bundle args = new Bundle();

    public SlideFragmentBuilder a(int backgroundColor) {
        args.putInt(SlideFragment.BACKGROUND, backgroundColor);
        return this;
    }

    public SlideFragmentBuilder b(int buttonsColor) {
        args.putInt(SlideFragment.BUTTONS, buttonsColor);
        return this;
    }

    public SlideFragmentBuilder c(int image) {
        args.putInt(SlideFragment.IMAGE, image);
        return this;
    }

    public SlideFragmentBuilder a(String title) {
        args.putString(SlideFragment.TITLE, title);
        return this;
    }

    public SlideFragmentBuilder b(String description) {
        args.putString(SlideFragment.DESCRIPTION, description);
        return this;
    }

    public SlideFragmentBuilder a(String[] permissions) {
        args.putStringArray(SlideFragment.PERMISSIONS, permissions);
        return this;
    }

    public SlideFragment a() {
        SlideFragment slide = new SlideFragment();
        slide.setArguments(new Bundle(args));
        return slide;
    }
}
