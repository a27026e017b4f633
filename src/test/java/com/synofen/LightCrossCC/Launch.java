package com.synofen.LightCrossCC;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as Android starts it, and prints the views it shows.
 * Remote config values come from the command line, e.g. -Dads_banner_bottom_id=nend (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        LightCrossCC activity = Robolectric.buildActivity(LightCrossCC.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("Started " + activity.getLocalClassName() + ", showing:");
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            System.out.println("  " + view.getClass().getName()
                    + (view.getVisibility() == View.VISIBLE ? " visible" : " hidden")
                    + ", " + view.getWidth() + "x" + view.getHeight() + " px at y " + view.getTop()
                    + ((((FrameLayout.LayoutParams) view.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK)
                            == Gravity.BOTTOM ? ", bottom" : ""));
        }
    }
}
