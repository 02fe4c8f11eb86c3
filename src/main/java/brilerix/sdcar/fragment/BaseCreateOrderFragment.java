/*
 * Base for fragments hosted in CreateOrderActivity. It keeps a typed reference to the host, wires
 * the layout's back view and title text, and then hands setup to the subclass's initViews.
 * setTitle writes into the txtTitle view, and getTitleRes returns 0.
 */
package brilerix.sdcar.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import brilerix.callon.R;
import brilerix.callon.fragment.BaseFragment;
import brilerix.sdcar.activity.CreateOrderActivity;

public abstract class BaseCreateOrderFragment extends BaseFragment {


    protected CreateOrderActivity mCreateOrderActivity;
    protected TextView txtTitle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves mCreateOrderActivity null, which onViewCreated checks.
        if (activity instanceof CreateOrderActivity) {
            mCreateOrderActivity = (CreateOrderActivity) activity;
        }
    }

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A host of another type gets a back press; the setup below still runs.
        if (mCreateOrderActivity == null) {
            getActivity().onBackPressed();
        }
        if (view != null) {
            View backView = view.findViewById(R.id.back);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            // Only an ImageView with id back gets this fragment as its click listener, and onClick
            // routes that click to the host's back press.
            if (backView != null && backView instanceof ImageView) {
                backView.setOnClickListener(this);
            }
        }
        initViews();
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void initView() {

    }

    public abstract void initViews();

    @Override
    protected void setTitle(String title) {
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                mCreateOrderActivity.onBackPressed();
                break;
        }
    }
}
