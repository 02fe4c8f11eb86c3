/*
 * Shows the VIN-based vehicle model suggestions a caller passed in and lets the user pick one or
 * switch to a manual model search. initView binds the views and hands off to initValues, which
 * reads the intent extras, fills the list adapter and renders the header and error text. Tapping a
 * row posts the chosen model's details as a getCarInfoEvent on the default EventBus and closes the
 * screen. The button instead opens SearchPpxhActivtiy with the carried-over search context.
 */
package brilerix.callon.sdcar.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.adapter.SearchPpxhAdapter;
import brilerix.callon.bean.PpxhInfo;
import brilerix.callon.event.getCarInfoEvent;
import brilerix.callon.util.ButtonUtils;
import brilerix.callon.util.UIUtils;

public class SearchPpxhForVinActivtiy extends BaseActivity {
    private Button btn_searchForPpxh;
    private TextView tv_error, tv_vinMsg;
    private ListView lv_result;
    /**
     * Set in initView to the live instance and cleared in onDestroy, so it stops pointing at this
     * activity once it is destroyed.
     */
    public static SearchPpxhForVinActivtiy searchPpxhForVinActivtiy;
    /**
     * getStringExtra overwrites these defaults in initValues; company, city and ppxh are only read
     * again when forwarding to the manual search screen.
     */
    private String company = "", city = "", vin = "", ppxh = "",desc="",licenseNo="";
    private SearchPpxhAdapter adapter;
    private List<PpxhInfo> list;
    /**
     * When true, tv_error is shown with desc; otherwise it is hidden.
     */
    private boolean isError;


    @Override
    protected void initView() {
        searchPpxhForVinActivtiy = this;
        btn_searchForPpxh = (Button) findViewById(R.id.btn_searchForPpxh);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_vinMsg = (TextView) findViewById(R.id.tv_vinMsg);
        lv_result = (ListView) findViewById(R.id.lv_result);
        // initValues uses the views bound above, so it has to run after these lookups.
        initValues();
    }


    private void initValues() {
        if (getIntent() != null) {
            isError = getIntent().getBooleanExtra("isError", false);
            ppxh = getIntent().getStringExtra("get_ppxh");
            company = getIntent().getStringExtra("company");
            city = getIntent().getStringExtra("city");
            vin = getIntent().getStringExtra("get_vin");
            desc = getIntent().getStringExtra("desc");
            licenseNo=getIntent().getStringExtra("licenseNo");
            list = (List<PpxhInfo>) getIntent().getExtras().getSerializable("list");
        }
        adapter = new SearchPpxhAdapter(this);
        lv_result.setAdapter(adapter);
        // The list comes from the caller as a Serializable extra under "list"; the adapter shows
        // whatever it holds.
        adapter.setList(list);
        // This activity is the click listener; onClick dispatches on the view id.
        btn_searchForPpxh.setOnClickListener(this);
        setTitle(licenseNo+"-车型选择");
        if (isError) {
            tv_error.setVisibility(View.VISIBLE);
            tv_error.setText(desc);
        } else {
            tv_error.setVisibility(View.GONE);
        }
        String vinDisplay = UIUtils.getDisplayStr(vin.trim(), 0, 8, 10);
        SpannableStringBuilder sb = new SpannableStringBuilder("根据车架号" + vinDisplay + "推荐车型");
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.c000000));
        // The fixed prefix before the VIN is five characters, so the span runs from 5 to 5 +
        // vinDisplay.length() and covers only the VIN part; for a 17-character vinDisplay that is
        // indices 5 to 22.
        sb.setSpan(fcs, 5, vinDisplay.length() + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_vinMsg.setText(sb);
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PpxhInfo info=(PpxhInfo)adapter.getItem(position);
                String VehicleName = "", vehicleId = "", vehicleClass = "";
                // Any null name, id or class becomes an empty string, so the event always carries
                // non-null strings.
                if (info.getVehicleName() == null) {
                    VehicleName = "";
                } else {
                    VehicleName=info.getVehicleName();
                }
                if (info.getVehicleId() == null) {
                    vehicleId = "";
                } else {
                    vehicleId=info.getVehicleId();
                }
                if (info.getVehicleClass() == null) {
                    vehicleClass = "";
                } else {
                    vehicleClass=info.getVehicleClass();
                }
                int vehicleSeat=info.getVehicleSeat();
                double exhaustScale=info.getExhaustScale();
                // The chosen model goes out as an event instead of a result intent, and the screen
                // closes right after posting.
                EventBus.getDefault().post(new getCarInfoEvent(VehicleName, vehicleId, vehicleClass, vehicleSeat,exhaustScale));
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance, so a newer
        // instance that registered itself is left in place.
        if (searchPpxhForVinActivtiy == this) {
            searchPpxhForVinActivtiy = null;
        }
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_searchppxhforvin;
    }


    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the helper's window are ignored.
        if (ButtonUtils.isFastDoubleClick(v
                .getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_searchForPpxh:
                // Forwards the same extras this screen received, except get_vin and list.
                Intent intent = new Intent(this, SearchPpxhActivtiy.class);
                intent.putExtra("isError", isError);
                intent.putExtra("get_ppxh", ppxh);
                intent.putExtra("company", company);
                intent.putExtra("city", city);
                intent.putExtra("desc", desc);
                intent.putExtra("licenseNo", licenseNo);
                startActivity(intent);
                break;
        }
    }

}
