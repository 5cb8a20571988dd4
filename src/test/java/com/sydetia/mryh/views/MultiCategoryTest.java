package com.sydetia.mryh.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** J09: the 品牌馆 page from the good-choice carousel: swiping and tapping its tabs, back to the first tab, then out. */
public class MultiCategoryTest extends JobTestBase {

    @Test
    public void multiTabPageSwipesBetweenCategories() {
        MainActivity activity = launch();
        View mult = activity.findViewById(R.id.product_category_sort_view);
        tap(activity.findViewById(R.id.tv_good_choice_page));
        // The carousel's first page opens the 品牌馆 page.
        tap(shownPage(activity.findViewById(R.id.id_viewpager)));
        assertTrue(texts(mult).startsWith("返回\n品牌馆\n推荐\n美妆\n女装"));
        ViewPager pager = mult.findViewById(R.id.viewpager);

        // A leftward drag of 280 px moves one tab on, from 推荐 (0) to 美妆 (1).
        drag(pager, 300, 200, 20, 200);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, titles(pager).size());
        assertTrue(titles(pager).contains("完美日记 小细跟口红 哑光丝绒唇膏 不易掉色"));
        assertTrue(titles(pager).contains("自然堂 雪域精粹补水保湿套装 水乳霜"));

        ArrayList<View> tab = new ArrayList<>();
        // findViewsWithText matches any text containing 女装, and the first match is tapped; 女装 is
        // the third tab, index 2.
        mult.findViewById(R.id.viewpagertab).findViewsWithText(tab, "女装", View.FIND_VIEWS_WITH_TEXT);
        tap(tab.get(0));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("[伊芙丽 高腰阔腿牛仔裤女 垂感显高]", titles(pager).toString());

        // The first Back only returns the pager to tab 0; the second leaves the page.
        back(activity);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(mult.isShown());
        back(activity);
        assertTrue(activity.findViewById(R.id.main_view).isShown());
    }

    /** The product titles of the tab the pager shows. */
    private static List<String> titles(ViewPager pager) {
        View panel = shownPage(pager);
        // Each tab loads its products on its own, so this waits for the shown panel's cards.
        waitFor(() -> !cards(panel).isEmpty());
        List<String> titles = new ArrayList<>();
        for (String card : cards(panel)) {
            titles.add(card.split("\n")[0]);
        }
        return titles;
    }
}
