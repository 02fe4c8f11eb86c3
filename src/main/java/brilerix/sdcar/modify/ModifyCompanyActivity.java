/*
 * Lets the user pick an insurance company, and optionally a repair point, for an order whose
 * details arrive as a serialized OrderDetailsResponse in the launching intent. On setup it
 * requests the company list for the order's city, preselects the company matching the order's
 * current company code, and keeps the working choice in mCompany. Tapping a row, ticking a repair
 * option or returning from RepairActivity updates mCompany. The next button copies mCompany into
 * the response and hands it to ModifyInsuranceActivity. A failed request or an unusable reply
 * opens a dialog offering a retry or a return to MainActivity.
 */
package brilerix.sdcar.modify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.activity.MainActivity;
import brilerix.callon.nethttp.response.QueryCompanyListInfores;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.CheckNetWork;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.L;
import brilerix.sdcar.activity.RepairActivity;
import brilerix.sdcar.adapter.InstanceCompanyModifyAdapter;
import brilerix.sdcar.bean.BXCompany;
import brilerix.sdcar.bean.RepairBean;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.util.InsuranceAppConstants;

public class ModifyCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private Button btn_next;

    private ListView lv_showInstanceCompany;

    private InstanceCompanyModifyAdapter adapter;

    /**
     * Index of the company whose values are held in mCompany; set by setDefaultValue and
     * onItemClick, and compared with list_position when a repair result comes back.
     */
    private int seletPosition = 0;

    /**
     * Row whose repair point is being edited; the alter callback sets it before RepairActivity
     * starts, and onActivityResult uses it to pick which company to update.
     */
    private int list_position;

    private List<BXCompany> bxCompanies;

    private OrderDetailsResponse response;

    /**
     * Working copy of the chosen company and repair point; it is only mutated, never replaced, and
     * is what onClick copies into the response.
     */
    private BXCompany mCompany=new BXCompany();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modifycompany;
    }

    /**
     * initValues must run before myEvent, because myEvent sends the request and
     * sendCompanyListInfo reads response.getCity().
     */
    protected void initView() {

        lv_showInstanceCompany = (ListView) findViewById(R.id.lv_showInstanceCompany);
        btn_next=(Button) findViewById(R.id.btn_next);

        initValues();
        myEvent();//按键监听

    }

    private void initValues(){

        if(getIntent() != null){
            response = (OrderDetailsResponse) getIntent().getExtras().getSerializable(Constants.detailResponse);
        }

        // Falls back to an empty response so the getters used later (city, license number, company
        // code) do not run on null.
        if(response == null){
            response = new OrderDetailsResponse();
        }

        setTitle(response.getLicenseNo());
    }

    private void myEvent(){
        lv_showInstanceCompany.setOnItemClickListener(this);
        btn_next.setOnClickListener(this);
        // The request goes out only after both listeners are attached, so rows and the button
        // react as soon as the list is shown.
        sendCompanyListInfo(true);
    }

    private void sendCompanyListInfo(boolean isShowLable){
        if(CheckNetWork.instance().checkNetWork(self)){
            // When isShowLable is true, setLoadingDialog(2) runs before the request; both response
            // handlers and the offline branch call setLoadingDialog(3).
            if(isShowLable) {
                setLoadingDialog(2);
            }
            Map<String, Object> params = new HashMap<String, Object>();

            // The token is read from shared preferences under the key "accounts".
            params.put("token", SharedPrefUtils.getInstance().getEntity("accounts"));
            params.put("city", response.getCity());

            sendInsuranceRequest(params, QueryCompanyListInfores.class, InsuranceAppConstants.companies);
        }else{
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    protected void handleResp(String respCont, Class clazz){
        super.handleResp(respCont, clazz);
        setLoadingDialog(3);

        // Only the company-list reply is handled; a reply that fails to parse goes through
        // handleErrResp, and a non-SUCCESS code or an empty list opens the retry dialog.
        if(QueryCompanyListInfores.class == clazz){
            QueryCompanyListInfores queryCompanyListInfores = AndroidUtils.parseJson(respCont, QueryCompanyListInfores.class);
            if(queryCompanyListInfores == null){
                handleErrResp(getString(R.string.json_error),clazz);
                return;
            }

            if(queryCompanyListInfores.getCode().equals("SUCCESS")){
                if(queryCompanyListInfores.getCompanies() != null && queryCompanyListInfores.getCompanies().size() > 0){
                    // The next button is enabled here, once a non-empty list has arrived.
                    btn_next.setEnabled(true);

                    bxCompanies = queryCompanyListInfores.getCompanies();

                    //设置默认值
                    setDefaultValue(bxCompanies, response.getCompanyCode());

                    adapter = new InstanceCompanyModifyAdapter(ModifyCompanyActivity.this, bxCompanies,response.getCompanyCode());
                    adapter.setTextAlterClickListener(new InstanceCompanyModifyAdapter.TextAlterClickListener() {
                        @Override
                        public void alter(int position, int selectIndex) {

                            // Records the row first, because startRepairActivity and
                            // onActivityResult both index bxCompanies by list_position.
                            list_position=position;
                            startRepairActivity(selectIndex);

                        }

                        @Override
                        public void isCheck(String repairCode, String repairName) {

                            // Writes the ticked repair option straight into mCompany; the company
                            // name and code stay as they are.
                            mCompany.setRepairName(repairName);
                            mCompany.setRepairCode(repairCode);

                        }
                    });
                    lv_showInstanceCompany.setAdapter(adapter);//listview与适配器绑定

                    // Scrolls the list to the preselected company.
                    lv_showInstanceCompany.setSelection(seletPosition);

                }else{
                    searchAgain();
                }

                return;
            }else{
                searchAgain();
                return;
            }
        }

    }

    /**
     * Also reached from handleResp when the reply cannot be parsed; in both cases the user gets
     * the retry dialog.
     */
    protected void handleErrResp(String respCont, Class clazz){
        setLoadingDialog(3);
        searchAgain();
        return;
    }

    //设置默认公司默认维修点
    private void setDefaultValue (List<BXCompany> bxCompanies,String companyCode){

        // Linear search for the first company whose insCode equals companyCode; for example, with
        // companies A, B, C and code B, seletPosition becomes 1. With no match, index 0 is used.
        // The caller guarantees that the list is not empty.
        for(int i=0;i<bxCompanies.size();i++){
            BXCompany companyInfo =  bxCompanies.get(i);
            if (companyInfo.getInsCode().equals(companyCode)) {
                seletPosition = i;
                setDefaultRepairValue(companyInfo); //设置默认维修点
                return;
            }

        }

        seletPosition = 0;
        setDefaultRepairValue(bxCompanies.get(seletPosition)); //设置默认维修点

    }

    //设置默认维修点
    private void setDefaultRepairValue(BXCompany company){

        // Copies the name, code and changeCSX. Agent accounts get empty repair fields. Other
        // accounts get the stored repair code, or "" if it is empty, and the repair name unless it
        // is empty or is the "no repair code" label.
        mCompany.setInsName(company.getInsName());
        mCompany.setInsCode(company.getInsCode());
        mCompany.setChangeCSX(company.getChangeCSX());

        boolean type = EntityUtil.isAgents(SharedPrefUtils.getInstance().getEntity("type"));
        if(type){//代理人不使用维修码

            mCompany.setRepairName("");
            mCompany.setRepairCode("");
        }else{

            mCompany.setRepairCode(TextUtils.isEmpty(company.getRepairCode()) ? "" : company.getRepairCode());

            if(!TextUtils.isEmpty(company.getRepairName()) && !company.getRepairName().equals("不使用送修码")){
                mCompany.setRepairName(company.getRepairName());

            }else{
                mCompany.setRepairName("");
            }
        }

    }


    private void startRepairActivity(int selectIndex){

        Intent repairIntent = new Intent(ModifyCompanyActivity.this, RepairActivity.class);

        // selectIndex comes from the adapter's alter callback and city from the order, so
        // RepairActivity can list repair points for that city.
        repairIntent.putExtra("selectIndex", selectIndex);
        repairIntent.putExtra("city", response.getCity());

        // Without a company list there is no insurer code to pass, so RepairActivity is not
        // started.
        if(bxCompanies != null && bxCompanies.size() > 0){
            repairIntent.putExtra("company", bxCompanies.get(list_position).getInsCode());
        }else{
            return;
        }

        startActivityForResult(repairIntent, Constants.REPAIR_LIST);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent means no result to apply; only an OK result for REPAIR_LIST is used.
        if(data == null){
            return;
        }

        switch(requestCode){

            case Constants.REPAIR_LIST:
                if(resultCode == Activity.RESULT_OK){

                    RepairBean repairBean = (RepairBean) data.getSerializableExtra("repairBean");

                    if(bxCompanies != null && bxCompanies.size() > 0){
                        // The list entry itself is updated, so the adapter shows the new repair
                        // point and a later tap on this row loads it through
                        // setDefaultRepairValue.
                        BXCompany bxCompany = bxCompanies.get(list_position);
                        bxCompany.setRepairCode(repairBean.getRepairCode());
                        bxCompany.setRepairName(repairBean.getRepairName());
                        bxCompany.setSelectIndex(repairBean.getIndex());

                        bxCompanies.set(list_position, bxCompany);

                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }

                        // mCompany changes only when the edited row is the selected company. For
                        // example, if company 2 is selected and the repair point of row 4 is
                        // edited, only row 4's entry changes; tapping row 4 later picks up that
                        // repair point.
                        if(seletPosition == list_position){ //当前是选中公司

                            if (repairBean.getRepairName().equals("不使用送修码")) {

                                mCompany.setRepairName("");
                                mCompany.setRepairCode("");
                            }else{
                                mCompany.setRepairName(repairBean.getRepairName());
                                mCompany.setRepairCode(repairBean.getRepairCode());
                            }

                        }
                    }
                }
                break;
        }

    }

    private void searchAgain(){

        // Left button returns to MainActivity with mainSource=quote; right button resends the list
        // request with the loading dialog. Each dismisses the dialog through the Dialog stored in
        // the clicked view's tag.
        DialogTool.createTwoButError(ModifyCompanyActivity.this, DialogTool.DIALOG__TWOBUTTON_ERROR,
                "hint", "网络错误，请稍后重试", "返回首页", "立即重试",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Map<String, Object> params = new HashMap<String,Object>();
                        params.put("mainSource", "quote");
                        startActivity(MainActivity.class, params);

                        ((Dialog)v.getTag()).dismiss();
                    }
                },

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        sendCompanyListInfo(true);

                        ((Dialog)v.getTag()).dismiss();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:

                // The fast double-click guard stops two ModifyInsuranceActivity screens from being
                // opened by one quick double tap.
                if (!ButtonUtils.isFastDoubleClick(R.id.btn_next)) {

                    if(mCompany != null) {
                        // These five fields overwrite the order's values; the response travels on
                        // under Constants.detailResponse, the same key initValues reads.
                        response.setChangeCSX(mCompany.getChangeCSX());
                        response.setRepairCode(mCompany.getRepairCode());
                        response.setRepairName(mCompany.getRepairName());
                        response.setCompanyCode(mCompany.getInsCode());
                        response.setCompany(mCompany.getInsName());

                        L.d("companyName--------", "保险公司名称：" + response.getCompany());
                        L.d("companyCode--------", "保险公司Code：" + response.getCompanyCode());
                        L.d("repairCode--------", "送修码code：" + response.getRepairCode());
                        L.d("repairName----------", "送修码名称：" + response.getRepairName());
                        L.d("changeCSX---------", "修改车损：" + response.getChangeCSX());

                        Bundle bundle=new Bundle();
                        bundle.putSerializable(Constants.detailResponse, response);
                        startActivity(ModifyInsuranceActivity.class, bundle);

                    }
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows exist only after the adapter has been set in handleResp, so adapter is not null
        // here. Reloading mCompany from the row's stored repair point discards any option
        // previously ticked through isCheck.
        adapter.setSelect(position);
        seletPosition = position;
        //赋值
        setDefaultRepairValue(bxCompanies.get(position));
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
