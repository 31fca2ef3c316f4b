/*
 * Exposes the square message server calls as static methods, one per operation. Each method pairs
 * a request object from the req package with a fixed endpoint and the matching response class, and
 * hands all of them to the inherited BaseManager.request together with the caller's callback. The
 * methods share no state, so calls are independent of each other and need no particular order.
 * Whatever request does with the callback and with its return value is decided in BaseManager, not
 * here.
 */
package com.peltano.it.shennan.model.square;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.square.req.AddSquareReportMessageReq;
import com.peltano.it.shennan.model.square.req.GetSquareMessageListReq;
import com.peltano.it.shennan.model.square.req.NewSquareMessageReplyReq;
import com.peltano.it.shennan.model.square.req.NewSquareMessageReq;
import com.peltano.it.shennan.model.square.req.SquareMessageIFAQReq;
import com.peltano.it.shennan.model.square.req.SquareMessageILikeReq;
import com.peltano.it.shennan.model.square.req.SquareMessageRefreshReq;
import com.peltano.it.shennan.model.square.resp.AddSquareReportMessageResp;
import com.peltano.it.shennan.model.square.resp.GetSquareMessageListResp;
import com.peltano.it.shennan.model.square.resp.NewSquareMessageReplyResp;
import com.peltano.it.shennan.model.square.resp.NewSquareMessageResp;
import com.peltano.it.shennan.model.square.resp.SquareMessageIFAQResp;
import com.peltano.it.shennan.model.square.resp.SquareMessageILikeResp;
import com.peltano.it.shennan.model.square.resp.SquareMessageRefreshResp;

public class SquareManager extends BaseManager {
        
    private static final String TAG = "SquareManager";
                
    /**
     * Private, so code outside this class cannot create instances and uses the static methods
     * instead.
     */
    private SquareManager() {
    	AppLog.d(TAG,"SquareManager init...");
    }

	/**
	 * 获取广场信息列表:
	 * 
	 * @param req
	 * @param callback
	 * @return
	 */
	public static GetSquareMessageListResp getSquareMessageList(GetSquareMessageListReq req,Callback<GetSquareMessageListResp> callback){
	    // The response class passed here tells request what type to build from the reply, so it
	    // must match the callback's type parameter; every method in this class follows the same
	    // pairing.
	    return request(req,callback,"https://api.square.example/Api/GetSquareMessageList",GetSquareMessageListResp.class);
	}
	
    /**
     * 给广场信息加Like
     * @param req
     * @param callback
     * @return
     */
    public static SquareMessageILikeResp squareMessageILike(SquareMessageILikeReq req,Callback<SquareMessageILikeResp> callback){
        // One request type both adds and removes a like: SquareMessageILikeReq.op carries ILIKE
        // "1" or CANCEL_ILIKE "0".
        return request(req,callback,"https://api.square.example/Api/SquareMessageILike", SquareMessageILikeResp.class);
    }
    
    /**
     * 給廣場消息設置收藏
     * @param req
     * @param callback
     * @return
     */
    public static SquareMessageIFAQResp squareMessageIFAQ(SquareMessageIFAQReq req,Callback<SquareMessageIFAQResp> callback){
        // Favouriting uses the same pattern: SquareMessageIFAQReq.op carries IFAQ "1" or
        // CANCEL_IFAQ "0".
        return request(req,callback,"https://api.square.example/Api/SquareMessageIFAQ", SquareMessageIFAQResp.class);
    }
    
    /**
     * 加回复
     * @param req
     * @param callback
     * @return
     */
    public static NewSquareMessageReplyResp newSquareMessageReply(NewSquareMessageReplyReq req,Callback<NewSquareMessageReplyResp> callback){
        return request(req,callback,"https://api.square.example/Api/NewSquareMessageReply", NewSquareMessageReplyResp.class);
    }
    
    /**
     * 刷新广场消息
     * @param req
     * @param callback
     * @return
     */
    public static SquareMessageRefreshResp squareMessageRefresh(SquareMessageRefreshReq req,Callback<SquareMessageRefreshResp> callback){
        // The request holds only a message key and a member key; SquareMessageRefreshReq offers
        // "-1" as a default member key.
        return request(req,callback,"https://api.square.example/Api/SquareMessageRefresh", SquareMessageRefreshResp.class);
    }
    
    /**
     * 新增广场消息
     * @param req
     * @param callback
     * @return
     */
    public static NewSquareMessageResp newSquareMessage(NewSquareMessageReq req,Callback<NewSquareMessageResp> callback){
        // NewSquareMessageReq has already turned its photo list into a JSON array string, or "[]"
        // if there were none.
        return request(req,callback,"https://api.square.example/Api/NewSquareMessage", NewSquareMessageResp.class);
    }
    
    /**
     * 廣場消息/回复舉報
     * @param req
     * @param callback
     * @return
     */
    public static AddSquareReportMessageResp AddSquareReportMessage(AddSquareReportMessageReq req,Callback<AddSquareReportMessageResp> callback){
        // The report request has already replaced a null message key, reply key or content with
        // "", so an unused key is sent as an empty string rather than null.
        return request(req,callback,"https://api.square.example/Api/AddSquareReportMessage", AddSquareReportMessageResp.class);
    }
}
