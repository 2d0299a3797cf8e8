/*
 * Binds each order record to one RecyclerView row through the CommonAdapter base, which calls
 * convert with the item for each bound position. Fields are copied into text views. The ship name
 * falls back to an empty string when it is null, and the receive-order flag picks one of two
 * status labels.
 */
package com.velsarix.ihycDriver.view.adapter;

import android.content.Context;

import com.velsarix.ihycDriver.R;
import com.velsarix.ihycDriver.model.bean.OrderBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderAdapter extends CommonAdapter<OrderBean.DataBean> {
  public OrderAdapter(Context context, int layoutId, List<OrderBean.DataBean> datas) {
    super(context, layoutId, datas);

  }

  @Override
  protected void convert(ViewHolder holder, OrderBean.DataBean dataBean, int position) {
    holder.setText(R.id.wth,dataBean.getEntrustNumber());
    holder.setText(R.id.kh,dataBean.getCustomer());
    holder.setText(R.id.hw,dataBean.getGoodName());
    // Setting "" makes sure the view is always overwritten, so a recycled row never keeps the
    // previous item's ship name.
    if(dataBean.getShipName()==null){
      holder.setText(R.id.hm,"");
    }else{
      holder.setText(R.id.hm,dataBean.getShipName());

    }
    holder.setText(R.id.zy,dataBean.getTaskType());
    holder.setText(R.id.status,dataBean.isIsReceiveOrder()?"已接单":"未接单");
  }
}
