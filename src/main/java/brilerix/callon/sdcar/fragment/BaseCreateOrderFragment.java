/*
 * Acts as the base for fragments hosted by CreateOrderActivity. It caches the host when the
 * fragment attaches and backs out if the host is some other activity. Once the view exists it
 * wires the shared back button and title, then hands off to the subclass through initViews.
 */
package brilerix.callon.sdcar.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.fragment.BaseFragment;
import brilerix.callon.sdcar.activity.CreateOrderActivity;

public abstract class BaseCreateOrderFragment extends BaseFragment {

    protected CreateOrderActivity mCreateOrderActivity;
    protected TextView txtTitle;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // mCreateOrderActivity stays null when the host is any other activity, and onViewCreated
        // reacts to that.
        if (context instanceof CreateOrderActivity) {
            mCreateOrderActivity = (CreateOrderActivity) context;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mCreateOrderActivity == null) {
            getActivity().onBackPressed();
        }
        if (view != null) {
            View backButton = view.findViewById(R.id.back);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            // The back view is wired only when it is an ImageView. Its clicks then go to onClick
            // below.
            if (backButton != null && backButton instanceof ImageView) {
                backButton.setOnClickListener(this);
            }
        }
        // Runs last, so subclasses can use txtTitle and setTitle inside initViews.
        initViews();
    }

    public abstract void initViews();

    @Override
    public int getTitleRes() {
        return 0;
    }

    /**
     * Left empty, so subclass setup goes through initViews instead.
     */
    @Override
    public void initView() {
    }

    protected void setTitle(String title) {
        if (txtTitle != null) txtTitle.setText(title);
    }

    /**
     * Subclasses that override this should call super to keep the back button working.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                mCreateOrderActivity.onBackPressed();
                break;
        }
    }
}
