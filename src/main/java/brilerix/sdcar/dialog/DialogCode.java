/*
 * A dialog that cannot be cancelled, used to collect one or two four-character image verification
 * codes for insurance applications, type "1" for compulsory cover and "2" for commercial cover.
 * setCodeValue decodes each Base64 image onto one of two card layouts. With two entries, the first
 * card flips away on rotationY and the second flips in, and tv_last flips them back. Each
 * TextWatcher stores a complete code in the Ci or Bi field chosen by the first entry's type.
 * Either submit button passes all four codes and keys to the checkBxCodeListener, and the caller
 * then drives the dialog through setProgressBarGone, ShowError and refreshCode.
 */
package brilerix.sdcar.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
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

import androidx.annotation.NonNull;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.Constants;
import brilerix.sdcar.response.CodeRes;

public class DialogCode extends Dialog implements View.OnClickListener {
    /**
     * Milliseconds for each half of a flip, so a full card change takes 400.
     */
    private int duration = 200;
    //布局动画
    private ObjectAnimator animatorFirstGone;
    private ObjectAnimator animatorSecondGone;
    private ObjectAnimator animatorFirstShow;
    private ObjectAnimator animatorSecondShow;
    private TextView tv_last;
    private TextView tv_next;
    private TextView tv_companyFirst;
    private TextView tv_companyScond;
    private TextView tv_errorFirst;
    private TextView tv_errorSecond;
    private TextView tv_first;
    private Button btn_first;
    private Button btn_second;
    private ProgressBar pb_progressFirst;
    private ProgressBar pb_progressSecond;
    private ImageView iv_first;
    private ImageView iv_second;
    private ImageView iv_close;
    private EditText et_first;
    private EditText et_second;
    //商业险投保
    private String BiVerificationCode = "";
    private String BiVerificationKey = "";
    //交强险投保
    private String CiVerificationCode = "";
    private String CiVerificationKey = "";
    /**
     * Set from the first list entry only. The second card is taken to hold the other type, so both
     * watchers map their text through this one value. While it is 0, no typed code is stored.
     */
    private int type = 0;//交险1或者商险2，等于0则没有值
    /**
     * Its size decides one-card or two-card mode in setCodeValue, refreshCode and the first
     * watcher.
     */
    private List<CodeRes> verificationCodes;
    private LinearLayout ll_first;
    private LinearLayout ll_second;
    private Context context;
    private View view;
    /**
     * Must be set through setOnCheckBxCodeListener before either submit button is pressed, because
     * onClick calls it directly.
     */
    private checkBxCodeListener listener;


