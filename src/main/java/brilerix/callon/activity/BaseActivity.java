/*
 * Gives each screen a common frame: onCreate inflates getLayoutId(), hooks the optional back
 * button to onBackPressed, creates the loading dialog and only then calls the subclass's initView,
 * so initView can rely on the content view and dialog being in place. Requests go out through
 * sendRequest (form POST), sendInsuranceRequestFiles (multipart) or sendInsuranceRequest (signed
 * envelope). A reply body is routed through handOut, which turns the shared error codes into
 * handleErrResp and passes the rest to handleResp; subclasses override both. The loading dialog
 * can be driven from any thread through the handler, or directly on the main thread with
 * showDialog and hiddenDialog.
 */
package brilerix.callon.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.listener.HttpCallBack;
import brilerix.callon.nethttp.HttpHelper;
import brilerix.callon.nethttp.ICallBack;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.HttpTask;
import brilerix.callon.util.IntentUtil;
import brilerix.callon.util.LoadingDialog;
import brilerix.callon.util.SystemUtil;
import brilerix.sdcar.bean.BaseResponseForRsa;
import brilerix.sdcar.rsa.RSAUtils;
import brilerix.sdcar.util.InsuranceAppConstants;

/**
 * Base of the screens: sets getLayoutId() as the content, wires the title bar (back, txtTitle,
 * txthelp, iv_next, iv_nextL, each where the layout has it), owns the loading dialog and the
 * requests whose answers come back through handleResp / handleErrResp.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** setLoadingDialog: hide, show with the text of setLoadingessage; any other status shows it. */
    private static final int HIDE_LOADING = 3;
    private static final int SHOW_LOADING_MESSAGE = 4;

    /**
     * A handle on this activity, used as the Context for the loading dialog and for HttpTask.
     */
    protected Activity self = this;
    /**
     * Fetched in onCreate; it stays null when getLayoutId() is 0, because onCreate returns before
     * reaching it.
     */
    public ClipboardManager manager;
    protected LoadingDialog loadingDialog;
    /**
     * Read when the handler processes SHOW_LOADING_MESSAGE, not when the message is posted, so the
     * text set last before that moment is the one shown.
     */
    private String loadingMessage;
    /**
     * Appended to Constants.BASE_URL by sendRequest. It persists across requests until
     * setActionPath changes it, so set it before each sendRequest that targets a different path.
     */
    private String actionPath;

    /**
     * Created while the activity is constructed on the main thread, so this Handler is bound to
     * the main looper and handleMessage touches the dialog there.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Does nothing for screens whose onCreate returned early (layout id 0), since no
            // dialog was ever created.
            if (loadingDialog == null) return;
            if (msg.what == HIDE_LOADING) {
                loadingDialog.dismiss();
            } else if (!isFinishing()) {
                if (msg.what == SHOW_LOADING_MESSAGE) loadingDialog.setText(loadingMessage);
                loadingDialog.show();
            }
        }
    };

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips the whole setup: no content view, back handler, loading dialog or
        // clipboard, and initView is never called.
        if (getLayoutId() == 0)
            return;
        setContentView(getLayoutId());
        // The back button is optional; layouts without R.id.back simply get no handler.
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        loadingDialog = new LoadingDialog(self);
        manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Called last so that subclasses find the content view, loadingDialog and manager already
        // set.
        initView();
    }

    /** Handled on the main thread, so any thread may call it. */
    public void setLoadingDialog(int status) {
        // The status becomes msg.what. Example: setLoadingessage(text) then setLoadingDialog(4)
        // shows text, setLoadingDialog(3) dismisses, and setLoadingDialog(1) shows the dialog with
        // its current text.
        handler.sendEmptyMessage(status);
    }

    /**
     * Only stores the text; it appears once setLoadingDialog(SHOW_LOADING_MESSAGE, value 4) is
     * handled.
     */
    public void setLoadingessage(String message) {
        loadingMessage = message;
    }

    /**
     * Main thread only. The isShowing check makes repeated calls harmless, and nothing happens
     * without a dialog or while the activity is finishing.
     */
    protected void showDialog() {
        if (loadingDialog != null && !isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The text is set even when the dialog is not shown, so it carries over to the next show.
     */
    protected void showDialogWithMessage(String message) {
        if (loadingDialog != null) loadingDialog.setText(message);
        showDialog();
    }

    /**
     * Unlike the handler's hide, this skips dismissing while the activity is finishing.
     */
    protected void hiddenDialog() {
        if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view holds focus.
     */
    public void hideSoftWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard first, so it does not stay open over the screen being returned to.
        hideSoftWindow();
        super.onBackPressed();
    }

    /**
     * Overloads Activity.setTitle(CharSequence) for String arguments and writes into the layout's
     * own txtTitle view; it is a no-op when the layout has none.
     */
    public void setTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.txtTitle);
        if (tv != null) tv.setText(title);
    }

    /** The text at the title bar's right; an empty one hides it. Clicks go to onClick. */
    protected void setHelpTitle(String title) {
        setHelpTitle(title, 0);
    }

    /**
     * iconRes goes to the left of the text, and 0 means no icon. An empty or null title hides the
     * view and attaches no click listener.
     */
    protected void setHelpTitle(String title, int iconRes) {
        TextView help = (TextView) findViewById(R.id.txthelp);
        if (help == null) return;
        if (TextUtils.isEmpty(title)) {
            help.setVisibility(View.GONE);
            return;
        }
        help.setText(title);
        help.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        help.setVisibility(View.VISIBLE);
        help.setOnClickListener(this);
    }

    /** The icon at the title bar's right (iv_next). Clicks go to onClick. */
    protected void setHelpBackground(int res) {
        showIcon(R.id.iv_next, res);
    }

    /** The icon left of iv_next (iv_nextL). Clicks go to onClick. */
    protected void setHelpLBackground(int res) {
        showIcon(R.id.iv_nextL, res);
    }

    /**
     * Layouts without the view are skipped silently.
     */
    private void showIcon(int id, int res) {
        ImageView icon = (ImageView) findViewById(id);
        if (icon == null) return;
        icon.setImageResource(res);
        icon.setVisibility(View.VISIBLE);
        icon.setOnClickListener(this);
    }

    /**
     * Map values become String extras through toString, and null stays null. The bundle is added
     * afterwards, so a bundle key overwrites a map key of the same name. Example: contents {"id":
     * 5} becomes the String extra "5".
     */
    private Intent intent(Class<?> cls, Map<String, ?> contents, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (contents != null) {
            for (Map.Entry<String, ?> e : contents.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
            }
        }
        if (bundle != null) intent.putExtras(bundle);
        return intent;
    }

    protected void startActivity(Class<?> cls) {
        startActivity(intent(cls, null, null));
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(intent(cls, null, bundle));
    }

    /** Each value goes as a String extra. */
    protected void startActivity(Class<?> cls, Map<String, ?> contents) {
        startActivity(intent(cls, contents, null));
    }

    protected void startActivity(Class<?> cls, Map<String, String> contents, Bundle bundle) {
        startActivity(intent(cls, contents, bundle));
    }

    /** Its one caller reads the answer as the address request (Constants.reqcode_address). */
    protected void startActivityForResult(Class<?> cls) {
        startActivityForResult(cls, Constants.reqcode_address);
    }

    protected void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(intent(cls, null, null), requestCode);
    }

    protected void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(intent(cls, null, bundle), requestCode);
    }

    protected void startActivityForResult(Class<?> cls, Map<String, String> contents, int requestCode) {
        startActivityForResult(intent(cls, contents, null), requestCode);
    }

    /** The visit server's path of the next sendRequest, under Constants.BASE_URL. */
    protected void setActionPath(String path) {
        actionPath = path;
    }

    /** POSTs params as a form to BASE_URL + the action path; the answer comes as for the other requests. */
    protected void sendRequest(Map<String, Object> params, Class cls) {
        // Uses whatever path was set last. The progress hooks in answer are empty, so the caller
        // must show and hide the loading dialog itself.
        HttpHelper.getInstance().post(Constants.BASE_URL + actionPath, params, null, answer(cls));
    }

    /** Multipart upload of files (parts named "file") and params to url. */
    protected void sendInsuranceRequestFiles(Map<String, Object> params, List<File> files, Class cls, String url) {
        // The url is used whole; it is not joined with BASE_URL or the action path.
        HttpHelper.getInstance().uploadFiles(url, params, files, answer(cls));
    }

    /**
     * Adapts HttpHelper's callback to this class: the progress hooks do nothing, a body goes to
     * handOut, and any IOException becomes the net_disable text for handleErrResp. cls is passed
     * through unchanged, so a subclass can tell its requests apart.
     */
    private ICallBack answer(final Class cls) {
        return new ICallBack() {
            @Override
            public void startProgressDialog() {
            }

            @Override
            public void onSuccess(String url, String response) {
                handOut(response, cls);
            }

            @Override
            public void stopProgressDialog() {
            }

            @Override
            public void onFailure(IOException e) {
                handleErrResp(getString(R.string.net_disable), cls);
            }
        };
    }

    /** The signed envelope of the insurance API, as BaseFragmentActivity sends it. */
    protected void sendInsuranceRequest(Map<String, Object> map, final Class cls, String method) {
        // sign is AndroidUtils.sortOther(map) encrypted with the RSA public key as UTF-8, while
        // data is the Gson JSON of the same map, so both describe identical params.
        String sign = RSAUtils.encryptByPublicKey(AndroidUtils.sortOther(map),
                InsuranceAppConstants.PUCLIC_KEY, "UTF-8");
        Map<String, Object> allMap = new HashMap<>();
        allMap.put("app", InsuranceAppConstants.appName);
        allMap.put("data", new Gson().toJson(map));
        allMap.put("method", method);
        allMap.put("timestamp", SystemUtil.getTimeStamp());
        allMap.put("version", InsuranceAppConstants.versionApi);
        allMap.put("app_data", SystemUtil.getAppData(this));
        allMap.put("sign", sign);
        new HttpTask(new HttpCallBack() {
            @Override
            public void onSuccess(String response, int requestCode) {
                // Only the envelope's data string reaches handOut, so handleResp sees the inner
                // JSON rather than the envelope. A reply that cannot be parsed is treated like a
                // network failure.
                BaseResponseForRsa envelope = AndroidUtils.parseJson(response, BaseResponseForRsa.class);
                if (envelope == null) {
                    handleErrResp(getString(R.string.net_disable), cls);
                } else {
                    handOut(envelope.getData(), cls);
                }
            }

            @Override
            public void onFailure(int statusCode, String reason, int requestCode) {
                // statusCode and reason are dropped; the user sees the same net_disable text as
                // for a parse failure.
                handleErrResp(getString(R.string.net_disable), cls);
            }
        }, allMap, InsuranceAppConstants.APIUrl(), self, 1).execute();
    }

    /** The codes every screen treats alike; the rest reaches handleResp with the whole JSON. */
    private void handOut(String response, Class cls) {
        // A reply with no parsable header or no code maps to "", which falls through to
        // handleResp.
        HttpResHeader header = AndroidUtils.parseJson(response, HttpResHeader.class);
        String code = header == null || header.getCode() == null ? "" : header.getCode();
        // Example: {"code":"INVALID_TOKEN","desc":"x"} becomes a toast of "x" via handleErrResp,
        // and handleResp is not called. Comparisons are exact and case-sensitive.
        if (code.equals("INVALID_TOKEN") || code.equals("ORDER_ERROR") || code.equals("NETWORK_ERROR") || code.equals("SERVICE_UNAVAILABLE")) {
            handleErrResp(header.getDesc(), cls);
        } else if (code.equals("SALUES_VALID")) {
            // For this code neither handler runs; only IntentUtil.jumpOut is called.
            IntentUtil.jumpOut();
        } else {
            handleResp(response, cls);
        }
    }

    /**
     * Empty by default; subclasses override it and pick the bean type to parse from cls.
     */
    protected void handleResp(String response, Class cls) {
    }

    /**
     * desc is either the server's desc for a shared error code or the net_disable string.
     */
    protected void handleErrResp(String desc, Class cls) {
        Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_SHORT).show();
    }
}
