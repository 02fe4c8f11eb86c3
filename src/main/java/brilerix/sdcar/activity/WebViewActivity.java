package brilerix.sdcar.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;

/**
 * Shows the page at the "url" extra inside the app. "source" is "upload" for the insurer's
 * document upload page, "zaic" or "show" for a payment page.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        setTitle("upload".equals(getIntent().getStringExtra("source")) ? "资料上传" : "支付");
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
    }
}
