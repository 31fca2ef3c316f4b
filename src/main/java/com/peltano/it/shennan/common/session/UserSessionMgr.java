/*
 * Session manager for the app: init installs a single UserSessionMgr with a fresh BaseSession in
 * the static manager field, and the static helpers read and write keys in that session.
 * getCityMapAndDelivery chains the city map lookup with the delivery-list request and stores a
 * successful list under USER_SESSION_DELIVERY. Later calls are then answered from that entry
 * without a request, until clearDelivery removes it and the next call fetches again.
 */
package com.peltano.it.shennan.common.session;

import android.content.Context;

import com.peltano.it.shennan.common.CommonConstants.CommonSession;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.model.UserInfo;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.delivery.DeliveryInfo;
import com.peltano.it.shennan.model.delivery.DeliveryInfoManager;
import com.peltano.it.shennan.model.delivery.req.GetDeliveryInfoListReq;
import com.peltano.it.shennan.model.delivery.resp.GetDeliveryInfoListResp;

import java.util.List;
import java.util.Map;

/**
 * The app's SessionMgr: the session store, and the member's delivery addresses cached in it.
 */
public class UserSessionMgr extends SessionMgr {
    private static final String BD_CHANNEL_ID = "bd_channel_id";
    private static final String BD_USER_ID = "bd_user_id";

    /**
     * Private, so instances come only from init, each starting with an empty BaseSession.
     */
    private UserSessionMgr() {
        session = new BaseSession();
    }

    public static void init() {
        // Only the first call creates the manager; later calls keep the existing one and the data
        // already in its session.
        if (manager == null) {
            manager = new UserSessionMgr();
        }
    }

    public static void clearDelivery() {
        getSession().remove(CommonSession.USER_SESSION_DELIVERY);
    }

    public static String getBDChannelID() {
        return getSession().get(BD_CHANNEL_ID, String.class);
    }

    public static String getBDUserID() {
        return getSession().get(BD_USER_ID, String.class);
    }

    /**
     * The city map, then the member's delivery list (cached in the session; a cached list comes
     * with a null resp). A failure of either comes back with its resp and null data.
     */
    public static void getCityMapAndDelivery(Context context, final GetCityMapAndDeliveryListListener listener) {
        getCityMap(new GetCityMapListener() {
            @Override
            public void onGetCityMapResult(final Map<String, CityElem> cityMap, BaseResp resp) {
                // The map lookup failed, so the delivery list is never requested and the listener
                // gets the map's resp.
                if (cityMap == null) {
                    listener.onGetCityMapAndDeliveryListResult(null, null, resp);
                    return;
                }
                @SuppressWarnings("unchecked")
                List<DeliveryInfo> cached = (List<DeliveryInfo>) getSession().get(CommonSession.USER_SESSION_DELIVERY);
                // Only null triggers a fetch, so a cached empty list still counts as a valid
                // answer.
                if (cached != null) {
                    listener.onGetCityMapAndDeliveryListResult(cityMap, cached, null);
                    return;
                }
                UserInfo user = getUserInfo();
                // With no logged-in user an empty member key is sent, and the server's answer
                // decides the outcome.
                GetDeliveryInfoListReq req = new GetDeliveryInfoListReq(user != null ? user.selfPK() : "");
                DeliveryInfoManager.GetDeliveryInfoList(req, new Callback<GetDeliveryInfoListResp>() {
                    @Override
                    public void doInCallback(GetDeliveryInfoListResp deliveryResp) {
                        List<DeliveryInfo> list = null;
                        if (deliveryResp != null && deliveryResp.isSuccess()) {
                            list = deliveryResp.getData();
                            // A successful answer without data becomes an empty list, so it is
                            // cached and reported as a success, not with the failure shape of null
                            // map and list.
                            if (list == null) {
                                list = new java.util.ArrayList<DeliveryInfo>();
                            }
                            getSession().put(CommonSession.USER_SESSION_DELIVERY, list);
                        }
                        // On failure list stays null and the map is withheld too, so the listener
                        // sees null, null and deliveryResp, which may itself be null.
                        listener.onGetCityMapAndDeliveryListResult(list != null ? cityMap : null, list, deliveryResp);
                    }
                });
            }
        });
    }
}
