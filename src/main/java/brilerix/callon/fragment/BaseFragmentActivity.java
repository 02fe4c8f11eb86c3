/*
 * Base activity that inflates the subclass layout, wires a back control, prepares a loading dialog
 * and clipboard access, then calls initView. It also offers helpers to start activities with
 * extras, swap fragments in a container, and send a signed insurance API request. The request path
 * is sendInsuranceRequest to HttpTask, then to the callback, then to handOut, which routes the
 * result either to handleErrResp, to IntentUtil.jumpOut, or to the subclass hook handleResp. Touch
 * dispatch hides the keyboard when a tap lands outside the focused EditText, and getResources pins
 * font scale to 1.0.
 */
package brilerix.callon.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import java.util.HashMap;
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

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Lets the anonymous handler and callbacks reach the activity as a Context without qualifying
	 * this.
	 */
	protected Activity self = this;

	public ClipboardManager manager;

	/**
	 * Message codes for handler; setLoadingDialog passes one of these as msg.what.
	 */
	public static final int SHOW_MESSAGE = 1;
	public static final int SHOW_LOADING = 2;
	public static final int HIDE_LOADING = 3;

	/**
	 * Plain values kept for subclasses and callers through the getters and setters below; nothing
	 * in this class reads them.
	 */
	private String city;
	private String salePhone;
	private String role;
	private String cityName;
	private String saleName;

	protected LoadingDialog loadingDialog;
	/**
	 * Shared by onCreate, setLeftLable and setLeftImage so every back control runs onBackPressed,
	 * which also hides the keyboard.
	 */
	protected View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	private void registerClipEvents() {
		manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * Turns message codes into UI actions; for SHOW_MESSAGE a null msg.obj falls back to the fixed
	 * default text, otherwise msg.obj.toString() is shown.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_MESSAGE:
				String showMessage = "提示消息";
				if (msg.obj != null) {
					showMessage = msg.obj.toString();
				} else {
					showMessage = "提示消息";
				}
				AndroidUtils.showToast(self, showMessage);
				break;
			case SHOW_LOADING:
				// Showing a dialog for a finishing activity is skipped to avoid showing a window
				// that is being torn down.
				if (!self.isFinishing()) {
					loadingDialog.show();
				}
				break;
			case HIDE_LOADING:
				loadingDialog.dismiss();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Sends only an empty message, so a SHOW_MESSAGE status here always shows the default text;
	 * any other value falls to the default branch and does nothing.
	 */
	public void setLoadingDialog(final int status) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(status);
			}
		}).start();
	}

	protected abstract int getLayoutId();

	protected abstract void initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A layout id of 0 stops setup early, so loadingDialog, manager and initView are never set
		// up or called for such subclasses.
		if (getLayoutId() == 0)
			return;
		setContentView(getLayoutId());
		View back = findViewById(R.id.back);
		// Only an ImageView back gets the listener here; a TextView back gets it once setLeftLable
		// is called.
		if (back != null && back instanceof ImageView)
			back.setOnClickListener(backClickListener);
		loadingDialog = new LoadingDialog(self);
		registerClipEvents();
		initView();
	}

	protected void startActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

    protected void startActivityWithFlag(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // NEW_TASK with CLEAR_TASK discards every activity in the current task, so the target
        // becomes the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

	protected void startActivity(Class<?> cls, Map<String, String> contents) {
		Intent intent = new Intent(this, cls);
		for (String key : contents.keySet()) {
			intent.putExtra(key, contents.get(key));
		}
		startActivity(intent);
	}

	/**
	 * Only Integer, String and Boolean values are copied into the intent; values of any other type
	 * are skipped without notice.
	 */
	protected void startActivityForObject(Class<?> cls, Map<String, Object> contents) {
		Intent intent = new Intent(this, cls);
		for (String key : contents.keySet()) {
			Object obj = contents.get(key);
			if (obj instanceof Integer) {
				Integer iphone = (Integer) obj;
				intent.putExtra(key, (int) iphone);
			}
			if (obj instanceof String) {
				String iphone = (String) obj;
				intent.putExtra(key, iphone);
			}
			if (obj instanceof Boolean) {
				boolean isType = (boolean) obj;
				intent.putExtra(key, isType);
			}
		}
		startActivity(intent);
	}

	protected void startActivity(Class<?> cls, Map<String, String> contents, Bundle mbundle) {
		Intent intent = new Intent(this, cls);
		for (String key : contents.keySet()) {
			intent.putExtra(key, contents.get(key));
		}
		// Bundle extras are added after the string map, so a bundle key equal to a map key
		// overwrites it.
		if (mbundle != null)
			intent.putExtras(mbundle);
		startActivity(intent);
	}

    /**
     * The caller's map is serialized to JSON as data and, through AndroidUtils.sortOther, also fed
     * to RSAUtils.encryptByPublicKey to make sign; both travel in one envelope with app, method,
     * timestamp, version and app_data.
     */
    protected void sendInsuranceRequest(Map<String, Object> map, final Class cls, String method) {
        Gson gson = new Gson();
        String mapjson = gson.toJson(map);
        String sign = RSAUtils.encryptByPublicKey(AndroidUtils.sortOther(map),
                InsuranceAppConstants.PUCLIC_KEY, "UTF-8");
        Map<String, Object> allMap = new HashMap<>();
        allMap.put("app", InsuranceAppConstants.appName);
        allMap.put("data", mapjson);
        allMap.put("method", method);
        allMap.put("timestamp", SystemUtil.getTimeStamp());
        allMap.put("version", InsuranceAppConstants.versionApi);
        allMap.put("app_data", SystemUtil.getAppData(this));
        allMap.put("sign", sign);
        // cls is not read here; it is passed unchanged to handleErrResp or handleResp so a
        // subclass can tell which request answered.
        HttpTask insurance = new HttpTask(new HttpCallBack() {
            @Override
            public void onSuccess(String response, int respCode) {
                BaseResponseForRsa baseRepForRsa = AndroidUtils.parseJson(response, BaseResponseForRsa.class);
                // A body that does not parse as BaseResponseForRsa is reported with the same
                // network text as a transport failure.
                if (baseRepForRsa == null) {
                    handleErrResp(getString(R.string.net_disable), cls);
                    return;
                }
                String data = baseRepForRsa.getData();
                handOut(data, cls);
            }

            @Override
            public void onFailure(int arg0, String response, int desc) {
                handleErrResp(getString(R.string.net_disable), cls);
            }
        }, allMap, InsuranceAppConstants.APIUrl(), self, 1);
        insurance.execute();
    }

	/**
	 * Default error handling shows desc as a short toast on the application context; subclasses
	 * may override to react per cls.
	 */
	protected void handleErrResp(String desc, Class cls) {
        Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Empty hook; subclasses override it to parse the raw data string of successful responses.
	 */
	protected void handleResp(String data, Class cls) {
	}

    /**
     * The four listed codes go to handleErrResp with the server desc, SALUES_VALID calls
     * IntentUtil.jumpOut, and any other code passes the unchanged data string to handleResp.
     */
    private void handOut(String response, Class cls) {
        HttpResHeader baseData = AndroidUtils.parseJson(response, HttpResHeader.class);
        if (baseData.getCode().equals("INVALID_TOKEN") || baseData.getCode().equals("ORDER_ERROR") || baseData.getCode().equals("NETWORK_ERROR") || baseData.getCode().equals("SERVICE_UNAVAILABLE")) {
            handleErrResp(baseData.getDesc(), cls);
        } else if (baseData.getCode().equals("SALUES_VALID")) {
            IntentUtil.jumpOut();
        } else {
            handleResp(response, cls);
        }
    }

	protected void setTitle(String title) {
		if (findViewById(R.id.txtTitle) != null) {
			TextView tv = (TextView) findViewById(R.id.txtTitle);
			tv.setText(title);
		}
	}

	protected void startActivity(Class<?> cls, Bundle mbundle) {
		Intent intent = new Intent(this, cls);
		if (mbundle != null)
			intent.putExtras(mbundle);
		startActivity(intent);
	}

	/**
	 * A null label hides the back view; otherwise R.id.back must be a TextView or the cast throws
	 * ClassCastException.
	 */
	protected void setLeftLable(String lable) {
		if ((findViewById(R.id.back) != null) && (lable != null)) {
			TextView tvRightLabel = (TextView) findViewById(R.id.back);
			tvRightLabel.setOnClickListener(backClickListener);
			tvRightLabel.setVisibility(View.VISIBLE);
			tvRightLabel.setText(lable);
		} else if (findViewById(R.id.back) != null) {
			findViewById(R.id.back).setVisibility(View.GONE);
		}
	}

	/**
	 * Resource id 0 hides the back view; otherwise R.id.back must be an ImageView for the cast to
	 * succeed.
	 */
	protected void setLeftImage(int resouseId) {
		if ((findViewById(R.id.back) != null) && (resouseId != 0)) {
			ImageView tvRightLabel = (ImageView) findViewById(R.id.back);
			tvRightLabel.setVisibility(View.VISIBLE);
			tvRightLabel.setOnClickListener(backClickListener);
			tvRightLabel.setImageResource(resouseId);
		} else if (findViewById(R.id.back) != null) {
			findViewById(R.id.back).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, so one tap hides the keyboard once rather than on every
		// move event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window bounds, using strict comparisons. Example: left 10 and width 100 give right 110, so a
	 * touch at x 110 counts as outside and hides the keyboard.
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		boolean isinput = false;
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {

				isinput = false;

			} else {

				isinput = true;

			}
		}
		return isinput;
	}

	public void HideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

    /**
     * A fragment that is already added is not replaced, yet the transaction is still committed and
     * may still push a back stack entry. Replace tags the fragment with its simple class name.
     */
    public void addFragment(Fragment fragment, Boolean addToBackStack, int containerViewId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            ft.replace(containerViewId, fragment, fragment.getClass().getSimpleName());
        }
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

	public void switchFragment(Fragment targetFragment, Boolean addToBackStack, int containerViewId) {
		// A fragment that is already visible returns at once, so no animation or back stack entry
		// is created.
		if (targetFragment.isVisible()) {
			return;
		}
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment visibleFragment = fragmentManager.findFragmentById(containerViewId);

		// Arguments are enter, exit, popEnter and popExit animations, in that order.
		transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out, R.anim.slide_right_out, R.anim.slide_right_in);
		if (visibleFragment != null) {
			transaction.hide(visibleFragment);
		}
		if (targetFragment.isAdded()) {
			transaction.show(targetFragment);
		} else {
			transaction.add(containerViewId, targetFragment, targetFragment.getClass().getSimpleName());
			// The back stack entry is added only when the target is first added; showing an
			// already added fragment never pushes one.
			if (addToBackStack) {
				transaction.addToBackStack(null);
			}
		}

        // commitAllowingStateLoss lets the switch run after onSaveInstanceState; the change may be
        // lost if the state is then restored.
        transaction.commitAllowingStateLoss();
    }

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// A fresh Configuration with fontScale 1.0 is applied on every call, so the system font
		// size setting does not enlarge text in these screens.
		Configuration config = new Configuration();
		config.fontScale = 1.0f;
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * The null check covers subclasses whose getLayoutId is 0, where onCreate never creates
	 * loadingDialog; the isShowing check prevents showing it twice.
	 */
	protected void showDialog() {
		if (loadingDialog != null && !this.isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();

		}
	}

	protected void hiddenDialog() {
		if (loadingDialog != null && !this.isFinishing() && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void hideSoftWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view token, so the keyboard closes whichever view in the window has
		// focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSalePhone() {
		return salePhone;
	}

	public void setSalePhone(String salePhone) {
		this.salePhone = salePhone;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getSaleName() {
		return saleName;
	}

	public void setSaleName(String saleName) {
		this.saleName = saleName;
	}

	@Override
	public void onBackPressed() {
		// The keyboard is hidden before the default back handling finishes the activity or pops a
		// fragment.
		hideSoftWindow();
		super.onBackPressed();
	}
}
