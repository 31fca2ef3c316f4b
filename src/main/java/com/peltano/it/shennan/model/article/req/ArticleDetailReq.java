/*
 * Request body for one article's detail, carrying the article key in the public field ArticlePK.
 */
package com.peltano.it.shennan.model.article.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class ArticleDetailReq extends BaseReq {
    private static final long serialVersionUID = 1L;

    public String ArticlePK; // 文章ID

    public ArticleDetailReq(String articlePK) {
        super();
        ArticlePK = articlePK;
    }
}
