/*
 * Displays one job record that the starting intent carries as extras. initData reads seven values
 * keyed by Chinese field labels and writes each into its matching TextView. The three weights are
 * shown to two decimals, the text fields as given, and the job number is parsed as HTML. The back
 * image only finishes the activity.
 */
package com.velsarix.ihycDriver.view.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.base.BaseActivity;
import com.velsarix.ihycDriver.persenter.MyPresenter;

public class DetailpageActivity extends BaseActivity<MyPresenter> {
    private ImageView imgBack;
    private TextView detailWth;
    private TextView detailZyh;
    private TextView detailJzl;
    private TextView detailCzl;
    private TextView detailHz;
    private TextView detailZycl;
    private TextView detailZysj;
    private LinearLayout lin;
    private ConstraintLayout con;

    @Override
    public void Error(String msg) {

    }

    @Override
    public void Success(Object o) {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_detailpage;
    }

    @Override
    protected void initView() {
        con = findViewById(R.id.con);
        imgBack = findViewById(R.id.img_back);
        lin = findViewById(R.id.lin);
        detailWth = findViewById(R.id.detail_wth);
        detailZyh = findViewById(R.id.detail_zyh);
        detailJzl = findViewById(R.id.detail_jzl);
        detailCzl = findViewById(R.id.detail_czl);
        detailHz = findViewById(R.id.detail_hz);
        detailZycl = findViewById(R.id.detail_zycl);
        detailZysj = findViewById(R.id.detail_zysj);
    }

    @Override
    protected MyPresenter initPresenter() {
        return new MyPresenter();
    }

    @Override
    protected void initData() {
        //得到传出的值
        Intent intent = getIntent();
        // Keys must match the sender's extra names exactly; a missing string extra comes back as
        // null, and setText(null) leaves the view empty.
        String wth = intent.getStringExtra("委托号");
        String zyh = intent.getStringExtra("作业号");
        // Missing weight extras default to 0, which the formatting below shows as "0.00".
        Double jzl = intent.getDoubleExtra("进场重量", 0);
        Double czl = intent.getDoubleExtra("出场重量", 0);
        Double hz = intent.getDoubleExtra("货重", 0);
        String zycl = intent.getStringExtra("作业车辆");
        String zysj = intent.getStringExtra("作业时间");
        detailWth.setText(wth);
        // fromHtml interprets tags and entities in the job number, so any markup in it is rendered
        // rather than shown literally.
        detailZyh.setText(Html.fromHtml(zyh));
        // %.2f rounds to two places: 1500.456 becomes "1500.46" and 12.3 becomes "12.30". The
        // default locale chooses the decimal separator.
        detailJzl.setText(String.format("%.2f", jzl));
        detailCzl.setText(String.format("%.2f", czl));
        detailHz.setText(String.format("%.2f", hz));
        detailZycl.setText(zycl);
        detailZysj.setText(zysj);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
