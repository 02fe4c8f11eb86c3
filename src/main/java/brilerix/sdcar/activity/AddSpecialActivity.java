/*
 * Collects optional special clauses for an order and then sends the order on to the next step.
 * Clauses arrive as EventBus SpecialEvent messages and are kept in listSafe, which feeds the list
 * adapter. Tapping a row opens SpecialDetailActivity with that row's index for editing, and the
 * help title opens SpecialInsuranceActivity to add a clause. On confirm, the list becomes a JSON
 * string of AgreementUpload entries stored on the order response. Personal customers then go to
 * verification and others to the receipt screen; event registration begins in initView and ends in
 * onDestroy.
 */
package brilerix.sdcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.util.Constants;
import brilerix.callon.util.IntentUtil;
import brilerix.callon.util.JsonUtil;
import brilerix.callon.util.L;
import brilerix.callon.view.SlideListView;
import brilerix.sdcar.adapter.SpecialInsuranceAdapter;
import brilerix.sdcar.bean.AgreeConfigure;
import brilerix.sdcar.bean.AgreementSafe;
import brilerix.sdcar.bean.AgreementUpload;
import brilerix.sdcar.event.SpecialEvent;
import brilerix.sdcar.response.OrderDetailsResponse;
import brilerix.sdcar.util.SupplyQuoteAndVerifyUtil;

/**
 * 特约条款选择的activity
 */
public class AddSpecialActivity extends BaseActivity {
    private Button btn_hebao;
    private OrderDetailsResponse response;
    private LinearLayout ll_no_order;
    private SlideListView lv_show;
    private SpecialInsuranceAdapter adapter;
    /**
     * Selected clauses in display order; a position in this list is the modifyIndex sent to the
     * detail screen and the index used by type-2 events.
     */
    private List<AgreementSafe> listSafe = new ArrayList<AgreementSafe>();
    private SupplyQuoteAndVerifyUtil supplyQuoteAndVerifyUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addspecial;
    }

    @Override
    protected void initView() {
        ll_no_order = (LinearLayout) findViewById(R.id.ll_no_order);
        btn_hebao = (Button) findViewById(R.id.btn_hebao);
        lv_show = (SlideListView) findViewById(R.id.lv_show);
        initValues();
        myEvent();
    }

    private void myEvent() {
        // Registered here so events posted by the detail and selection screens reach
        // onSubscribeEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        btn_hebao.setOnClickListener(this);
        lv_show.initSlideMode(SlideListView.MOD_RIGHT);
        lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(AddSpecialActivity.this, SpecialDetailActivity.class);
                intent.putExtra("specialSource", "selectSpecial");
                intent.putExtra("agreementSafe", (Serializable) listSafe.get(position));
                // modifyIndex tells the detail screen which entry a later edit event should
                // replace.
                intent.putExtra("modifyIndex", position);
                startActivity(intent);
            }
        });
    }

    private void initValues() {
        if (getIntent() != null) {
            response = (OrderDetailsResponse) getIntent().getExtras().getSerializable(Constants.detailResponse);
        }
        // With no order passed in, an empty response is used so later calls still have an object.
        if (response == null) {
            response = new OrderDetailsResponse();
        }
        setTitle("特约条款");
        setHelpTitle("添加特约");
        // The button label follows the same customer-type test that onClick uses to choose the
        // next screen.
        if(response.getToubaorenType().equals("个人客户")) {
            btn_hebao.setText("确认以上，提交核保");
        } else{
            btn_hebao.setText("确认以上，下一步");
        }
        // ll_no_order shows while listSafe is still empty.
        lv_show.setEmptyView(ll_no_order);
        adapter = new SpecialInsuranceAdapter(AddSpecialActivity.this);
        lv_show.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hebao:
                if (listSafe.size() > 0) {//选择了可选特约条款就存储具体
                    List<AgreementUpload> upList = new ArrayList<AgreementUpload>();//可选特约条款json
                    for (AgreementSafe as : listSafe) {
                        AgreementUpload a = new AgreementUpload();
                        a.setAgreeKey(as.getAgreeKey());
                        // Types 3 and 5 carry configurable fields, copied as code-to-msg pairs,
                        // where a repeated code keeps its last msg; type 4 clears params, and any
                        // other type leaves them unset.
                        if (as.getType().equals("3") || as.getType().equals("5")) {
                            List<AgreeConfigure> listC = as.getAgreeConfigure();
                            Map<String, String> map = new HashMap<String, String>();
                            for (AgreeConfigure ag : listC) {
                                map.put(ag.getCode(), ag.getMsg());
                            }
                            a.setParams(map);
                        } else if (as.getType().equals("4")) {
                            a.setParams(null);
                        }
                        upList.add(a);
                    }
                    // For example, two selected clauses give a JSON array of two AgreementUpload
                    // objects stored on the response.
                    response.setAgreementsring(JsonUtil.jsonFromObject(upList));
                    L.d("可选特约json", response.getAgreementsring());
                } else {
                    // An empty string records that no optional clause was chosen.
                    response.setAgreementsring("");
                }
                if(response.getToubaorenType().equals("个人客户")){
                    // Personal customers go straight to verification; any other type moves to
                    // OrderReceiptActvity with the response.
                    GotoVerify();
                }else{
                    IntentUtil.showIntent(this, OrderReceiptActvity.class, response);
                }
                break;
            case R.id.txthelp://进入特约条款
                Intent intent = new Intent(this,
                        SpecialInsuranceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.detailResponse, response);
                intent.putExtras(bundle);
                // The current list goes along so the selection screen can see what is already
                // chosen.
                intent.putExtra("listSafe", (Serializable) listSafe);
                startActivity(intent);
                break;
        }
    }

    private void GotoVerify() {
        // Created on first confirm and reused afterwards, with the latest response set before each
        // check.
        if (supplyQuoteAndVerifyUtil == null) {
            supplyQuoteAndVerifyUtil = new SupplyQuoteAndVerifyUtil(this,null);
        }
        supplyQuoteAndVerifyUtil.setResponse(response);
        supplyQuoteAndVerifyUtil.veryAndShowDialog();
    }

    @Subscribe
    public void onSubscribeEvent(Object messageEvent) {
        if (messageEvent instanceof SpecialEvent) {
            SpecialEvent e = (SpecialEvent) messageEvent;
            // Type 1 appends a new clause; type 2 replaces the entry at the event's index, which
            // comes from modifyIndex.
            if (e.getType() == 1) {
                listSafe.add(e.getSafe());
            } else if (e.getType() == 2) {
                listSafe.set(e.getIndex(), e.getSafe());
            }

            // The adapter gets the whole list after every change, so the rows always match
            // listSafe.
            adapter.setAgreements(listSafe);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
