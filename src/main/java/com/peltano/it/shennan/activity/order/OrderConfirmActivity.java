/*
 * Loads the orders built from the goods string passed in the intent, lets the user pick a delivery
 * address for each order, and submits all orders with one payment method. initViews hides the
 * submit bar and calls confirmOrder; its callback fills the adapter and then calls getDeliveryList
 * to load the city map and address list, which the adapter reads back through getDelivery and
 * getCityMap. Choosing an address goes out through onSetDelivery and comes back in
 * onActivityResult, and the two share setDeliveryOrderInfo. onSubmit keeps only the payment
 * methods every order supports, sends the add-order request, removes the ordered goods from the
 * shopping car store and, for the WeChat method, starts a prepay request.
 */
package com.peltano.it.shennan.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.delivery.DeliveryActivity;
import com.peltano.it.shennan.activity.order.adapter.OrderConfirmAdapter;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.Constants;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.CityElem;
import com.peltano.it.shennan.common.session.GetCityMapAndDeliveryListListener;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.session.UserSessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.db.shoppingcar.ShoppingCarDao;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.delivery.DeliveryInfo;
import com.peltano.it.shennan.model.login.UUserInfo;
import com.peltano.it.shennan.model.order.AddOrderReqOrderInfo;
import com.peltano.it.shennan.model.order.ConfirmOrderInfo;
import com.peltano.it.shennan.model.order.ConfirmOrderResultInfo;
import com.peltano.it.shennan.model.order.OrderManager;
import com.peltano.it.shennan.model.order.req.AddOrdersReq;
import com.peltano.it.shennan.model.order.req.ConfirmOrderGoodsReq;
import com.peltano.it.shennan.model.order.resp.AddOrdersResp;
import com.peltano.it.shennan.model.order.resp.ConfirmOrderGoodsResp;
import com.peltano.it.shennan.wxapi.WXPayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * Description:订单确认界面.
 * </p>
 */
public class OrderConfirmActivity extends BaseActivity implements OrderConfirmAdapterListener {

    @InjectView(R.id.listview)
    private ListView   listView;

    /**
     * Bar holding the submit button and total; it stays hidden until a confirm request succeeds.
     */
    @InjectView(R.id.orderconfirm_bottom_submit)
    private View       bottomSubmit;

    @InjectView(R.id.btn_submit)
    private Button     submit;

    /**
     * Shows the order total plus freight as computed in updateAmount.
     */
    @InjectView(R.id.realamount)
    private TextView   realAmount;
    
    private OrderConfirmAdapter adapter;

    /**
     * Null until getDeliveryList succeeds; getDefaultDelivery and getDelivery treat null as having
     * no addresses.
     */
    private List<DeliveryInfo> deliveryList;

    /**
     * Handed to the adapter through getCityMap; null until the first successful address load.
     */
    private Map<String, CityElem> cityMap;

    /**
     * Order waiting for an address from DeliveryActivity; set in onSetDelivery and cleared on
     * every result path for request 4, so a later result cannot change an earlier order.
     */
    private ConfirmOrderInfo setDeliveryOrderInfo;

