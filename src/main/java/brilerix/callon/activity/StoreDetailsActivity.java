/*
 * Shows one store's details from the StoreInfo passed under the extra "bundle": name, address,
 * week, month and year counts, contact, tag chips and a horizontal strip of pictures. Clicks lead
 * to MeSeeRecordActivity, to a picture preview, to a call confirmation, or to sharing the scrolled
 * content. A call goes through a DialogUtil confirm with request code 101 that comes back to
 * onConfirmClicked, and then through a CALL_PHONE permission request before dialing.
 */
package brilerix.callon.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.Serializable;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.adapter.StorePirctureAdapter;
import brilerix.callon.bean.StoreInfo;
import brilerix.callon.bean.TagListBean;
import brilerix.callon.listener.DialogClickListener;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DialogUtil;
import brilerix.callon.util.ShareUtil;
import brilerix.callon.view.HorizontalListView;
import brilerix.callon.view.XCFlowLayout;

public class StoreDetailsActivity extends BaseActivity implements DialogClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.store_details_activity;
    }

    private TextView tv_storeName;
    private TextView tv_storeAdress;
    private TextView weekNumTex;
    private TextView monthNumTex;
    private TextView yearNumTex;
    private  TextView tv_contactName;
    private TextView tv_contactPhone;
    private HorizontalListView hs_listview;
    private XCFlowLayout mFlowLayout;
    private LinearLayout statisticsLin;

    private StorePirctureAdapter pirctureAdapter;
    private ScrollView scrollView;
    private StoreInfo storeInfo;

    @Override
    protected void initView() {
        setTitle("门店详情");
        setHelpBackground(R.mipmap.share);
        weekNumTex = (TextView) findViewById(R.id.weekNumTex);
        monthNumTex = (TextView) findViewById(R.id.monthNumTex);
        yearNumTex = (TextView) findViewById(R.id.yearNumTex);
        tv_storeName = (TextView) findViewById(R.id.tv_storeName);
        tv_storeAdress=(TextView)findViewById(R.id.tv_storeAdress);
        tv_contactName=(TextView) findViewById(R.id.tv_contactName);
        tv_contactPhone=(TextView) findViewById(R.id.tv_contactPhone);
        mFlowLayout = (XCFlowLayout)findViewById(R.id.xcf);
        hs_listview = (HorizontalListView) findViewById(R.id.hs_listview);
        statisticsLin = (LinearLayout) findViewById(R.id.statisticsLin);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        initValue();
        myEvent();
    }

    //获取传过来的bean
    private void initValue() {
        // getExtras() must be non-null here. With no StoreInfo under "bundle", every view keeps
        // its layout default and no tags or pictures are set up.
        storeInfo = (StoreInfo) getIntent().getExtras().getSerializable("bundle");
        if (storeInfo == null){
            return;
        }
        tv_storeName.setText(storeInfo.getName());
        // An empty or null detailed address adds nothing, so only getAddress() is shown. Otherwise
        // the two parts are joined with no separator.
        String delAddress ="";
        if(!TextUtils.isEmpty(storeInfo.getDelAddress())){
            delAddress=storeInfo.getDelAddress();
        }
        tv_storeAdress.setText(storeInfo.getAddress()+delAddress);
        weekNumTex.setText(String.valueOf(storeInfo.getWeekNum()));
        monthNumTex.setText(String.valueOf(storeInfo.getMonthNum()));
        yearNumTex.setText(String.valueOf(storeInfo.getYearNum()));
        tv_contactName.setText(storeInfo.getContactName());
        tv_contactPhone.setText(storeInfo.getContactPhone());
        initTag();
        pirctureAdapter = new StorePirctureAdapter(this, storeInfo.getStoreImageList());
        hs_listview.setAdapter(pirctureAdapter);
    }

    //初始化标签
    private void initTag() {
        // A single params object with 8 px side margins is passed for every chip.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        margin.leftMargin = 8;
        margin.rightMargin = 8;

        for(TagListBean tagListBean : storeInfo.getTagList()){
            // Each tag becomes a white, centered 10 sp label with 16 px side padding on the
            // arc_bg16_ff6724 drawable, added in list order.
            TextView tv = new TextView(this);
            tv.setText(tagListBean.getName());
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(10);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(16, 0, 16, 0);
            tv.setBackgroundResource(R.drawable.arc_bg16_ff6724);
            mFlowLayout.addView(tv, margin);
        }
    }

    private void myEvent() {
        statisticsLin.setOnClickListener(this);
        tv_contactPhone.setOnClickListener(this);
        hs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview only opens when pictures exist. The clicked position and the whole
                // picture list are sent, with the list nested in a Bundle under "bundle" that is
                // itself the extra "intent". The cast requires the list object to be Serializable.
                if((storeInfo.getStoreImageList() != null) && (storeInfo.getStoreImageList().size() > 0)){
                    Intent intent  = new Intent(self, UploadBitmapPreviewActivity.class);
                    intent.putExtra("position", position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle", (Serializable) (storeInfo.getStoreImageList()));
                    intent.putExtra("intent", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The whole StoreInfo is forwarded, so the next screen works on the same store.
            case R.id.statisticsLin:
                Bundle bundle = new Bundle();
                bundle.putSerializable("bundle",storeInfo);
                startActivity(MeSeeRecordActivity.class,bundle);
                break;
            case R.id.tv_contactPhone:
                // The number is read from the label, not from storeInfo. 101 is the request code
                // that onConfirmClicked waits for.
                DialogUtil util=new DialogUtil(101,tv_contactPhone.getText().toString(),"呼叫");
                util.setListener(this);
                util.showDialog(self);


                break;
            // Storage permission must be granted before ShareUtil captures the scroll view for
            // sharing. If it is refused, only a toast is shown.
            case R.id.iv_next://将scrollView作为分享内容分享
                AndPermission.with(this)
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予存储权限");
                            }
                        })
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                ShareUtil.getInstance().wxShareScrollView(self,scrollView);
                            }
                        }).start();

                break;
        }
    }

    @Override
    public void onConfirmClicked(int requestCode) {
        // Only request code 101 has an action; other codes and cancel do nothing.
        switch (requestCode){
            case 101:
                call();
                break;
        }

    }

    @Override
    public void onConCancelClicked(int requestCode) {

    }

    private void  call(){
        AndPermission.with(self)
                .runtime()
                .permission(Manifest.permission.CALL_PHONE)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予拨打电话权限");
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (!TextUtils.isEmpty(tv_contactPhone.getText().toString())){
                            // ACTION_CALL dials straight away, which is why CALL_PHONE is
                            // requested first. An empty label skips the call.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_contactPhone.getText().toString()));
                            startActivity(intent);
                        }

                    }
                }).start();
    }

}
