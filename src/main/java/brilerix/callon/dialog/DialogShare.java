/*
 * Shows a bottom-anchored share sheet for one order and sends each tapped target down a different
 * path. ll_WeChatCrop and ll_qqCrop only pass the tap on to the caller's listener. ll_SMS sends
 * the text from EntityUtil.getShareText(response) at once. ll_WeChat and ll_qq open a second,
 * editable dialog through DialogTool and share whatever the user leaves in its et_content field.
 * Every target dismisses this sheet after acting, so the editing dialog outlives it and reaches
 * back only through the captured context and the share helpers.
 */
package brilerix.callon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.bean.OrderDetailsResponse;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.ShareUtil;

public class DialogShare extends Dialog {
    private Context context;
    private OrderDetailsResponse response;
    /**
     * May be null, in which case the two Crop targets only dismiss the sheet.
     */
    private View.OnClickListener clickListener;
    private View view;

    public DialogShare(Context context, OrderDetailsResponse response,
                       View.OnClickListener clickListener) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.response = response;
        this.clickListener = clickListener;
        // initView runs last, so the fields that it and its listeners read are already set.
        initView();
    }

    private void initView() {
        // Inflating with a null parent drops the root's layout params, which is why the width is
        // set on the window below.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(view);
        setCancelable(true);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The fraction of the screen width is truncated to whole pixels by the int cast, and it
        // only takes effect through setAttributes on the next line.
        lp.width = (int) (d.widthPixels * Constants.DIALOG_WIDTH_FULL);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);

        view.findViewById(R.id.ll_WeChatCrop).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // The tapped view is passed on, so the caller can tell ll_WeChatCrop
                            // from ll_qqCrop by its id. The sheet is dismissed whether or not a
                            // listener exists.
                            clickListener.onClick(v);
                        }
                        dismiss();

                    }
                });
        view.findViewById(R.id.ll_qqCrop).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                        dismiss();

                    }
                });
        view.findViewById(R.id.ll_SMS).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is built at tap time, so it reflects the response object as it
                        // stands at that moment.
                        String msg = EntityUtil.getShareText(response);
                        L.d(msg);
                        sharemMsg(msg);
                        dismiss();
                    }
                });
        view.findViewById(R.id.ll_WeChat).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String msg = EntityUtil.getShareText(response);
                        L.d(msg);
                        // The value 11 and the trimmed text go to DialogTool unchanged. The first
                        // listener acts as cancel and the second as confirm, and each finds its
                        // dialog through the tapped button's tag.
                        DialogTool.createTwoButtonShareDialog(
                                context, 11, msg.trim(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hidesoft(v);
                                        // This cast depends on DialogTool storing its Dialog as
                                        // the tag of each button; any other tag type throws
                                        // ClassCastException.
                                        Dialog dialog = (Dialog) v.getTag();
                                        dialog.dismiss();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hidesoft(v);
                                        Dialog dialog = (Dialog) v.getTag();
                                        EditText editText = (EditText) dialog.findViewById(R.id.et_content);
                                        // The shared text is the user's edited content, trimmed,
                                        // not the original msg.
                                        shareWX(editText.getText().toString().trim());
                                        dialog.dismiss();
                                    }
                                }
                        );
                        // This sheet closes at once while the editing dialog stays open on its
                        // own.
                        dismiss();
                    }
                });
        view.findViewById(R.id.ll_qq).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String msg = EntityUtil.getShareText(response);
                        L.d(msg);
                        DialogTool.createTwoButtonShareDialog(context, 11, msg.trim(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hidesoft(v);
                                        Dialog dialog = (Dialog) v.getTag();
                                        dialog.dismiss();
                                    }
                                },
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        hidesoft(v);
                                        Dialog dialog = (Dialog) v.getTag();
                                        EditText editText = (EditText) dialog.findViewById(R.id.et_content);
                                        // The install check runs only on confirm. If it fails, a
                                        // toast about the missing or outdated client is shown and
                                        // nothing is shared, but the editing dialog still closes.
                                        if (isQQClientAvailable(context)) {
                                            shareQQ(editText.getText().toString().trim());
                                        } else {
                                            AndroidUtils.showToast(context, "目前您的QQ版本过低或未安装QQ，需要安装QQ才能使用");
                                        }
                                        dialog.dismiss();
                                    }
                                });
                        dismiss();
                    }
                });
    }

    /**
     * These three helpers hand the text to the ShareUtil singleton along with this dialog's
     * context. They are public, so text can be shared without opening the sheet.
     */
    public void shareQQ(String msg) {
        ShareUtil.getInstance().shareQQTxt(context, msg);
    }

    public void shareWX(String msg) {
        ShareUtil.getInstance().shareWxTxt(context, msg);
    }

    public void sharemMsg(String msg) {
        ShareUtil.getInstance().sendSms(context, msg);
    }

    /**
     * Scans the installed packages for an exact package-name match and returns true on the first
     * hit. A null list, or no match, gives false. Flags 0 asks for no extra package details.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hidesoft() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Hides the soft keyboard using the window token of the given view's window.
     */
    private void hidesoft(View v) {
        // It is called with a button of the editing dialog, so the token belongs to that dialog's
        // window, not to this sheet, which is already dismissed by then.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
