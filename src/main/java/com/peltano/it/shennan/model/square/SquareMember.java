package com.peltano.it.shennan.model.square;

/**
 * Author profile nested in messages and replies; all values, photo names included, are strings.
 */
public class SquareMember {
    /**用戶編號string{xxxx - xxxx - xxxx - xxxx}*/
    public String MemberUserPK ;
    /**用戶簡稱string{.......}*/
    public String NickName ;
    /**用戶類別string{.......}*/
    public String Type ;
    /**SNUID string{.......}*/
    public String SNUID ;
    /**用戶小圖string{.......}*/
    public String SmallPhoto ;
    /**用戶大圖string{.......}*/
    public String BigPhoto ;
    /**用戶圖string{.......}*/
    public String Photo ;

}
