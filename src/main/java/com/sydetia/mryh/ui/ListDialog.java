package com.sydetia.mryh.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 单选列表对话框：点中一项即记下其位置(mSelectedIndex)并关闭。
 *
 */
public class ListDialog extends Dialog {

	protected int mSelectedIndex = -1;
	private ListView mListView;

	public ListDialog(Context context) {
		super(context);
		mListView = new ListView(context);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedIndex = position;
				dismiss();
			}
		});
		setContentView(mListView);
	}

	// selectedIndex: 当前选中的项，-1 表示没有
	public void setItems(String[] items, int selectedIndex) {
		mSelectedIndex = selectedIndex;
		mListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, items));
		if (selectedIndex >= 0) {
			mListView.setItemChecked(selectedIndex, true);
		}
	}
}
