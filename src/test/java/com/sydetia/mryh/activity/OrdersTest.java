package com.sydetia.mryh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydetia.mryh.R;
import com.sydetia.mryh.UserTestBase;

import org.junit.Test;

/**
 * From the Me tab, My orders opens on a chosen tab; manual binding looks an order up by its number
 * and binds it.
 */
public class OrdersTest extends UserTestBase {

    @Test
    public void myOrdersByTabThenManualBinding() {
        MainActivity main = start();
        signIn(main);
        // This entry opens the pager on its second page, index 1.
        main.findViewById(R.id.main_view).findViewById(R.id.linear_order_wait).performClick();
        MyOrderActivity orders = started(main, MyOrderActivity.class);
        View screen = orders.getWindow().getDecorView();
        ViewPager pager = orders.findViewById(R.id.pager_order);
        assertEquals(1, pager.getCurrentItem());
        // Texts are joined line by line; 已失效 followed by an order number shows that the list has
        // loaded.
        waitFor(() -> texts(screen).contains("已失效\n订单编号："));
        String shown = texts(screen);
        for (String state : new String[]{"跟单中", "待收货", "待结算", "已结算", "付款金额 ￥", "预估赠送 "}) {
            assertTrue(state, shown.contains(state));
        }
        orders.findViewById(R.id.relative_finish).performClick();
        // relative_finish turns the pager to index 2.
        assertEquals(2, pager.getCurrentItem());

        orders.findViewById(R.id.relative_no_order).performClick();
        ManualBindOrderActivity bind = started(orders, ManualBindOrderActivity.class);
        bind.findViewById(R.id.relative_search).performClick();
        // An empty order number is refused before any search.
        waitForToast("请输入订单编号");
        type(bind.getWindow().getDecorView(), R.id.edit_order_num, "1796923236867119");
        bind.findViewById(R.id.relative_search).performClick();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.relative_search_data).getVisibility());
        bind.findViewById(R.id.btn_binding).performClick();
        waitForToast("绑定成功");
    }
}
