/*
 * Shows one or two verification-code images decoded from Base64, each with its own input, and
 * hands the typed codes and their keys to a checkBxCodeListener when a submit button is pressed.
 * setCodeValue fills the images, labels and key fields from the CodeRes list. The text watchers
 * store each 4-character entry into the Bi or Ci code field chosen by type, and onClick reads all
 * four fields. With two codes the two panels flip with rotationY animators: one panel turns
 * edge-on, is swapped for the other, which then turns back into view. setOnCheckBxCodeListener
 * must be called before a submit button can be pressed, because onClick calls the listener with no
 * null check.
 */
package brilerix.callon.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.CodeRes;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.Constants;

public class DialogCode extends Dialog implements View.OnClickListener{

    private ImageView iv_first, iv_second;
    private EditText et_first, et_second;
    private ProgressBar pb_progressFirst, pb_progressSecond;
    private Context context;
    private View view;
    private Button btn_first, btn_second;
    private TextView tv_last;
    private TextView tv_next;
    private checkBxCodeListener listener;
    private LinearLayout ll_first,ll_second;
    private TextView tv_errorFirst, tv_errorSecond;
    private ObjectAnimator animatorFirstGone,animatorFirstShow;
    private ObjectAnimator animatorSecondGone,animatorSecondShow;
    /**
     * Length in milliseconds of each half of a flip, so a full panel swap takes two halves, 400
     * ms.
     */
    private int duration=200;
    private TextView tv_companyFirst,tv_companyScond;
    /**
     * Code and key pairs sent to the listener as they stand; any value never filled arrives as an
     * empty string, and refreshCode resets all four to empty.
     */
    private String BiVerificationCode="",BiVerificationKey="";
    private String CiVerificationCode="",CiVerificationKey="";
    private List<CodeRes> verificationCodes;
    /**
     * Stays 0 unless the first CodeRes has type "1" or "2". It decides which pair the first input
     * writes, and the second input writes the other pair. refreshCode does not reset it, so a
     * later first entry with any other type keeps the old value.
     */
    private int type=0;
    private TextView tv_first;

