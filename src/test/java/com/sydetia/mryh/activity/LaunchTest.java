package com.sydetia.mryh.activity;

import static org.junit.Assert.assertTrue;

import com.sydetia.mryh.AppTestBase;
import com.sydetia.mryh.R;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void welcomeScreenGivesWayToTheHomeFeed() {
        MainActivity activity = launch();
        waitFor(() -> texts(activity.findViewById(R.id.main_view)).contains("月销"));
        System.out.println(texts(activity.getWindow().getDecorView()));
    }
}
