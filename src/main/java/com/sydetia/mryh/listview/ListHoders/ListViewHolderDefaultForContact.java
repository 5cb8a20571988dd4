/*
 * Shows one contact row with a checkbox and keeps the checked contacts in a map keyed by mobile
 * number. The map is shared by every holder made by the same ContactHolderCreater, so check marks
 * survive view recycling. Binding shows the name and number and sets the checkbox from the map
 * with the listener detached. A user toggle adds or removes the map entry and reports the change
 * through IDataChange.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.listview.IDelegateCombinList;
import com.sydetia.mryh.model.AccountInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewHolderDefaultForContact extends BaseListViewHolder implements CompoundButton.OnCheckedChangeListener{
    private TextView mTextName;
    private TextView mTextNum;
    private CheckBox mCheckContact;
    /**
     * currentPosition and mListData are set only in onBindViewHolder and are read by
     * onCheckedChanged, so a toggle needs a prior bind.
     */
    private int currentPosition;
    private List<AccountInfo> mListData;
    private ImageView mImageSelected;
    private IDataChange mIDataChange;
    private AccountInfo mContact;
    /**
     * Assigned directly by ContactHolderCreater after construction, not by the constructor, and
     * dereferenced on every bind and toggle.
     */
    private Map<String, AccountInfo> mSelected; // 选中的号码及其数据，列表各行共用

    public void setDataChange(IDataChange dataChange) {
        mIDataChange = dataChange;
    }

    /**
    * 初始化
    * */
    public ListViewHolderDefaultForContact(View itemView) {
        super(itemView);
        mTextName = (TextView) itemView.findViewById(R.id.text_name);
        mTextNum = (TextView) itemView.findViewById(R.id.text_num);
        mCheckContact = (CheckBox) itemView.findViewById(R.id.check_contact);
        mImageSelected = (ImageView) itemView.findViewById(R.id.image_select_contacts);
        // Only a placeholder; each check replaces it with a fresh copy of the row's contact.
        mContact = new AccountInfo();
        mCheckContact.setOnCheckedChangeListener(this);
    }
    /**
     * 绑定数据
     * */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, List dataList, int position, int type) {
        super.onBindViewHolder(holder, dataList, position, type);
        ListViewHolderDefaultForContact holderDefault = (ListViewHolderDefaultForContact) holder;
        AccountInfo data = (AccountInfo) dataList.get(position);
        currentPosition = position;
        mListData = dataList;
        holderDefault.mTextName.setText(data.getUserName());
        // Concatenating "" turns the mobile value into text for the TextView.
        holderDefault.mTextNum.setText(data.getMobile() + "");
        // Detaching first stops the setChecked below from running onCheckedChanged and changing
        // the shared map or firing IDataChange during binding.
        mCheckContact.setOnCheckedChangeListener(null); // 只显示这个联系人是否选中
        mCheckContact.setChecked(mSelected.containsKey(data.getMobile()));
        mImageSelected.setSelected(mCheckContact.isChecked());
        mCheckContact.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mContact = new AccountInfo();
            mContact.setUserName(mListData.get(currentPosition).getUserName());
            mContact.setMobile(mListData.get(currentPosition).getMobile());
            // Stores the row position in userId, not an id taken from the source contact.
            mContact.setUserId(currentPosition);
            // The map is keyed by mobile, so two rows with the same number share one entry;
            // checking either replaces it and shows both rows as checked after they rebind.
            mSelected.put(mContact.getMobile(), mContact);
            if (mIDataChange != null) {
                mIDataChange.addData(mContact);
            }
            // The box already has this state, so setChecked does not fire again; this step keeps
            // the image's selected state in step with it.
            mCheckContact.setChecked(true);
            mImageSelected.setSelected(true);
        } else {
            // remove returns null when the number was not selected, and in that case no removeData
            // callback is made.
            AccountInfo selected = mSelected.remove(mListData.get(currentPosition).getMobile());
            if (selected != null) {
                if (mIDataChange != null) {
                    mIDataChange.removeData(selected);
                }
            }
            mCheckContact.setChecked(false);
            mImageSelected.setSelected(false);
        }

    }

    /**
     * Each creater owns one selection map that every holder it creates shares; there is no method
     * here to clear it. It reports HOLDER_TYPE_DEFAULT, the same type as the product row creater.
     */
    public static class ContactHolderCreater implements IListHoderCreater {
        private IDataChange dataChange;
        private final Map<String, AccountInfo> selected = new HashMap<>();
        public void setDataChange(IDataChange dataChange) {
            this.dataChange = dataChange;
        }
        @Override
        public int getHolderType() {
            return HOLDER_TYPE_DEFAULT;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList delegate, ViewGroup parent, int viewType) {
            ListViewHolderDefaultForContact holderDefault = new ListViewHolderDefaultForContact(LayoutInflater.from(delegate.getRecyclerContext())
                    .inflate(R.layout.item_contacts, parent, false));
            // The listener is copied when a holder is created, so a later setDataChange on the
            // creater reaches only holders created after it.
            holderDefault.setDataChange(dataChange);
            holderDefault.mSelected = selected;
            holderDefault.setDelegate(delegate);
            return holderDefault;
        }

    }

    /**
     * Receives the copy that was added to the map on check, or the stored entry that was removed
     * on uncheck.
     */
    public interface IDataChange {
        void addData(AccountInfo data);

        void removeData(AccountInfo data);
    }


}
