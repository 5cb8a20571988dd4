package com.sydetia.mryh.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.MainActivity;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * J10: searching by a typed keyword (not by an empty one), sorting the results, searching again from the history,
 * a keyword nothing matches, clearing the history.
 */
public class SearchTest extends JobTestBase {

    @Test
    public void searchKeepsHistoryAndSortsResults() {
        MainActivity activity = launch();
        View search = activity.findViewById(R.id.search_view);
        View results = search.findViewById(R.id.search_view_result_view);
        EditText box = search.findViewById(R.id.edit_text_search);
        tap(activity.findViewById(R.id.btn_home_page_search_bar));
        assertTrue(texts(search).contains("暂无搜索记录"));

        // An empty keyword does not search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertFalse(results.isShown());

        box.setText("纯棉");
        // Once text is typed, the cancel button reads 搜索 and searches.
        assertEquals("搜索", texts(search.findViewById(R.id.btn_cancel_search)).trim());
        tap(search.findViewById(R.id.btn_cancel_search));
        List<String> found = waitForCards(results);
        for (String card : found) {
            assertTrue(card.split("\n")[0].contains("纯棉"));
        }
        tap(search.findViewById(R.id.btn_tool_bar_data_sort_buy));
        found = waitForCards(results);
        // This checks only that the first card is the cheapest, not the whole order.
        for (String card : found) {
            assertTrue(price(found.get(0)) <= price(card));
        }
        tap(search.findViewById(R.id.btn_tool_bar_data_sort_default));
        assertTrue(waitForCards(results).get(0).startsWith("纯棉短袖T恤女"));

        back(activity);
        GridView history = search.findViewById(R.id.grid_search_view_record);
        // There is one entry: re-sorting the results adds none to the history.
        assertEquals("纯棉\n", texts(history));
        // A history item fills the box and searches again.
        history.performItemClick(history.getChildAt(0), 0, 0);
        assertEquals("纯棉", box.getText().toString());
        assertTrue(waitForCards(results).get(0).contains("纯棉"));

        back(activity);
        box.setText("面膜");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, waitForCards(results).size());
        assertTrue(cards(results).get(0).startsWith("韩国进口 玻尿酸补水保湿面膜"));
        back(activity);
        box.setText("男士");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        found = waitForCards(results);
        // No card appears twice among the 男士 results.
        assertEquals(new HashSet<>(found).size(), found.size());
        back(activity);
        box.setText("雨伞");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.findViewById(R.id.search_view_no_result).isShown());
        assertTrue(texts(search).contains("没有找到相关商品"));
        back(activity);
        // Newest first; 纯棉, searched twice, is listed once.
        assertEquals("雨伞\n男士\n面膜\n纯棉\n", texts(history));
        tap(search.findViewById(R.id.btn_search_view_delete_record));
        // This is null if no dialog holds the text, and the tap then throws.
        Dialog confirm = dialogWith("清除全部搜索记录");
        tap(confirm.findViewById(R.id.btn_id_ok));
        assertTrue(texts(search).contains("暂无搜索记录"));
        tap(search.findViewById(R.id.btn_cancel_search));
        assertTrue(activity.findViewById(R.id.main_view).isShown());
    }

    /** A device whose locale writes other digits still gets the super search's products (their ids stay ASCII). */
    @Test
    public void superSearchUnderArabicLocale() {
        MainActivity activity = launch();
        View search = activity.findViewById(R.id.search_view);
        EditText box = search.findViewById(R.id.edit_text_search);
        tap(activity.findViewById(R.id.btn_home_page_search_bar));
        Locale locale = Locale.getDefault();
        // The finally block puts the default locale back even on failure, so later tests keep
        // theirs.
        Locale.setDefault(new Locale("ar"));
        try {
            box.setText("纯棉 雨伞"); // no product has both words: all that is found comes from the super search
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            for (String card : waitForCards(search.findViewById(R.id.search_view_result_view))) {
                assertTrue(card.split("\n")[0].contains("纯棉"));
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The product cards of a search once they have come in. */
    private static List<String> waitForCards(View results) {
        // Without the pause, waitFor could pass at once on the previous search's cards still on
        // screen.
        idle(200);
        waitFor(() -> results.isShown() && !cards(results).isEmpty());
        return cards(results);
    }
}
