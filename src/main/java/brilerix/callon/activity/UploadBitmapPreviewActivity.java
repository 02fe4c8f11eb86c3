/*
 * Shows a swipeable full-screen preview of a list of image strings handed over in an intent
 * bundle, lets the user delete the current image, and returns the remaining list as the activity
 * result. initView reads and filters the list into mAllImag, and initAdapter gives that same list
 * object to a ViewPager adapter, so a removal in onClick shows up once notifyDataSetChanged runs.
 * The back view and the hardware back key both call ResultContent, which packs mAllImag into the
 * result under the same keys it was read from. Tapping an image fades the title bar out or back
 * in.
 */
package brilerix.callon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.listener.AnimateFirstDisplayListener;
import brilerix.callon.util.GlideUtil;
import brilerix.callon.util.ImageLoaderHelper;

public class UploadBitmapPreviewActivity extends Activity implements View.OnClickListener {

    private TextView txtTitle;

    /**
     * The same list object is shared with PreviewAdapter, so removing from it here changes what
     * the pager shows.
     */
    private List<String> mAllImag = new ArrayList<String>();

    private PreviewAdapter previewAdapter;
    private ViewPager mPhotoPager;
    private Context self;
    private AnimateFirstDisplayListener displayListener;
    /**
     * Starts true because the title bar is visible at launch; each tap on an image flips it
     * through hideControls or showControls.
     */
    private boolean isHeadViewShow = true;
    private static final int SHOW_HIDE_CONTROL_ANIMATION_TIME = 300;

    private ImageView deleteImg;
    private int deletePosition;
    /**
     * Holds the "LOOK" extra; when it equals "LOOK" the delete button is made invisible so the
     * preview cannot remove images.
     */
    private String LOOK;
    private RelativeLayout titleRel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_bitmap_preview);

        displayListener = new AnimateFirstDisplayListener();
        initView();
        initAdapter();
    }

    private void initView() {
        self = this;
        findViewById(R.id.back).setOnClickListener(this);
        deleteImg = (ImageView) findViewById(R.id.deleteImg);
        deleteImg.setOnClickListener(this);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        titleRel = (RelativeLayout) findViewById(R.id.titleRel);
        // The caller must put a Bundle under "intent" holding a String list under "bundle"; this
        // list is edited in place before being copied.
        Bundle args = getIntent().getBundleExtra("intent");
        List<String> images = (List<String>) args.getSerializable("bundle");
        for (int i = 0; i < images.size(); i++) {

            // Placeholder "+" entries are dropped, and i-- re-checks the index the next element
            // shifts into: in ["a","+","+","b"] removing index 1 moves the second "+" to index 1,
            // which is tested again.
            if (images.get(i).equals("+")) {
                images.remove(i--);
            }
        }
        mAllImag.addAll(images);

        // The title is 1-based, so position extra 0 with four images shows "1/4".
        int pos = getIntent().getIntExtra("position", 0) + 1;
        txtTitle.setText(pos + "/" + mAllImag.size());
        LOOK = getIntent().getStringExtra("LOOK");
        if (!TextUtils.isEmpty(LOOK) && LOOK.equals("LOOK")) {
            deleteImg.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ResultContent();
                break;
            case R.id.deleteImg:
                if (mAllImag.size() > 0) {
                    // The deleted image is always the page currently on screen.
                    deletePosition = mPhotoPager.getCurrentItem();

                    mAllImag.remove(deletePosition);
                    if (mAllImag.size() == 0) {
                        txtTitle.setText("0/0");
                    } else {
                        // after removing the last page the pager moves back one page
                        int pos = Math.min(deletePosition, mAllImag.size() - 1) + 1;
                        // Deleting index 2 of three images leaves two, and min(2, 1) + 1 gives
                        // "2/2"; deleting index 0 gives "1/2".
                        txtTitle.setText(pos + "/" + mAllImag.size());
                    }

                    // Because getItemPosition returns POSITION_NONE, every page is rebuilt from
                    // the shortened list, so the removed image disappears.
                    previewAdapter.notifyDataSetChanged();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the result and finishes before the default back handling runs, so the edited
            // list is returned whichever way the user leaves.
            ResultContent();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initAdapter() {
        mPhotoPager = (ViewPager) findViewById(R.id.vp_preview);

        previewAdapter = new PreviewAdapter(mAllImag);
        mPhotoPager.setAdapter(previewAdapter);

        // Keeps up to three pages on each side of the current one alive without rebuilding them.
        mPhotoPager.setOffscreenPageLimit(3);
        // The listener is added only after this call, so onPageSelected does not fire for the
        // start page; that is why initView sets the first title itself.
        mPhotoPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Evaluated left to right, position + 1 is integer addition before the string
                // join, so position 2 of 5 shows "3/5".
                txtTitle.setText(position + 1 + "/" + mAllImag.size());
            }
        });
    }

    /**
     * Fades the title bar in over 300 ms; setFillAfter keeps it at full alpha once the animation
     * ends.
     */
    private void showControls() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setFillAfter(true);
        animation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        isHeadViewShow = true;
        titleRel.startAnimation(animation);
        titleRel.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setFillAfter(true);
        animation.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        isHeadViewShow = false;
        titleRel.startAnimation(animation);
        titleRel.setVisibility(View.GONE);
    }

    /**
     * Result code 100 carries mAllImag, an ArrayList and so Serializable, under "bundle" inside an
     * "intent" Bundle, the same layout initView reads.
     */
    private void ResultContent() {
        Bundle args = new Bundle();
        args.putSerializable("bundle", (Serializable) mAllImag);
        Intent data = new Intent();
        data.putExtra("intent", args);
        setResult(100, data);
        finish();
    }

    /**
     * Inner class, so it can read the activity's self context and isHeadViewShow and call its show
     * and hide methods.
     */
    class PreviewAdapter extends PagerAdapter {

        private List<String> photos;

        public PreviewAdapter(List<String> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            arg0.removeView((View) arg2);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching so the page is added to the container exactly once, a few
            // lines below.
            View view = LayoutInflater.from(self).inflate(R.layout.upload_bitmap_preview_item, container, false);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_image_item);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isHeadViewShow) {
                        hideControls();
                    } else {
                        showControls();
                    }

                }
            });
            GlideUtil.setImageForUrl(UploadBitmapPreviewActivity.this, iv, photos.get(position));

            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on each data change
            // instead of keeping stale views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return arg0 == arg1;
        }

    }

    private void notifyImageChanged(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view,
                ImageLoaderHelper.buildDisplayImageOptionsDefault1(R.mipmap.defaultpic), displayListener);
    }

    /**
     * The path is wrapped in the loader's file scheme so it is read as a local file, with
     * defaultpic as the placeholder.
     */
    private void notifyImageChangedFile(ImageView view, String path) {
        ImageLoader.getInstance()
                .displayImage(ImageDownloader.Scheme.FILE.wrap(path), view,
                        ImageLoaderHelper.buildDisplayImageOptionsDefault1(R.mipmap.defaultpic), displayListener);
    }

}