    /**
     * Builds the whole view at once; verificationCodes must not be null, since setCodeValue calls
     * size() on it.
     */
    public DialogCode(Context context, List<CodeRes> verificationCodes) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.verificationCodes=verificationCodes;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_inputcode, null);
        setContentView(view);
        // Back press and outside touches do not close it, so only a dismiss call from the caller
        // ends the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The width is the screen width times a fraction held in Constants, truncated to int; the
        // height is left as the style sets it.
        lp.width = (int) (d.widthPixels * Constants.DIALOG_WIDTH_NORMAL_EIGHT);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        dialogWindow.setGravity(Gravity.CENTER);

        ll_first = (LinearLayout) view.findViewById(R.id.ll_first);
        ll_second = (LinearLayout) view.findViewById(R.id.ll_second);

        tv_last = (TextView) view.findViewById(R.id.tv_last);
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        tv_companyFirst = (TextView) view.findViewById(R.id.tv_companyFirst);
        tv_companyScond = (TextView) view.findViewById(R.id.tv_companyScond);
        tv_errorFirst = (TextView) view.findViewById(R.id.tv_errorFirst);
        tv_errorSecond = (TextView) view.findViewById(R.id.tv_errorSecond);
        tv_first = (TextView) view.findViewById(R.id.tv_first);

        btn_first = (Button) view.findViewById(R.id.btn_first);
        btn_second = (Button) view.findViewById(R.id.btn_second);

        iv_first = (ImageView) view.findViewById(R.id.iv_first);
        iv_second = (ImageView) view.findViewById(R.id.iv_second);

        et_first = (EditText) view.findViewById(R.id.et_first);
        et_second = (EditText) view.findViewById(R.id.et_second);

        pb_progressFirst = (ProgressBar) view.findViewById(R.id.pb_progressFirst);
        pb_progressSecond = (ProgressBar) view.findViewById(R.id.pb_progressSecond);

        // The codes are applied before the animators are built and before myEvent attaches the
        // watchers, so filling the views here never fires the watchers.
        setCodeValue(verificationCodes);
        initTurnRoundAnim();
        initTurnBackAnim();
        setCameraDistance();
        myEvent();
    }

    /**
     * 设置验证码
     * @param verificationCodes
     */
    private void setCodeValue(List<CodeRes> verificationCodes) {
        // With more than one code, the first panel moves on through tv_next instead of submitting,
        // so btn_first and its progress bar are hidden. With one code, btn_first submits directly.
        if (verificationCodes.size()>1){
            tv_next.setVisibility(View.VISIBLE);
            tv_first.setVisibility(View.VISIBLE);
            btn_first.setVisibility(View.GONE);
            pb_progressFirst.setVisibility(View.GONE);
        }else {
            tv_next.setVisibility(View.GONE);
            tv_first.setVisibility(View.GONE);
            btn_first.setVisibility(View.VISIBLE);
        }
        // Only indices 0 and 1 are read, and any further entries are ignored. For each one the
        // image is replaced only when the Base64 text is non-empty. Type "1" sets the
        // compulsory-insurance label and the Ci key, type "2" sets the commercial-insurance label
        // and the Bi key, and a null key is stored as "".
        for (int i = 0; i < verificationCodes.size(); i++) {
            if(i==0){
                if (!TextUtils.isEmpty(verificationCodes.get(i).getVerificationCode())) {
                    iv_first.setImageBitmap(decode(verificationCodes.get(i).getVerificationCode()));
                }
                // Only the entry at index 0 sets type, so the order of the list decides which
                // input feeds which pair.
                if (!TextUtils.isEmpty(verificationCodes.get(i).getType())&&verificationCodes.get(i).getType().equals("1")){
                    type=1;
                    tv_companyFirst.setText("交强险投保验证码");
                    CiVerificationKey=TextUtils.isEmpty(verificationCodes.get(i).getVerificationKey())?"":verificationCodes.get(i).getVerificationKey();
                }else if (!TextUtils.isEmpty(verificationCodes.get(i).getType())&&verificationCodes.get(i).getType().equals("2")){
                    type=2;
                    tv_companyFirst.setText("商业险投保验证码");
                    BiVerificationKey=TextUtils.isEmpty(verificationCodes.get(i).getVerificationKey())?"":verificationCodes.get(i).getVerificationKey();
                }
            }
            if(i==1){
                if (!TextUtils.isEmpty(verificationCodes.get(i).getVerificationCode())) {
                    iv_second.setImageBitmap(decode(verificationCodes.get(i).getVerificationCode()));
                }
                if (!TextUtils.isEmpty(verificationCodes.get(i).getType())&&verificationCodes.get(i).getType().equals("1")){
                    tv_companyScond.setText("交强险投保验证码");
                    CiVerificationKey=TextUtils.isEmpty(verificationCodes.get(i).getVerificationKey())?"":verificationCodes.get(i).getVerificationKey();
                }else if (!TextUtils.isEmpty(verificationCodes.get(i).getType())&&verificationCodes.get(i).getType().equals("2")){
                    tv_companyScond.setText("商业险投保验证码");
                    BiVerificationKey=TextUtils.isEmpty(verificationCodes.get(i).getVerificationKey())?"":verificationCodes.get(i).getVerificationKey();
                }
            }
        }
    }

    /**
     * 刷新验证码
     * @param verificationCodes
     */
    public void refreshCode(List<CodeRes> verificationCodes){
        // The old values are cleared first, so codes typed against the previous images are never
        // sent with the new keys.
        BiVerificationCode="";
        BiVerificationKey="";
        CiVerificationCode="";
        CiVerificationKey="";
        // The check uses the list still held, before it is replaced. With two codes,
        // animatorSecondGone flips back to the first panel, and its chained animatorFirstShow then
        // focuses et_first. With one code, et_first is focused directly.
        if (this.verificationCodes.size()>1){
            animatorSecondGone.start();
        }else {
            et_first.setFocusableInTouchMode(true);
            et_first.setFocusable(true);
            et_first.requestFocus();
            popupInputMethodWindow(et_first);
        }
        // A null or empty list keeps the old images and list, but the keys stay empty because they
        // were cleared above.
        if (verificationCodes!=null&&verificationCodes.size()>0){
            setCodeValue(verificationCodes);
            this.verificationCodes=verificationCodes;
        }
    }

    private void myEvent() {
        tv_last.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        btn_first.setOnClickListener(this);
        btn_second.setOnClickListener(this);
        et_first.addTextChangedListener(first);
        et_second.addTextChangedListener(second);
    }

    private TextWatcher first=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit hides the first error label, including the clearing done by ShowError,
            // which detaches this watcher to avoid it.
            HiddeFristError();
            // The button is enabled only at exactly 4 characters. Going back to 3 disables it but
            // leaves the code stored earlier in its field.
            if (TextUtils.isEmpty(s.toString())||s.toString().length()!=4){
                btn_first.setEnabled(false);
            }else {
                if (type==1){
                    CiVerificationCode=s.toString();
                }else if (type==2){
                    BiVerificationCode=s.toString();
                }
                btn_first.setEnabled(true);

                // With two codes, a complete entry such as "ab12" stores the code and flips to the
                // second panel at once, with no press of tv_next.
                if (verificationCodes.size()>1){
                    animatorFirstGone.start();
                }
                hidesoft();
            }
        }
    };

    private TextWatcher second=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            HiddeSecondError();
            if (TextUtils.isEmpty(s.toString())||s.toString().length()!=4){
                btn_second.setEnabled(false);
            }else {
                // This is the mirror of the first watcher: when the first input fills Ci (type 1)
                // this one fills Bi, and the other way round. It does not flip panels.
                if (type==1){
                    BiVerificationCode=s.toString();
                }else if (type==2){
                    CiVerificationCode=s.toString();
                }
                btn_second.setEnabled(true);
                hidesoft();
            }

        }
    };

    private void setCameraDistance() {
        // The distance is scaled by screen density, so for density 2.0 it becomes 32000. A large
        // camera distance keeps the rotationY flip from looking stretched.
        int distance = 16000;//这个值可自己根据实际情况取
        float scale = context.getResources().getDisplayMetrics().density * distance;
        ll_first.setCameraDistance(scale);
        ll_second.setCameraDistance(scale);
    }

    /**
     * Forward flip: ll_first turns from 0 to 90 degrees, edge-on to the viewer. Only then is it
     * hidden and ll_second shown, so the swap is not seen. ll_second then turns from -90 to 0, and
     * et_second gets focus and the keyboard.
     */
    private void initTurnRoundAnim() {
        animatorFirstGone = ObjectAnimator.ofFloat(ll_first,
                "rotationY", 0.0f, 90.0f);

        animatorSecondShow = ObjectAnimator.ofFloat(ll_second,
                "rotationY", -90f, 0.0f);

        animatorFirstGone.setDuration(duration);
        animatorSecondShow.setDuration(duration);

        animatorFirstGone.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ll_first.setVisibility(View.GONE);
                ll_second.setVisibility(View.VISIBLE);
                animatorSecondShow.start();
            }
        });

        animatorSecondShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                et_second.setFocusableInTouchMode(true);
                et_second.setFocusable(true);
                et_second.requestFocus();
                popupInputMethodWindow(et_second);
            }
        });
    }

    /**
     * Backward flip mirrors the forward one. ll_second turns to -90, the panels are swapped,
     * ll_first turns from 90 to 0, and et_first gets focus and the keyboard.
     */
    private void initTurnBackAnim() {
        animatorSecondGone = ObjectAnimator.ofFloat(ll_second,
                "rotationY", 0.0f, -90f);
        animatorFirstShow = ObjectAnimator.ofFloat(ll_first,
                "rotationY", 90f, 0.0f);
        animatorSecondGone.setDuration(duration);
        animatorFirstShow.setDuration(duration);

        animatorSecondGone.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ll_second.setVisibility(View.GONE);
                ll_first.setVisibility(View.VISIBLE);
                animatorFirstShow.start();
            }
        });

        animatorFirstShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                et_first.setFocusableInTouchMode(true);
                et_first.setFocusable(true);
                et_first.requestFocus();
                popupInputMethodWindow(et_first);
            }
        });
    }

    /**
     * Busy state while the listener's check runs: both panels show progress text, and the inputs,
     * submit buttons and tv_last are disabled so the sent codes can't be changed.
     * setProgressBarGone undoes it.
     */
    public void setProgressBarShow() {
        pb_progressFirst.setVisibility(View.VISIBLE);
        btn_first.setText("保险公司验证中");
        pb_progressSecond.setVisibility(View.VISIBLE);
        btn_second.setText("保险公司验证中");
        btn_first.setEnabled(false);
        et_first.setEnabled(false);
        btn_second.setEnabled(false);
        et_second.setEnabled(false);
        tv_last.setEnabled(false);
    }

    public void setProgressBarGone(){
        pb_progressFirst.setVisibility(View.GONE);
        btn_first.setText("提交");
        pb_progressSecond.setVisibility(View.GONE);
        btn_second.setText("提交");
        // The buttons are re-enabled whatever the inputs hold. ShowError then disables them again
        // when it clears the inputs.
        btn_first.setEnabled(true);
        et_first.setEnabled(true);
        btn_second.setEnabled(true);
        et_second.setEnabled(true);
        tv_last.setEnabled(true);
    }


    public void ShowError(String desc){
        // Only the visibility of the error labels depends on desc; the text of desc is not put
        // into them here.
        if (TextUtils.isEmpty(desc)){
            tv_errorFirst.setVisibility(View.INVISIBLE);
            tv_errorSecond.setVisibility(View.INVISIBLE);
        }else {
            tv_errorFirst.setVisibility(View.VISIBLE);
            tv_errorSecond.setVisibility(View.VISIBLE);
        }
        // The watchers are detached while the inputs are cleared. Otherwise afterTextChanged would
        // run HiddeFristError or HiddeSecondError and hide the labels just shown. The stored code
        // fields keep their earlier values.
        et_first.removeTextChangedListener(first);
        et_second.removeTextChangedListener(second);
        et_first.setText("");
        et_second.setText("");
        btn_first.setEnabled(false);
        btn_second.setEnabled(false);
        et_first.addTextChangedListener(first);
        et_second.addTextChangedListener(second);
    }


    public void HiddeFristError(){
        tv_errorFirst.setVisibility(View.INVISIBLE);
    }

    public void HiddeSecondError(){
        tv_errorSecond.setVisibility(View.INVISIBLE);
    }



    private Bitmap decode(String src) {
        // Base64.decode throws IllegalArgumentException on malformed input. BitmapFactory returns
        // null for bytes that are not an image, which leaves the ImageView empty.
        byte[] decode = Base64.decode(src, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both submit buttons do the same thing. The listener always gets both pairs, so with
            // one code the unused pair is two empty strings.
            case R.id.btn_first:
            case R.id.btn_second:
                hidesoft();
                setProgressBarShow();
                listener.onCheckBtn(BiVerificationCode, BiVerificationKey,
                        CiVerificationCode, CiVerificationKey);
                break;
            case R.id.tv_last:
                hidesoft();
                animatorSecondGone.start();
                break;
            case R.id.tv_next:
                // Fewer than 4 characters shows a toast, and anything else flips to the second
                // panel.
                if (TextUtils.isEmpty(et_first.getText().toString())||et_first.getText().toString().length()<4){
                    AndroidUtils.showToast(context,"请输入正确的验证码");
                }else {
                    hidesoft();
                    animatorFirstGone.start();
                }
                break;
        }
    }

    public void setOnCheckBxCodeListener(checkBxCodeListener listener){
        this.listener=listener;
    }

    /**
     * 查询验证码
     */
    public interface checkBxCodeListener {
        /**
         * biCode and biKey come from the type "2" entry and ciCode and ciKey from the type "1"
         * entry; any value that was never set is "".
         */
        void onCheckBtn(String biCode, String biKey,
                        String ciCode, String ciKey);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // On a press, the keyboard is hidden only when the focused view is an EditText and the
        // touch falls outside its bounds. The event is always passed on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, event)) {
                hidesoft();
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isHideInput(View view, MotionEvent ev) {
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();

            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // with left 40 and width 200, right is 240, and x = 240 returns true, which hides the
            // keyboard.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom){
                return false;
            }else {
                return true;
            }
        }
        return false;
    }

    private void hidesoft() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token is used, so the keyboard is hidden whichever field has focus.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void popupInputMethodWindow(final View view) {
        // A zero delay still posts the call to the view's message queue, so it runs after the
        // current work, including the requestFocus just made.
        view.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        }, 0);
    }

    @Override
    public void show() {
        // Focus and the keyboard are requested only after super.show(), once the window is
        // attached.
        super.show();
        et_first.setFocusableInTouchMode(true);
        et_first.setFocusable(true);
        et_first.requestFocus();
        popupInputMethodWindow(et_first);
    }

    private View.OnFocusChangeListener firstFocus=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                HiddeFristError();
            }
        }
    };

    private View.OnFocusChangeListener secondFocus=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                HiddeSecondError();
            }
        }
    };
}
