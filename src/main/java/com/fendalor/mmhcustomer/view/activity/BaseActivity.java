/*
 * Base screen for the app's activities: it wraps each subclass layout under a shared title bar,
 * sends HTTP and upload work, and hands results back through overridable hooks. onCreate runs
 * init, which binds the title bar, inflates the subclass layout from getLayout, binds ButterKnife,
 * and then calls initView, initData and initListener in that order. get, post and getWithDialog
 * read a JSON reply, choose success or error by its "code", and pass the request's order number to
 * getOnSuccess or getOnError; getOnFinish follows in onFinish. uploadImage sends a file to OSS and
 * reports the generated key through getOnSuccess. The many empty listener methods are no-op
 * defaults that subclasses override.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.fendalor.mmhcustomer.MyApplication;
import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.utils.ActivityGroupUtils;
import com.fendalor.mmhcustomer.model.utils.Debug;
import com.fendalor.mmhcustomer.model.utils.DialogUtils;
import com.fendalor.mmhcustomer.model.utils.PreferencesUtils;
import com.fendalor.mmhcustomer.model.utils.SizeUtils;
import com.fendalor.mmhcustomer.model.utils.Tools;
import com.fendalor.mmhcustomer.presenter.myinterface.DataCallBack;
import com.fendalor.mmhcustomer.presenter.net.HttpResponseHandler;
import com.fendalor.mmhcustomer.presenter.net.NetMessage;
import com.fendalor.mmhcustomer.view.dialog.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, TextWatcher,
		DataCallBack, AdapterView.OnItemSelectedListener, CommonDialog.DialogClickListener, TextView.OnEditorActionListener {
    
    /**
     * Layout resource that init inflates into content_layout below the title bar; it is read once,
     * during onCreate.
     */
    protected abstract int getLayout();

    /**
     * Called by init after initView, so views found or bound there are ready to use.
     */
    public abstract void initData();

    /**
     * Called by init after ButterKnife.bind and after dataMessage is created, but before initData.
     */
    public abstract void initView();

    private LayoutInflater layoutInflater;
    private LinearLayout contentLayout;
    private LinearLayout.LayoutParams layoutParams;
    private RelativeLayout rlTopBar;
    private ImageView imgBack;
    private ImageView imRight;
    private ImageView imgLeft;
    private TextView tvRight;
    private TextView tvLeft;
    private TextView tvTitle;
    private ImageView imgTitle;
    private TextView tvRead;

    private Context context;
    private Activity activity;
    public SizeUtils sizeUtils;
    public PreferencesUtils preferencesUtils;
    public NetMessage dataMessage;
    /**
     * Holds the most recently parsed reply. Every get, post and getWithDialog callback overwrites
     * it, so it always reflects whichever response arrived last.
     */
    private JSONObject jsonObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// The base layout has to be set before init, because init looks up top_bar and content_layout
	// inside it.
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_base);
	init();
    }

    /**
     * The steps run in a fixed order: the title bar is bound before the subclass layout is
     * inflated, and ButterKnife binds only after that inflation, so fields annotated in subclasses
     * resolve against the inflated views.
     */
    private void init() {
	context = this;
	activity = this;

	sizeUtils = new SizeUtils(activity);
	// Registers this activity so that finishAllActivity, which the expired-login path calls, can
	// close it together with the others.
	ActivityGroupUtils.addActivity(this);
	preferencesUtils = PreferencesUtils.get(this);

	contentLayout = (LinearLayout) findViewById(R.id.content_layout);

	layoutInflater = LayoutInflater.from(this);
	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	initTitleBar();

	// The subclass layout fills content_layout, and layoutParams gives it MATCH_PARENT in both
	// directions.
	contentLayout.addView(layoutInflater.inflate(getLayout(), null), layoutParams);
	ButterKnife.bind(this);
	dataMessage = new NetMessage();
	initView();
	initData();
	initListener();
    }

    /**
     * Only the back image gets a listener here; the other title widgets get their listeners from
     * the show* methods.
     */
    public void initTitleBar() {
	rlTopBar = (RelativeLayout) findViewById(R.id.top_bar);
	imgBack = (ImageView) findViewById(R.id.img_back);
	tvRight = (TextView) findViewById(R.id.tv_right);
	tvTitle = (TextView) findViewById(R.id.tv_title);
	imgTitle = (ImageView) findViewById(R.id.img_title);
	tvLeft = (TextView) findViewById(R.id.tv_left);
	imgLeft = (ImageView) findViewById(R.id.img_left);
	imRight = (ImageView) findViewById(R.id.img_right);
	tvRead = (TextView) findViewById(R.id.tv_unread_massage);
	imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
	// Subclasses that override onClick should call super so the back button still hides the
	// keyboard and finishes the activity.
	switch(view.getId()) {
	case R.id.img_back:
	    Tools.hideSoftInput(getActivity());
	    finish();
	    break;

	default:
	    break;
	}
    }

    /**
     * set the activity title
     */
    public void setTitle(int resId) {
	// Changes only the text: unlike setTitle(String), it leaves the bar's visibility and the side
	// buttons untouched.
	tvTitle.setText(getString(resId));
    }

    /**
     * set the activity title
     */
    public void setTitle(String titleTx) {
	// Puts the bar into its default state: bar shown, back arrow shown, right text and image
	// hidden, text title in place of the image title.
	showTitleBar();
	hideImageRight();
	// INVISIBLE keeps the view's layout space, while GONE removes it; the methods here pick one or
	// the other for each widget.
	tvRight.setVisibility(View.INVISIBLE);
	tvTitle.setText(titleTx);
	imgTitle.setVisibility(View.GONE);
	imgBack.setVisibility(View.VISIBLE);
    }

    /**
     * set the activity title
     */
    public void setTitleWithOutLeft(String titleTx) {
	showTitleBar();
	hideImageRight();
	tvRight.setVisibility(View.INVISIBLE);
	tvTitle.setText(titleTx);
	imgTitle.setVisibility(View.GONE);
	// Back arrow made INVISIBLE rather than GONE, so its space remains in the bar.
	imgBack.setVisibility(View.INVISIBLE);
    }

    /**
     * set the activity title
     */
    public void setTitleWithHeight(String titleTx) {
	showTitleBar();
	hideImageRight();
	tvRight.setVisibility(View.INVISIBLE);
	tvTitle.setText(titleTx);
	imgTitle.setVisibility(View.GONE);
	imgBack.setVisibility(View.VISIBLE);
	ViewGroup.LayoutParams params = rlTopBar.getLayoutParams();
	// Converts 40 dp to pixels for this display; at density 3.0, for example, the bar becomes 120
	// px tall.
	params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
		getResources().getDisplayMetrics());
	rlTopBar.setLayoutParams(params);
    }

    public void hideRead() {
	tvRead.setVisibility(View.GONE);
    }

    public void showRead() {
	tvRead.setVisibility(View.VISIBLE);
    }

    public void setTopBgWhite() {
	rlTopBar.setBackgroundColor(getResources().getColor(R.color.white));
	tvTitle.setTextColor(getResources().getColor(R.color.text_color_deep_black));
	tvRight.setTextColor(getResources().getColor(R.color.text_color_deep_black));
    }

    /**
     * show the title bar
     */
    public void showTitleBar() {
	// Checking first skips the call when the bar is already visible.
	if(rlTopBar.getVisibility() != View.VISIBLE) {
	    rlTopBar.setVisibility(View.VISIBLE);
	}
    }

    /**
     * hide the title bar
     */
    public void hideTitleBar() {
	if(rlTopBar.getVisibility() != View.GONE) {
	    rlTopBar.setVisibility(View.GONE);
	}
    }

    /**
     * show the image title
     */
    public void showImageTitle() {
	showTitleBar();
	// hide title right
	hideImageRight();
	tvRight.setVisibility(View.INVISIBLE);

	// The title text is GONE, so only img_title shows in the centre.
	tvTitle.setVisibility(View.GONE);
	imgTitle.setVisibility(View.VISIBLE);
	imgBack.setVisibility(View.VISIBLE);
    }

    public void showLeftText(String text) {
	// Clicks go to this activity's onClick, where a subclass handles R.id.tv_left as it does
	// R.id.tv_right.
	imgBack.setVisibility(View.GONE);
	tvLeft.setVisibility(View.VISIBLE);
	tvLeft.setText(text);
	tvLeft.setOnClickListener(this);
    }

    public void showLeftText(String text, View.OnClickListener btClickListener) {
	// Same as the one-argument form, except that clicks go to the supplied listener rather than
	// this activity's onClick.
	imgBack.setVisibility(View.GONE);
	tvLeft.setVisibility(View.VISIBLE);
	tvLeft.setText(text);
	tvLeft.setOnClickListener(btClickListener);
    }

    public void showImageLeft(int icon, View.OnClickListener btClickListener) {
	// Both the left text and the back arrow are removed, so only imgLeft holds the left slot.
	tvLeft.setVisibility(View.GONE);
	imgBack.setVisibility(View.GONE);
	imgLeft.setVisibility(View.VISIBLE);
	imgLeft.setImageResource(icon);
	imgLeft.setOnClickListener(btClickListener);
    }

    /**
     * hide the title back bt
     */
    public void hideTitleBackBt() {
	imgBack.setVisibility(View.INVISIBLE);
    }

    /**
     * hide the title right text
     */
    public void hideTitleRight() {
	tvRight.setVisibility(View.INVISIBLE);
    }

    /**
     * hide the title right image
     */
    public void hideImageRight() {
	imRight.setVisibility(View.GONE);
    }

    /**
     * show the right bt
     */
    public void showTitleRightBt(int resId) {
	// No listener is set here, so tv_right keeps whatever click listener it was given earlier, or
	// none.
	tvRight.setText(getString(resId));
	tvRight.setVisibility(View.VISIBLE);
    }

    /**
     * show the right bt
     */
    public void showTitleRightBt(String btText, View.OnClickListener btClickListener) {
	tvRight.setText(btText);
	tvRight.setVisibility(View.VISIBLE);
	// The text and the image share the right slot; showing one hides the other, and showImageRight
	// does the reverse.
	imRight.setVisibility(View.GONE);
	tvRight.setOnClickListener(btClickListener);
    }

    /**
     * show the right bt
     */
    public void showImageRight(int icon, View.OnClickListener btClickListener) {
	tvRight.setVisibility(View.GONE);
	imRight.setImageResource(icon);
	imRight.setVisibility(View.VISIBLE);
	imRight.setOnClickListener(btClickListener);
    }

    /**
     * show image right bt
     */
    public void showImageRight(int icon) {
	tvRight.setVisibility(View.GONE);
	imRight.setImageResource(icon);
	imRight.setVisibility(View.VISIBLE);
    }

    /**
     * show info
     */
    public void showInfo(String info) {
	Tools.ShowInfo(getContext(), info);
    }

    public void startNewActivity(Class<?> cls) {
	startActivity(new Intent(this, cls));
    }

    public void startNewActivity(Class<?> cls, String data) {
	Intent intent = new Intent(this, cls);
	// Extras use the fixed keys "data", "type", "title" and "value"; started activities must read
	// the same keys.
	intent.putExtra("data", data);
	startActivity(intent);
    }

    public void startNewActivity(Class<?> cls, String data, String type) {
	Intent intent = new Intent(this, cls);
	intent.putExtra("data", data);
	intent.putExtra("type", type);
	startActivity(intent);
    }

    /**
     * Builds the same intent as startNewActivity(Class, String).
     */
    public void startNewActivityWithData(Class<?> cls, String data) {
	Intent intent = new Intent(this, cls);
	intent.putExtra("data", data);
	startActivity(intent);
    }

    public void startNewActivityWithData(Class<?> cls, int data) {
	Intent intent = new Intent(this, cls);
	intent.putExtra("data", data);
	startActivity(intent);
    }

    public void startNewActivityWithDataAndTitle(Class<?> cls, String data, String title) {
	Intent intent = new Intent(this, cls);
	intent.putExtra("data", data);
	intent.putExtra("title", title);
	startActivity(intent);
    }

    public void startNewActivityWithData(Class<?> cls, String data, int requestCode) {
	Intent intent = new Intent(this, cls);
	intent.putExtra("data", data);
	startActivityForResult(intent, requestCode);
    }

    public void startNewActivityWithData(Class<?> cls, int data, int requestCode) {
	Intent intent = new Intent(this, cls);
	intent.putExtra("data", data);
	startActivityForResult(intent, requestCode);
    }

    public void startNewActivityWithData(Class<?> cls, String data, String value, int requestCode) {
	Intent intent = new Intent(this, cls);
	intent.putExtra("data", data);
	intent.putExtra("value", value);
	startActivityForResult(intent, requestCode);
    }

    public void startNewActivityForResult(Class<?> cls, int requestCode) {
	startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void startNewActivityForResult(Class<?> cls) {
	// Uses a fixed request code of 100, which onActivityResult must match.
	startActivityForResult(new Intent(this, cls), 100);
    }

    public void startNewActivityForResultWithData(Class<?> cls, String data, int requestCode) {
	Intent intent = new Intent(this, cls);
	intent.putExtra("data", data);
	startActivityForResult(intent, requestCode);
    }

    /**
     * Empty hook called last in init, after initData.
     */
    public void initListener() {

    }

    /**
     * Both getters return this activity, as set in init.
     */
    public Context getContext() {
	return context;
    }

    public Activity getActivity() {
	return activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void solve(String result) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void dataBack(Object data, int order) {

    }

    @Override
    public void errorBack(String error) {

    }

    @Override
    public void finishBack() {

    }

    @Override
    public void dialogSure() {

    }

    @Override
    public void dialogCancel() {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	return false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Returns true for null or for "": the equals call is made on the literal, so a null argument
     * does not throw.
     */
    public boolean stringIsEmpty(String text) {
	return "".equals(text) || text == null;
    }
    
    /**
     * Shows a blocking progress dialog, uploads the file at imagePath to the fixed bucket, and
     * then reports back on the UI thread. On success, getOnSuccess receives the bare key without
     * the "image/" prefix, together with order. On failure it shows a message and never calls
     * getOnSuccess or getOnError.
     */
    public void uploadImage(final Activity activity, String imagePath, final int order){
    	DialogUtils.showWithStatus(activity, "正在上传图片");
    	// The key is the current time in milliseconds followed by a random integer from 0 to
    	// 999999. For example, 1234 ms and a random value of 56 give "123456.jpg". The two numbers
    	// are joined with no separator or padding.
    	final String key = String.valueOf(System.currentTimeMillis()) + (int) (Math.random() * 1000000) + ".jpg";
    	String objectKey = "image/" + key;
    	Debug.logI("oss", "key" + key);
        PutObjectRequest put = new PutObjectRequest("mombraise", objectKey, imagePath);

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
        	@Override
        	public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        		Debug.logI("ossA", "currentSize: " + currentSize + " totalSize: " + totalSize);
        	}
        });
        // The callbacks run off the main thread, so both branches hop to the UI thread through
        // activity.runOnUiThread before they touch dialogs or subclass hooks.
        MyApplication.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Debug.logI("oss", "上传成功" + key);
                activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						getOnSuccess(key, order);
						DialogUtils.disMissDialog();
					}

				});
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Debug.logI("oss", "上传失败");
                activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						DialogUtils.disMissDialog();
						Tools.ShowInfo(activity, "上传失败");
					}

				});
                // 请求异常。
                if (clientExcepion != null) {
                    // 本地异常如网络异常等。
                    clientExcepion.printStackTrace();
                }
                // Only one of the two exceptions may be non-null, so each is checked on its own.
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }
    
    /**
     * 调用get方法
     */
    public void get(RequestParams params, boolean isShow, final int order) {
	if(isShow) {
	    DialogUtils.showWithStatus(activity, "加载中，请稍后");
	}
	Log.e("发送请求", "请求参数：" + order + params.toString());
	x.http().get(params, new HttpResponseHandler() {
	    
	    @Override
	    public void onSuccess(NetMessage message) {
	    	Debug.logE("发送请求", "请求结果order：" + order + message.getJson());
		try {
		    
		    jsonObject = new JSONObject(message.getJson());
		    // A "code" below 2000 counts as success; anything else, a non-numeric or missing code
		    // too, goes to the message and error branch.
		    if(jsonObject.optInt("code", 2000) < 2000) {
			try {
			    // getString returns the "data" value as text, and an object or array arrives in
			    // JSON form. If "data" is absent, getString throws and the subclass receives ""
			    // instead.
			    getOnSuccess(jsonObject.getString("data"), order);
			} catch(JSONException e) {
			    getOnSuccess("", order);
			    e.printStackTrace();
			}

		    } else {
			String msg = jsonObject.optString("msg");
			// Only messages shorter than 50 characters are shown, and the literal text "null" is
			// suppressed because optString returns it for a JSON null.
			if(msg.length() < 50 && !TextUtils.isEmpty(msg) && !msg.equals("null")) {
			    showInfo(msg);
			}
			// For this exact msg text, the user is logged out after a one-second delay. The stored
			// alias and user object are cleared, every registered activity is finished, push is
			// stopped, and LoginActivity opens.
			if (jsonObject.optString("msg").equals("登陆过期")) {
	    			new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							preferencesUtils.put("aliasId", "");
						    	preferencesUtils.putObject("userInfo", null);
						    	ActivityGroupUtils.finishAllActivity();
						    	JPushInterface.stopPush(BaseActivity.this);
	    					startNewActivity(LoginActivity.class);
						}
					}, 1000);
			}
			// Runs at once with the full reply text, before the delayed logout in the branch above
			// fires.
			getOnError(message.getJson(), order);
		    }
		} catch(Exception e) {
		    e.printStackTrace();
		}

	    }
	    
	    @Override
	    public void onError(Throwable throwable) {
		// getOnError gets "" here, while a server-side error gets the raw reply JSON; subclasses
		// can use that to tell the two apart.
		getOnError("", order);
		Debug.logE("发送请求", "失败：" + throwable.toString());
		// The toast text depends on whether the device currently has a network connection.
		if(!Tools.isNetworkAvailable(activity)) {
			Tools.ShowInfo(activity, "当前网络不可用");
		}else{
			Tools.ShowInfo(activity, "获取失败请稍后再试");
		}
	    }
	    
	    @Override
	    public void onFinish() {
		// The dialog is dismissed even when isShow was false; getOnFinish runs after the success
		// or error path.
		DialogUtils.disMissDialog();
		getOnFinish();
	    }
	});
    }
    
    /**
     * 调用post方法
     */
    public void post(RequestParams params, boolean isShow, final int order) {
	if(isShow) {
	    DialogUtils.showWithStatus(activity, "加载中，请稍后");
	}
	Log.e("发送请求", "请求参数:" + order + params);
	x.http().post(params, new HttpResponseHandler() {
	    
	    @Override
	    public void onSuccess(NetMessage message) {
	    	Debug.logE("发送请求", "请求结果order：" + order + message.getJson());
		try {
		 
		    jsonObject = new JSONObject(message.getJson());
		    if(jsonObject.optInt("code", 2000) < 2000) {
			try {
			    getOnSuccess(jsonObject.getString("data"), order);
			} catch(JSONException e) {
			    getOnSuccess("", order);
			    e.printStackTrace();
			}
			
		    } else {
		    	String msg = jsonObject.optString("msg");
		    	if(msg.length() < 50 && !TextUtils.isEmpty(msg) && !msg.equals("null")) {
		    		showInfo(msg);
		    	}
		    	if (jsonObject.optString("msg").equals("登陆过期")) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							preferencesUtils.put("aliasId", "");
					    	preferencesUtils.putObject("userInfo", null);
					    	ActivityGroupUtils.finishAllActivity();
					    	JPushInterface.stopPush(BaseActivity.this);
							startNewActivity(LoginActivity.class);
						}
					}, 1000);
		    	}
		    	getOnError(message.getJson(), order);
		    }
		} catch(Exception e) {
		    e.printStackTrace();
		}
		
	    }
	    
	    @Override
	    public void onError(Throwable throwable) {
		getOnError("", order);
		Debug.logE("发送请求", "失败：" + throwable.toString());
		if(!Tools.isNetworkAvailable(activity)) {
			Tools.ShowInfo(activity, "当前网络不可用");
		}else{
			Tools.ShowInfo(activity, "获取失败请稍后再试");
		}
	    }
	    
	    @Override
	    public void onFinish() {
		DialogUtils.disMissDialog();
		getOnFinish();
	    }
	});
    }
    
    /**
     * 调用get方法
     */
    public void getWithDialog(RequestParams params, boolean isShow, String dialogContent, final int order) {
	if(isShow) {
	    DialogUtils.showWithStatus(activity, dialogContent);
	}
	Log.e("发送请求", "请求参数：" + order + params.toString());
	x.http().get(params, new HttpResponseHandler() {
	    
	    @Override
	    public void onSuccess(NetMessage message) {
	    	Debug.logE("发送请求", "请求结果order：" + order + message.getJson());
		try {
		    
		    jsonObject = new JSONObject(message.getJson());
		    if(jsonObject.optInt("code", 2000) < 2000) {
			try {
			    getOnSuccess(jsonObject.getString("data"), order);
			} catch(JSONException e) {
			    getOnSuccess("", order);
			    e.printStackTrace();
			}

		    } else {
			String msg = jsonObject.optString("msg");
			// Unlike get and post, this path has no 50-character limit: any non-empty msg other
			// than "null" is shown.
			if(!TextUtils.isEmpty(msg) && !msg.equals("null")) {
			    showInfo(msg);
			}
			if (jsonObject.optString("msg").equals("登陆过期")) {
        			new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						preferencesUtils.put("aliasId", "");
					    	preferencesUtils.putObject("userInfo", null);
					    	ActivityGroupUtils.finishAllActivity();
					    	JPushInterface.stopPush(BaseActivity.this);
	    					startNewActivity(LoginActivity.class);
					}
				}, 1000);
			}
			getOnError(message.getJson(), order);
		    }
		} catch(Exception e) {
		    e.printStackTrace();
		}

	    }
	    
	    @Override
	    public void onError(Throwable throwable) {
		getOnError("", order);
		Debug.logE("发送请求", "失败：" + throwable.toString());
		if(!Tools.isNetworkAvailable(activity)) {
			Tools.ShowInfo(activity, "当前网络不可用");
		}else{
			Tools.ShowInfo(activity, "获取失败请稍后再试");
		}
	    }
	    
	    @Override
	    public void onFinish() {
		DialogUtils.disMissDialog();
		getOnFinish();
	    }
	});
    }
    
    /**
     * on success
     */
    public void getOnSuccess(String data, int order) {
    }
    
    /**
     * on finish
     */
    public void getOnFinish() {
    }

    /**
     * on error
     */
    public void getOnError(String data, int order) {
    }

    /**
     * Share callback for subclasses to pass to the share API; it shows a short message on result,
     * error and cancel.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showInfo("成功了");
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showInfo("失败了");
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showInfo("取消了");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard when the activity is destroyed, as the back button does before
        // finishing.
        Tools.hideSoftInput(getActivity());
    }
}
