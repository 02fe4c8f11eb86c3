/*
 * Shows the picked Bitmaps as square tiles followed by one trailing add tile. Tapping a photo
 * opens it in a DialogPictureInfo, and its delete icon removes the Bitmap from the shared list
 * after a confirm dialog. Tapping the add tile reports this adapter's id to the
 * OnUploadClickListener, so one listener can serve several such adapters. Each tile's size is
 * derived from the screen width.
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

/**
 * 上传图片
 */
public class PaicUploadFileAdapter extends BaseAdapter {
    private List<Bitmap> list;
    private Context context;
    private PaicUploadModleAdapter.OnUploadClickListener onUploadClickListener;
    /**
     * Passed back unchanged through addPicturre so the listener can tell which adapter asked for a
     * picture.
     */
    private int id;


    public PaicUploadFileAdapter(List<Bitmap> list, Context context, PaicUploadModleAdapter.OnUploadClickListener onUploadClickListener, int id) {
        this.list = list;
        this.context = context;
        this.onUploadClickListener = onUploadClickListener;
        this.id = id;
    }

    /**
     * Replaces the held list and refreshes, so tile count and images follow the new list.
     */
    public void setList(List<Bitmap> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra position is the add tile, and a null list still shows it; for example, three
        // Bitmaps give four positions, the last being the add tile.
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
        // Each call inflates a new view and does not reuse convertView; the layout depends on
        // whether the position holds a photo or the add tile.
        View item = null;
        if (list != null && position < list.size()) {
            item = LayoutInflater.from(context).inflate(R.layout.layout_paic_photoupload_item, null);
            ImageView iv_info_item = (ImageView) item.findViewById(R.id.iv_info_item);
            ImageView iv_deteleInfo_item = (ImageView) item.findViewById(R.id.iv_deteleInfo_item);

            iv_info_item.setImageBitmap(list.get(position));

            //点击删除图标时删除资料
            iv_deteleInfo_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    DialogTool.createTwoBtnNoTitle(context, 10,
                            "您确定要删除资料吗？",
                            "取消", "确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Removes by the position captured when this tile was bound;
                                    // notifyDataSetChanged then rebinds all tiles with updated
                                    // positions.
                                    list.remove(position);
                                    notifyDataSetChanged();
                                    Dialog dialog = (Dialog) v.getTag();
                                    dialog.dismiss();
                                }
                            });
                }
            });

            //点击图片时显示资料
            iv_info_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogPictureInfo dialogPictureInfo = new DialogPictureInfo(context, list.get(position));
                    dialogPictureInfo.show();
                }
            });
        } else {
            item = LayoutInflater.from(context).inflate(R.layout.layout_paic_photoupload_item_two, null);
            LinearLayout ll_addInfo = (LinearLayout) item.findViewById(R.id.ll_addInfo);

            ll_addInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onUploadClickListener != null) {
                        onUploadClickListener.addPicturre(id);
                    }
                }
            });
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Tile side is a quarter of the screen width less 30dp, minus 5dp more; with a 1080px
        // width, 90px for 30dp and 15px for 5dp, (1080 - 90) / 4 is 247 by integer division, and
        // minus 15 gives 232px.
        int mWidth = (width - UIUtils.dip2px(context, 30)) / 4
                - UIUtils.dip2px(context, 5);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mWidth);
        item.setLayoutParams(params);


        return item;
    }

    /**
     * Returns the list object this adapter holds, so deletions made here are seen by the caller.
     */
    public List<Bitmap> getList() {
        return list;
    }
}
