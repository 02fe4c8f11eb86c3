/*
 * Supplies the grid of picked image files for one upload category. Each file gets a thumbnail tile
 * with a delete button, and one add tile always comes last. Each file tile decodes its bitmap
 * every time getView runs. Tapping a thumbnail opens DialogPictureInfo with a freshly decoded
 * bitmap, and a confirmed delete removes the file from the list this adapter was given. The add
 * tile sends the id given at construction to the OnUploadClickListener, so the listener knows
 * which category asked for a picture.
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

public class PaicUploadFileAdapter extends BaseAdapter
{

    private Context context;
    private List<File> list;
    private PaicUploadModleAdapter.OnUploadClickListener onUploadClickListener;
    /**
     * Index of the owning category row, passed back unchanged through addPicturre.
     */
    private int id;



    public PaicUploadFileAdapter(List<File> list, Context context, PaicUploadModleAdapter.OnUploadClickListener onUploadClickListener,int id)
    {
        this.list = list;
        this.context = context;
        this.onUploadClickListener = onUploadClickListener;
        this.id = id;

    }

    /**
     * Stores the given list reference and redraws, so later deletes act on the caller's list.
     */
    public  void setList(List<File> list){
            this.list = list;
            notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Adds one row for the add tile, so an empty or null list still shows a single add tile;
        // three files give a count of 4.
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

        // Positions below the list size are file tiles; the position equal to the size, or any
        // position when the list is null, becomes the add tile.
        if (list != null && position < list.size()) {

            view = LayoutInflater.from(context).inflate(R.layout.layout_paic_photoupload_item, null);
            ImageView ivUploadItem = (ImageView) view.findViewById(R.id.iv_info_item);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_deteleInfo_item);
            ivUploadItem.setImageBitmap(BitmapFactory.decodeFile(list.get(position).getAbsolutePath()));
            ivDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {


                    // The cast in both button handlers requires DialogTool to have stored the
                    // owning Dialog as each button's tag.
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
                                    // Removes the file from the shared list and redraws, so every
                                    // later tile shifts down one position.
                                    list.remove(position);
                                    PaicUploadFileAdapter.this.notifyDataSetChanged();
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
            view = LayoutInflater.from(context).inflate(R.layout.layout_paic_photoupload_item_two, null);
            LinearLayout ivAddPhoto = (LinearLayout) view.findViewById(R.id.ll_addInfo);
            ivAddPhoto.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Without a listener the add tile does nothing when tapped.
                    if (onUploadClickListener != null) {

                        onUploadClickListener.addPicturre(id);
                    }

                }
            });
        }

        // Tile side is the screen width minus 30 dip, split four ways, minus 5 dip. At a scale
        // where those convert to 30 and 5 px, a 1080 px screen gives 1050 / 4 = 262 (integer
        // division drops the half), then 262 - 5 = 257.
        int width = (context.getResources().getDisplayMetrics().widthPixels - UIUtils.dip2px(context, 30)) / 4 - UIUtils.dip2px(context, 5);

        // Using the same value for width and height makes every tile square.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        view.setLayoutParams(layoutParams);


        return view;
    }
}
