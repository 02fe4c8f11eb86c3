/*
 * Shows one special agreement clause passed in through the intent. For dynamic clauses it also
 * builds one editable row per configuration item so the user can fill in the blanks. initValues
 * reads source, agreementSafe and modifyIndex, then picks the layout from the source and the
 * clause type. addXxView and addTkView inflate option rows and text rows, and their listeners
 * write each choice or keystroke straight into that item's msg. On the button, onClick validates
 * every item of a dynamic clause with isCheck, posts a SpecialEvent through EventBus only if all
 * pass, and then closes.
 */
package brilerix.sdcar.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import brilerix.callon.R;
import brilerix.callon.activity.BaseActivity;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.L;
import brilerix.sdcar.bean.AgreeConfigure;
import brilerix.sdcar.bean.AgreementSafe;
import brilerix.sdcar.dialog.ListSelectDialog;
import brilerix.sdcar.event.SpecialEvent;

public class SpecialDetailActivity extends BaseActivity {
    private TextView tv_title, tv_content;
    private Button btn_add;
    private LinearLayout ll_addInfo; //添加动态布局的地方
    /**
     * Entry mode from the intent: "fix" shows a fixed clause read-only, "selectSpecial" edits a
     * clause already chosen, and "special" adds a new one.
     */
    private String source;
    private AgreementSafe agreementSafe;
    /**
     * Defaults to 0 when the intent has no value. It is sent unchanged as the second argument of
     * the edit event.
     */
    private int modifyIndex;//被修改的条款下标

