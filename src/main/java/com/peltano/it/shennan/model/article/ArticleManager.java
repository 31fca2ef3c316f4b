/*
 * Fetches article lists and single articles by posting a request object and turning the reply into
 * a typed response. Each call delegates to the class-based BaseManager.request, which both returns
 * the response and hands it to the callback.
 */
package com.peltano.it.shennan.model.article;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.model.article.req.ArticleDetailReq;
import com.peltano.it.shennan.model.article.req.ArticleListReq;
import com.peltano.it.shennan.model.article.resp.ArticleDetailResp;
import com.peltano.it.shennan.model.article.resp.ArticleListResp;
import com.peltano.it.shennan.model.base.BaseManager;

public class ArticleManager extends BaseManager {

    /**
     * 日志标识
     */
    private static final String TAG = "ArticleManager";

    /**
     * Default Constructor
     */
    private ArticleManager() {
        AppLog.d(TAG, "ArticleManager init...");
    }

    /**
     * 公共发送请求
     *
     * @param article
     * @param callback 回调
     */
    public static ArticleListResp ArticleList(final ArticleListReq article,
            Callback<ArticleListResp> callback) {
        // Returns null, and calls back with null, when the request is null or serializes to empty.
        // A network AppException yields an ArticleListResp with code "2".
        return request(article, callback,
                "https://api.shop-portal.example/Api/ArticleList", ArticleListResp.class);
    }

    /**
     * 公共发送请求
     *
     * @param article
     * @param callback 回调
     */
    public static ArticleDetailResp ArticleDetail(ArticleDetailReq article,
            Callback<ArticleDetailResp> callback) {
        // Same flow as ArticleList; ArticleDetailResp.fromJson types the payload as
        // ArticleDetailInfo.
        return request(article, callback,
                "https://api.shop-portal.example/Api/ArticleDetail",
                ArticleDetailResp.class);
    }

}