    @Override
    protected int getActivityContentId() {
        return R.layout.orderconfirm_activity;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_orderview_confirm);
    }

    @Override
    protected void initViews() {
        super.initViews();
        hideBottom();
        adapter = new OrderConfirmAdapter(this, this);
        listView.setAdapter(adapter);
        // Called after the adapter exists because confirmCallback writes into it.
        confirmOrder();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
        // Request code 4 matches the one passed to startActivityForResult in onSetDelivery.
        case 4: {
            // Results with no pending order are ignored.
            if (setDeliveryOrderInfo != null) {
                // A cancelled result or a missing delivery_addpk extra only drops the pending
                // order.
                if (resultCode == RESULT_OK && data.getExtras() != null
                        && data.getExtras().containsKey("delivery_addpk")) {
                    String pk = data.getStringExtra("delivery_addpk");
                    if (pk == null) {
                        setDeliveryOrderInfo = null;
                        return;
                    }
                    // Writes the chosen PK into the held order object, refreshes the list, then
                    // reloads addresses so getDelivery searches the current set.
                    setDeliveryOrderInfo.DeliveryAddressPK = pk;
                    setDeliveryOrderInfo = null;
                    adapter.notifyDataSetChanged();
                    getDeliveryList();
                } else {
                    setDeliveryOrderInfo = null;
                }
            }
            break;
        }
        default:
            break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    /**
     * <p>Description:获取默认收货地址.</p>
     */
    private DeliveryInfo getDefaultDelivery() {
        if (deliveryList == null) {
            return null;
        }
        for (DeliveryInfo info : deliveryList) {
            if (DeliveryInfo.isDefault(info)) {
                return info;
            }
        }
        return null;
    }

    /**
     * The response is handled on the UI thread because it touches the adapter and views.
     */
    private Callback<ConfirmOrderGoodsResp> confirmCallback = new Callback<ConfirmOrderGoodsResp>() {

        @Override
        public void doInCallback(final ConfirmOrderGoodsResp resp) {
            OrderConfirmActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loading ends before the checks, so the indicator also stops on failure.
                    loadingFinish(resp, false);
                    UUserInfo userinfo = (UUserInfo) SessionMgr.getUserInfo();
                    // With no session user, a null response or a failure, the list stays empty and
                    // the bottom bar stays hidden.
                    if (userinfo != null && resp != null && resp.isSuccess()) {
                        List<ConfirmOrderResultInfo> list = resp.getData().OrderList;
                        List<ConfirmOrderInfo> orderlist = new ArrayList<ConfirmOrderInfo>();
                        for (ConfirmOrderResultInfo info : list) {
                            // Each result becomes a ConfirmOrderInfo that carries the session
                            // member's PK.
                            orderlist.add(info.genOrderInfo(userinfo.MemberPK));
                        }
                        adapter.reset(orderlist);
                        showBottom();
                        updateAmount(resp.getData().OrderTotalAmount,
                                resp.getData().OrderTotalFreightAmount);
                        // Address loading starts only after a successful confirm.
                        getDeliveryList();
                    }
                }
            });
        }
    };

    /**
     * 确认订单
     */
    private void confirmOrder() {
        // Nothing is requested unless checkLoginByDialog passes.
        if (SessionMgr.checkLoginByDialog(this)) {
            String goods = getIntent().getStringExtra("order_cargoods");
            final ConfirmOrderGoodsReq req = new ConfirmOrderGoodsReq(goods);
            super.showLoading();
            // The request runs on the pool, and the answer returns through confirmCallback.
            PoolExecutor.executeAsync(new Runnable() {

                @Override
                public void run() {
                    OrderManager.ConfirmOrderGoods(req, confirmCallback);
                }
            });
        }
    }

    /**
     * Loads the city map and address list together and stores both only when both arrive.
     */
    private void getDeliveryList() {
        if (SessionMgr.checkLoginByDialog(this)) {
            super.showLoading();
            UserSessionMgr.getCityMapAndDelivery(mContext, new GetCityMapAndDeliveryListListener() {
                @Override
                public void onGetCityMapAndDeliveryListResult(final Map<String, CityElem> cityMap,
                        final List<DeliveryInfo> deliveryList, final BaseResp resp) {

                    OrderConfirmActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null response is replaced by an empty BaseResp, so loadingFinish
                            // always receives an object.
                            if (resp != null) {
                                loadingFinish(resp, true);
                            } else {
                                loadingFinish(new BaseResp(), true);
                            }
                            // If either value is missing, the old fields are kept and the adapter
                            // is not touched.
                            if (cityMap == null || deliveryList == null) {
                                return;
                            }
                            OrderConfirmActivity.this.cityMap = cityMap;
                            OrderConfirmActivity.this.deliveryList = deliveryList;
                            // The default address is recomputed from each newly loaded list.
                            adapter.setDefaultDelivery(getDefaultDelivery());
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }

    }

    private void hideBottom() {
        bottomSubmit.setVisibility(View.GONE);
    }

    private void showBottom() {
        bottomSubmit.setVisibility(View.VISIBLE);
    }

    /**
     * Adds amount and freight as floats, so "12.5" and "3" give 15.5 in the pricefloat format; if
     * either fails to parse, only amount is shown in the price format and the freight is left out.
     */
    private void updateAmount(String amount, String fee) {
        String result;
        try {
            result = String.format(getString(R.string.pricefloat),
                    Float.parseFloat(amount) + Float.parseFloat(fee));

        } catch (Exception e) {
            AppLog.printStackTrace(TAG, e);
            result = String.format(getString(R.string.price), amount);
        }
        realAmount.setText(result);
    }

    /**
     * <p>Description:获取所有订单共同支持的支付方式.</p>
     */
    private List<String> getSupportPayWay() {
        if (adapter.getCount() <= 0) {
            return null;
        } else {
            List<String> paywaylist = new ArrayList<String>();
            paywaylist.addAll(adapter.getItem(0).AllSupportPayWay);
            for (int i = 1; i < adapter.getCount(); ++i) {
                List<String> buffer = adapter.getItem(i).AllSupportPayWay;
                // Walks backwards so removing an index does not skip the next entry.
                for (int idx = paywaylist.size()-1; idx >=0 ; --idx) {
                    if (!buffer.contains(paywaylist.get(idx))) {
                        paywaylist.remove(idx);
                    }
                }
            }
            return paywaylist;
        }
    }

    /**
     * An empty or null list shows a toast; otherwise dialog item i is labelled from paywaylist
     * entry i, and onSubmit relies on that index match.
     */
    private void chosePayWay(List<String> paywaylist, DialogInterface.OnClickListener clicklistener) {
        if (paywaylist == null || paywaylist.size() <= 0) {
            UIUtil.showSampleToast(this, getString(R.string.order_payway_none), false);
        } else {
            String[] payway = new String[paywaylist.size()];
            for (int i = 0; i < payway.length; ++i) {
                payway[i] = Constants.payWay(this, paywaylist.get(i), "");
            }
            UIUtil.showOptionDialog(this, clicklistener
                    , getString(R.string.order_payway), payway, R.string.cancel);
        }
    }

    /**
     * Linear search by address PK; returns null when addresses are not loaded or none match.
     */
    @Override
    public DeliveryInfo getDelivery(String deliveryPK) {
        if (deliveryList != null) {
            for (DeliveryInfo info : deliveryList) {
                if (StringUtils.isEquals(deliveryPK, info.DeliveryAddressPK)) {
                    return info;
                }
            }
        }
        return null;
    }


    @Override
    public Map<String, CityElem> getCityMap() {
        return cityMap;
    }

    /**
     * Stores the order first so onActivityResult knows which order the chosen address belongs to.
     */
    @Override
    public void onSetDelivery(ConfirmOrderInfo orderInfo) {
        setDeliveryOrderInfo = orderInfo;
        Intent intent = new Intent(this, DeliveryActivity.class);
        intent.putExtra("delivery_mode", DeliveryActivity.MODE_CHOSE);
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onNoNetWorkRefreshClick() {
        // Retrying reruns the confirm, which also reloads addresses when it succeeds.
        confirmOrder();
    }

    @Override
    public void onNotifyDataSetChanged() {
        // Submit stays disabled while any order delivered to an address has no address PK.
        for (int i = 0; i < adapter.getCount(); ++ i) {
            ConfirmOrderInfo orderInfo = adapter.getItem(i);
            if (StringUtils.isEquals(orderInfo.DeliveryWay, Constants.DELIVERY_WAY_S)) {
                if (StringUtils.isEmpty(orderInfo.DeliveryAddressPK)) {
                    submit.setEnabled(false);
                    return;
                }
            }
        }
        // Reached when there are no orders or every DELIVERY_WAY_S order has a PK; other delivery
        // ways never need one.
        submit.setEnabled(true);
    }

    public void onSubmit(View v) {
        // Requests are built before the dialog opens, so they reflect the adapter as it was at the
        // click.
        final List<AddOrderReqOrderInfo> list = new ArrayList<AddOrderReqOrderInfo>();
        for (int i = 0; i < adapter.getCount(); ++i) {
            list.add(adapter.getItem(i).genAddOrderReqOrder());
        }

        final List<String> paywayList = getSupportPayWay();
        chosePayWay(paywayList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An index outside the method list does nothing.
                if (which < paywayList.size()) {
                    final String payway = paywayList.get(which);
                    for (AddOrderReqOrderInfo req : list) {
                        // Every order is paid with the same method.
                        req.PayWay = payway;
                    }
                    final AddOrdersReq req = new AddOrdersReq(list);
                    OrderConfirmActivity.this.showLoading();
                    PoolExecutor.executeAsync(new Runnable() {
                        @Override
                        public void run() {
                            OrderManager.AddOrders(req, new Callback<AddOrdersResp>() {
                                @Override
                                public void doInCallback(final AddOrdersResp resp) {
                                    OrderConfirmActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingFinish(resp, true);
                                            // On success each ordered item is removed from the
                                            // shopping car store, keyed by goods PK, model size PK
                                            // and seller PK.
                                            if (resp != null && resp.isSuccess()) {
                                                // 删除相关商品
                                                int count = adapter.getCount();
                                                for (int i = 0; i < count; ++i) {
                                                    ConfirmOrderInfo orderInfo = adapter.getItem(i);
                                                    for (ConfirmOrderInfo.ConfirmOrderGoodsInfo goods : orderInfo.orderGoods) {
                                                        ShoppingCarDao.deleteGoods(goods.GoodsPK,
                                                                goods.ModelSizePK, orderInfo.SellerPK);
                                                    }
                                                }
                                                // 支付接口
                                                String memberPK = null;
                                                // The member PK for payment comes from the first
                                                // order.
                                                if (adapter.getItem(0) != null) {
                                                    memberPK = adapter.getItem(0).MemberPk;
                                                }

                                                if (Constants.isPayWayW(payway)) {
                                                    // 微信支付
                                                    StringBuffer orderIDs = new StringBuffer();
                                                    // Joins the returned order IDs with commas, so
                                                    // ["a","b","c"] becomes "a,b,c"; the response data
                                                    // is read as a List of String.
                                                    for (int i = 0; i < ((List) resp.getData()).size()-1; ++i) {
                                                        orderIDs.append((String) ((List) resp.getData()).get(i)).append(",");
                                                    }
                                                    orderIDs.append((String) ((List) resp.getData()).get(((List) resp.getData()).size()-1));

                                                    onWXPay(orderIDs.toString(), memberPK);
                                                } else if (Constants.isPayWayA(payway)) {
                                                    // 支付宝
                                                    UIUtil.showSampleToast(mContext, "支付宝订单支付(待开发)", false);
                                                    // Any method other than WeChat only shows a toast
                                                    // and closes the screen.
                                                    finish();
                                                } else {
                                                    // 未知
                                                    UIUtil.showSampleToast(mContext, "订单支付(待开发)", false);
                                                    finish();
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /** 执行微信支付 */
    private void onWXPay(String orderIDs, String memberPK) {
        showLoading();
        WXPayUtil.sendPrePayReq(new Callback<BaseResp>() {
            @Override
            public void doInCallback(final BaseResp resp) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadingFinish(resp, false);
                        if (resp != null && resp.isSuccess()) {
                            try {
                                WXPayUtil.sendPayReq(OrderConfirmActivity.this, (JSONObject) resp.getData());
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }, orderIDs, memberPK);
    }
}
