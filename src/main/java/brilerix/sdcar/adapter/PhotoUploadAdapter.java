/*
 * Shows picked photo files as thumbnail tiles, each with a delete button, followed by one add
 * tile. A file tile decodes its image from the path every time it is drawn. Tapping a thumbnail
 * opens DialogPictureInfo with a newly decoded bitmap, and a confirmed delete removes the file
 * from the shared list and redraws. The add tile simply runs the click listener given at
 * construction.
 */
package brilerix.sdcar.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.UIUtils;
import brilerix.sdcar.dialog.DialogPictureInfo;

public class PhotoUploadAdapter extends BaseAdapter
{
    private Context context;
    private List<File> list;
    private View.OnClickListener listener;

    public PhotoUploadAdapter(List<File> list, Context context, View.OnClickListener listener)
    {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference; the delete handler below removes from that same list.
     */
    public  void setList(List<File> list){
            this.list = list;
            notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // The count includes the trailing add tile, so a null or empty list still shows one tile.
        return list != null ? list.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = null;

        // The position equal to the list size, or any position when the list is null, becomes the
        // add tile.
        if (list != null && position < list.size()) {

            view = LayoutInflater.from(context).inflate(R.layout.layout_photoupload_item, null);
            ImageView ivUploadItem = (ImageView) view.findViewById(R.id.iv_info_item);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_deteleInfo_item);
            ivUploadItem.setImageBitmap(BitmapFactory.decodeFile(list.get(position).getAbsolutePath()));
            ivDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {


                    DialogTool.createTwoBtnNoTitle(context, DialogTool.DIALOG__TWOBTN_NOTITLE,
                            "您确定要删除资料吗？", "取消", "确定", new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {

                                    ((Dialog) view.getTag()).dismiss();

                                }
                            }, new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    // Both button handlers cast the button's tag to Dialog, so
                                    // DialogTool must have stored the dialog there.
                                    list.remove(position);
                                    PhotoUploadAdapter.this.notifyDataSetChanged();
                                    ((Dialog) view.getTag()).dismiss();

                                }
                            });

                }
            });

            ivUploadItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPictureInfo dialogPictureInfo = new DialogPictureInfo(context,BitmapFactory.decodeFile(list.get(position).getAbsolutePath()));
                    dialogPictureInfo.show();
                }
            });


        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_photoupload_item_two, null);
            LinearLayout ivAddPhoto = (LinearLayout) view.findViewById(R.id.ll_addInfo);
            // The constructor's listener is attached as is; if it is null, the tile has no click
            // handler.
            ivAddPhoto.setOnClickListener(listener);
        }

        // Width is half of the screen width less 24 dip, minus 10 dip. At a scale where those
        // convert to 24 and 10 px, a 1080 px screen gives 1056 / 2 - 10 = 518.
        int width = (context.getResources().getDisplayMetrics().widthPixels - UIUtils.dip2px(context, 24)) / 2 - UIUtils.dip2px(context, 10);

        // Height is two thirds of the width, dividing first: 518 / 3 = 172, and times 2 gives 344,
        // not 345.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width / 3 * 2);
        view.setLayoutParams(layoutParams);


        return view;
    }
}
