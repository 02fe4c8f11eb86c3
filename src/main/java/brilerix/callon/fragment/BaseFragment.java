/*
 * Abstract base for the app's fragments. onCreateView inflates getLayoutId() once and reuses that
 * view on later calls. onViewCreated sets self, creates the loading dialog, calls the subclass's
 * initView and fetches the clipboard service, and onActivityCreated then fills the optional title
 * view. Besides intent-building shortcuts and loading-dialog helpers, it runs a signed insurance
 * request pipeline: sendInsuranceRequest posts through HttpTask, the reply's data string goes to
 * handOut, and handOut routes by code to handleErrResp, IntentUtil.jumpOut or the subclass's
 * handleResp.
 */
package brilerix.callon.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brilerix.callon.R;
import brilerix.callon.listener.HttpCallBack;
import brilerix.callon.nethttp.response.HttpResHeader;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.HttpTask;
import brilerix.callon.util.IntentUtil;
import brilerix.callon.util.LoadingDialog;
import brilerix.callon.util.SystemUtil;
import brilerix.sdcar.bean.BaseResponseForRsa;
import brilerix.sdcar.rsa.RSAUtils;
import brilerix.sdcar.util.InsuranceAppConstants;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept across view recreations, which is why onCreateView detaches it from
     * any old parent.
     */
    protected View view;
    /**
     * Set in onViewCreated, so it is null before then; several helpers below depend on it.
     */
    protected Activity self;
    public abstract int getLayoutId();

    public abstract int getTitleRes();

    public abstract void initView();

    List<Integer> recruids = new ArrayList<>();

    protected static final int SHOW_LOADING = 1;

    protected static final int HIDE_LOADING = 2;

    public List<String> drr = new ArrayList<>();

    public List<Bitmap> bmp = new ArrayList<>();

    public ClipboardManager manager;

    /**
     * The spare thread only posts the message; baseHandler processes it on the thread whose Looper
     * it captured when the fragment was constructed, so the dialog itself is never touched from
     * the spare thread.
     */
    public void setLoadingDialog(final int what) {

        new Thread(new Runnable() {

            public void run() {

                baseHandler.sendEmptyMessage(what);

            }

        }).start();

    }

    /**
     * Only SHOW_LOADING and HIDE_LOADING act, and both check isShowing, so repeated messages have
     * no effect.
     */
    protected Handler baseHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                case SHOW_LOADING:
                    if(loadingDialog!=null&&!loadingDialog.isShowing())
                    {
                        loadingDialog.show();
                    }
                    break;

                case HIDE_LOADING:
                    if(loadingDialog!=null && loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }
                    break;

                default:

                    break;

            }

        }

    };

    protected void startActivity(Class<?> c, Bundle bundle) {
        Intent i = new Intent(getActivity(), c);
        if (null != bundle){
            i.putExtras(bundle);
        }
        startActivity(i);

    }

    protected void startActivity(Class<?> c, Map<String ,String> map, Bundle bundle) {
        Intent i = new Intent(getActivity(), c);
        for (String key : map.keySet()){
            i.putExtra(key,map.get(key));
        }
        // The bundle is added after the map, so a bundle key overrides a map entry with the same
        // key.
        if (null != bundle){
            i.putExtras(bundle);
        }
        startActivity(i);
    }

    /**
     * Each map entry is put under its key according to the value's runtime type.
     */
    protected void startActivity(Class<?> c, Map<String ,Object> map) {
        Intent i = new Intent(getActivity(), c);
        for (String key : map.keySet()){
            Object o = map.get(key);
            if (o instanceof Integer){
                i.putExtra(key,(int)o);
            }
            if (o instanceof String){
                i.putExtra(key,(String)o);
            }
            if (o instanceof Boolean){
                i.putExtra(key,(boolean)o);
            }
            if (o instanceof Object){
                i.putExtra(key,(Serializable)o);
            }
        }
        startActivity(i);
    }

    protected void startActivityForResult(Class<?> c, Map<String ,String> map, int requestCode) {
        Intent i = new Intent(getActivity(), c);
        for (String key : map.keySet()){
            i.putExtra(key,map.get(key));
        }
        startActivityForResult(i, requestCode);
    }

    protected void startActivityForResult(Class<?> c, Bundle bundle, int requestCode) {
        Intent i = new Intent(getActivity(), c);
        // A "back target" extra carrying this fragment's class is added before the bundle, so a
        // bundle entry with that key replaces it.
        i.putExtra("back target", this.getClass());
        if (null != bundle){
            i.putExtras(bundle);
        }
        startActivityForResult(i, requestCode);
    }

    protected void startActivityWithFlag(Class<?> c) {
        Intent it = new Intent(getActivity(), c);
        // NEW_TASK with CLEAR_TASK discards the current task, so the started activity becomes the
        // only one and back does not return here.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
    }

    protected void startActivity(Class<?> c) {
        Intent it = new Intent(getActivity(), c);
        startActivity(it);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    protected void startActivityForResult(Class<?> c, int requestCode) {
        // Uses self rather than getActivity(), so this only works after onViewCreated.
        Intent i = new Intent(self, c);
        startActivityForResult(i, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), container,false);
        } else {
            // A reused view still attached to its old parent has to be removed before it can be
            // returned; repeatView runs only in that case.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
                repeatView();
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        self = getActivity();
        // A new LoadingDialog bound to the current activity is created each time the view is
        // created.
        loadingDialog = new LoadingDialog(self);
        initView();
        // The clipboard manager is fetched after initView, so initView cannot yet use manager.
        registerClipEvents();
    }

    private void registerClipEvents()
    {
        manager=(ClipboardManager)getActivity().getSystemService(self.CLIPBOARD_SERVICE);
    }

    /** 布局被替换处理类*/
    protected void repeatView() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title view is optional; it is filled only when the layout has txtTitle and
        // getTitleRes() is non-zero.
        TextView mTextView = (TextView) view.findViewById(R.id.txtTitle);
        if (mTextView != null && getTitleRes() != 0)
            mTextView.setText(getTitleRes());
    }

    private LoadingDialog loadingDialog;

    protected void showDialog(){
        if(loadingDialog!=null&&!loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }

    protected void hiddenDialog(){
        if(loadingDialog!=null&&loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }


    /**
     * 发送保险请求
     */
       protected void sendInsuranceRequest(Map<String, Object> reqBean, final Class clazz, String method) {
        // The data field is the JSON of reqBean, and the sign field is RSAUtils.encryptByPublicKey
        // applied to AndroidUtils.sortOther of the same map.
        String dataStr = new Gson().toJson(reqBean);
        String signStr = RSAUtils.encryptByPublicKey(AndroidUtils.sortOther(reqBean), InsuranceAppConstants.PUCLIC_KEY, "UTF-8");
        Map<String, Object> pramObj = new HashMap<>();

        pramObj.put("app", InsuranceAppConstants.appName);
        pramObj.put("data", dataStr);
        pramObj.put("method", method);
        pramObj.put("timestamp", SystemUtil.getTimeStamp());
        pramObj.put("version", InsuranceAppConstants.versionApi);
        pramObj.put("app_data", SystemUtil.getAppData(getActivity()));
        pramObj.put("sign", signStr);
        // The callback receives the raw body; a body that does not parse as BaseResponseForRsa is
        // reported with the net_disable message, as is any transport failure.
        HttpTask task = new HttpTask(new HttpCallBack() {
            @Override
            public void onSuccess(String responseBody, int requestCode) {
                BaseResponseForRsa entity = AndroidUtils.parseJson(responseBody,BaseResponseForRsa.class);
                if (entity == null) {
                    handleErrResp(self.getString(R.string.net_disable),clazz);
                    return;
                }
                // The envelope's data string is itself JSON and is parsed again by handOut.
                String result = entity.getData();
                handOut(result, clazz);
            }

            @Override
            public void onFailure(int statusCode, String description, int requestCode) {
                handleErrResp(self.getString(R.string.net_disable),clazz);
            }
        }, pramObj, InsuranceAppConstants.APIUrl(), self, 1);
        task.execute();
    }

    /**
     * 进行统一拦截
     */
    private void handOut(String responseBody,Class clazz){
        // Parses the inner data as a HttpResHeader to read its code before deciding who handles
        // the response.
        HttpResHeader header = AndroidUtils.parseJson(responseBody,HttpResHeader.class);
        String code = header.getCode();
        // These four codes count as non-business errors, so the base class reports their
        // description through handleErrResp instead of passing them to the subclass.
        if (code.equals("INVALID_TOKEN") || code.equals("ORDER_ERROR") || code.equals("NETWORK_ERROR")|| code.equals("SERVICE_UNAVAILABLE")){
            /** 在基类进行非业务处理*/
            handleErrResp(header.getDesc(),clazz);
        }else if (code.equals("SALUES_VALID")){
            // The "SALUES_VALID" code leaves through IntentUtil.jumpOut and neither handler is
            // called.
            IntentUtil.jumpOut();
        }else {
            // Every other code, success included, passes the unparsed inner JSON to the subclass.
            handleResp(responseBody,clazz);
        }
    }

    /**
     * 子类处理请求成功处理业务
     */
    protected void handleResp(String responseBody,Class clazz) {

    }

    /**
     * 子类处理业务请求错误
     */
    protected void handleErrResp(String responseBody,Class clazz){
        // The default handling only shows a short toast with the message; subclasses may override
        // it.
        Toast.makeText(self,responseBody,Toast.LENGTH_SHORT).show();
    }

    protected void setTitle(String title) {
        if (view.findViewById(R.id.txtTitle) != null)
            ((TextView) view.findViewById(R.id.txtTitle)).setText(title);
    }

    protected void setHelpTitle(String title) {
        // Without a txthelp view in the layout, this does nothing.
        if (view.findViewById(R.id.txthelp) != null) {
            TextView helpTextView = (TextView) view.findViewById(R.id.txthelp);
            if (!TextUtils.isEmpty(title)) {
                helpTextView.setText(title);
                helpTextView.setVisibility(View.VISIBLE);
                // Clicks on the help text go to this fragment's onClick; a null or empty title
                // hides the view instead.
                helpTextView.setOnClickListener(this);
            } else {
                helpTextView.setVisibility(View.GONE);
            }
        }
    }
}
