package com.sydetia.mryh.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.MainActivity;
import com.sydetia.mryh.data.CloudDataManager;

import org.junit.Test;

import java.util.List;

/** J07: the home toolbar opens the 9.9包邮 / 品牌馆 / 聚划算 pages; banners and today's picks open their product. */
public class HomeToolbarTest extends JobTestBase {

    @Test
    public void toolbarOpensItsPagesAndBannersOpenTheirProducts() {
        MainActivity activity = launch();
        View home = activity.findViewById(R.id.main_view);
        View mult = activity.findViewById(R.id.product_category_sort_view);
        View details = activity.findViewById(R.id.product_details_view);
        waitFor(() -> !cards(home).isEmpty());

        tap(home.findViewById(R.id.btn_tool_bar_first));
        assertTrue(texts(mult).startsWith("返回\n9.9包邮\n推荐\n美妆"));
        List<String> cheap = shownCards(mult);
        // The first tab holds 11 cards, and each is priced at exactly 9.9, as the zero delta
        // requires.
        assertEquals(11, cheap.size());
        for (String card : cheap) {
            assertEquals(9.9, price(card), 0);
        }
        back(activity);
        tap(home.findViewById(R.id.btn_tool_bar_second));
        assertTrue(texts(mult).startsWith("返回\n品牌馆"));
        for (String card : shownCards(mult)) {
            assertTrue(card.contains("评分："));  // a Tmall shop: rated by score, not by share of good reviews
        }
        back(activity);
        tap(home.findViewById(R.id.btn_tool_bar_third));
        assertTrue(texts(mult).startsWith("返回\n聚划算"));
        assertTrue(shownCards(mult).get(0).startsWith("韩国进口 玻尿酸补水保湿面膜"));
        back(activity);

        ViewGroup list = home.findViewById(R.id.list_page);
        // The banner is the list's second child, and its ViewPager is the banner's first child.
        ViewPager pager = (ViewPager) ((ConvenientBanner) list.getChildAt(1)).getChildAt(0);
        // The title is read from the current page before the tap, so it matches the banner that is
        // shown.
        String title = CloudDataManager.getInstance().getBannerItems().get(pager.getCurrentItem()).title;
        tap(shownPage(pager));
        waitFor(details::isShown);
        assertTrue(texts(details).contains(title));
        back(activity);

        ViewGroup today = home.findViewById(R.id.recyclerView);
        // The first line of a pick's text is its title.
        String pick = texts(today.getChildAt(0)).split("\n")[0];
        tap(today.getChildAt(0));
        waitFor(details::isShown);
        assertTrue(texts(details).contains(pick));
    }

    /** The product cards of the tab the category page shows. */
    private static List<String> shownCards(View page) {
        // Only the current page of the view pager counts. Its cards load asynchronously.
        View panel = shownPage(page.findViewById(R.id.viewpager));
        waitFor(() -> !cards(panel).isEmpty());
        return cards(panel);
    }
}
