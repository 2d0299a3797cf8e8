/*
 * A screen with two actions: the back image closes it, and the privacy row opens DetailActivity
 * without asking for a result, unlike LoginActivity does. A presenter is created for the base
 * class, but no request is ever made, so Success and Error are left empty.
 */
package com.velsarix.ihycDriver.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.base.BaseActivity;
import com.velsarix.ihycDriver.persenter.MyPresenter;

/**
 * Settings: back, and a row that opens the privacy policy page.
 */
public class SettingActivity extends BaseActivity<MyPresenter> {
    private ImageView imgBack;
    private TextView privacy;

    /**
     * Nothing here calls the presenter, so no reply ever reaches these callbacks.
     */
    @Override
    public void Error(String msg) {

    }

    @Override
    public void Success(Object o) {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        imgBack = findViewById(R.id.img_back);
        privacy = findViewById(R.id.privacy);
    }

    @Override
    protected MyPresenter initPresenter() {
        return new MyPresenter();
    }

    @Override
    protected void initData() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain start; there is no request code, so no answer comes back here.
                startActivity(new Intent(SettingActivity.this, DetailActivity.class));
            }
        });
    }
}
