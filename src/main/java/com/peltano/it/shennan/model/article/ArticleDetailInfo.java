package com.peltano.it.shennan.model.article;

public class ArticleDetailInfo {

    public String ArticlePK; //String    文章ID
    public String Title; //    string    文章标题
    public String Content; //    string    文章内容
}
