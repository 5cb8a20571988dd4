package com.sydetia.mryh.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.MainActivity;

import org.junit.Test;

import java.util.List;

/** J06: a tile of the category grid opens that category's products; the grid's search box opens search. */
public class CategoryGridTest extends JobTestBase {

    @Test
    public void categoryTileOpensItsProducts() {
        MainActivity activity = launch();
        View single = activity.findViewById(R.id.product_list_Imp_view);
        tap(activity.findViewById(R.id.tv_spec_sell_page));
        GridView grid = activity.findViewById(R.id.grid_sort);

        grid.performItemClick(grid.getChildAt(1), 1, 1);  // 美妆
        // The category's products load asynchronously, so the test waits for the cards.
        waitFor(() -> !cards(single).isEmpty());
        // The header shows back, the category name and the sort buttons in this order.
        assertTrue(texts(single).startsWith("返回\n美妆\n综合\n券额\n价格\n销量"));
        List<String> cards = cards(single);
        // The stub holds exactly three products in this category.
        assertEquals(3, cards.size());
        assertTrue(cards.get(0).startsWith("完美日记 小细跟口红"));
        assertTrue(cards.get(1).startsWith("韩国进口 玻尿酸补水保湿面膜"));
        assertTrue(cards.get(2).startsWith("自然堂 雪域精粹补水保湿套装"));

        tap(single.findViewById(R.id.btn_header_category_back));
        assertTrue(grid.isShown());
        tap(activity.findViewById(R.id.text_search));
        assertTrue(activity.findViewById(R.id.search_view).isShown());
    }
}