    public DialogCode(Context context,List<CodeRes> verificationCodes) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.verificationCodes = verificationCodes;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_inputcode, null);
        this.setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * Constants.DIALOG_WIDTH_NORMAL_EIGHT);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        dialogWindow.setGravity(Gravity.CENTER);
        ll_first = view.findViewById(R.id.ll_first);
        ll_second = view.findViewById(R.id.ll_second);
        tv_last = view.findViewById(R.id.tv_last);
        tv_next = view.findViewById(R.id.tv_next);
        tv_companyFirst = view.findViewById(R.id.tv_companyFirst);
        tv_companyScond = view.findViewById(R.id.tv_companyScond);
        tv_errorFirst = view.findViewById(R.id.tv_errorFirst);
        tv_errorSecond = view.findViewById(R.id.tv_errorSecond);
        tv_first = view.findViewById(R.id.tv_first);
        btn_first = view.findViewById(R.id.btn_first);
        btn_second = view.findViewById(R.id.btn_second);
        iv_first = view.findViewById(R.id.iv_first);
        iv_second = view.findViewById(R.id.iv_second);
        et_first = view.findViewById(R.id.et_first);
        et_second = view.findViewById(R.id.et_second);
        pb_progressFirst = view.findViewById(R.id.pb_progressFirst);
        pb_progressSecond = view.findViewById(R.id.pb_progressSecond);
        // The views must be looked up before these calls, since each call reads the fields
        // assigned above. The animators must also exist before myEvent attaches the watchers that
        // start them.
        setCodeValue(verificationCodes);
        initTurnRoundAnim();
        initTurnBackAnim();
        setCameraDistance();
        myEvent();
    }

    //赋值
    private void setCodeValue(List<CodeRes> list){
        // With two or more entries, the first card shows the next link and hides its submit
        // button, so submitting happens from the second card. With one entry or none, the first
        // card shows the submit button and no next link.
        if (list.size() > 1){
            tv_next.setVisibility(View.VISIBLE);
            tv_first.setVisibility(View.VISIBLE);
            btn_first.setVisibility(View.GONE);
            pb_progressFirst.setVisibility(View.GONE);
        }else {
            tv_next.setVisibility(View.GONE);
            tv_first.setVisibility(View.GONE);
            btn_first.setVisibility(View.VISIBLE);
        }
        // Only indexes 0 and 1 change anything; further entries are skipped. A type other than "1"
        // or "2" leaves the label and keys unchanged.
        for (int i = 0 ; i < list.size(); i++){
            if (i == 0){
                if (!TextUtils.isEmpty(list.get(i).getVerificationCode()))
                    iv_first.setImageBitmap(decode(list.get(i).getVerificationCode()));
                if (!TextUtils.isEmpty(list.get(i).getType()) && list.get(i).getType().equals("1")){
                    type = 1;
                    tv_companyFirst.setText("交强险投保验证码");
                    CiVerificationKey = TextUtils.isEmpty(list.get(i).getVerificationKey()) ? "" : list.get(i).getVerificationKey();
                }else if (!TextUtils.isEmpty(list.get(i).getType()) && list.get(i).getType().equals("2")){
                    type = 2;
                    tv_companyFirst.setText("商业险投保验证码");
                    BiVerificationKey = TextUtils.isEmpty(list.get(i).getVerificationKey()) ? "" : list.get(i).getVerificationKey();
                }
            }
            if (i == 1){
                if (!TextUtils.isEmpty(list.get(i).getVerificationCode()))
                    iv_second.setImageBitmap(decode(list.get(i).getVerificationCode()));
                if (!TextUtils.isEmpty(list.get(i).getType()) && list.get(i).getType().equals("1")){
                    tv_companyScond.setText("交强险投保验证码");
                    CiVerificationKey = TextUtils.isEmpty(list.get(i).getVerificationKey()) ? "" : list.get(i).getVerificationKey();
                }else if (!TextUtils.isEmpty(list.get(i).getType()) && list.get(i).getType().equals("2")){
                    tv_companyScond.setText("商业险投保验证码");
                    BiVerificationKey = TextUtils.isEmpty(list.get(i).getVerificationKey()) ? "" : list.get(i).getVerificationKey();
                }
            }
        }
    }

    //刷新验证码
    public void refreshCode(List<CodeRes> verificationCodes){
        // Keys are cleared before the new list is applied. A null or empty list therefore leaves
        // both keys empty while the old list stays in place.
        BiVerificationCode = "";
        BiVerificationKey = "";
        CiVerificationCode = "";
        CiVerificationKey = "";
        // The choice uses the old list. With two cards, the second flips away and the first flips
        // in, and the end listener of that flip focuses the first field. With one card, the field
        // is focused at once.
        if (this.verificationCodes.size() > 1){
            animatorSecondGone.start();
        }else {
            et_first.setFocusableInTouchMode(true);
            et_first.setFocusable(true);
            et_first.requestFocus();
            popupInputMethodWindow(et_first);
        }
        if (verificationCodes != null && verificationCodes.size() > 0){
            setCodeValue(verificationCodes);
            this.verificationCodes = verificationCodes;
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

    //设置相机距离，实现左右翻转效果
    private void setCameraDistance() {
        // Example: a density of 2.0 gives 32000. A distant camera keeps the perspective of the
        // rotationY flip from stretching the card across the screen.
        float scale = context.getResources().getDisplayMetrics().density;
        float cameraDistance = 16000 * scale;
        ll_first.setCameraDistance(cameraDistance);
        ll_second.setCameraDistance(cameraDistance);
    }

    //往下翻转动画
    private void initTurnRoundAnim() {
        // The first card turns from facing the user to edge-on at 90 degrees. When that ends, it
        // is hidden and the second card, starting edge-on at -90, turns to 0, so the pair looks
        // like one card turning over.
        animatorFirstGone = ObjectAnimator.ofFloat(ll_first, "rotationY", 0, 90);
        animatorSecondShow = ObjectAnimator.ofFloat(ll_second, "rotationY", -90, 0);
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
                // Once the second card faces the user, its field takes focus and the keyboard is
                // raised for typing.
                et_second.setFocusableInTouchMode(true);
                et_second.setFocusable(true);
                et_second.requestFocus();
                popupInputMethodWindow(et_second);
            }
        });
    }

    //往上翻转动画
    private void initTurnBackAnim() {
        // The reverse of the forward flip: the second card turns to -90, then the first turns in
        // from 90, and the end listener focuses the first field.
        animatorSecondGone = ObjectAnimator.ofFloat(ll_second, "rotationY", 0, -90);
        animatorFirstShow = ObjectAnimator.ofFloat(ll_first, "rotationY", 90, 0);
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
     * Locks both cards while the caller verifies the codes; tv_next is left enabled.
     * setProgressBarGone restores the same views.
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

    public void setProgressBarGone() {
        pb_progressFirst.setVisibility(View.GONE);
        btn_first.setText("提交");
        pb_progressSecond.setVisibility(View.GONE);
        btn_second.setText("提交");
        btn_first.setEnabled(true);
        et_first.setEnabled(true);
        btn_second.setEnabled(true);
        et_second.setEnabled(true);
        tv_last.setEnabled(true);
    }

    /**
     * Only whether msg is empty matters here. The error labels keep the text they already have.
     */
    public void ShowError(String msg){
        if (TextUtils.isEmpty(msg)){
            tv_errorFirst.setVisibility(View.INVISIBLE);
            tv_errorSecond.setVisibility(View.INVISIBLE);
        }else {
            tv_errorFirst.setVisibility(View.VISIBLE);
            tv_errorSecond.setVisibility(View.VISIBLE);
        }
        // The watchers are detached while the fields are cleared. Otherwise afterTextChanged would
        // fire on the empty text and hide the error labels that were just shown.
        et_first.removeTextChangedListener(first);
        et_second.removeTextChangedListener(second);
        et_first.setText("");
        et_second.setText("");
        // Submit stays disabled until a new four-character code is typed. The stored code fields
        // keep their previous values.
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

    //文本框内容更改监听
    private TextWatcher first = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            HiddeFristError();
            // The length must be exactly 4. For example, "12a" keeps submit disabled, while "12ab"
            // stores the code under type and, with two cards, flips straight to the second card.
            if (TextUtils.isEmpty(s.toString()) || s.toString().length() != 4) {
                btn_first.setEnabled(false);
            } else {
                if (type == 1) {
                    CiVerificationCode = s.toString();
                } else if (type == 2) {
                    BiVerificationCode = s.toString();
                }
                btn_first.setEnabled(true);
                if (verificationCodes.size() > 1){
                    animatorFirstGone.start();
                }
                hidesoft();
            }
        }
    };

    //文本框内容更改监听
    private TextWatcher second = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            HiddeSecondError();
            if (TextUtils.isEmpty(s.toString()) || s.toString().length() != 4) {
                btn_second.setEnabled(false);
            } else {
                // The second card holds the other insurance type. Type 1 means the first card was
                // compulsory, so this text is the commercial code, and the reverse for type 2.
                if (type == 1) {
                    BiVerificationCode = s.toString();
                } else if (type == 2) {
                    CiVerificationCode = s.toString();
                }
                btn_second.setEnabled(true);
                hidesoft();
            }
        }
    };

    private View.OnFocusChangeListener firstFocus  = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
               HiddeFristError();
            }
        }
    };

    private View.OnFocusChangeListener secondFocus  = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
               HiddeSecondError();
            }
        }
    };

    //返回验证码
    private Bitmap decode(String bitmapString) {
        Bitmap bitmap;
        byte[] bitmapArray;
        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null for bytes that are not an image, which leaves the ImageView empty.
        bitmapArray = Base64.decode(bitmapString, Base64.DEFAULT);
        bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_last:
                hidesoft();
                animatorSecondGone.start();
            break;
            case R.id.tv_next:
              // With fewer than four characters, a toast is shown and the first card stays in
              // place.
              if (TextUtils.isEmpty(et_first.getText().toString()) || et_first.getText().toString().length() < 4){
                  AndroidUtils.showToast(context,"请输入正确的验证码");
                  return;
              }
              hidesoft();
              animatorFirstGone.start();
            break;
            // Both buttons submit the same four values, whichever card is showing. The progress
            // state remains until the caller calls setProgressBarGone.
            case R.id.btn_first:
            case R.id.btn_second:
                hidesoft();
                setProgressBarShow();
                listener.onCheckBtn(BiVerificationCode,BiVerificationKey,CiVerificationCode,CiVerificationKey);
            break;
        }
    }

    public interface checkBxCodeListener{
        void onCheckBtn(String BiVerificationCode,String BiVerificationKey,String CiVerificationCode,String CiVerificationKey);
    }

    public void setOnCheckBxCodeListener(checkBxCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View v = getCurrentFocus();// 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
                // As in the close-order dialog, only a press outside the focused field hides the
                // keyboard.
                if (isHideInput(v, event)) {
                    hidesoft();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hidesoft() {
        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void popupInputMethodWindow(final View v) {
        // Posting, even with no delay, runs showSoftInput from the view's message queue, after the
        // pending focus request has been handled.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, 0);
            }
        }, 0);
    }

    @Override
    public void show() {
        // Focus and the keyboard are requested only after super.show, once the window exists.
        super.show();
        et_first.setFocusableInTouchMode(true);
        et_first.setFocusable(true);
        et_first.requestFocus();
        popupInputMethodWindow(et_first);
    }
}
