/*
 * Drives a photo grid from a list of strings, where each entry is either a local file path or the
 * literal "+" placeholder. Real entries load through Universal Image Loader as file URIs and show
 * a delete icon whose tap reports the position to DeleteClickListener. The placeholder shows the
 * pft drawable and no delete icon, and one AnimateFirstDisplayListener is shared by every image
 * load.
 */
package brilerix.callon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.listener.AnimateFirstDisplayListener;
import brilerix.callon.listener.GlaryDeleteClickListener;
import brilerix.callon.util.ImageLoaderHelper;
import brilerix.callon.util.L;

/**
 * 相册相片
 */
public class GlaryAdapter extends XYBaseAdapter<String> {
    /**
     * One instance serves every load from this adapter rather than a new listener per cell.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    /**
     * Called with the tapped position, so it must be set before a delete icon can be tapped.
     */
    private GlaryDeleteClickListener DeleteClickListener;

    public GlaryAdapter(List<String> list, Context context) {
        super(list, context);
    }

    public void setDeleteClickListener(GlaryDeleteClickListener DeleteClickListener) {
        this.DeleteClickListener = DeleteClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view inflates the cell and stores its holder as the tag, and a recycled view
        // reuses that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.glary_grid_item, null);
            holder = new ViewHolder();
            holder.glaryImg = (ImageView) convertView.findViewById(R.id.glaryImg);
            holder.deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String imageUrl = data.get(position);
        // "+" marks the add-photo placeholder
        if (!data.get(position).equals("+")) {
            notifyImageChanged(holder.glaryImg, imageUrl);
            holder.deleteImg.setVisibility(View.VISIBLE);
            // The click listener is replaced on each getView call, so a recycled cell reports its
            // current position.
            holder.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d("dddddddddd22222222",""+data.get(position));
                    DeleteClickListener.onDeleteClicked(position);
                }
            });
        } else if (data.get(position).equals("+")) {
            displayFromDrawable(holder.glaryImg,R.drawable.pft);
            // Hiding the delete icon here matters because a recycled cell may have shown it for a
            // real photo.
            holder.deleteImg.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void notifyImageChanged(ImageView imageView, String str) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(str), imageView
                , ImageLoaderHelper.buildDisplayImageOptionsDefault(R.mipmap.defaultpic, 5)
                , displayListener);
    }

    private void displayFromDrawable(ImageView image,int drawableId){
        String imageUri="drawable://"+drawableId;
        ImageLoader.getInstance().displayImage(imageUri, image,
                ImageLoaderHelper.buildDisplayImageOptionsDefault(R.mipmap.defaultpic, 5),
                displayListener);
    }

    private static class ViewHolder {
        private ImageView glaryImg;
        private ImageView deleteImg;
    }
}
