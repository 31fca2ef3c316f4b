/*
 * Request body for the article list, carrying one article type chosen from the four constants.
 */
package com.peltano.it.shennan.model.article.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class ArticleListReq extends BaseReq {

    private static final long serialVersionUID = 8611738848799473175L;

    public static final String ArticleType_Register = "Register";
    public static final String ArticleType_Relation = "Relation";
    public static final String ArticleType_Help = "Help";
    public static final String ArticleType_About = "About";

    /**
     * toJson serializes this public field under its own name, and ArticleManager.ArticleList posts
     * the result as the body.
     */
    public String ArticleType; //    必填    0    注册条款：Register，服务联络：Relation，帮助问答：Help，关于我们：About
    
    public ArticleListReq(String articleType) {
        super();
        ArticleType = articleType;
    }

}
