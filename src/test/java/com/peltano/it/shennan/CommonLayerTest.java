/*
 * Checks three pieces of the common layer on their own. A square-message list response must parse
 * nested objects and arrays out of raw JSON. Saved account credentials must not appear as plain
 * text in their preferences file, yet must read back unchanged. Adding a delivery address must
 * drop the delivery list cached in the session.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.session.UserSessionMgr;
import com.peltano.it.shennan.db.MySharedPreferences;
import com.peltano.it.shennan.model.delivery.DeliveryInfoManager;
import com.peltano.it.shennan.model.delivery.DeliveryReqInfo;
import com.peltano.it.shennan.model.delivery.req.AddDeliveryInfoReq;
import com.peltano.it.shennan.model.square.SquareMessage;
import com.peltano.it.shennan.model.square.resp.GetSquareMessageListResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The rules of the common layer that every job rests on. */
public class CommonLayerTest extends AppTestBase {

    @Test
    public void responseParsesNestedAliasPaths() {
        // The JSON nests an object (MemberUser) and two arrays of objects (attachedImages,
        // replies), so each assertion below reaches one level deeper than the top-level data list.
        String json = "{\"code\":\"1\",\"message\":\"ok\",\"data\":[{\"MessagePK\":\"SM1\",\"Content\":\"hi\","
                + "\"MemberUser\":{\"NickName\":\"n\"},\"attachedImages\":[{\"SmallFileName\":\"s.png\"}],"
                + "\"replies\":[{\"Content\":\"r1\"},{\"Content\":\"r2\"}]}]}";
        GetSquareMessageListResp resp = new GetSquareMessageListResp().fromJson(json);
        assertTrue(resp.isSuccess());
        SquareMessage message = resp.getData().get(0);
        assertEquals("hi", message.Content);
        assertEquals("n", message.MemberUser.NickName);
        assertEquals("s.png", message.attachedImages.get(0).SmallFileName);
        // Index 1 checks that the second reply is kept in order, not only the first.
        assertEquals("r2", message.replies.get(1).Content);
    }

    @Test
    public void accountIsStoredEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        MySharedPreferences.saveAccount(context, "13800000000", "secret");
        SharedPreferences raw = context.getSharedPreferences("pref_acc", Context.MODE_PRIVATE);
        // Reads the raw stored strings from the pref_acc file under the keys acc and psw. Neither
        // may contain the plain value, while the MySharedPreferences readers must still return it.
        assertFalse(raw.getString("acc", "").contains("13800000000"));
        assertFalse(raw.getString("psw", "").contains("secret"));
        assertEquals("13800000000", MySharedPreferences.readAccount(context));
        assertEquals("secret", MySharedPreferences.readPassword(context));
    }

    @Test
    public void addingAnAddressClearsTheCachedDeliveryList() {
        UserSessionMgr.init();
        // An empty list is put in the session first, so the null check afterwards proves the add
        // call removed it rather than it never being set.
        SessionMgr.getSession().put(CommonConstants.CommonSession.USER_SESSION_DELIVERY, new ArrayList<Object>());
        // The callback is null and the assertion follows with no wait, so the cache must already
        // be gone when the call returns.
        DeliveryInfoManager.AddDeliveryInfo(new AddDeliveryInfoReq(new DeliveryReqInfo("440304", "13800000000",
                "2026/12/01 00:00:00", "a", "", "b", "M001", "0", "")), null);
        assertNull(SessionMgr.getSession().get(CommonConstants.CommonSession.USER_SESSION_DELIVERY));
    }
}
