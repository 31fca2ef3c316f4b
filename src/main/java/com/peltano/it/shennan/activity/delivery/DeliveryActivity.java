/*
 * Lists the user's delivery addresses and reloads them from UserSessionMgr on each resume and
 * after a no-network refresh. It also acts as the DeliveryAdapterListener that handles row
 * actions. The city map and address list from the last complete load are kept in fields; onEdit
 * uses the map to turn a city code into display text and passes all address fields as extras to
 * DeliveryDetailActivity. Setting a default first fetches the current server time, then sends an
 * AddDeliveryInfoReq from a pool thread and reloads the list once the response arrives. When
 * started with "delivery_mode" set to MODE_CHOSE, tapping a row returns that address key as the
 * activity result.
 */
package com.peltano.it.shennan.activity.delivery;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.delivery.adapter.DeliveryAdapter;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.CityElem;
import com.peltano.it.shennan.common.session.GetCityMapAndDeliveryListListener;
import com.peltano.it.shennan.common.session.GetCurTimeListener;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.session.UserSessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.model.UserInfo;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.delivery.DeliveryInfo;
import com.peltano.it.shennan.model.delivery.DeliveryInfoManager;
import com.peltano.it.shennan.model.delivery.DeliveryReqInfo;
import com.peltano.it.shennan.model.delivery.req.AddDeliveryInfoReq;
import com.peltano.it.shennan.model.delivery.resp.AddDeliveryInfoResp;

import java.util.List;
import java.util.Map;

