/*
 * Builds a five-slide onboarding flow on MaterialIntroActivity and stores a boolean in the default
 * shared preferences. onCreate adds two slides made by SlideFragmentBuilder, then the two custom
 * fragment slides, then two more builder slides. The override of c() runs the superclass's c()
 * first and then writes true under introShownKey. Companion hands that key to other code so they
 * read the same preference entry.
 */
package com.simplemobiletools.clock.onboarding;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.SlideFragmentBuilder;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.simplemobiletools.saysnoozetoclock.R;

/**
 * Suppresses Android lint's warnings for an activity missing from the manifest and for a
 * Parcelable with no CREATOR field.
 */
@SuppressLint({"Registered", "ParcelCreator"})
public final class IntroActivity extends MaterialIntroActivity implements Parcelable {
    // Preference key set to true once the last intro slide has been passed
    private static final String introShownKey = "0";

    // This is the one Companion instance, because its constructor is private.
    public static final Companion companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(true);
        addSlide(new SlideFragmentBuilder().a(R.color.color_primary_orange).b(R.color.md_yellow_800_dark).c(R.drawable.ic_next).a(getString(R.string.onboarding_go)).a());
        addSlide(new SnoozeSlideFragment());
        addSlide(new SettingsSlideFragment());
        // This is the only slide given a permission array, and RECORD_AUDIO is its one entry.
        addSlide(new SlideFragmentBuilder().a(R.color.color_primary_orange).b(R.color.md_deep_orange_800_dark).a(new String[]{"android.permission.RECORD_AUDIO"}).c(R.drawable.voice).a(getString(R.string.onboarding_permission_title)).b(getString(R.string.onboarding_permission_des)).a());
        addSlide(new SlideFragmentBuilder().a(R.color.color_primary).b(R.color.md_yellow_800_dark).c(R.drawable.ic_next).a(getString(R.string.onboarding_finish)).b(getString(R.string.onboarding_enjoy) + " :)").a());
    }

    @Override
    public void c() {
        super.c();
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this).edit();
        prefs.putBoolean(introShownKey, true);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so c() does not block on storage.
        prefs.apply();
    }

    @Override
    public int describeContents() {
        // Zero means no special objects, such as file descriptors, are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The activity keeps no state to write
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getIntroShownKey() {
            return IntroActivity.introShownKey;
        }
    }
}
