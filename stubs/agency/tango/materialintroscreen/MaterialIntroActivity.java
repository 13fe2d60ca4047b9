// Stand-in for the material-intro-screen library (not served here): only the members this app calls.
package agency.tango.materialintroscreen;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

// Shows the added slides one at a time, with a Next button below them.
public class MaterialIntroActivity extends FragmentActivity {
    private final List<SlideFragment> slides = new ArrayList<>();
    private final int containerId = View.generateViewId();
    private LinearLayout root;
    private Button next;
    private int position = -1;
    private boolean fadeOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        next = new Button(this);
        next.setText("Next");
        next.setOnClickListener(view -> next());
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(next);
        setContentView(root);
    }

    public void addSlide(SlideFragment slide) {
        slides.add(slide);
        if (position < 0) {
            show(0);
        }
    }

    // Turns on a fade-out when the intro finishes
    public void a(boolean enabled) {
        fadeOut = enabled;
    }

    // Called once, when the last slide is passed
    public void c() {
    }

    private void show(int index) {
        position = index;
        SlideFragment slide = slides.get(index);
        root.setBackgroundColor(ContextCompat.getColor(this, slide.b()));
        next.setBackgroundColor(ContextCompat.getColor(this, slide.c()));
        // In this stub each slide replaces the previous one in a single frame, so slides change
        // only through the Next button, unlike the library, which holds them in a pager that can
        // be swiped.
        getSupportFragmentManager().beginTransaction().replace(containerId, slide).commitNow();
    }

    private void next() {
        SlideFragment slide = slides.get(position);
        List<String> missing = new ArrayList<>();
        for (String permission : slide.permissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
            Toast.makeText(this, slide.g(), Toast.LENGTH_SHORT).show();
        } else if (position + 1 < slides.size()) {
            show(position + 1);
        } else if (!isFinishing()) {
            c();
            finish();
            if (fadeOut) {
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        }
    }
}
