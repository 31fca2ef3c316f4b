/*
 * Holds a logged-in member's fields as public strings and is serializable, so it can be stored and
 * read back. Through UserInfo, selfPK exposes MemberPK, name exposes NickName, photo exposes Photo
 * and memberUserPK exposes MemberUserPK. Code that only knows UserInfo therefore reads these
 * fields without depending on this class.
 */
package com.peltano.it.shennan.model.login;

import com.peltano.it.shennan.model.UserInfo;

import java.io.Serializable;

/**
 * The logged-in member, as Login and MemberThirdLogin return it.
 */
public class UUserInfo implements UserInfo, Serializable {
    /**
     * A fixed serial version keeps stored copies readable across recompilation, as long as the
     * field set still matches.
     */
    private static final long serialVersionUID = 1L;

    public String MemberPK;
    public String MemberUserPK;
    public String MobilePhoneNumber;
    public String NickName;
    public String Photo;
    public String LToken;

    public String getLToken() {
        return LToken;
    }

    public void setLToken(String lToken) {
        LToken = lToken;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    @Override
    public String selfPK() {
        return MemberPK;
    }

    @Override
    public String name() {
        return NickName;
    }

    @Override
    public String photo() {
        return Photo;
    }

    @Override
    public String memberUserPK() {
        return MemberUserPK;
    }
}
