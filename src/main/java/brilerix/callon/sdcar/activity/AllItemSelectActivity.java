/*
 * Shows the strings from the "arrays" extra in a list, uses "title" as the screen title and hands
 * "msg" to AllItemSelectAdapter along with the array. Tapping a row returns that row's string
 * under "selectvalue" with RESULT_OK and closes the screen. BaseActivity's initView hook finds the
 * list and then calls initValues to fill it.
 */
package brilerix.callon.sdcar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.adapter.AllItemSelectAdapter;

public class AllItemSelectActivity extends BaseActivity implements View.OnClickListener {

    private String msg, title;
    private String[] arrays;

    private ListView lv_info;

    /**
     * Empty; the only interaction here is the row click listener.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initView() {
        lv_info = findViewById(R.id.lv_info);
        initValues();
    }

    /**
     * If the intent carries no extras, the fields stay null and are passed to the adapter as they
     * are.
     */
    private void initValues() {
        if (getIntent() != null) {
            msg = getIntent().getStringExtra("msg");
            title = getIntent().getStringExtra("title");
            arrays = getIntent().getStringArrayExtra("arrays");
        }
        setTitle(title);
        AllItemSelectAdapter adapter = new AllItemSelectAdapter(this, arrays, msg);
        lv_info.setAdapter(adapter);

        lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Row position i indexes the same array the adapter was given, so tapping the
                // second row returns arrays[1].
                intent.putExtra("selectvalue", arrays[i]);
                AllItemSelectActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acticity_selectitem;
    }
}
