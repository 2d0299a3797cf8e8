/*
 * Shows a bundled privacy page in a WebView with JavaScript on. Its button stores a first-launch
 * marker, returns RESULT_OK with an "isChecked" extra of true to the caller, and closes the
 * screen.
 */
package com.velsarix.ihycDriver.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.base.BaseActivity;
import com.velsarix.ihycDriver.model.utils.TokenManager;
import com.velsarix.ihycDriver.persenter.MyPresenter;

public class DetailActivity extends BaseActivity<MyPresenter> {

    private WebView webviewDetail;
    private Button detailBtu;

    @Override
    public void Error(String msg) {

    }

    @Override
    public void Success(Object o) {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initView() {
        webviewDetail = findViewById(R.id.webview_detail);
        detailBtu = findViewById(R.id.detail_btu);
    }

    @Override
    protected MyPresenter initPresenter() {
        return new MyPresenter();
    }

    @Override
    protected void initData() {
        // initView is called here so both view fields are bound before the settings and listener
        // below use them.
        initView();
        WebSettings webSettings = webviewDetail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webviewDetail.loadUrl("file:///android_asset/privacy.html"); // 加载HTML文件
        detailBtu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker is written before setResult, so it is stored whatever the caller then
                // does with the result.
                TokenManager.getInstance().setIsFirst("isNoFirst");
                Log.e("tag", TokenManager.getInstance().getIsFirst());
                Intent intent = new Intent();
                // A caller that started this activity for a result receives this intent's extra
                // once finish() returns control to it.
                intent.putExtra("isChecked", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
