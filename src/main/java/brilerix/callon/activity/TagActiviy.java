/*
 * Lets the user choose one tag from each of the first three tag groups and returns the choices to
 * the caller. The earlier choices arrive under the extra "bundle" and a type under "storeKind".
 * The type sets the title and is sent with the TAGLIST request, whose groups fill both the adapter
 * and the list field. Submitting needs those groups loaded, then returns the three choices in
 * group order under "tag" with RESULT_OK.
 */
package brilerix.callon.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.adapter.TagListAdapter;
import brilerix.callon.bean.TagListBean;
import brilerix.callon.bean.TagType;
import brilerix.callon.nethttp.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.HttpMethod;
import brilerix.callon.nethttp.response.TagResponse;
import brilerix.callon.util.AndroidUtils;

/****************************************************************
 * 用途：标签
 ****************************************************************/

public class TagActiviy extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag;
    }

    private ListView lv_list;
    private Button submit;


    private String type;
    private  List<TagListBean> listBeans;
    private TagListAdapter adapter;
    private List<TagType> list;
    private static String TAG = TagActiviy.class.getSimpleName();


    @Override
    protected void initView() {
        lv_list = (ListView) findViewById(R.id.lv_list);
        submit = (Button) findViewById(R.id.submit);
        initValue();
        myEvent();
        getTagList();
    }

    private void initValue() {
        // The extras must be present and "storeKind" must be non-null, since type.equals is called
        // on it. "0" gives the store-tag title, and any other value gives the general one.
        listBeans = (List<TagListBean>) getIntent().getExtras().getSerializable("bundle");
        type = getIntent().getExtras().getString("storeKind");
        adapter = new TagListAdapter(this, null, listBeans);
        lv_list.setAdapter(adapter);
        if(type.equals("0")) {
            setTitle("门店标签");
        }
        else {
            setTitle("标签");
        }

    }

    private void myEvent() {
        submit.setOnClickListener(this);
    }

    //获取标签列表
    private void getTagList() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        HttpHelper.getInstance().post(HttpMethod.TAGLIST, map, TAG, new HttpCallBack<TagResponse>() {
            @Override
            public void startProgressDialog() {
                showDialog();
            }

            @Override
            public void stopProgressDialog() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(TagResponse response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // The same group list is kept in list so that onClick can check the group
                    // count and name a group that has no choice.
                    list = response.getList();
                    adapter.setList(response.getList());
                } else {
                    // After a failed or null response, list stays null and submit does nothing.
                    AndroidUtils.showToast(self, response.getDesc());
                }
            }

            @Override
            public void onFailure(String error) {
                AndroidUtils.showToast(self, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.submit){
            // Submit does nothing until at least three groups have loaded. With more than three
            // groups, only the first three are checked and returned.
            if(list == null){
                return;
            }
            if(list.size() < 3){
                return;
            }
            if(adapter.getBeanOne() == null){
                // The checks run in group order and stop at the first empty group, so each tap
                // names only one group and the screen stays open.
                AndroidUtils.showToast(this, "请选择" + list.get(0).getTypeName());
                return;
            }
            if(adapter.getBeanTwo() == null){
                AndroidUtils.showToast(this, "请选择" + list.get(1).getTypeName());
                return;
            }
            if(adapter.getBeanThree() == null){
                AndroidUtils.showToast(this, "请选择" + list.get(2).getTypeName());
                return;
            }
            List<TagListBean> listBean = new ArrayList<>();
            listBean.add(adapter.getBeanOne());
            listBean.add(adapter.getBeanTwo());
            listBean.add(adapter.getBeanThree());
            // The launching intent is reused as the result, so its original extras go back to the
            // caller along with "tag".
            Intent intent = getIntent();
            intent.putExtra("tag", (Serializable) listBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