public class DeliveryActivity extends BaseActivity implements
        DeliveryAdapterListener {
    /**
     * Values for the "delivery_mode" intent extra; isChoseMode compares it against MODE_CHOSE, and
     * a missing extra counts as MODE_DEFAULT.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_CHOSE = 1;

    @InjectView(R.id.deliverlist)
    private ListView deliverList;

    private DeliveryAdapter adapter;
    /**
     * Both stay null until the first load that returns a non-null map and a non-null list; onEdit
     * reads map, so it relies on such a load having finished.
     */
    private List<DeliveryInfo> list;
    private Map<String, CityElem> map;

    /**
     * Does nothing unless the login check passes. The result may arrive off the UI thread, so
     * handling is posted to it. A null response is replaced by an empty BaseResp so the loading
     * state always ends. The list and map are replaced only when both are present; if either is
     * null, the previous data stays on screen.
     */
    private void getDeliveryList() {
        if (SessionMgr.checkLoginByDialog(this)) {
            super.showLoading();
            UserSessionMgr.getCityMapAndDelivery(mContext, new GetCityMapAndDeliveryListListener() {

                @Override
                public void onGetCityMapAndDeliveryListResult(final Map<String, CityElem> cityMap, final List<DeliveryInfo> deliveryList, final BaseResp resp) {
                    DeliveryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resp != null) {
                                DeliveryActivity.this.loadingFinish(resp, true);
                            } else {
                                DeliveryActivity.this.loadingFinish(new BaseResp(), true);
                            }

                            if (cityMap != null && deliveryList != null) {
                                map = cityMap;
                                list = deliveryList;
                                adapter.reset(list, map);
                            }
                        }
                    });
                }
            });

        }
    }

    @Override
    protected int getActivityContentId() {
        return R.layout.delivery_activity;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_delivery);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in DeliveryDetailActivity once it
        // finishes and this screen returns to the front.
        getDeliveryList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The adapter has to exist before the first load result arrives, because that callback
        // calls adapter.reset.
        adapter = new DeliveryAdapter(this, this);
        deliverList.setAdapter(adapter);
    }

    @Override
    protected void onNoNetWorkRefreshClick() {
        getDeliveryList();
    }

    public void onNewDelivery(View view) {
        Intent intent = new Intent();
        intent.putExtra("deliverydetail_mode", DeliveryDetailActivity.MODE_NEW);
        BaseActivity.launchActivity(mContext, intent, DeliveryDetailActivity.class);
    }

    @Override
    public void onEdit(DeliveryInfo info) {
        Intent intent = new Intent();
        intent.putExtra("deliverydetail_mode", DeliveryDetailActivity.MODE_EDIT);
        intent.putExtra("deliverydetail_recipientname", info.RecipientName);
        intent.putExtra("deliverydetail_mobilephone", info.MobilePhoneNumber);
        intent.putExtra("deliverydetail_telphone", info.Telephone);
        // If the code is not in the map, an empty city string is sent. DeliveryDetailActivity then
        // shows no city, and its saveAble check fails until a city is picked.
        CityElem city = map.get(info.CityCode);
        String cityString = "";
        if (city != null) {
            cityString = city.getCityDescribe();
        }
        intent.putExtra("deliverydetail_city", cityString);
        intent.putExtra("deliverydetail_address", info.DetailAddress);
        intent.putExtra("deliverydetail_citycode", info.CityCode);
        intent.putExtra("deliverydetail_isdefault", info.IsDefault);
        // DeliveryDetailActivity reads this key in edit mode as the address key to send; if the
        // key is absent, no edit request is made.
        intent.putExtra("delivery_addpk", info.DeliveryAddressPK);

        BaseActivity.launchActivity(this, intent, DeliveryDetailActivity.class);
    }

    @Override
    public void onDelete(DeliveryInfo info) {
        UIUtil.showSampleToast(this, "删除(等待开发)", false);

    }

    @Override
    public void onSetDefault(final DeliveryInfo info, final boolean isDefault) {
        // Loading starts before the time lookup and ends only in one of the two UI-thread branches
        // below.
        super.showLoading();
        SessionMgr.getCurTime(new GetCurTimeListener() {

            @Override
            public void onGetCurTime(final String time, final BaseResp resp) {
                if (time != null) {
                    PoolExecutor.executeAsync(new Runnable() {
                        @Override
                        public void run() {
                            UserInfo userinfo = SessionMgr.getUserInfo();
                            // A false flag keeps the DeliveryReqInfo default value, and a true
                            // flag sends "1".
                            String isdefaultstr = DeliveryReqInfo.DEFAULT_ISDEFAULT;
                            if (isDefault) {
                                isdefaultstr = "1";
                            }
                            // The row's existing DeliveryAddressPK is sent together with the
                            // current server time, so the address is resubmitted through the same
                            // add request type used for new addresses.
                            DeliveryReqInfo deliverinfo = new DeliveryReqInfo(info.CityCode, info.MobilePhoneNumber, time, info.RecipientName,
                                    info.DeliveryAddressPK, info.DetailAddress, userinfo.selfPK(), isdefaultstr, info.Telephone);
                            AddDeliveryInfoReq req = new AddDeliveryInfoReq(deliverinfo);
                            DeliveryInfoManager.AddDeliveryInfo(req, new Callback<AddDeliveryInfoResp>() {
                                @Override
                                public void doInCallback(final AddDeliveryInfoResp resp) {
                                    DeliveryActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DeliveryActivity.this.loadingFinish(resp, true);
                                            // The list reloads after every response, successful or
                                            // not, so the shown default matches what the server
                                            // returns.
                                            DeliveryActivity.this.getDeliveryList();
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {

                    // When no time is returned, nothing is sent, and loading ends with the
                    // lookup's response or with an empty BaseResp if that is null.
                    DeliveryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resp != null) {
                                DeliveryActivity.this.loadingFinish(resp, true);
                            } else {
                                DeliveryActivity.this.loadingFinish(new BaseResp(), true);
                            }
                        }
                    });
                }
            }

        });
    }

    @Override
    public boolean isChoseMode() {
        return getIntent().getIntExtra("delivery_mode", DeliveryActivity.MODE_DEFAULT) == DeliveryActivity.MODE_CHOSE;
    }

    @Override
    public void onSelect(DeliveryInfo info) {
        // Outside selection mode, a tap on a row does nothing here.
        if (this.isChoseMode()) {
            Intent intent = new Intent();
            // The caller receives only the address key under "delivery_addpk", with result
            // RESULT_OK.
            intent.putExtra("delivery_addpk", info.DeliveryAddressPK);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

}
