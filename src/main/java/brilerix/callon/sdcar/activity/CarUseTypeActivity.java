/*
 * Lets the user pick a vehicle use type from two fixed groups, non-commercial and commercial, each
 * made of CarUseTypeItem entries with a name and two explanatory texts. The "msg" extra seeds the
 * current choice that CarUseTypeAdapter shows. getStringValue is the public entry through which a
 * new choice is recorded and redrawn. The title bar's help button, relabelled to confirm, returns
 * the current choice under "selectvalue" with RESULT_OK.
 */
package brilerix.callon.sdcar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.adapter.CarUseTypeAdapter;
import brilerix.callon.bean.CarUseType;
import brilerix.callon.bean.CarUseTypeItem;

public class CarUseTypeActivity extends BaseActivity {

    private CarUseTypeAdapter adapter;
    /**
     * Current choice: starts as the "msg" extra, null if there is none, and is replaced by
     * getStringValue.
     */
    private String useType;
    private ListView lv_showCarUseType;

    @Override
    protected void initView() {
        lv_showCarUseType = findViewById(R.id.lv_showCarUseType);
        initValues();
    }

    private void initValues() {
        // The title bar's help text becomes the confirm button; its clicks arrive in onClick as
        // R.id.txthelp.
        setHelpTitle("确定");
        if (getIntent() != null) {
            useType = getIntent().getStringExtra("msg");
        }

        // Six non-commercial items, each holding a name, the licence-usage condition and a
        // definition; the last item's definition is empty.
        List<CarUseTypeItem> privateItems = new ArrayList<>();
        privateItems.add(new CarUseTypeItem("家庭自用汽车",
                "行驶证使用性质为非营运，车主为个人。",
                "家庭或个人所有，且用途为非营业性的客车"));
        privateItems.add(
                new CarUseTypeItem("非营业企业客车",
                        "行驶证使用性质为非营运，车主为企业。",
                        "企业内部从事公务或在生产经营活动中不以直接或间接方式收取运费或租金的客车")
        );
        privateItems.add(
                new CarUseTypeItem("非营业机关、事业团体客车",
                        "行驶证使用性质为非营运，车主为事业单位，党政机关等。",
                        "事业单位、社会团体、使领馆等机构从事公务或在生产经营活动中不以直接或间接方式收取运费或租金的客车")
        );
        privateItems.add(
                new CarUseTypeItem("非营业货车",
                        "行驶证使用性质为非营运，车主为个人，企事业单位或党政机关等。",
                        "党政机关、企事业单位、社会团体自用或仅用于个人及家庭生活，不以直接或间接方式收取运费或租金的货车（包括客货两用车）。\n" +
                                "货车是指载货机动车、厢式货车、半挂牵引车、自卸车、电瓶运输车、装有起重机械但以载重为主的起重运输车。"
                )
        );
        privateItems.add(
                new CarUseTypeItem("非营业挂车",
                        "行驶证使用性质为非营运，车主为个人，企事业单位或党政机关等。",
                        "挂车是指就其设计和技术特征需机动车牵引才能正常使用的一种无动力的道路机动车。"
                )
        );
        privateItems.add(
                new CarUseTypeItem("其他非营业车辆", "行驶证使用性质为非营运的其他车辆", "")
        );


        // Six commercial items in the same three-text shape, again ending with a catch-all whose
        // definition is empty.
        List<CarUseTypeItem> commercialItems = new ArrayList<>();
        commercialItems.add(
                new CarUseTypeItem(
                        "出租租赁",
                        "行驶证使用性质为营运，车主为个人或企业。",
                        "出租：以行驶里程和时间计费，将乘客运载至其指定地点的机动车\n" +
                                "租赁：专门租赁给其他单位或者个人使用，以租用时间或者租用里程计费的机动车")
        );
        commercialItems.add(
                new CarUseTypeItem("公路客运",
                        "行驶证使用性质为营运，车主为个人或企业。",
                        "专门从事公路旅客运输的机动车")
        );
        commercialItems.add(
                new CarUseTypeItem("旅游客运",
                        "行驶证使用性质为营运，车主为个人或企业。",
                        "专门运载游客的机动车")

        );
        commercialItems.add(
                new CarUseTypeItem(
                        "营业货车",
                        "行驶证使用性质为营运，车主为个人或企业。",
                        "用于货物运输或租赁，并以直接或间接方式收取运费或租金的货车（包括客货两用车）。\n" +
                                "货车是指载货机动车、厢式货车、半挂牵引车、自卸车、电瓶运输车、装有起重机械但以载重为主的起重运输车。")
        );
        commercialItems.add(new CarUseTypeItem("营业挂车",
                "行驶证使用性质为营运，车主为个人或企业。",
                "挂车是指设计和技术特征需机动车牵引才能正常使用的一种无动力的道路机动车。"));
        commercialItems.add(
                new CarUseTypeItem("其他营业车辆", "行驶证使用性质的营运的其他车辆", "")
        );

        // The adapter receives the groups in this order: non-commercial first, then commercial.
        List<CarUseType> useTypes = new ArrayList<>();
        useTypes.add(new CarUseType("家庭自用汽车与非营业用车", privateItems));
        useTypes.add(new CarUseType("营业用车", commercialItems));
        adapter = new CarUseTypeAdapter(this, useTypes, useType);
        lv_showCarUseType.setAdapter(adapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_usetype;
    }

    /**
     * Stores the choice before refreshing the adapter, so a later confirm returns exactly this
     * string; it relies on initView having already built the adapter.
     */
    public void getStringValue(String selectString) {
        this.useType = selectString;
       adapter.setList(selectString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txthelp: {
                Intent intent = new Intent();
                // With no pick and no "msg" extra this returns null as the selected value.
                intent.putExtra("selectvalue", useType);
                CarUseTypeActivity.this.setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    }
}
