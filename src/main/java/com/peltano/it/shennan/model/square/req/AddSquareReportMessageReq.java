/*
 * Carries a report against a square message or a reply. The constructor turns a null message key,
 * reply key or content into "", while MemberUserPK and type are kept exactly as given.
 */
package com.peltano.it.shennan.model.square.req;

import com.peltano.it.shennan.model.base.BaseReq;

/**
 * 廣場消息/回复舉報 Api
 *
 */
public class AddSquareReportMessageReq  extends BaseReq {
    public String MemberUserPK;
    public String messagepk;//消息檔編號	string
    public String MessageReplyPK;//	回覆消息檔編號	string
    public String content;//內容	string
    public String type; //舉報類別	string

    public AddSquareReportMessageReq(String memberUserPK, String messagepk, String messageReplyPK, String content, String type) {
        super();
        MemberUserPK = memberUserPK;
        this.messagepk = messagepk;
        MessageReplyPK = messageReplyPK;
        this.content = content;
        this.type = type;
        // These checks run after the assignments, so a null argument ends up as ""; for example, a
        // null messageReplyPK becomes an empty MessageReplyPK.
        if (this.messagepk == null) this.messagepk = "";
        if (MessageReplyPK == null) MessageReplyPK = "";
        if (this.content == null) this.content = "";
    }
}
