/*
 * Concrete application that runs the base startup only in the process named after the package, and
 * prepares the user session, database and WXUtil instance before the shared init. It names
 * LoginActivity as the login screen. On each location change it posts the member key, device UUID,
 * coordinates and push IDs to the server on a pool thread and ignores the reply.
 */
package com.peltano.it.shennan.app;

import android.app.Activity;

import com.peltano.it.shennan.activity.login.LoginActivity;
import com.peltano.it.shennan.common.Constants;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.protocol.HttpHeadMgr;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.session.UserSessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.common.wxapi.WXUtil;
import com.peltano.it.shennan.db.DataBaseManager;
import com.peltano.it.shennan.model.general.GeneralManager;
import com.peltano.it.shennan.model.general.req.UpdateNotificationInfoReq;
import com.peltano.it.shennan.model.general.resp.UpdateNotificationInfoResp;
import com.peltano.it.shennan.model.login.UUserInfo;

public class ShenNanApp extends App {
    public ShenNanApp() {
        super();
    }
    // ----- public ------
    public static App getInstance() {
    	return App.getInstance();
    }
    
    // ----- override protected ------
    @Override
    protected void afterOnCreate() {
    	///判断是否为应用自身初始化调用
	    String processName = getCurProcessName(getApplicationContext());
	    // Android creates the Application in every process of the app; other processes skip all
	    // initialisation, so getInstance returns null there.
	    if(StringUtils.isEquals(processName, getPackageName()))
	    {
	    	super.afterOnCreate();
	    }
    }
    
    @Override
    protected void afterOnTerminate() {
    	super.afterOnTerminate();
    }
    
    @Override
    protected void appInit() {
    	// Session and database are set up before super.appInit, so they exist before the shared
    	// startup steps run.
    	UserSessionMgr.init();
    	DataBaseManager.create(getApplicationContext(), Constants.DB.tabs);
        
        WXUtil.newInstance(getApplicationContext(), "YOUR_WEIXIN_APP_ID");
    	super.appInit();
    }
    @Override
    public Class<? extends Activity> getLoginActivity() {
        return LoginActivity.class;
    }
    @Override
    public void locationChanged(double aLatitude, double aLongitude) {
        // Stays empty when no user is logged in.
        String memberPk = "";
        UUserInfo userinfo = (UUserInfo)SessionMgr.getUserInfo();
        if(null != userinfo) {
            memberPk = userinfo.memberUserPK();
        }
        
        ///查询当前的的推送ID
        String bdChannelID = UserSessionMgr.getBDChannelID();
        String bdUserID = UserSessionMgr.getBDUserID();
        
        // Missing push IDs are sent as empty strings rather than null.
        if(bdChannelID == null) { bdChannelID = ""; }
        if(bdUserID == null) { bdUserID = ""; }
        ///执行更新通知
        final UpdateNotificationInfoReq req = new UpdateNotificationInfoReq(memberPk,HttpHeadMgr.getHeadMgr().getUUID(), 
                Double.toString(aLongitude), Double.toString(aLatitude), bdChannelID, bdUserID);
        
        // The request is built on the calling thread, so it holds the values as they were at this
        // call, and only the network call runs on the pool; longitude is passed before latitude,
        // the reverse of this method's parameters.
        PoolExecutor.executeAsync(
                new Runnable() {                    
                    @Override
                    public void run() {
		                // The callback is empty, so the reply is discarded.
		                GeneralManager.UpdateNotificationInfo(req, new Callback<UpdateNotificationInfoResp>() {
		                    @Override
		                    public void doInCallback(UpdateNotificationInfoResp aData) {
		                    }
		                });
	                }
                });
    }
}
