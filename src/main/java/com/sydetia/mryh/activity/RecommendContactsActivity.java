/*
 * Lists the phone's contacts and lets the user pick several to invite by SMS with a preset
 * message. Without contacts permission it shows only the empty view and a toast. With permission
 * it fills the message placeholders from the launch extras and asks CombinListView to load, which
 * calls onGetMoreData for raw contact JSON and onParseData to turn that into rows. Each row's
 * holder reports ticks through addData and removeData, which maintain mAllSelectedContacts; the
 * invite button joins the chosen mobiles into one smsto: intent.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.data.ProductRepository;
import com.sydetia.mryh.listview.CombinList;
import com.sydetia.mryh.listview.CombinListView;
import com.sydetia.mryh.listview.ListHoders.ListViewHolderDefaultForContact;
import com.sydetia.mryh.model.AccountInfo;
import com.sydetia.mryh.utils.ContactsUtils;
import com.sydetia.mryh.utils.ReadContactsPermission;
import com.sydetia.mryh.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐通讯录Activity
 */
public class RecommendContactsActivity extends BaseActivity implements View.OnClickListener,
                                            CombinList.IEventListener,ListViewHolderDefaultForContact.IDataChange{


    private static final String TAG = "RecommendContactsActivity";

    private CombinListView mListViewContact; // 主体LIstView
    private TextView mTextInvite; // 邀请好友，默认发送短信
    private RelativeLayout mRelativeNoData;
    /**
     * Filled in initData only when permission is granted; it stays null otherwise.
     */
    private String mMessage; // 默认短信息
    private String mShareAppUrl; // 默认的分享URL
    /**
     * Holds contacts in the order they were ticked; addData does not check for duplicates.
     */
    private List<AccountInfo> mAllSelectedContacts; // 所有选中的通讯录信息


    public RecommendContactsActivity(){
    }

    /**
     * shareUrl replaces the {分享链接} placeholder and message is the SMS template; both travel as
     * intent extras.
     */
    public static void actionShow(Activity activity,String shareUrl,String message){
        Intent intent = new Intent(activity, RecommendContactsActivity.class);
        intent.putExtra("shareUrl",shareUrl);
        intent.putExtra("message",message);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_contact);
        initView();
        // Runs after initView so the list's listener and holder creator are in place before
        // loadData can trigger callbacks.
        checkReadContactsPermission();
    }

    private void initView(){
        TextView textTitle = (TextView) findViewById(R.id.tool_bar_header).findViewById(R.id.txt_header_category_title);
        textTitle.setText("推荐通讯录好友");
        mListViewContact = (CombinListView)findViewById(R.id.template_list_ctrl);
        mRelativeNoData = (RelativeLayout)findViewById(R.id.contact_view_no_result);
        mTextInvite = (TextView) findViewById(R.id.tool_bar_header)
                .findViewById(R.id.text_invite);
        mTextInvite.setVisibility(View.VISIBLE);

        mListViewContact.init(null);
        mListViewContact.setEventListener(this);
        // The holder creator gets this activity as its IDataChange, so row selections reach
        // addData and removeData.
        ListViewHolderDefaultForContact.ContactHolderCreater createHolder = new ListViewHolderDefaultForContact.ContactHolderCreater();
        createHolder.setDataChange(this);
        mListViewContact.setDefaultHolder(createHolder);
        findViewById(R.id.tool_bar_header).findViewById(R.id.btn_header_category_back).
                setOnClickListener(this);
        mTextInvite.setOnClickListener(this);
        mAllSelectedContacts = new ArrayList<>();
        mAllSelectedContacts.clear();
    }

    /**
     * 判断是否有读取联系人权限
     */
    private void checkReadContactsPermission(){
        boolean hasContactsPermission = ReadContactsPermission.getInstance().hasReadContactsPermission(getApplicationContext());
        // Without permission, initData and loadData are skipped, so mMessage stays null and no
        // contact can be selected.
        if(!hasContactsPermission){
            mRelativeNoData.setVisibility(View.VISIBLE);
            mListViewContact.setVisibility(View.GONE);
            ToastUtils.getInstance().showText("您未开启获取联系人权限");
        }else {
            initData();
            mListViewContact.loadData();
        }
    }

    private void initData(){
        // 读取默认短信内容和分享链接，并替换其中的占位符
        Intent intent = getIntent();
        if (intent != null){
            mMessage = intent.getStringExtra("message");
            mShareAppUrl = intent.getStringExtra("shareUrl");
        }
        if (mMessage != null && !TextUtils.isEmpty(mMessage)){
            // The invite-code placeholder stays as literal text when the user has no code.
            if (mMessage.contains("{邀请码}") && UserManager.getInstance().userInfo.getCode() != null){
                mMessage = mMessage.replace("{邀请码}",UserManager.getInstance().userInfo.getCode());
            }
            if (mMessage.contains("{分享链接}")){
                // mShareAppUrl must be non-null here, since String.replace does not accept a null
                // replacement.
                mMessage = mMessage.replace("{分享链接}",mShareAppUrl);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_header_category_back: // 返回
                finish();
                overridePendingTransition(R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                break;
            case R.id.text_invite: // 邀请
                String contents = "";
                // Each mobile is followed by a semicolon, so mobiles A and B give the recipient
                // string "A;B;".
                for (int i=0;i < mAllSelectedContacts.size();i++){
                    contents += mAllSelectedContacts.get(i).getMobile() + ";";
                }
                // An empty string here means no contact is selected.
                if (contents == null || TextUtils.isEmpty(contents)){
                    ToastUtils.getInstance().showText("请至少选择一个联系人");
                }else {
                    Uri smsToUri =Uri.parse("smsto:" + contents);
                    Intent intentSend = new Intent(Intent.ACTION_SENDTO,smsToUri);
                    // "sms_body" pre-fills the message in whichever SMS app handles the smsto:
                    // URI.
                    intentSend.putExtra("sms_body",mMessage);
                    startActivity(intentSend);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadDataFinish() {
        // Switches between the list and the empty view after each load, depending on whether any
        // rows arrived.
        if (mListViewContact.size() == 0) {
            mRelativeNoData.setVisibility(View.VISIBLE);
            mListViewContact.setVisibility(View.GONE);
        } else {
            mRelativeNoData.setVisibility(View.GONE);
            mListViewContact.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String onGetMoreData(int start_pos) {
        // If reading contacts fails, the error is logged and an empty string is returned, so that
        // request adds no rows instead of crashing.
        String json = "";
        try {
            json = ContactsUtils.getContactsJson(getApplicationContext(),start_pos,500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String onRefreshData(int refresh_type) {
        // A refresh discards all rows and reloads from the start; the reload goes through
        // onGetMoreData, so this method returns null instead of JSON.
        mListViewContact.clearAllItems();
        mListViewContact.loadData();
        return null;
    }

    @Override
    public List<Object> onParseData(String jsonStr) {
        // Parsing is delegated to ProductRepository, which produces the row objects the list
        // displays.
        return ProductRepository.parseContactRecords(jsonStr);
    }

    @Override
    public void addData(AccountInfo contactRecordInfo) {
        if (mAllSelectedContacts != null){
            mAllSelectedContacts.add(contactRecordInfo);
        }
    }

    @Override
    public void removeData(AccountInfo contactRecordInfo) {
        if (mAllSelectedContacts != null){
            // List.remove deletes only the first equal element, so a contact added twice needs two
            // removals.
            mAllSelectedContacts.remove(contactRecordInfo);
        }
    }
}
