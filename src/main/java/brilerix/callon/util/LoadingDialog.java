/*
 * Shows a non-cancelable MyDialogStyle dialog from the view_tips_loading layout, with an optional
 * message line below the indicator.
 */
package brilerix.callon.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import brilerix.callon.R;
import brilerix.callon.loadingview.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {
    private TextView tips_loading_msg;
    private AVLoadingIndicatorView loadingIndicatorView;

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        // Back presses and outside touches cannot close it, so callers must call dismiss
        // themselves.
        setCancelable(false);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_tips_loading);
        tips_loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
        loadingIndicatorView=(AVLoadingIndicatorView)findViewById(R.id.loadingIndicatorView);
    }


    /**
     * 设置进度条提示信息
     */
    public void setText(String s) {
        // A null or empty string sets the text view to GONE, so the layout leaves no blank gap.
        if (!TextUtils.isEmpty(s)) {
            tips_loading_msg.setVisibility(View.VISIBLE);
            tips_loading_msg.setText(s);
        }else{
            tips_loading_msg.setVisibility(View.GONE);
        }
    }

    /**
     * 设置进度条提示信息
     */
    public void setText(int i){
        // The id is resolved through getString, which throws Resources.NotFoundException for an
        // unknown id.
        setText(getContext().getResources().getString(i));
    }





}
