/*
 * Lets the user choose a vehicle use type from a fixed list in two groups, non-commercial and
 * commercial. Each entry pairs a name with the licence usage that points to it and a definition.
 * The current choice arrives as "msg_intent" and the adapter is built with it; getStringValue
 * replaces it and refreshes the adapter. Tapping the help title, labelled as confirm, returns the
 * choice as "selectvalue".
 */
package brilerix.sdcar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.sdcar.adapter.CarUseTypeAdapter;
import brilerix.sdcar.bean.CarUseType;
import brilerix.sdcar.bean.CarUseTypeItem;

/**
 * 用车类型
 */
public class CarUseTypeActivity extends BaseActivity {
    private ListView lv_showCarUseType;//汽车使用Type列表
    private CarUseTypeAdapter adapter;
    /**
     * The current selection; it stays null when no "msg_intent" extra was given and nothing was
     * picked, and confirm then returns null.
     */
    private String useType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usetype;
    }

    @Override
    protected void initView() {
        lv_showCarUseType = (ListView) findViewById(R.id.lv_showCarUseType);
        initValues();
    }

    private void initValues() {
        setHelpTitle("确定");
        if (getIntent() != null) {
            useType = getIntent().getStringExtra("msg_intent");
        }
        // Each item holds a name, a licence-usage hint and a definition; an empty third string
        // means that entry has no definition text.
        List<CarUseTypeItem> list1 = new ArrayList<CarUseTypeItem>();
        list1.add(new CarUseTypeItem("家庭自用汽车", "行驶证使用性质为非营运，车主为个人。", "家庭或个人所有，且用途为非营业性的客车"));
        list1.add(new CarUseTypeItem("非营业企业客车", "行驶证使用性质为非营运，车主为企业。", "企业内部从事公务或在生产经营活动中不以直接或间接方式收取运费或租金的客车"));
        list1.add(new CarUseTypeItem("非营业机关、事业团体客车", "行驶证使用性质为非营运，车主为事业单位，党政机关等。", "事业单位、社会团体、使领馆等机构从事公务或在生产经营活动中不以直接或间接方式收取运费或租金的客车"));
        list1.add(new CarUseTypeItem("非营业货车", "行驶证使用性质为非营运，车主为个人，企事业单位或党政机关等。", "党政机关、企事业单位、社会团体自用或仅用于个人及家庭生活，不以直接或间接方式收取运费或租金的货车（包括客货两用车）。\n货车是指载货机动车、厢式货车、半挂牵引车、自卸车、电瓶运输车、装有起重机械但以载重为主的起重运输车。"));
        list1.add(new CarUseTypeItem("非营业挂车", "行驶证使用性质为非营运，车主为个人，企事业单位或党政机关等。", "挂车是指就其设计和技术特征需机动车牵引才能正常使用的一种无动力的道路机动车。"));
        list1.add(new CarUseTypeItem("其他非营业车辆", "行驶证使用性质为非营运的其他车辆", ""));

        List<CarUseTypeItem> list2 = new ArrayList<CarUseTypeItem>();
        list2.add(new CarUseTypeItem("出租租赁", "行驶证使用性质为营运，车主为个人或企业。", "出租：以行驶里程和时间计费，将乘客运载至其指定地点的机动车\n租赁：专门租赁给其他单位或者个人使用，以租用时间或者租用里程计费的机动车"));
        list2.add(new CarUseTypeItem("公路客运", "行驶证使用性质为营运，车主为个人或企业。", "专门从事公路旅客运输的机动车"));
        list2.add(new CarUseTypeItem("旅游客运", "行驶证使用性质为营运，车主为个人或企业。", "专门运载游客的机动车"));
        list2.add(new CarUseTypeItem("营业货车", "行驶证使用性质为营运，车主为个人或企业。", "用于货物运输或租赁，并以直接或间接方式收取运费或租金的货车（包括客货两用车）。\n货车是指载货机动车、厢式货车、半挂牵引车、自卸车、电瓶运输车、装有起重机械但以载重为主的起重运输车。"));
        list2.add(new CarUseTypeItem("营业挂车", "行驶证使用性质为营运，车主为个人或企业。", "挂车是指设计和技术特征需机动车牵引才能正常使用的一种无动力的道路机动车。"));
        list2.add(new CarUseTypeItem("其他营业车辆", "行驶证使用性质的营运的其他车辆", ""));
        list2.add(new CarUseTypeItem("预约出租客运", "网络预约出租汽车，专车简称网约车", ""));

        // The two groups are shown in this order: non-commercial first, then commercial.
        List<CarUseType> list = new ArrayList<CarUseType>();
        list.add(new CarUseType("家庭自用汽车与非营业用车", list1));
        list.add(new CarUseType("营业用车", list2));
        adapter = new CarUseTypeAdapter(CarUseTypeActivity.this, list, useType);
        lv_showCarUseType.setAdapter(adapter);
    }

    public void getStringValue(String msg) {
        useType = msg;
        // The adapter gets the new name so its display follows the current choice.
        adapter.setList(useType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The help title is the confirm button, relabelled in initValues, and it returns
            // whatever useType holds at that moment.
            case R.id.txthelp:
                Intent intent = new Intent();
                intent.putExtra("selectvalue", useType);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
