/*
 * Shows either a web page or an HTML string in a full-screen WebView. The title comes from the
 * intent's data extra and the content from its type extra. A null or empty type leaves the view
 * blank.
 */
package com.fendalor.mmhcustomer.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.fendalor.mmhcustomer.R;
import com.fendalor.mmhcustomer.model.utils.DialogUtils;

/**
 * 网页加载
 */

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;

    private String title;
    private String url;

    @Override
    protected int getLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        hideTitleBar();

    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    public void initData() {
        Intent intent=getIntent();
        title=intent.getStringExtra("data");
        url=intent.getStringExtra("type");
        setTitle(title);
        if (url!=null&&!url.equals("")){
            // Only values containing dictionary/agreement are loaded as a URL, with a progress
            // dialog shown until the page finishes. Any other value is treated as HTML markup, not
            // as an address.
            if (url.contains("dictionary/agreement")){
                DialogUtils.showWithStatus(this);
                //WebView加载web资源
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setMediaPlaybackRequiresUserGesture(true);
                webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
                webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
                webSettings.setSupportZoom(false);
                webSettings.setBuiltInZoomControls(false);
                webSettings.setDisplayZoomControls(false);
                // Cached content is used whenever it is present, even if stale, and the network is
                // used only when it is not.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webSettings.setAllowFileAccess(true); //设置可以访问文件
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
                webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
                webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
                webView.loadUrl(url);
                // onPageFinished closes the progress dialog opened above.
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        DialogUtils.disMissDialog();
                    }
                });
            }else {
                webView.getSettings().setJavaScriptEnabled(true);
                // Uses an empty base URL with the type extra as the page content; JavaScript is
                // enabled on this path too.
                webView.loadDataWithBaseURL("", url, "text/html", "UTF-8", null);
            }
        }
    }
}
