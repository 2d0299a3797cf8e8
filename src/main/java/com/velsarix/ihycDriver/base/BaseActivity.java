/*
 * Base screen that runs a fixed setup order in onCreate: set the layout, build the views, create
 * and attach the presenter, then load data. Subclasses supply each step through the abstract
 * hooks, and the presenter is detached again in onDestroy.
 */
package com.velsarix.ihycDriver.base;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public  abstract class BaseActivity<P extends BasePersenter> extends AppCompatActivity implements BaseView {

   public P presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        //布局
        initView();
        // The presenter does not exist yet while initView runs, so initView must not use it;
        // initData runs after it is attached.
        presenter = initPresenter();
        if (presenter != null) {
            presenter.setBaseView(this);
        }
        //数据
        initData();
        Log.i("当前",getClass().getCanonicalName());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the view disposes the presenter's running requests, so none of them calls back
        // into a destroyed screen.
        if (presenter != null) {
            presenter.disBaseView();
        }
    }
    protected abstract  int  initLayout();
    protected abstract void initView();
    protected abstract void initData();
    protected abstract P initPresenter();

}