    /**
     * Accepts an insertion only when the whole inserted text consists of CJK ideographs in the
     * range shown. Returning "" drops the insertion and returning null keeps it, so typing "中" is
     * kept and typing "a" is dropped.
     */
    InputFilter cHFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence abc, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]+");
            if (!pattern.matcher(abc.toString()).matches()) {
                return "";
            } else {
                return null;
            }
        }
    };
    /**
     * The pattern matches exactly one Latin letter and matches() tests the whole inserted text. A
     * one-letter insertion such as "b" is kept and any other insertion is dropped.
     */
    InputFilter eNFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence abc, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            if (!pattern.matcher(abc.toString()).matches()) {
                return "";
            } else {
                return null;
            }
        }
    };

    /**
     * Inverse of the other two filters: the insertion is dropped when the whole inserted text
     * matches one of the listed character ranges, and kept otherwise.
     */
    InputFilter eMoFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence abc, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            if (pattern.matcher(abc.toString()).matches()) {
                return "";
            } else {
                return null;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_specialdetail;
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_add = (Button) findViewById(R.id.btn_add);
        ll_addInfo = (LinearLayout) findViewById(R.id.ll_addInfo);

        // Listeners are wired before initValues, so the button already reacts while rows are being
        // added.
        myEvent();
        initValues();
    }

    private void myEvent() {
        // The activity itself is the listener, so clicks go to the onClick override below.
        btn_add.setOnClickListener(this);
    }


    /**
     * 界面赋值
     */
    private void initValues() {
        // Any extra the intent lacks comes back null, or 0 for modifyIndex.
        if (getIntent() != null) {
            source = getIntent().getStringExtra("specialSource");
            agreementSafe = (AgreementSafe) getIntent().getSerializableExtra("agreementSafe");
            modifyIndex = getIntent().getIntExtra("modifyIndex", 0);
        }
        setTitle("条款详情");

        if (!TextUtils.isEmpty(agreementSafe.getAgreeContent())) {
            // Turns each literal backslash-n pair in the stored content into a real line break, so
            // "a\\nb" shows on two lines. The result is written back into agreementSafe, so the
            // posted event carries the converted text.
            String s = agreementSafe.getAgreeContent().replace("\\n", "\n");
            agreementSafe.setAgreeContent(s);
        }

        if (source.equals("fix")) {//固定条款
            tv_title.setText(agreementSafe.getAgreeName());
            tv_content.setText(agreementSafe.getAgreeContent());
            // A fixed clause is only displayed, so the button is hidden and onClick can't fire.
            btn_add.setVisibility(View.GONE);
        } else if (source.equals("selectSpecial")) {//编辑已选择的特约
            // Without a type nothing is shown, and the title and content stay as the layout
            // defines them.
            if (TextUtils.isEmpty(agreementSafe.getType())) return;
            // Types "3" and "5" are the dynamic kinds. Each configure item becomes an option row
            // when its type is "OPTION", and a text row otherwise.
            if (agreementSafe.getType().equals("3") || agreementSafe.getType().equals("5")) {//动态特约、复杂动态特约
                for (AgreeConfigure agreeConfigure : agreementSafe.getAgreeConfigure()) {
                    if (agreeConfigure.getType().equals("OPTION")) {//option
                        addXxView(agreeConfigure);
                    } else {//输入框
                        addTkView(agreeConfigure);
                    }
                }
                // Only the edit mode relabels the button; add mode keeps the layout's own label.
                btn_add.setText("保存");
                ll_addInfo.setVisibility(View.VISIBLE);
                tv_title.setText(agreementSafe.getAgreeName());
                tv_content.setText(agreementSafe.getAgreeContent());
            } else if (agreementSafe.getType().equals("4")) {//固定特约
                tv_title.setText(agreementSafe.getAgreeName());
                tv_content.setText(agreementSafe.getAgreeContent());
                btn_add.setVisibility(View.GONE);
            }
        } else if (source.equals("special")) {//添加特约
            // Same branching as the edit mode, except the button keeps its label and stays visible
            // for every type.
            if (TextUtils.isEmpty(agreementSafe.getType())) return;
            if (agreementSafe.getType().equals("3") || agreementSafe.getType().equals("5")) {//动态特约、复杂动态特约
                for (AgreeConfigure agreeConfigure : agreementSafe.getAgreeConfigure()) {
                    if (agreeConfigure.getType().equals("OPTION")) {//option
                        addXxView(agreeConfigure);
                    } else {//输入框
                        addTkView(agreeConfigure);
                    }
                }
                ll_addInfo.setVisibility(View.VISIBLE);
                tv_title.setText(agreementSafe.getAgreeName());
                tv_content.setText(agreementSafe.getAgreeContent());
            } else if (agreementSafe.getType().equals("4")) {//固定特约
                tv_title.setText(agreementSafe.getAgreeName());
                tv_content.setText(agreementSafe.getAgreeContent());
            }
        }

    }

    /**
     * 加载有XX处的view
     */
    private void addXxView(final AgreeConfigure configure) {
        // Inflated with no parent and then attached by addView at the end. Rows therefore appear
        // in the same order as the configure list.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_xx, null);
        TextView key = (TextView) view.findViewById(R.id.tv_key);
        final TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
        // The row's label is the item's code and its initial value is the item's current msg.
        key.setText(configure.getCode());
        tv_value.setText(configure.getMsg());
        tv_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option list is copied into an array each time the row is tapped, so the
                // dialog always shows the item's current options.
                String[] strvalue=new String[configure.getOption().size()];
                configure.getOption().toArray(strvalue);
                // Besides the options and a title, the dialog also gets the current msg. A pick
                // stores the text on the item first and then shows it in the row, so isCheck sees
                // the selection.
                new ListSelectDialog(SpecialDetailActivity.this, strvalue, new ListSelectDialog.OnItemSelectListener() {
                    @Override
                    public void setOnItemClick(String text) {
                        configure.setMsg(text);
                        tv_value.setText(text);
                    }
                }, "特约选项",configure.getMsg()).show();
            }
        });
        ll_addInfo.addView(view);
    }

    /***
     * 加载有填空的view
     */
    private void addTkView(final AgreeConfigure configure) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_tk, null);
        TextView key = (TextView) view.findViewById(R.id.tv_key);
        final EditText et_value = (EditText) view.findViewById(R.id.et_value);
        key.setText(configure.getCode());
        // The text is set before the watcher is attached, so filling in the saved msg doesn't
        // trigger the listener. The cursor is then moved to the end of that text.
        et_value.setText(configure.getMsg());
        et_value.setSelection(et_value.getText().length());
        //添加edit text change listener
        et_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only DOUBLE items are corrected while typing. Setting the text again here
                // re-enters the watcher with the corrected value, and the early return skips the
                // rest of this pass.
                if (configure.getType().equals("DOUBLE")) { //如果是小数类型
                    // A value that starts with "." is cleared entirely, so ".5" becomes empty.
                    if (charSequence.toString().trim().startsWith(".")){
                        et_value.setText("");
                        et_value.setSelection(0);
                        return;
                    }
                    // A leading zero must be followed by a decimal point. For "05" the second
                    // character is "5", so the field is cut back to "0", while "0.5" is kept.
                    if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                        if (!charSequence.toString().substring(1, 2).equals(".")) {
                            et_value.setText(charSequence.subSequence(0, 1));
                            et_value.setSelection(1);
                            return;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change, including the corrections above, is copied into the item's msg.
                // The typed value therefore lives on the configure object and is not read from the
                // view when saving.
                configure.setMsg(et_value.getText().toString());
                L.d("configure.msg_intent", configure.getMsg());
            }
        });
        // Called after setText, so the input filters only act on later edits and never on the msg
        // that was filled in.
        setEdit(et_value, configure);
        ll_addInfo.addView(view);
    }

    /**
     * Sets the hint, keyboard type and filters for the item's type. INTEGER and DOUBLE get no
     * filter, so their range is checked only in isCheck. Other types such as "OPTION" fall through
     * unchanged.
     */
    private void setEdit(EditText et_value, AgreeConfigure configure) {
        int max = configure.getMax();
        int min = configure.getMin();
        if (configure.getType().equals("INTEGER")) {//是整数
            et_value.setHint("请输入" + min + "到" + max + "之间的整数");
            et_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else if (configure.getType().equals("DOUBLE")) {//是小数
            et_value.setHint("请输入" + min + "到" + max + "之间的小数");
            et_value.setInputType(
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (configure.getType().equals("CH")) {//是中文
            et_value.setHint("请输入" + min + "到" + max + "位的中文");
            et_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // setFilters replaces the whole filter list. The LengthFilter caps input at max
            // characters, while min is enforced only by isCheck.
            et_value.setFilters(new InputFilter[]{cHFilter, new InputFilter.LengthFilter(configure.getMax())});//输入字数过滤
        } else if (configure.getType().equals("EN")) {//是a-zA-Z
            et_value.setHint("请输入" + min + "到" + max + "位的英文");
            // The visible-password variation gives a Latin keyboard without word suggestions.
            et_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            et_value.setFilters(new InputFilter[]{eNFilter, new InputFilter.LengthFilter(configure.getMax())});//输入字数过滤
        } else if (configure.getType().equals("STRING")) {//a-z A-Z 0-9 特殊符号
            et_value.setHint("请输入" + min + "到" + max + "位的内容");
            et_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            et_value.setFilters(new InputFilter[]{eMoFilter, new InputFilter.LengthFilter(configure.getMax())});//输入字数过滤
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // Hides the keyboard before the activity may close.
            hideSoftWindow();
            // Edit mode posts code 2 together with modifyIndex, and add mode posts code 1 with
            // index 0. In both, every item of a dynamic clause must pass isCheck first.
            if (source.equals("selectSpecial")) {//保存修改的特约
                if (agreementSafe.getType().equals("3") || agreementSafe.getType().equals("5")) {//动态特约、复杂动态特约
                    for (AgreeConfigure agreeConfigure : agreementSafe.getAgreeConfigure()) {
                        // The first failing item stops the save after its toast, and the activity
                        // stays open so the user can correct it.
                        if (!isCheck(agreeConfigure)) return;//判断每项是否合理
                    }
                    EventBus.getDefault().post(new SpecialEvent(2, modifyIndex, agreementSafe));//保存
                } else if (agreementSafe.getType().equals("4")) {//固定特约
                    EventBus.getDefault().post(new SpecialEvent(2, modifyIndex, agreementSafe));//保存
                }

            } else if (source.equals("special")) {//添加特约
                if (agreementSafe.getType().equals("3") || agreementSafe.getType().equals("5")) {//动态特约、复杂动态特约
                    for (AgreeConfigure agreeConfigure : agreementSafe.getAgreeConfigure()) {
                        if (!isCheck(agreeConfigure)) return;//判断每项是否合理
                    }
                    EventBus.getDefault().post(new SpecialEvent(1, 0, agreementSafe));//添加
                } else if (agreementSafe.getType().equals("4")) {//固定特约添加没有动态信息填写
                    EventBus.getDefault().post(new SpecialEvent(1, 0, agreementSafe));//添加
                }
            }

            // Reached after a successful post and also when the type matches none of the branches,
            // in which case the screen closes without posting.
            finish();
        }
    }

    /**
     * 判断动态特约填写是否完整
     */
    private boolean isCheck(AgreeConfigure agreeConfigure) {
        // Items are validated against the type-specific rules below, and each failure shows a
        // toast that names the item or the allowed range. An empty msg always fails.
        if (agreeConfigure.getType().equals("OPTION")) {//选项
            if (TextUtils.isEmpty(agreeConfigure.getMsg())) {
                AndroidUtils.showToast(this, "请选择" + agreeConfigure.getCode() + "处的内容");
                return false;
            }
        } else {//输入框
            int max = agreeConfigure.getMax();
            int min = agreeConfigure.getMin();
            if (agreeConfigure.getType().equals("INTEGER")) {//是整数
                if (TextUtils.isEmpty(agreeConfigure.getMsg())) {
                    AndroidUtils.showToast(this, "请输入" + agreeConfigure.getCode() + "处的整数");
                    return false;
                } else {
                    try {
                        // The range is inclusive. With min 1 and max 10, "10" passes, "12" fails
                        // the range check and "abc" fails the parse; both failures show the same
                        // toast.
                        int i = Integer.parseInt(agreeConfigure.getMsg());
                        if (i < min || i > max) {
                            AndroidUtils.showToast(this, "请输入" + min + "到" + max + "之间的整数");
                            return false;
                        }
                    } catch (NumberFormatException e) {
                        AndroidUtils.showToast(this, "请输入" + min + "到" + max + "之间的整数");
                        return false;
                    }
                }

            } else if (agreeConfigure.getType().equals("DOUBLE")) {//是小数
                if (TextUtils.isEmpty(agreeConfigure.getMsg())) {
                    AndroidUtils.showToast(this, "请输入" + agreeConfigure.getCode() + "处的小数");
                    return false;
                } else {
                    // The parsed double is compared with the integer min and max, so with min 0
                    // and max 5, "5.0" passes and "5.1" fails.
                    double i = Double.parseDouble(agreeConfigure.getMsg());
                    if (i < min || i > max) {
                        AndroidUtils.showToast(this, "请输入" + min + "到" + max + "之间的小数");
                        return false;
                    }
                }

            } else if (agreeConfigure.getType().equals("CH")) {//是中文
                if (TextUtils.isEmpty(agreeConfigure.getMsg())) {
                    AndroidUtils.showToast(this, "请输入" + agreeConfigure.getCode() + "处的中文");
                    return false;
                } else {
                    // CH, EN and STRING are limited by character count, not by value. With min 2
                    // and max 4, "中文" passes and "中" fails.
                    int i = agreeConfigure.getMsg().length();
                    if (i < min || i > max) {
                        AndroidUtils.showToast(this, "请输入" + min + "到" + max + "位的中文");
                        return false;
                    }
                }

            } else if (agreeConfigure.getType().equals("EN")) {//是a-zA-Z
                if (TextUtils.isEmpty(agreeConfigure.getMsg())) {
                    AndroidUtils.showToast(this, "请输入" + agreeConfigure.getCode() + "处的英文");
                    return false;
                } else {
                    int i = agreeConfigure.getMsg().length();
                    if (i < min || i > max) {
                        AndroidUtils.showToast(this, "请输入" + min + "到" + max + "位的英文");
                        return false;
                    }
                }

            } else if (agreeConfigure.getType().equals("STRING")) {//a-z A-Z 0-9 特殊符号
                if (TextUtils.isEmpty(agreeConfigure.getMsg())) {
                    AndroidUtils.showToast(this, "请输入" + agreeConfigure.getCode() + "处的内容");
                    return false;
                } else {
                    int i = agreeConfigure.getMsg().length();
                    if (i < min || i > max) {
                        AndroidUtils.showToast(this, "请输入" + min + "到" + max + "位的内容");
                        return false;
                    }
                }
            } else {
                // Any other type only needs a non-empty msg.
                if (TextUtils.isEmpty(agreeConfigure.getMsg())) {
                    AndroidUtils.showToast(this, "请输入" + agreeConfigure.getCode() + "处的内容");
                    return false;
                }
            }
        }
        // Reached only when the item has passed every check for its type.
        return true;
    }


}
