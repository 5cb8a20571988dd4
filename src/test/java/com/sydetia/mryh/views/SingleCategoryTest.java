package com.sydetia.mryh.views;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.MainActivity;

import org.junit.Test;

import java.util.List;

/** J08: the good-choice page's search icon; from its carousel to the 极有家 page, sorted by price and by coupon, and back. */
public class SingleCategoryTest extends JobTestBase {

    @Test
    public void singleCategoryPageSortsItsProducts() {
        MainActivity activity = launch();
        View single = activity.findViewById(R.id.product_list_Imp_view);
        tap(activity.findViewById(R.id.tv_good_choice_page));
        tap(activity.findViewById(R.id.img_header_goods_search));
        assertTrue(activity.findViewById(R.id.search_view).isShown());
        // Back from search returns to the good-choice page, so the carousel can be dragged.
        back(activity);
        ViewGroup carousel = activity.findViewById(R.id.id_viewpager);
        drag(carousel, 300, 50, 20, 50);  // 品牌馆 → 极有家
        tap(shownPage(carousel));
        waitFor(() -> cards(single).size() == 5);
        assertTrue(texts(single).startsWith("返回\n极有家\n综合"));

        tap(single.findViewById(R.id.btn_tool_bar_data_sort_buy));
        // This waits on the first card too, since the old order also has five cards.
        waitFor(() -> cards(single).size() == 5 && cards(single).get(0).startsWith("加厚手提式垃圾袋"));
        List<String> cards = cards(single);
        for (int i = 1; i < cards.size(); i++) {
            // Unlike the search test, every neighbouring pair is checked.
            assertTrue(price(cards.get(i - 1)) <= price(cards.get(i)));
        }
        tap(single.findViewById(R.id.btn_tool_bar_data_sort_coupon));
        waitFor(() -> cards(single).size() == 5 && cards(single).get(0).startsWith("北欧简约 纯棉四件套"));
        // The 加厚手提式垃圾袋, cheapest by price, comes last by coupon.
        assertTrue(cards(single).get(4).startsWith("加厚手提式垃圾袋"));

        back(activity);
        assertTrue(activity.findViewById(R.id.main_view).isShown());
    }
}
