package com.sydetia.mryh.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.MainActivity;

import org.junit.Test;

/** J04: the four bottom tabs each show their page in the main view. */
public class MainTabsTest extends JobTestBase {

    @Test
    public void bottomTabsSwitchThePages() {
        MainActivity activity = launch();
        View page = activity.findViewById(R.id.main_view_container);

        tap(activity.findViewById(R.id.tv_spec_sell_page));
        // The categories must appear in exactly this order, one per line.
        assertTrue(texts(page).contains("为您推荐\n美妆\n女装\n美食\n母婴\n居家\n内衣\n数码家电\n男装\n文体车品\n鞋包配饰\n其他"));

        tap(activity.findViewById(R.id.tv_good_choice_page));
        // The list loads after the tap; reading it before all 20 cards arrive could see a partial
        // list.
        waitFor(() -> cards(page).size() == 20);
        assertTrue(texts(page).startsWith("优选好货"));
        assertTrue(cards(page).get(0).startsWith("完美日记 小细跟口红"));
        assertFalse(texts(page).contains("秋季新款 宽松显瘦针织开衫女"));  // rated 4.7: not a good choice

        tap(activity.findViewById(R.id.tv_settings_page));
        assertTrue(texts(page).contains("我的订单"));
        assertTrue(texts(page).contains("联系客服"));

        tap(activity.findViewById(R.id.tv_home_page));
        assertTrue(texts(page).contains("9.9包邮\n品牌馆\n聚划算"));
        // The home list starts with the same product.
        assertTrue(cards(page).get(0).startsWith("完美日记 小细跟口红"));
    }
}
