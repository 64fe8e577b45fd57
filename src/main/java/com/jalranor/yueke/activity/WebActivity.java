/*
 * Shows one web page from the "url" extra in a full-screen WebView with a fixed title. start
 * builds the intent carrying that extra; onCreate enables JavaScript, keeps link navigation inside
 * the same view and loads the URL. The pause, resume and destroy overrides forward each lifecycle
 * step to the WebView.
 */
package com.jalranor.yueke.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.R;
import com.jalranor.yueke.widget.LollipopFixedWebView;

public class WebActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView txt_title;

    @BindView(R.id.ll_web)
    public LollipopFixedWebView ll_web;


    public static void start(Context context, String url) {
        Intent starter = new Intent(context, WebActivity.class);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        WebSettings webSettings = ll_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        ll_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // The URL comes only from the "url" extra set by start.
        ll_web.loadUrl(getIntent().getStringExtra("url"));
        txt_title.setText("约克交友");
    }

    @Override
    public void onPause() {
        ll_web.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        ll_web.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy finishes the activity's own teardown.
        ll_web.destroy();
        super.onDestroy();
    }
}
