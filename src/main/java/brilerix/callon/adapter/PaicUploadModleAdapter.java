/*
 * Shows one row per upload category from a list of UploadModle entries. Each row has a numbered
 * label, the chosen category name, an effective-date area and a nested grid of the category's
 * bitmaps served by a PaicUploadFileAdapter. Three integer flags on each model decide whether the
 * date area and the long-term toggle are shown and whether the date row is enabled. Deleting a row
 * changes the caller's list in place. Other row actions are not applied to the model here but
 * passed on through OnUploadClickListener with the row position, so the listener must update the
 * models and call setList or notifyDataSetChanged before the change shows.
 */
package brilerix.callon.adapter;

import android.app.Dialog;
import android.content.Context;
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
import brilerix.callon.bean.UploadModle;
import brilerix.callon.util.DialogTool;
import brilerix.callon.view.DiyGridView;

public class PaicUploadModleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so the delete confirmation below removes entries from the
     * caller's own list.
     */
    private List<UploadModle> list;
    /**
     * Reassigned each time a row is bound, so after a layout pass it refers to the grid adapter of
     * the row bound last.
     */
    private PaicUploadFileAdapter adapter;
    /**
     * May stay null; every use below checks for null first, so rows still render and delete
     * without a listener.
     */
    private OnUploadClickListener onUploadClickListener;



    public PaicUploadModleAdapter(List<UploadModle> list,Context context) {
        this.list = list;
        this.context = context;

    }

    /**
     * Swaps the list reference and redraws every row; this is also how changes a listener made to
     * the models become visible.
     */
    public void setList(List<UploadModle> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnUploadClickListener(OnUploadClickListener onUploadClickListener) {
        this.onUploadClickListener = onUploadClickListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object or id; callbacks identify a row only by its position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Holder pattern: views are inflated and looked up once, then reused through the tag, so
        // every value bound below must be set on each pass to avoid showing a recycled row's old
        // state.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_paicupload_seconditem,null);
            viewHolder = new ViewHolder();
            viewHolder.iv_delete = (ImageView)convertView.findViewById(R.id.iv_delete);
            viewHolder.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
            viewHolder.tv_select = (TextView)convertView.findViewById(R.id.tv_select);
            viewHolder.tv_dataType = (TextView)convertView.findViewById(R.id.tv_dataType);
            viewHolder.ll_container = (LinearLayout)convertView.findViewById(R.id.ll_container);
            viewHolder.ll_date = (LinearLayout) convertView.findViewById(R.id.ll_date);
            viewHolder.gv_item = (DiyGridView)convertView.findViewById(R.id.gv_item);
            viewHolder.iv_isLong = (ImageView)convertView.findViewById(R.id.iv_isLong);
            viewHolder.ll_isLong = (LinearLayout)convertView.findViewById(R.id.ll_isLong);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final UploadModle uploadModle = list.get(position);
        if(uploadModle != null ) {
            // The label is one-based, so position 0 shows "资料1".
            viewHolder.tv_dataType.setText("资料" + (position + 1));
            viewHolder.tv_date.setText(TextUtils.isEmpty(uploadModle.getDate()) ? "" : uploadModle.getDate());
            // Shows "major-branch" only when a major name exists; an empty major name blanks the
            // text even if a branch name is set.
            viewHolder.tv_select.setText(TextUtils.isEmpty(uploadModle.getMajorName()) ? "" : (uploadModle.getMajorName()+"-"+uploadModle.getBranchName()));
            // Each branch sets the toggle image and the date row's enabled state again, because a
            // recycled row may still carry the other branch's values.
            if (uploadModle.getIsNeedEffectDate() == 0){    //不需要生效日期
                viewHolder.ll_container.setVisibility(View.GONE);
                viewHolder.ll_isLong.setVisibility(View.VISIBLE);
                viewHolder.iv_isLong.setImageResource(R.mipmap.login_off);
                viewHolder.ll_date.setEnabled(true);
            } else {    //需要生效日期
                viewHolder.ll_container.setVisibility(View.VISIBLE);
                if (uploadModle.getIsNeedLongPeriod() == 0){    //需要但是不能选择为长期有效
                    viewHolder.ll_isLong.setVisibility(View.GONE);
                    viewHolder.iv_isLong.setImageResource(R.mipmap.login_off);
                    viewHolder.ll_date.setEnabled(true);
                } else {    //需要选择为长期有效
                    viewHolder.ll_isLong.setVisibility(View.VISIBLE);
                    if (uploadModle.getIsCheck() == 0){ //未选择
                        viewHolder.iv_isLong.setImageResource(R.mipmap.login_off);
                        viewHolder.ll_date.setEnabled(true);
                    } else { //已选择
                        viewHolder.iv_isLong.setImageResource(R.mipmap.login_on);
                        // A disabled date row does not fire its click listener, so a row marked
                        // long-term cannot send viewClick from the date area.
                        viewHolder.ll_date.setEnabled(false);
                    }
                }
            }
            // The nested grid gets the same listener and this row's position, so picture actions
            // inside it reach the listener tagged with the right category.
            adapter = new PaicUploadFileAdapter(uploadModle.getBitmaps(), context, onUploadClickListener, position);

            viewHolder.gv_item.setAdapter(adapter);
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both button handlers read the Dialog back from the clicked view's tag to
                    // dismiss it.
                    DialogTool.createTwoBtnNoTitle(context, 10, "您确定要删除此资料分类吗？", "取消", "确定",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = (Dialog) v.getTag();
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener hears of the removal only when the category has a major
                            // code; a row without one is still removed locally.
                            if (!TextUtils.isEmpty(uploadModle.getMajorCode()) && onUploadClickListener != null)
                            onUploadClickListener.remove(uploadModle.getMajorCode(),uploadModle.getBranchCode());
                            // Removes by the position captured when this row was bound, then
                            // redraws so the remaining rows are renumbered.
                            list.remove(position);
                            notifyDataSetChanged();
                            Dialog dialog = (Dialog) v.getTag();
                            dialog.dismiss();
                        }
                    });
                }
            });
            viewHolder.ll_isLong.setOnClickListener(new View.OnClickListener() {    //选择长期有效
                @Override
                public void onClick(View v) {
                    // Flips the flag: 0 becomes 1 and any other value becomes 0. The model is not
                    // changed here, so the icon updates only after the listener changes the model
                    // and refreshes.
                    int isCheck = uploadModle.getIsCheck() == 0 ? 1 : 0;
                    if (onUploadClickListener != null)
                    onUploadClickListener.checkChange(isCheck,position);
                }
            });
            // The category text and the date row share viewClick; the listener tells them apart by
            // the View it receives.
            viewHolder.tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUploadClickListener != null)
                    onUploadClickListener.viewClick(v,position);
                }
            });
            viewHolder.ll_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUploadClickListener != null)
                    onUploadClickListener.viewClick(v,position);
                }
            });
        }
        return convertView;
    }

    class ViewHolder{
        ImageView iv_delete,iv_isLong;
        TextView tv_date,tv_select,tv_dataType,tv_delete;
        LinearLayout ll_container,ll_date,ll_isLong;
        DiyGridView gv_item;
    }
    /**
     * Callbacks through which the host applies row actions; positions are indexes into this
     * adapter's list.
     */
    public interface OnUploadClickListener {
        void viewClick(View view, int position);
        void remove(String code,String BranchCode);
        void addPicturre(int position);
        void checkChange(int ischeck,int position);
    }
}
