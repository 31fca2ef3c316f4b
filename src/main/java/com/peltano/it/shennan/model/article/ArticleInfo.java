package com.peltano.it.shennan.model.article;

public class ArticleInfo {

    public String ArticlePK; //String    文章ID
    public String Title; //    string    文章标题
}
