/*
 * Shows a five-page swipeable introduction and then opens the verification-code screen. initView
 * builds one full-screen image page and one plain dot per drawable, gives the page list to an
 * inner PagerAdapter, and registers the activity as the page listener. After the first layout pass
 * it measures the distance between two dots. onPageScrolled then moves a separate highlighted dot
 * by that distance times the fractional page position. onPageSelected shows the enter button only
 * on the last page, and clicking it stores the seen flag and leaves.
 */
package brilerix.callon.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import brilerix.callon.R;
import brilerix.callon.sharepareference.SharedPrefUtils;
import brilerix.callon.util.UIUtils;

/** 引导页 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /** 存放图片的集合 */
    private List<RelativeLayout> mImageLists;
    /** 存放小圆点容器 */
    private LinearLayout         ll_point;
    /** 选中的小圆点 */
    private View                 view_point;
    /** 进入按钮 */
    private Button               tiyan;
    /** 跳过按钮的布局 */
    private RelativeLayout       rl_bottom;
    /** 基本宽度 */
    private int                  basicWidth;
    /** 取自身大小 */
    private int                  wrap      = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** 充满父容器大小 */
    private int                  match     = ViewGroup.LayoutParams.MATCH_PARENT;
    /** 是第一次进入 */
    private boolean              isFirst   = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * Order matters here: the pages and dots must exist before the adapter is set, and basicWidth
     * stays 0 until the layout listener fires, so the highlighted dot sits at margin 0 until then.
     */
    @Override
    protected void initView() {
        // ViewPager掌控者
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // 存放小圆点容器
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        // 选中的小圆点
        view_point = findViewById(R.id.view_point);
        // 最有一张图片的上进入按钮
        tiyan = (Button) findViewById(R.id.btn_tiyan);
        // 隐藏进入与跳过的布局
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        // 图片资源
        int[] ids = { R.mipmap.shanping1, R.mipmap.shanping2, R.mipmap.shanping3, R.mipmap.shanping4, R.mipmap.shanping5 };
        // 存放图片集合
        mImageLists = new ArrayList<RelativeLayout>();
        // 加载相应图片
        for (int i = 0; i < ids.length; i++) {
            // Each image is wrapped in its own RelativeLayout, and these wrappers are the page
            // views the adapter reuses.
            RelativeLayout relativeLayout = new RelativeLayout(this);// 父容器，吧图片添加到这里
            ImageView imageView = new ImageView(this);// 图片
            // 设置背景
            imageView.setBackgroundResource(ids[i]);
            // 设置绘制图片就是需要填充布局的大小（充满父容器）
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(match, match);
            // 图片拉伸填满
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // 吧图片添加到父容器中
            relativeLayout.addView(imageView, params);
            // 父容器中加载数据完成的图片，填充到集合中
            mImageLists.add(relativeLayout);
            // 创建进行展示指示的小圆点
            View point = new View(this);
            // 把10dp转换为像素
            int size = UIUtils.dip2px(this, 10);
            // Dots are 10dp squares and every dot after the first gets a 10dp left margin, so
            // their left edges are 20dp apart; at density 2 that is 20px plus 20px, giving 40px.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(size, size);
            if (i != 0) {
                params2.leftMargin = size;
            }
            point.setBackgroundResource(R.drawable.point_normal);
            // 线性布局中添加小圆点
            ll_point.addView(point, params2);
        }
        // 设置适配器
        viewPager.setAdapter(new ViewPagerAdapter());
        // 设置页面改变监听
        viewPager.setOnPageChangeListener(this);
        // 监听何时view对象加载完成
        view_point.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs once after layout, because getLeft() is 0 before views are placed, and the
            // listener removes itself straight away. The result is the left of dot 1 minus the
            // left of dot 0, for example 40px, which needs at least two dots; five are created.
            @Override
            public void onGlobalLayout() {
                // 注销事件
                view_point.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 基本宽度等于，第二个小圆点的坐标减去第一个
                basicWidth = ll_point.getChildAt(1).getLeft() - ll_point.getChildAt(0).getLeft();
            }
        });
        // 初始化逻辑
        init();
    }

    private void init() {
    }

    /** 跳过 */
    @Override
    public void onClick(View v) {
        // 记录已看过引导页
        SharedPrefUtils.getInstance().saveEntity("isGuide", true);
        // Records under "isGuide" that the guide has been seen, then finishes, so Back does not
        // return to the guide. Only the enter button is given this listener in this class.
        startActivity(GainVerificationCodeActivity.class);
        finish();
    }

    /** viewpager的适配器，里面遍历图片集合的加载大小，添加到容器中 */
    private class ViewPagerAdapter extends PagerAdapter {

        /**
         * 判断是否是当前view
         *
         * @param view
         *            当前view
         * @param object
         *            传递过来的view
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        /** 返回数据个数 */
        @Override
        public int getCount() {
            return mImageLists.size();
        }

        /** 初始化布局，数据 */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 根据当前位置添加相应的view到容器
            container.addView(mImageLists.get(position));
            // Pages are built once and reused. Each one is added to the container when it comes
            // into range and removed in destroyItem, so it has no parent when it is added again.
            return mImageLists.get(position);
        }

        /** 销毁布局 */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view here is required; a view that still had a parent could not be
            // added back when the page returns.
            container.removeView((View) object);
        }
    }

    /** 页面滚动时触发 */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 获取小圆点的布局参数
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_point.getLayoutParams();
        // 左边距等于当前位置position加滑动百分比
        // 小圆点左边应该偏移的距离
        int leftMargin = (int) (basicWidth * (position + positionOffset));
        // position plus the offset gives a fractional page index. Halfway from page 1 to page 2 is
        // 1 + 0.5 = 1.5, and 1.5 times 40px gives a 60px margin. The cast requires the dot's
        // parent to be a RelativeLayout.
        params.leftMargin = leftMargin;
        view_point.setLayoutParams(params);
    }

    /** 页面选中时触发 */
    @Override
    public void onPageSelected(int position) {
        // 到达最后一张出现进入按钮
        if (mImageLists.size() - 1 == position) {
            // With five images this branch is taken for position 4 only. The listener is set again
            // on each visit, which is harmless.
            tiyan.setVisibility(View.VISIBLE);
            tiyan.setOnClickListener(this);
            // 加载动画
            if (isFirst) {
                // isFirst limits the grow-in animation to the first time the last page is reached;
                // later visits only toggle visibility.
                animationScale(tiyan);
                isFirst = false;
            }
            rl_bottom.setVisibility(View.GONE);
            // 非最后一页
        } else {
            // On any earlier page the enter button is hidden and the bottom layout is shown again.
            tiyan.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales from 0 to full size on both axes around the view's centre (0.5 of its own width and
     * height) over 1500 ms.
     */
    private void animationScale(View target) {
        // 设置动画的方向为中心点
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 设置动画的持续时间,1.5秒
        scaleAnimation.setDuration(1500);
        target.startAnimation(scaleAnimation);
    }

    /** 页面滚动状态改变时触发 */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
