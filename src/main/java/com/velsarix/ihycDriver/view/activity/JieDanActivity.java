/*
 * On start, the activity asks the presenter for the entrust list using the stored token. The
 * presenter answers through Success with either an OrderBean or a TakeOrderBean, and the two are
 * told apart by type. Taking the order sends the token, shows the reply's message and then
 * requests the list again, so the screen shows what the server now holds. Any failed request ends
 * in Error, which shows one fixed network message.
 */
package com.velsarix.ihycDriver.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.base.BaseActivity;
import com.velsarix.ihycDriver.model.bean.OrderBean;
import com.velsarix.ihycDriver.model.bean.TakeOrderBean;
import com.velsarix.ihycDriver.model.utils.TokenManager;
import com.velsarix.ihycDriver.persenter.MyPresenter;
import com.velsarix.ihycDriver.view.adapter.OrderAdapter;

/**
 * The truck's current entrusts, and the button that takes them.
 */
public class JieDanActivity extends BaseActivity<MyPresenter> {
    private ImageView imgback;
    private RecyclerView orderRec;
    private TextView noneText;
    private Button takeOrder;
    private OrderAdapter orderAdapter;

    @Override
    protected void initView() {
        imgback = findViewById(R.id.img_back);
        orderRec = findViewById(R.id.order_rec);
        noneText = findViewById(R.id.none_text);
        takeOrder = findViewById(R.id.take_order);
    }

    @Override
    protected MyPresenter initPresenter() {
        return new MyPresenter();
    }

    @Override
    protected void initData() {
        presenter.getOrder(TokenManager.getInstance().getToken());
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        takeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press sends another take request; nothing here disables the button while a
                // request is pending.
                presenter.takeOrder(TokenManager.getInstance().getToken());
            }
        });
    }

    @Override
    public void Success(Object s) {
        // Replies are told apart by their class, so the presenter can use one callback for both
        // requests.
        if (s instanceof OrderBean) {
            OrderBean orderBean = (OrderBean) s;
            // A refusal, such as an expired token, carries no list: only its message is shown.
            if (orderBean.getCode() != 200) {
                Toast.makeText(this, orderBean.getMsg(), Toast.LENGTH_SHORT).show();
            } else if (orderBean.getData().isEmpty()) {
                orderRec.setVisibility(View.GONE);
                noneText.setVisibility(View.VISIBLE);
            } else {
                noneText.setVisibility(View.GONE);
                orderRec.setVisibility(View.VISIBLE);
                // A new adapter is made on every load, so a reload after taking the order replaces
                // the rows rather than adding to them.
                orderAdapter = new OrderAdapter(this, R.layout.orderlist, orderBean.getData());
                orderRec.setAdapter(orderAdapter);
                orderRec.setLayoutManager(new LinearLayoutManager(JieDanActivity.this));
            }
        } else if (s instanceof TakeOrderBean) {
            // The reply's message is shown whether or not the server took the order, then the list
            // is loaded again.
            Toast.makeText(this, ((TakeOrderBean) s).getMsg(), Toast.LENGTH_SHORT).show();
            presenter.getOrder(TokenManager.getInstance().getToken());
        }
    }

    @Override
    public void Error(String e) {
        // The presenter's error text is not shown; every failure gets the same toast.
        Toast.makeText(this, "网络请求失败，请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_jie_dan;
    }
}
