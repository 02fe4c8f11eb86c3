/*
 * A generic pick-one list: the caller passes a title, an array of options and the current value
 * under "msg_intent". Tapping a row returns that option as the "selectvalue" result and closes the
 * screen.
 */
package brilerix.sdcar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.sdcar.adapter.AllItemSelectAdapter;

public class AllItemSelectActivity extends BaseActivity implements View.OnClickListener {
    private String msg;
    private ListView lv_info;
    private String[] arrays;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.acticity_selectitem;
    }

    @Override
    protected void initView() {
        lv_info = (ListView) findViewById(R.id.lv_info);
        initValues();
    }

    private void initValues() {
        if (getIntent() != null) {
            msg = getIntent().getStringExtra("msg_intent");
            title = getIntent().getStringExtra("title");
            arrays = getIntent().getStringArrayExtra("arrays");
        }
        setTitle(title);
        // The current value msg goes to the adapter together with the options.
        AllItemSelectAdapter adapter = new AllItemSelectAdapter(AllItemSelectActivity.this, arrays, msg);
        lv_info.setAdapter(adapter);
        lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes arrays directly, so the adapter rows must follow the array
                // order.
                intent.putExtra("selectvalue", arrays[position]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }


    /**
     * No click handling is needed here, since selection goes through the item listener.
     */
    @Override
    public void onClick(View v) {

    }
}
