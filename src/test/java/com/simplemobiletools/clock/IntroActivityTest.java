/*
 * Robolectric tests that step through IntroActivity's slides by clicking Next and check each
 * slide's text, picture and permission gate. next() finds the button by position: child 0 of the
 * content root is a layout whose child 0 holds the slide and child 1 is the Next button, so the
 * tests depend on that arrangement. Slide pictures load through Glide off the main thread, so the
 * tests poll with real sleeps while idling the main looper.
 */
package com.simplemobiletools.clock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import agency.tango.materialintroscreen.SlideFragment;

import android.Manifest;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.simplemobiletools.clock.onboarding.IntroActivity;
import com.simplemobiletools.clock.onboarding.SettingsSlideFragment;
import com.simplemobiletools.clock.onboarding.SnoozeSlideFragment;
import com.simplemobiletools.saysnoozetoclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    /**
     * JUnit makes a new test instance per test, so each test gets a freshly created and resumed
     * activity.
     */
    private final IntroActivity activity = Robolectric.setupActivity(IntroActivity.class);

    /**
     * Returns the slide on show, or null when no SlideFragment is attached.
     */
    private Fragment slide() {
        // Glide adds a fragment of its own beside the slide.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SlideFragment) {
                return fragment;
            }
        }
        return null;
    }

    private void next(int times) {
        for (int i = 0; i < times; i++) {
            ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
            // Slide replacement and the click's effects run on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String shownTextOnceGlideLoaded() throws InterruptedException {
        ImageView image = slide().getView().findViewById(R.id.image_slide);
        // Up to 100 tries of 50 ms, about 5 s, for the picture to arrive; the assert fails if it
        // never does.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        return ((TextView) slide().getView().findViewById(R.id.txt_title_slide)).getText().toString();
    }

    @Test
    public void snoozeSlideReplacesOkAndLoadsPicture() throws InterruptedException {
        next(1);
        assertTrue(slide() instanceof SnoozeSlideFragment);
        String text = shownTextOnceGlideLoaded();
        // No "[" left means every bracketed placeholder in the title was replaced.
        assertTrue(text.contains("OK") && !text.contains("["));
    }

    @Test
    public void settingsSlideReplacesAllPlaceholders() throws InterruptedException {
        next(2);
        assertTrue(slide() instanceof SettingsSlideFragment);
        String text = shownTextOnceGlideLoaded();
        assertTrue(text.contains("OK") && text.contains("Settings") && text.contains("Snooze") && !text.contains("["));
    }

    @Test
    public void permissionSlideWaitsForRecordAudioThenLastSlideStoresFlag() {
        // Three clicks from the first slide reach the permission slide.
        next(3);
        Fragment permissionSlide = slide();
        // Without RECORD_AUDIO, Next requests it and stays on the same slide.
        next(1);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertSame(permissionSlide, slide());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        next(1);
        assertNotSame(permissionSlide, slide());
        assertFalse(activity.isFinishing());
        next(1);
        assertTrue(activity.isFinishing());
        // Passing the last slide must also have stored true under the intro-shown key in the
        // default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(IntroActivity.companion.getIntroShownKey(), false));
    }
}
