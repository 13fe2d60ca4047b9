// Stand-in for the material-intro-screen library (not served here): only the members this app calls.
package agency.tango.materialintroscreen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// One intro slide; a slide made by SlideFragmentBuilder shows its image, title and description.
public class SlideFragment extends Fragment {
    static final String BACKGROUND = "background";
    static final String BUTTONS = "buttons";
    static final String IMAGE = "image";
    static final String TITLE = "title";
    static final String DESCRIPTION = "description";
    static final String PERMISSIONS = "permissions";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        b_();
    }

    @Override
    public void onDestroyView() {
        d_();
        super.onDestroyView();
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(getContext());
        image.setImageResource(args().getInt(IMAGE));
        layout.addView(image);
        for (String key : new String[]{TITLE, DESCRIPTION}) {
            TextView text = new TextView(getContext());
            text.setText(args().getString(key));
            text.setTextColor(Color.WHITE);
            text.setTextSize(key.equals(TITLE) ? 24 : 16);
            text.setGravity(Gravity.CENTER);
            layout.addView(text);
        }
        return layout;
    }

    // Runs when the slide is shown
    public void b_() {
    }

    // Runs when the slide's view goes
    public void d_() {
    }

    public View z() {
        return getView();
    }

    public String a(int resId) {
        return getString(resId);
    }

    // Shown when the slide's permissions are not granted yet
    public String g() {
        return "Grant the permission to go on";
    }

    // Background colour resource
    public int b() {
        return args().getInt(BACKGROUND);
    }

    // Buttons colour resource
    public int c() {
        return args().getInt(BUTTONS);
    }

    String[] permissions() {
        String[] permissions = args().getStringArray(PERMISSIONS);
        return permissions == null ? new String[0] : permissions;
    }

    private Bundle args() {
        return getArguments() == null ? Bundle.EMPTY : getArguments();
    }
}
