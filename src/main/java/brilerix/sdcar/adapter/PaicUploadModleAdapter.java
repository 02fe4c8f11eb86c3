/*
 * Lists upload categories. Each row shows a numbered label, the chosen major and branch, an
 * effective-date control, a long-period switch and a nested grid of that category's image files.
 * For every row, getView builds a new PaicUploadFileAdapter from the model's file list and the row
 * position, so tile deletes and add requests reach the right category. Except for row deletion,
 * every tap is forwarded to the OnUploadClickListener with the row position, and the model is left
 * unchanged. The listener must therefore update the data and call setList or notifyDataSetChanged.
 * Call setOnUploadClickListener before rows are drawn, because each nested adapter keeps the
 * listener it was given.
 */
package brilerix.sdcar.adapter;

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
import brilerix.callon.util.DialogTool;
import brilerix.callon.view.DiyGridView;
import brilerix.sdcar.bean.UploadModle;

public class PaicUploadModleAdapter extends BaseAdapter {
    private Context context;
    private List<UploadModle> list;

    /**
     * Holds only the file adapter made for the most recently drawn row; each getView overwrites
     * it.
     */
    private PaicUploadFileAdapter adapter;
    private OnUploadClickListener onUploadClickListener;

    public PaicUploadModleAdapter(List<UploadModle> list, Context context) {
        this.list = list;
        this.context = context;


    }

    public void setList(List<UploadModle> list) {
        this.list = list;

        notifyDataSetChanged();

    }

    /**
     * The listener is read when rows are built, so rows drawn before this call keep handing null
     * to their grids until they are drawn again.
     */
    public void setOnUploadClickListener(OnUploadClickListener onUploadClickListener) {
        this.onUploadClickListener = onUploadClickListener;

    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled through ViewHolder, so each branch below must set every view's
        // visibility, icon and enabled state again instead of relying on defaults.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_paicupload_seconditem, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_select = (TextView) convertView.findViewById(R.id.tv_select);
            viewHolder.tv_dataType = (TextView) convertView.findViewById(R.id.tv_dataType);
            viewHolder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
            viewHolder.ll_date = (LinearLayout) convertView.findViewById(R.id.ll_date);
            viewHolder.gv_item = (DiyGridView) convertView.findViewById(R.id.gv_item);
            viewHolder.iv_isLong = (ImageView) convertView.findViewById(R.id.iv_isLong);
            viewHolder.ll_isLong = (LinearLayout) convertView.findViewById(R.id.ll_isLong);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final UploadModle uploadModle = list.get(position);

        if (uploadModle != null) {
            // The label counts from one, so the first row's label ends in 1.
            viewHolder.tv_dataType.setText("资料" + (position + 1));
            viewHolder.tv_date.setText(TextUtils.isEmpty(uploadModle.getDate())?"":uploadModle.getDate());
            // The conditional covers the whole concatenation: an empty major name gives an empty
            // text, otherwise major and branch are joined with a hyphen, as in X-Y.
            viewHolder.tv_select.setText(TextUtils.isEmpty(uploadModle.getMajorName())?"":uploadModle.getMajorName() +"-"+uploadModle.getBranchName());
            // Three display states. With no effective date, the date container is hidden and the
            // long-period switch is shown turned off. With a date but no long-period option, the
            // switch is hidden. Otherwise the switch follows isCheck, and a checked switch
            // disables the date row.
            if (uploadModle.getIsNeedEffectDate() == 0){
                viewHolder.ll_container.setVisibility(View.GONE);
                viewHolder.ll_isLong.setVisibility(View.VISIBLE);
                viewHolder.iv_isLong.setImageResource(R.mipmap.login_off);
                viewHolder.ll_date.setEnabled(true);
            }else{
                viewHolder.ll_container.setVisibility(View.VISIBLE);
                if (uploadModle.getIsNeedLongPeriod() == 0){
                    viewHolder.ll_isLong.setVisibility(View.GONE);
                    viewHolder.iv_isLong.setImageResource(R.mipmap.login_off);
                    viewHolder.ll_date.setEnabled(true);
                }else{
                    viewHolder.ll_isLong.setVisibility(View.VISIBLE);

                    if (uploadModle.getIsCheck() == 0){
                        viewHolder.iv_isLong.setImageResource(R.mipmap.login_off);
                        viewHolder.ll_date.setEnabled(true);
                    }else{
                        viewHolder.iv_isLong.setImageResource(R.mipmap.login_on);
                        // A disabled date row no longer delivers taps to its click listener.
                        viewHolder.ll_date.setEnabled(false);

                    }
                }
            }

            // Passing the position as the id makes this row's add tile report the row index
            // through addPicturre.
            adapter = new PaicUploadFileAdapter(uploadModle.getFiles(), context, onUploadClickListener,position);
            viewHolder.gv_item.setAdapter(adapter);

            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogTool.createTwoBtnNoTitle(context, DialogTool.DIALOG__TWOBTN_NOTITLE,
                            "您确定要删除此资料分类吗？", "取消", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    ((Dialog) v.getTag()).dismiss();

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   // Only categories with a major code are reported for removal,
                                   // with both codes; the row is removed locally either way.
                                   if (!TextUtils.isEmpty(uploadModle.getMajorCode())){
                                       if (onUploadClickListener != null){
                                           onUploadClickListener.remove(uploadModle.getMajorCode(),uploadModle.getBranchCode());
                                       }
                                   }
                                    // Removes the row from this adapter's list and redraws, using
                                    // the position captured when the row was drawn.
                                    list.remove(position);
                                    PaicUploadModleAdapter.this.notifyDataSetChanged();

                                    ((Dialog) v.getTag()).dismiss();

                                }
                            });

                }
            });

            viewHolder.ll_isLong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new value is the opposite of isCheck: 0 becomes 1 and any other value
                    // becomes 0. The model stays unchanged; the listener applies the new value.
                    int isCheck = 0;
                   if (uploadModle.getIsCheck() == 0){
                       isCheck = 1;
                   }else{
                       isCheck = 0;
                   }
                   if (onUploadClickListener != null){
                       onUploadClickListener.checkChange(isCheck,position);
                   }

                }
            });

            // The selection text and the date row both call viewClick, so the listener tells them
            // apart by the view it receives.
            viewHolder.tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   if (onUploadClickListener != null){
                          onUploadClickListener.viewClick(v,position);
                   }
                }
            });

            viewHolder.ll_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onUploadClickListener != null){
                        onUploadClickListener.viewClick(v,position);
                    }
                }
            });

        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_delete;
        TextView tv_date;
        TextView tv_select;
        TextView tv_delete;
        TextView tv_dataType;
        ImageView iv_isLong;

        LinearLayout ll_isLong;
        LinearLayout ll_container;
        LinearLayout ll_date;
        DiyGridView gv_item;
    }

    /**
     * Callbacks for everything a row asks the hosting screen to do; positions and ids are row
     * indexes in this adapter's list.
     */
    public interface OnUploadClickListener {
        void addPicturre(int id);

        void checkChange(int ischeck,int position);

        void viewClick(View v ,int position);

        void remove(String majorCode, String branchCode);


    }


}
