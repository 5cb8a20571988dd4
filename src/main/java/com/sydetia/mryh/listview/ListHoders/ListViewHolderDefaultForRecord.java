/*
 * Shows one withdrawal record row from a LinkInfo item. The constructor caches four text views.
 * onBindViewHolder writes the formatted apply time, the amount with a 元 suffix, and a state label
 * with an optional note. RecordHolderFactory inflates item_withdraw_record and attaches the list
 * delegate.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.model.LinkInfo;
import com.sydetia.mryh.listview.IDelegateCombinList;
import com.sydetia.mryh.utils.ShareTextUtils;

import java.util.List;

public class ListViewHolderDefaultForRecord extends BaseListViewHolder {


    private TextView mTextTime;

    private TextView mTextMoney;

    private TextView mTextState;

    private TextView mTextExplain;


    public ListViewHolderDefaultForRecord(View itemView) {
        super(itemView);
        mTextTime = (TextView) itemView.findViewById(R.id.text_time);

        mTextMoney = (TextView) itemView.findViewById(R.id.text_num);

        mTextState = (TextView) itemView.findViewById(R.id.text_state);

        mTextExplain = (TextView) itemView.findViewById(R.id.text_explain);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, List mDatas, int position, int viewType) {
        super.onBindViewHolder(holder, mDatas, position, viewType);
        ListViewHolderDefaultForRecord record = (ListViewHolderDefaultForRecord) holder;

        // The list must hold a LinkInfo at this position; any other type fails the cast.
        LinkInfo item = (LinkInfo) mDatas.get(position);

        // The apply time goes through ShareTextUtils.formatTimestamp before display rather than
        // being shown raw.
        record.mTextTime.setText(
                ShareTextUtils.formatTimestamp(item.getApplyTime())
        );

        // This is plain string concatenation, so the amount is printed as returned; 50 becomes "50
        // 元".
        record.mTextMoney.setText(item.getRealMoney() + " 元");

        String state = item.getState();
        String explain = item.getReason();


        // State "0" shows the applied label with a fixed arrival-time note. State "1" shows
        // success and removes the note with GONE, so it takes no space. State "2" shows failure
        // with the reason in parentheses, and a null reason prints as "(null)".
        if ("0".equals(state)) {
            mTextState.setText("已申请");
            mTextExplain.setVisibility(View.VISIBLE);
            mTextExplain.setText("(预计7日内到账)");
        } else if ("1".equals(state)) {
            mTextExplain.setVisibility(View.GONE);
            mTextState.setText("提现成功");
        } else if ("2".equals(state)) {
            mTextState.setText("提现失败");
            mTextExplain.setVisibility(View.VISIBLE);

            mTextExplain.setText("(" + explain + ")");
        }


    }

    public static class RecordHolderFactory implements IListHoderCreater {
        @Override
        public int getHolderType() {
            return HOLDER_TYPE_DEFAULT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList parent, ViewGroup viewGroup, int viewType) {
            // Inflated with attachToRoot false so that the RecyclerView adds the row itself while
            // the parent's layout params are still applied.
            View itemRoot = LayoutInflater.from(parent.getRecyclerContext()).inflate(R.layout.item_withdraw_record, viewGroup, false);
            ListViewHolderDefaultForRecord holder = new ListViewHolderDefaultForRecord(itemRoot);
            holder.setDelegate(parent);
            return holder;
        }
    }
}
