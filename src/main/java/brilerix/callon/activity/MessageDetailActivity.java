/*
 * Displays one message passed under msgIntent: its title in bold, its inDate reformatted through
 * DateUtil, and a body. For message type 1 with sysType 8, the body is built from the attached
 * store list instead of the msg text. A missing title, date or text shows as empty.
 */
package brilerix.callon.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.bean.Msg;
import brilerix.callon.bean.StoreInfo;
import brilerix.callon.util.DateUtil;

public class MessageDetailActivity extends BaseActivity {

    private TextView tv_title,tv_time,tv_msg;
    private Msg msg;

    protected int getLayoutId() {
        return R.layout.activity_messagedetail;
    }

    @Override
    protected void initView() {
        setTitle("消息详情");
        tv_title=findViewById(R.id.tv_title);
        tv_time=findViewById(R.id.tv_time);
        tv_msg=findViewById(R.id.tv_msg);
        tv_title.getPaint().setFakeBoldText(true);
        initValue();
    }

    private void initValue(){
        if (getIntent()!=null){
            msg= (Msg) getIntent().getExtras().getSerializable("msgIntent");
        }
        // With no message, nothing is filled and the views keep their layout defaults.
        if (msg!=null){
            tv_title.setText(TextUtils.isEmpty(msg.getTitle())?"":msg.getTitle());
            tv_time.setText(TextUtils.isEmpty(msg.getInDate())?"": DateUtil.strToDateToHMstr(msg.getInDate()));
            //消息类型为1且子类型为8时,拼接被释放的客户列表
            if (msg.getMsgType()==1&&msg.getSysType()==8){
                StringBuilder builder=new StringBuilder();
                builder.append("您被释放的客户如下:\n");
                // A null or empty list leaves only the header line in the body.
                if (msg.getList()!=null&&msg.getList().size()>0){
                    for (StoreInfo info:msg.getList()){
                        builder.append("\n");
                        builder.append(info.getName());
                        builder.append("          ");
                        // A run of spaces separates the name from the kind label; storeKind 0
                        // shows 门店, and any other value shows 个人.
                        builder.append(info.getStoreKind().equals("0")?"门店":"个人");
                    }
                }
                tv_msg.setText(builder.toString());
            }else {
                tv_msg.setText(TextUtils.isEmpty(msg.getMsg())?"":msg.getMsg());
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
