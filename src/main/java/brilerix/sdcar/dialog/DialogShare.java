/*
 * Shows a bottom sheet of share targets for one order and sends the order's share text out by text
 * message or through a second, editable dialog. Two entries only forward the click to the caller's
 * listener; the others build the text from the response with EntityUtil and send it through the
 * ShareUtil singleton. In every handler the sheet dismisses itself right after its action, so the
 * second dialog's buttons outlive it and reach back only through the stored context and the share
 * methods.
 */
package brilerix.sdcar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

import brilerix.callon.R;
import brilerix.callon.util.AndroidUtils;
import brilerix.callon.util.Constants;
import brilerix.callon.util.DialogTool;
import brilerix.callon.util.EntityUtil;
import brilerix.callon.util.L;
import brilerix.callon.util.ShareUtil;
import brilerix.sdcar.response.OrderDetailsResponse;

public class DialogShare extends Dialog {

	private Context context;
	private View view;
	private OrderDetailsResponse response;
	/**
	 * Optional; when null, the two forwarding entries just close the sheet.
	 */
	private View.OnClickListener clickListener;

	
	public DialogShare(Context context,OrderDetailsResponse response,View.OnClickListener listener) {
		super(context, R.style.MyDialogStyle);
		this.context = context;
		this.response = response;
		this.clickListener = listener;
		initView();
	}

	private void initView(){
		view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);


		setContentView(view);
		setCancelable(true); // 这里一定要设置为true,按返回键方可取消
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * Constants.DIALOG_WIDTH_FULL); // 宽度
		window.setAttributes(params);

		// Pinned to the bottom and given a constant share of the screen width, it opens as a sheet
		// along the lower edge.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogAnimation); // 添加动画

		
		// The caller gets the tapped view, so it can tell this entry from the next one by id.
		view.findViewById(R.id.ll_WeChatCrop).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickListener!=null) {
					clickListener.onClick(v);
				}
				DialogShare.this.dismiss();
			}
		});
		view.findViewById(R.id.ll_qqCrop).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clickListener!=null) {
					clickListener.onClick(v);
				}
				DialogShare.this.dismiss();
			}
		});
		
		//   短信
		view.findViewById(R.id.ll_SMS).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String shareText = EntityUtil.getShareText(response);
				L.d(shareText);
				
				// Unlike the two entries below, this sends the text unedited, with no second
				// dialog.
				sharemMsg(shareText);
				DialogShare.this.dismiss();
			}
		});
		//  微信
		view.findViewById(R.id.ll_WeChat).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String shareText = EntityUtil.getShareText(response);
				L.d(shareText);
				// Opens an editable dialog with the trimmed text; both of its handlers expect the
				// tapped button's tag to be that dialog, so they can close it and read its
				// et_content field.
				DialogTool.createTwoButtonShareDialog(context, DialogTool.DIALOG_TWOBUTTON_SHARE,
						shareText.trim(), new View.OnClickListener() {
							
						      @Override
						      public void onClick(View v) {
						    	  // Cancel hides the keyboard with the button's own window token,
						    	  // since this sheet is already dismissed by then.
						    	  hidesoft(v);
						       Dialog dia=(Dialog) v.getTag();
						       dia.dismiss();
						      }
						     }, new View.OnClickListener() {
						      @Override
						       public void onClick(View v) {
						    	  hidesoft(v);
						        Dialog dia=(Dialog) v.getTag();
						        EditText editText=(EditText) dia.findViewById(R.id.et_content);
						        // What gets shared is whatever the user left in the edit box,
						        // trimmed, not the text built from the order.
						        shareWX(editText.getText().toString().trim());
						        dia.dismiss();
						       }
						});
				DialogShare.this.dismiss();
			}
		});
		
		//  QQ
		view.findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String shareText = EntityUtil.getShareText(response);
				L.d(shareText);
				DialogTool.createTwoButtonShareDialog(context, DialogTool.DIALOG_TWOBUTTON_SHARE,
						shareText.trim(), new View.OnClickListener() {
							
						      @Override
						      public void onClick(View v) {
						    	  hidesoft(v);
						       Dialog dia=(Dialog) v.getTag();
						       dia.dismiss();
						      }
						     }, new View.OnClickListener() {
						      @Override
						       public void onClick(View v) {
						    	  hidesoft(v);
						        Dialog dia=(Dialog) v.getTag();
						        EditText editText=(EditText) dia.findViewById(R.id.et_content);
						        // The package check runs only on confirm, after the text is
						        // edited; when it fails, a toast is shown and the edit dialog
						        // still closes.
						        if (isQQClientAvailable(context)) {
						        	 shareQQ(editText.getText().toString().trim());	
								}else {
									AndroidUtils.showToast(context, "目前您的QQ版本过低或未安装QQ，需要安装QQ才能使用");
								}
						    	   
						        dia.dismiss();
						       }
						});
				DialogShare.this.dismiss();
			}
		});

	}
	
	 public  void shareQQ(String weibo_content)
	  {
		 ShareUtil.getInstance().shareQQTxt(context, weibo_content);
	  }
	 
	 
	 public  void shareWX(String weibo_content)
	  {
		 ShareUtil.getInstance().shareWxTxt(context, weibo_content);
	
	  }
	 
	  public  void sharemMsg(String msg)
	  {
		  ShareUtil.getInstance().sendSms(context, msg);
	  }
	  
	  /**
	   * Walks the whole installed-package list for an exact match on one hard-coded package name;
	   * a null list, or no match, gives false.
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
	  
	  private void hidesoft(){
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}

	  /**
	   * Uses the window of the given view, so the keyboard is hidden on whichever dialog owns that
	   * view.
	   */
	  private void hidesoft(View v){
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

}
