package com.sydetia.mryh.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The product list the server sends (t_goods / t_ginfos) read into ProductInfo, and the sort buttons' order codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductRepositoryTest {

    /**
     * Entries 1 and 2 share pdtid 501. pdtscore carries extra decimals so the test can check how
     * it is shortened.
     */
    private static final String GOODS = "["
            + "{\"id\":\"1\",\"pdtid\":\"501\",\"pdttitle\":\"T1\",\"pdtprice\":\"99.00\",\"pdtbuy\":\"79.00\",\"pdtsell\":\"1200\","
            + "\"cpnprice\":\"20\",\"pdtscore\":\"4.8765\",\"pdttmall\":\"1\",\"xorid\":\"x501\",\"pdtpicmlt\":[\"http://p/1.jpg\",\"http://p/2.jpg\"]},"
            + "{\"id\":\"2\",\"pdtid\":\"501\",\"pdttitle\":\"T1 again\"},"
            + "{\"id\":\"3\",\"pdtid\":\"502\",\"pdttitle\":\"T2\",\"pdtprice\":\"10.00\",\"pdtbuy\":\"8.00\"}]";

    @Test
    public void parseReadsTheServerKeysAndDropsARepeatedProduct() {
        List<Object> list = ProductRepository.parseProductList(GOODS);
        // Three entries give two products: the repeated 501 is dropped and the first one is kept.
        assertEquals(2, list.size());
        AliDef.ProductInfo first = (AliDef.ProductInfo) list.get(0);
        assertEquals("501", first.itemId);
        assertEquals("T1", first.title);
        assertEquals("99.00", first.originalPrice);
        assertEquals("79.00", first.price);
        assertEquals("1200", first.monthSales);
        assertEquals("20", first.couponPrice);
        // 4.8765 becomes "4.8", which is cut to one decimal rather than rounded (rounding would
        // give 4.9).
        assertEquals("4.8", first.score);
        assertEquals("1", first.shopType);
        assertEquals(2, first.images.size());
        assertEquals("502", ((AliDef.ProductInfo) list.get(1)).itemId);

        Map<String, AliDef.ProductInfo> map = ProductRepository.parseProductMap(GOODS);
        assertEquals("T2", map.get("502").title);
        // Input that isn't JSON gives an empty list, not an exception.
        assertTrue(ProductRepository.parseProductList("not json").isEmpty());
    }

    @Test
    public void productsWrittenToJsonReadBackTheSame() {
        List<AliDef.ProductInfo> products = new ArrayList<>();
        for (Object o : ProductRepository.parseProductList(GOODS)) {
            products.add((AliDef.ProductInfo) o);
        }
        // In this round trip the written JSON must use the same server keys the parser reads,
        // including xorid.
        AliDef.ProductInfo back = (AliDef.ProductInfo) ProductRepository.parseProductList(ProductRepository.productsToJson(products)).get(0);
        assertEquals("501", back.itemId);
        assertEquals("79.00", back.price);
        assertEquals("99.00", back.originalPrice);
        assertEquals("x501", back.xorId);
    }

    @Test
    public void sortButtonsGiveTheirOrderCodes() {
        assertEquals("cpnprice", ProductRepository.trackSortAndGetCode("p", R.id.btn_data_order_menu_quan));
        assertEquals("pdtbuy", ProductRepository.trackSortAndGetCode("p", R.id.btn_tool_bar_data_sort_buy));
        assertEquals("pdtsell", ProductRepository.trackSortAndGetCode("p", R.id.btn_data_order_menu_sale));
        assertEquals("pdtscore", ProductRepository.trackSortAndGetCode("p", R.id.btn_data_order_menu_cent));
        assertEquals("xbps", ProductRepository.trackSortAndGetCode("p", R.id.btn_tool_bar_data_xbfx));
        // An id that belongs to no sort button gives an empty code.
        assertEquals("", ProductRepository.trackSortAndGetCode("p", 0));
        assertTrue(ProductRepository.isSortOption(R.id.btn_data_order_menu_cent));
        assertFalse(ProductRepository.isSortOption(R.id.btn_tool_bar_data_hzp));
    }
}
