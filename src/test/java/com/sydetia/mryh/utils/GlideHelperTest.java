package com.sydetia.mryh.utils;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideHelperTest {

    /** A product without a credit icon address is shown without one, as by the other loaders. */
    @Test
    public void fitWidthImageWithoutAnAddress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test passes as long as a null address throws nothing.
        GlideHelper.loadImageFitWidth(activity, null, new ImageView(activity));
    }
}
