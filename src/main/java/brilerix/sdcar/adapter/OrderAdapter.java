/*
 * Binds a list of insurance order beans to list rows and connects each row's buttons to the host
 * screen through one shared Handler. getView reuses or inflates a row, caches its child views in a
 * ViewHolder, and fills the vehicle, company, time, policy and premium fields. It then calls
 * showStatus for the status label and showBtn for the buttons, which both switch on the same
 * status string. A click either starts InfoCollectionActivity directly or posts a Message whose
 * what is 103 (pay), 104 (close), 105 (copy policy numbers) or 106 (upload images), and the
 * Handler's owner carries that action out.
 */
package brilerix.sdcar.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.OrderListResBean;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.DateUtil;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.UIUtils;
import brilerix.sdcar.activity.InfoCollectionActivity;
import brilerix.sdcar.dialog.DialogCloseOrder;

/**
 * 我的订单列表的适配器
 */

public class OrderAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, look up colors, build the close dialog and toast, and start
     * InfoCollectionActivity.
     */
    private Context mContext;
    /**
     * Held by reference, so the caller's later changes show up after notifyDataSetChanged.
     */
    private List<OrderListResBean> list;
    /**
     * Receives every Message the row buttons post, and the what codes 103 to 106 are the only way
     * the owner can tell the actions apart.
     */
    private Handler handler;

    public OrderAdapter(Context mContext,List<OrderListResBean> list,Handler handler){
        this.mContext = mContext;
        this.list = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are not called in that case.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the slot and not the order when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first use of a slot inflates the layout and stores a new ViewHolder as the view's
        // tag, and a recycled view gets its holder back from that tag. Because rows are recycled,
        // the code below sets or hides every field on each call so that values from the previous
        // order do not remain.
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_order_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OrderListResBean info = list.get(position);
        if(info!=null){
            // EntityUtil picks the logo drawable from the company value.
            viewHolder.iv_logo.setImageResource(EntityUtil.getLogoLie(info.getCompany()));
            // A null or empty value is written as an empty string so that the recycled row's old
            // text is overwritten rather than kept.
            viewHolder.tv_licenseNo.setText(TextUtils.isEmpty(info.getLicenseNo())?"":info.getLicenseNo());
            viewHolder.tv_companyName.setText(TextUtils.isEmpty(info.getCompanyName())?"":info.getCompanyName());
            viewHolder.tv_createTime.setText("报价时间："+ DateUtil.strTostrYMDHM(info.getInDate()));
            // Optional lines get a label and are shown only when the value is non-empty; otherwise
            // they are set to GONE so they take no space. The same pattern is used for the
            // salesperson, city and owner lines.
            if(!TextUtils.isEmpty(info.getAgentName())){
                viewHolder.tv_agentName.setText("代理人名称：" + info.getAgentName());
                viewHolder.tv_agentName.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_agentName.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(info.getRealName())){
                viewHolder.tv_realName.setText("所属业务员：" + info.getRealName());
                viewHolder.tv_realName.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_realName.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(info.getCityName())){
                viewHolder.tv_cityName.setText("投保地：" + info.getCityName());
                viewHolder.tv_cityName.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_cityName.setVisibility(View.GONE);
            }
            //车主
            if(TextUtils.isEmpty(info.getOwner())){
                viewHolder.tv_driverName.setVisibility(View.GONE);
            }else{
                viewHolder.tv_driverName.setVisibility(View.VISIBLE);
                viewHolder.tv_driverName.setText(info.getOwner());
            }
            //品牌型号
            viewHolder.tv_ppxh.setText(TextUtils.isEmpty(info.getBrandName())?"":info.getBrandName());
            //商业险  交强险
            if(info.getInsuranceType()==1) {//购买交强险
                viewHolder.tv_SYInsurance.setVisibility(View.GONE);
                viewHolder.tv_JQInsurance.setVisibility(View.VISIBLE);
                if(info.getIsBuyTax()==1){//购买车船税
                    viewHolder.tv_TAX.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tv_TAX.setVisibility(View.GONE);
                }
                //交强险起保时间
                if (!TextUtils.isEmpty(info.getCiStartTime())) {
                    viewHolder.tv_ciTime.setVisibility(View.VISIBLE);
                    // The label names the vehicle tax together with the compulsory cover only when
                    // the tax was bought with it.
                    if (info.getIsBuyTax() == 1) {//购买车船税
                        viewHolder.tv_ciTime.setText("交强险+车船税起保：" +DateUtil.strTostrYMDHM(info.getCiStartTime()));
                    } else {
                        viewHolder.tv_ciTime.setText("交强险：" + DateUtil.strTostrYMDHM(info.getCiStartTime()));
                    }
                } else {
                    viewHolder.tv_ciTime.setVisibility(View.GONE);
                }
                // Type 1 has no commercial cover, so the commercial start time is hidden even if
                // the bean has one.
                viewHolder.tv_biTime.setVisibility(View.GONE);
            }



            // These are separate ifs and not else-ifs, but one value can match only one of 1, 2 or
            // 3, so at most one branch runs.
            if(info.getInsuranceType()==2) {
                viewHolder.tv_SYInsurance.setVisibility(View.VISIBLE);
                viewHolder.tv_JQInsurance.setVisibility(View.GONE);
                // The tax badge is tied to compulsory cover, so it is hidden here whatever
                // isBuyTax says.
                viewHolder.tv_TAX.setVisibility(View.GONE);
                //商业险起保时间
                if(!TextUtils.isEmpty(info.getBiStartTime())) {
                    String time = DateUtil.strTostrYMDHM(info.getBiStartTime());
                    viewHolder.tv_biTime.setText("商业险起保：" + time);
                    viewHolder.tv_biTime.setVisibility(View.VISIBLE);
                } else{
                    viewHolder.tv_biTime.setVisibility(View.GONE);
                }
                viewHolder.tv_ciTime.setVisibility(View.GONE);
            }

            // Both covers apply, so this branch shows both badges and applies the commercial and
            // compulsory time rules from the two branches above.
            if(info.getInsuranceType()==3){
                viewHolder.tv_SYInsurance.setVisibility(View.VISIBLE);
                viewHolder.tv_JQInsurance.setVisibility(View.VISIBLE);
                if(info.getIsBuyTax()==1){//购买车船税
                    viewHolder.tv_TAX.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tv_TAX.setVisibility(View.GONE);
                }
                //商业险起保时间
                if(!TextUtils.isEmpty(info.getBiStartTime())) {
                    String time = DateUtil.strTostrYMDHM(info.getBiStartTime());
                    viewHolder.tv_biTime.setText("商业险起保：" + time);
                    viewHolder.tv_biTime.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tv_biTime.setVisibility(View.GONE);
                }
                //交强险起保时间
                if(!TextUtils.isEmpty(info.getCiStartTime())) {
                    viewHolder.tv_ciTime.setVisibility(View.VISIBLE);
                    if (info.getIsBuyTax() == 1) {//购买车船税
                        viewHolder.tv_ciTime.setText("交强险+车船税起保：" +DateUtil.strTostrYMDHM(info.getCiStartTime()));
                    } else {
                        viewHolder.tv_ciTime.setText("交强险：" + DateUtil.strTostrYMDHM(info.getCiStartTime()));
                    }
                }else{
                    viewHolder.tv_ciTime.setVisibility(View.GONE);
                }
            }

            //保单号
            if(TextUtils.isEmpty(info.getBiPolicyNo())){
                // The policy number rows are hidden when empty. When shown, their text views hold
                // the numbers that the copy button in showBtn later reads back.
                viewHolder.ll_bibaodanhao.setVisibility(View.GONE);
            }else{
                viewHolder.ll_bibaodanhao.setVisibility(View.VISIBLE);
                viewHolder.tv_biBaodanhao.setText(info.getBiPolicyNo());
            }
            if(TextUtils.isEmpty(info.getCiPolicyNo())){
                viewHolder.ll_cibaodanhao.setVisibility(View.GONE);
            }else{
                viewHolder.ll_cibaodanhao.setVisibility(View.VISIBLE);
                viewHolder.tv_ciBaodanhao.setText(info.getCiPolicyNo());
            }
            //总保费
            viewHolder.tv_baofei.setText("￥"+ UIUtils.preciseTwo(UIUtils.preciseTwoDouble(info.getTotal()))+"元");

            //显示订单状态和底部按钮
            showStatus(viewHolder,info);
            // This call must come after the policy text views are filled above, because the copy
            // listener reads its values from them.
            showBtn(viewHolder,info);
        }
        return convertView;
    }

    /**
     * 显示订单状态
     * @param viewHolder
     * @param info
     */
    private void showStatus(ViewHolder viewHolder,OrderListResBean info){
        //订单状态
        switch (info.getStatus()){
            // Statuses 11, 41, 71 and 30 share the ff8400 color, statuses 21, 31, 51 and 61 share
            // c0084ff, and 81, 32 and 91 each have their own color.
            case "11"://报价中
                viewHolder.tv_status.setText("报价中");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.ff8400));
                break;
            case "21"://待核保
                viewHolder.tv_status.setText("待核保");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.c0084ff));
                break;
            case "31"://待付款
                viewHolder.tv_status.setText("待付款");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.c0084ff));
                break;
            case "41"://支付中
                viewHolder.tv_status.setText("支付中");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.ff8400));
                break;
            case "51"://待出单
                viewHolder.tv_status.setText("待出单");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.c0084ff));
                break;
            case "61"://待配送
                viewHolder.tv_status.setText("待配送");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.c0084ff));
                break;
            case "71"://配送中
                viewHolder.tv_status.setText("配送中");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.ff8400));
                break;
            case "81"://已完成
                viewHolder.tv_status.setText("已完成");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.c7bc120));
                break;
            case "32"://已退回
                viewHolder.tv_status.setText("已退回");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.ff5454));
                break;
            case "91"://已关闭
                viewHolder.tv_status.setText("已关闭");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.c0c0c0));
                break;
            case "30"://核保中
                viewHolder.tv_status.setText("核保中");
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.ff8400));
                break;
            // An unlisted status code changes neither the text nor the color.
            default:
                break;
        }
    }

    /**
     * 根据状态和是否询价显示按钮
     */
    private void showBtn(ViewHolder viewHolder,final OrderListResBean info){
        //订单状态
        switch (info.getStatus()){
            // Both buttons sit inside ll_pay. For a quoting order the pay slot is relabelled to
            // open the supplement screen. The listeners are replaced on every bind, so a recycled
            // row always acts on the current order's uuid.
            case "11"://报价中：补充资料、关闭订单
                viewHolder.tv_copybaodanhao.setVisibility(View.GONE);
                viewHolder.ll_pay.setVisibility(View.VISIBLE);
                viewHolder.tv_pay.setVisibility(View.VISIBLE);
                viewHolder.tv_close.setVisibility(View.VISIBLE);
                viewHolder.tv_pay.setText("补充资料");
                viewHolder.tv_close.setText("关闭订单");
                viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //补充资料
                        addInfo(info.getUuid());
                    }
                });
                //关闭订单
                viewHolder.tv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeOrder(info.getUuid());
                    }
                });
                break;
            // Close is always offered here, and whether the pay button appears depends on
            // isEnquiry.
            case "31"://待付款
                viewHolder.tv_copybaodanhao.setVisibility(View.GONE);
                viewHolder.ll_pay.setVisibility(View.VISIBLE);
                viewHolder.tv_close.setVisibility(View.VISIBLE);
                viewHolder.tv_close.setText("关闭订单");
                //关闭订单
                viewHolder.tv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeOrder(info.getUuid());
                    }
                });
                // A non-zero isEnquiry shows "立即支付", which posts the whole bean with what 103.
                // With isEnquiry 0 the pay button is hidden and only close remains.
                if(info.getIsEnquiry()!=0){//询价订单
                    viewHolder.tv_pay.setVisibility(View.VISIBLE);
                    viewHolder.tv_pay.setText("立即支付");
                    viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payNow(info);
                        }
                    });
                }else{//免询价订单
                    viewHolder.tv_pay.setVisibility(View.GONE);
                }
                break;
            // Close is always offered here. The pay slot's action depends on whether images
            // already exist.
            case "30"://核保中
                viewHolder.tv_copybaodanhao.setVisibility(View.GONE);
                viewHolder.ll_pay.setVisibility(View.VISIBLE);
                viewHolder.tv_pay.setVisibility(View.VISIBLE);
                viewHolder.tv_close.setVisibility(View.VISIBLE);
                viewHolder.tv_close.setText("关闭订单");
                //如果传递过影像件  可以直接在影像上传 补充
                //如果还没传递过影像件 则跳转到补充资料上
                if(info.getImages()!=null&&info.getImages().size()>0){
                    viewHolder.tv_pay.setText("影像上传");
                    viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uploadFile(info.getUuid());
                        }
                    });
                }else{
                    viewHolder.tv_pay.setText("补充资料");
                    viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addInfo(info.getUuid());
                        }
                    });
                }
                //关闭订单
                viewHolder.tv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeOrder(info.getUuid());
                    }
                });
                break;
            // Statuses 21 and 32 share one layout in which only the close button is shown.
            case "21"://待核保
            case "32"://已退回
                viewHolder.tv_copybaodanhao.setVisibility(View.GONE);
                viewHolder.ll_pay.setVisibility(View.VISIBLE);
                viewHolder.tv_pay.setVisibility(View.GONE);
                viewHolder.tv_close.setVisibility(View.VISIBLE);
                viewHolder.tv_close.setText("关闭订单");
                viewHolder.tv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeOrder(info.getUuid());
                    }
                });
                break;
            // Statuses 91 and 41 hide the whole button bar, so the row offers no actions.
            case "91"://已关闭
            case "41"://支付中
                viewHolder.tv_copybaodanhao.setVisibility(View.GONE);
                viewHolder.ll_pay.setVisibility(View.GONE);
                break;
            // For statuses 51 to 81 the button bar is hidden, and the copy button appears when at
            // least one policy number is non-empty.
            case "51"://待出单
            case "61"://待配送
            case "71"://配送中
            case "81"://已完成
                //保单号都为空时隐藏复制保单号，否则显示
                viewHolder.ll_pay.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(info.getCiPolicyNo())||!TextUtils.isEmpty(info.getBiPolicyNo())){
                    viewHolder.tv_copybaodanhao.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.tv_copybaodanhao.setVisibility(View.GONE);
                }

                //点击复制保单号
                viewHolder.tv_copybaodanhao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String biPolicyNo = "";//商业险保单号
                        String ciPolicyNo = "";//交强险保单号
                        String policyNo = "";
                        // When both numbers are present they are joined with a newline, so
                        // commercial "A1" and compulsory "C2" give "A1\nC2". When only one is
                        // present it is copied alone. When neither is present the string stays
                        // empty.
                        if(!TextUtils.isEmpty(info.getCiPolicyNo())&&!TextUtils.isEmpty(info.getBiPolicyNo())){//复制商业险和交强险保单号
                            biPolicyNo = viewHolder.tv_biBaodanhao.getText().toString();
                            ciPolicyNo = viewHolder.tv_ciBaodanhao.getText().toString();
                            policyNo = biPolicyNo+"\n"+ciPolicyNo;
                        }else{
                            if(!TextUtils.isEmpty(info.getBiPolicyNo())){
                                policyNo = viewHolder.tv_biBaodanhao.getText().toString();
                            }
                            if(!TextUtils.isEmpty(info.getCiPolicyNo())){
                                policyNo = viewHolder.tv_ciBaodanhao.getText().toString();
                            }
                        }

                        // The string goes to the Handler with what 105, and the Handler's owner
                        // does the actual copying.
                        Message msg = handler.obtainMessage();
                        msg.obj = policyNo;
                        msg.what = 105;
                        handler.sendMessage(msg);

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 立即支付
     * @param orderListBean
     */
    private void payNow(OrderListResBean orderListBean) {
        // obtainMessage targets this handler, and sendMessage queues the message on the handler's
        // thread, so the payment starts after this click returns.
        Message msg = handler.obtainMessage();
        msg.obj = orderListBean;
        msg.what = 103;
        handler.sendMessage(msg);
    }

    /**
     * 关闭订单
     */
    private void closeOrder(final String orderId) {
        // A new dialog is built on each click, and this listener is its confirm action.
        DialogCloseOrder dialog = new DialogCloseOrder(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirming dialog is read back from the clicked view's tag. This local
                // variable hides the outer dialog variable.
                DialogCloseOrder dialog = (DialogCloseOrder) v.getTag();
                String desc = dialog.getDesc();//关闭订单的原因
                // A reason that is blank after trimming shows a toast and leaves the dialog open
                // so the user can try again.
                if(TextUtils.isEmpty(desc.trim())){//未对关闭订单做出选择或者输入内容
                    AndroidUtils.showToast(mContext,"请选择或者输入关闭原因");
                }else{
                    //取消订单理由
                    Message msg = handler.obtainMessage();
                    // The order id and the reason travel as two Bundle strings, "orderId" and
                    // "desc", with what 104. The dialog is dismissed only after the message is
                    // posted.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId",orderId);
                    bundle.putString("desc",desc);
                    msg.setData(bundle);
                    msg.what=104;
                    handler.sendMessage(msg);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 补充资料
     * @param orderID
     */
    private void addInfo(String orderID) {
        Intent intent = new Intent(mContext,InfoCollectionActivity.class);
        // The order's uuid is passed under the "orderId" extra.
        intent.putExtra("orderId",orderID);
        mContext.startActivity(intent);
    }

    /**
     * 影像上传
     */
    private void uploadFile(String uuid){
        Message msg = handler.obtainMessage();
        msg.obj = uuid;
        // Unlike the close action, the uuid travels alone in obj.
        msg.what = 106;
        handler.sendMessage(msg);
    }

    /**
     * Holds each row's child views, looked up once per inflated row so that recycled binds skip
     * findViewById.
     */
    class ViewHolder{
        ImageView iv_logo;//logo
        TextView tv_licenseNo,//车牌号
                tv_driverName,//车主
                tv_ppxh,//品牌型号
                tv_companyName,//保险公司
                tv_SYInsurance,//商业险
                tv_JQInsurance,//交强险
                tv_TAX,
                tv_biTime,//商业险起保时间
                tv_ciTime,//交强险起保时间
                tv_biBaodanhao,//商业险保单号
                tv_ciBaodanhao,//交强险保单号
                tv_baofei,//保费
                tv_copybaodanhao,//复制保单号
                tv_pay,//支付
                tv_status;//订单状态
        LinearLayout ll_bibaodanhao,//商业保单号
                ll_cibaodanhao,//交强险保单号
                ll_pay;//支付

        TextView tv_close;//关闭订单
        TextView tv_createTime;//创建时间
        TextView tv_agentName;//代理人名称
        TextView tv_realName;//所属业务员
        TextView tv_cityName;//投保城市

        public ViewHolder(View itemView) {
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);          //logo
            tv_licenseNo = (TextView) itemView.findViewById(R.id.tv_licenseNo);        //车牌号
            tv_driverName = (TextView) itemView.findViewById(R.id.tv_driverName);    //车主
            tv_ppxh = (TextView) itemView.findViewById(R.id.tv_ppxh);             //品牌型号
            tv_companyName = (TextView) itemView.findViewById(R.id.tv_companyName);   //保险公司
            tv_SYInsurance = (TextView) itemView.findViewById(R.id.tv_SYInsurance);   //商业险
            tv_JQInsurance = (TextView) itemView.findViewById(R.id.tv_JQInsurance);   //交强险
            tv_TAX = (TextView) itemView.findViewById(R.id.tv_TAX);              //车船税
            tv_biTime = (TextView) itemView.findViewById(R.id.tv_biTime);           //商业险起保时间
            tv_ciTime = (TextView) itemView.findViewById(R.id.tv_ciTime);           //交强险起保时间
            tv_biBaodanhao = (TextView) itemView.findViewById(R.id.tv_biBaodanhao);    //商业险保单号
            tv_ciBaodanhao = (TextView) itemView.findViewById(R.id.tv_ciBaodanhao);    //交强险保单号
            tv_baofei = (TextView) itemView.findViewById(R.id.tv_baofei);           //保费
            tv_copybaodanhao = (TextView) itemView.findViewById(R.id.tv_copybaodanhao);//复制保单号
            tv_pay = (TextView) itemView.findViewById(R.id.tv_pay);              //支付
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);           //订单状态

            ll_bibaodanhao = (LinearLayout) itemView.findViewById(R.id.ll_bibaodanhao);//商业保单号
            ll_cibaodanhao = (LinearLayout) itemView.findViewById(R.id.ll_cibaodanhao);//交强险保单号
            ll_pay = (LinearLayout) itemView.findViewById(R.id.ll_pay);//支付
            tv_close = (TextView) itemView.findViewById(R.id.tv_close);//关闭订单
            tv_createTime = (TextView) itemView.findViewById(R.id.tv_createTime);//创建时间
            tv_agentName = (TextView) itemView.findViewById(R.id.tv_agentName);//代理人名称
            tv_realName = (TextView) itemView.findViewById(R.id.tv_realName);//所属业务员
            tv_cityName = (TextView) itemView.findViewById(R.id.tv_cityName);//投保城市
        }
    }
}
