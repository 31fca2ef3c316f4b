package com.peltano.it.shennan.model.order;

/**
 * 
 * 参考文件 GetWeChatMobileSetInfoResp.java
 */
public class WeChatMobileInfo {
	/** 支付通知地址 */
	public String Code;
	/** 签名密钥 */
	public String Msg;
	/** 账户appid */
	public String Value;
}
