/*
 * Binds every waybill record to a row that shows its ticket number and opens DetailpageActivity
 * when tapped. The extras carry the entrust number trimmed at its first full-width opening
 * bracket, the task number as a string, and the record's weights, vehicle and time. They use the
 * same keys as SearchAdapter, so both lists open the detail screen the same way.
 */
package com.velsarix.ihycDriver.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.model.bean.WaybillBean;
import com.velsarix.ihycDriver.view.activity.DetailpageActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class wayBillAdapter extends CommonAdapter<WaybillBean.DataBean> {
  private List<WaybillBean.DataBean> list = new ArrayList<>();

  public wayBillAdapter(Context context, int layoutId, List<WaybillBean.DataBean> datas) {
    super(context, layoutId, datas);

  }

  @Override
  protected void convert(ViewHolder holder, WaybillBean.DataBean dataBean, int position) {

    String result = null;
    // For "B456（note）" the text before the bracket, "B456", is sent; without a full-width bracket
    // the whole number is kept.
    if (dataBean.getEntrustNumber().contains("（")) {
      int bracketIndex = dataBean.getEntrustNumber().indexOf("（");
      result = dataBean.getEntrustNumber().substring(0, bracketIndex);
    } else {
       result= dataBean.getEntrustNumber();
    }

    holder.setText(R.id.waytext,dataBean.getTicketNumber());

    // The listener can capture only effectively final locals, and result is assigned on two paths,
    // hence this copy.
    final String finalResult = result;
    String wei = ""+dataBean.getEntrustTaskNumber();
    // The listener is replaced on every bind, so a recycled row always opens the record it
    // currently shows.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(mContext, DetailpageActivity.class);
        intent.putExtra("委托号", finalResult);
        intent.putExtra("作业号",wei);
        intent.putExtra("进场重量",dataBean.getInWeight());
        intent.putExtra("出场重量",dataBean.getOutWeight());
        intent.putExtra("货重",dataBean.getGoodsWeight());
        intent.putExtra("作业车辆",dataBean.getTaskerCar());
        intent.putExtra("作业时间",dataBean.getTaskTime());
        mContext.startActivity(intent);
      }
    });




  }

}
