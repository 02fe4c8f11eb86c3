/*
 * Backs a grid holding a list of bitmaps plus one trailing "add" tile. Positions below the list
 * size show a thumbnail with delete and preview actions; the last position shows a tile wired to
 * the listener given at construction. Every cell is sized from the screen width so two fit side by
 * side at a 3:2 ratio. Deletion changes the list passed in, which getList hands back.
 */
package brilerix.callon.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.dialog.DialogPictureInfo;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.UIUtils;

public class PhotoUploadAdapter extends BaseAdapter {

    private List<Bitmap> list;
    private Context context;
    private View.OnClickListener listener;

    public PhotoUploadAdapter(List<Bitmap> list, Context context, View.OnClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    public void setList(List<Bitmap> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the add tile: a null list gives only the add tile, and three bitmaps
        // give four cells with the add tile at position 3.
        return list == null ? 1 : list.size() + 1;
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

        View view;
        // Each call inflates a fresh view for whichever layout the position needs; convertView is
        // never reused.
        if(list != null && position < list.size()) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_photoupload_item, null);
            ImageView iv_info_item = (ImageView) view.findViewById(R.id.iv_info_item);
            ImageView iv_deteleInfo_item = (ImageView) view.findViewById(R.id.iv_deteleInfo_item);
            iv_info_item.setImageBitmap(list.get(position));
            iv_deteleInfo_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogTool.createTwoBtnNoTitle(context, 10, "您确定要删除资料吗？", "取消", "确定",

                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removes the bitmap at the bound position and redraws, which
                                    // moves the add tile one cell earlier.
                                    list.remove(position);
                                    notifyDataSetChanged();
                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.dismiss();
                                }
                            });
                }
            });
            iv_info_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a preview dialog with the bitmap at the position bound to this cell.
                    DialogPictureInfo dialogPictureInfo = new DialogPictureInfo(context,list.get(position));
                    dialogPictureInfo.show();
                }
            });
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.layout_photoupload_item_two,null);
            LinearLayout ll_addInfo = (LinearLayout)view.findViewById(R.id.ll_addInfo);
            ll_addInfo.setOnClickListener(listener);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Half the width left after a 24dp margin, minus 10dp. If dip2px returns 72 and 30 on a
        // 1080px-wide screen: (1080 - 72) / 2 - 30 = 474.
        width = (width - UIUtils.dip2px(context, 24)) / 2 - UIUtils.dip2px(context, 10);
        // Height is two thirds of width with integer division first: 474 / 3 = 158, times 2 = 316.
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 3 * 2));
        return view;
    }

    public List<Bitmap> getList() {
        return list;
    }
}
