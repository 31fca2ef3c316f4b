/*
 * Data payload of ThirdLoginNotBindResp, holding two strings: function and redirect_url.
 */
package com.peltano.it.shennan.model.login;

public class ThirdBindInfo {
	public String function;
	public String redirect_url;
}
