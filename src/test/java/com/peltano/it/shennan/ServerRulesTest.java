/*
 * Checks the test server's rules through the app's own managers. Every manager call here passes
 * null as its second argument and uses the returned response directly. The login token is held in
 * HttpHeadMgr and sent with later requests, so the tests set or clear it to show the server's
 * answers: -1 with no token, -6 with a stale one and -7 for a bad request token. They also cover
 * paging past the end, order pricing and creation, and cancelling.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltano.it.shennan.common.protocol.HttpHeadMgr;
import com.peltano.it.shennan.model.login.LoginManager;
import com.peltano.it.shennan.model.login.req.LoginReq;
import com.peltano.it.shennan.model.login.resp.LoginResp;
import com.peltano.it.shennan.model.order.ConfirmOrderInfo;
import com.peltano.it.shennan.model.order.ConfirmOrderListResultInfo;
import com.peltano.it.shennan.model.order.ConfirmOrderReqCarGoodsInfo;
import com.peltano.it.shennan.model.order.OrderManager;
import com.peltano.it.shennan.model.order.OrderListResultInfo;
import com.peltano.it.shennan.model.order.AddOrderReqOrderInfo;
import com.peltano.it.shennan.model.order.req.AddOrdersReq;
import com.peltano.it.shennan.model.order.req.ConfirmOrderGoodsReq;
import com.peltano.it.shennan.model.order.req.OrderCancelReq;
import com.peltano.it.shennan.model.order.req.OrderListUserReq;
import com.peltano.it.shennan.model.order.resp.AddOrdersResp;
import com.peltano.it.shennan.model.order.resp.ConfirmOrderGoodsResp;
import com.peltano.it.shennan.model.order.resp.OrderListUserResp;
import com.peltano.it.shennan.model.shop.ShopManager;
import com.peltano.it.shennan.model.shop.req.GetShopListReq;
import com.peltano.it.shennan.model.shop.resp.GetShopListResp;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/** The stand-in server's rules, through the app's own managers. */
public class ServerRulesTest extends AppTestBase {

    /**
     * Signs in a known account. Once this succeeds, member calls carry the token it stored.
     */
    private static LoginResp signIn() {
        return LoginManager.doLogin(new LoginReq("13800000000", "123456"), null);
    }

    @Test
    public void requestWithoutValidTokenIsRefused() throws Exception {
        // A raw POST with an unknown unique id and a made-up rtoken skips the app's headers. The
        // server answers in a JSON body with code -7.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url("/Api/GetCitys")).openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("shennan_uniqueId", "someone");
        conn.setRequestProperty("shennan_rtoken", "bm90IGEgdG9rZW4=");
        try (InputStream in = conn.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":\"-7\""));
        }
    }

    @Test
    public void loginChecksThePasswordAndMemberCallsNeedTheToken() {
        // The token is cleared so the wrong-password attempt and the anonymous call run without a
        // session.
        HttpHeadMgr.getHeadMgr().setLToken("");
        LoginResp wrong = LoginManager.doLogin(new LoginReq("13800000000", "bad"), null);
        assertFalse(wrong.isSuccess());
        assertEquals("账号或密码错误", wrong.getMessage());

        // The last two arguments are page 1 and page size 20. The seventh is a status filter,
        // given as "N" in the to-pay query below.
        OrderListUserReq req = new OrderListUserReq("M001", "", "", "", "", "", "", "", "1", "20");
        OrderListUserResp anonymous = OrderManager.OrderListForUser(req, null);
        assertEquals("-1", anonymous.getCode());
        assertTrue(anonymous.isNeedLogin());

        HttpHeadMgr.getHeadMgr().setLToken("stale");
        assertEquals("-6", OrderManager.OrderListForUser(req, null).getCode());

        assertTrue(signIn().isSuccess());
        OrderListUserResp mine = OrderManager.OrderListForUser(req, null);
        // Once logged in, the same request returns all six of the member's orders.
        assertEquals(6, ((OrderListResultInfo) mine.getData()).OrderList.size());
    }

    @Test
    public void pagingPastTheEndAnswersNoData() {
        // Page 2 has the last two shops. Page 3 is still a success, but it is marked as having no
        // data.
        GetShopListResp second = ShopManager.getShopListForLocation(new GetShopListReq("114.110485", "22.545775", "2"), null);
        assertEquals(2, second.getData().size());
        GetShopListResp third = ShopManager.getShopListForLocation(new GetShopListReq("114.110485", "22.545775", "3"), null);
        assertTrue(third.isSuccess());
        assertTrue(third.isNoData());
    }

    @Test
    public void ordersAreCreatedWithTheServersPrices() {
        signIn();
        // Goods from two shops are priced as two orders, with a combined total of 218.50.
        String goods = ConfirmOrderGoodsReq.toGoodsJSON(Arrays.asList(
                new ConfirmOrderReqCarGoodsInfo("S001", "G001", "G001-M1", "3"),
                new ConfirmOrderReqCarGoodsInfo("S002", "G005", "G005-M2", "1")));
        ConfirmOrderGoodsResp confirm = OrderManager.ConfirmOrderGoods(new ConfirmOrderGoodsReq(goods), null);
        ConfirmOrderListResultInfo priced = (ConfirmOrderListResultInfo) confirm.getData();
        assertEquals(2, priced.OrderList.size());
        assertEquals("218.50", priced.OrderTotalAmount);

        // Only the first shop's order is submitted, with pay way "W", and a single new order PK
        // comes back.
        ConfirmOrderInfo first = priced.OrderList.get(0).genOrderInfo("M001");
        AddOrderReqOrderInfo order = first.genAddOrderReqOrder();
        order.PayWay = "W";
        AddOrdersResp added = OrderManager.AddOrders(new AddOrdersReq(Collections.singletonList(order)), null);
        assertEquals(1, added.getData().size());

        OrderListUserResp toPay = OrderManager.OrderListForUser(
                new OrderListUserReq("M001", "", "", "", "", "", "N", "", "1", "20"), null);
        OrderListResultInfo list = (OrderListResultInfo) toPay.getData();
        // The new order is first in the to-pay list, with its server-priced amount of 19.50.
        assertEquals(added.getData().get(0), list.OrderList.get(0).OrderPK);
        assertEquals("19.50", list.OrderList.get(0).Amount);
    }

    @Test
    public void onlyAnOrderNotYetSentCanBeCancelled() {
        signIn();
        // O003 is refused and O001 is cancelled. A second cancel of O001 is refused as well.
        assertFalse(OrderManager.MemberCancelOrders(new OrderCancelReq("O003", "M001"), null).isSuccess());
        assertTrue(OrderManager.MemberCancelOrders(new OrderCancelReq("O001", "M001"), null).isSuccess());
        assertFalse(OrderManager.MemberCancelOrders(new OrderCancelReq("O001", "M001"), null).isSuccess());
    }
}
