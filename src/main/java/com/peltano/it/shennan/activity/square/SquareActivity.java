/*
 * Shows the nearby square message feed in a pull-to-refresh scroll view and hands all loading and
 * rendering to a SquareEx helper built with the nearby type. Pull gestures go to the helper as
 * reload or loadMore. The helper reports load start and finish back through the SquareExListener
 * callbacks, which this activity maps onto its base class's loading and footer indicators. Login
 * state is sampled at creation and compared on each resume, so the feed reloads after the user
 * signs in or out.
 */
package com.peltano.it.shennan.activity.square;

import android.content.Intent;
import android.view.View;

import com.peltano.it.shennan.activity.base.BaseRefreshScrollViewActivity;
import com.peltano.it.shennan.activity.square.ex.SquareEx;
import com.peltano.it.shennan.activity.square.ex.SquareExListener;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.square.req.GetSquareMessageListReq;

public class SquareActivity extends BaseRefreshScrollViewActivity implements SquareExListener {
    SquareEx squareEx;
    private boolean isLogin; 
	@Override
	protected int getActivityContentId(){
		return R.layout.square_activity;
	}
	@Override
	protected void onCreate() {
	    // Sampled before the base setup runs; onResume compares against this value to detect a
	    // login change.
	    isLogin = SessionMgr.isLogin();
		super.onCreate();
        ActionBarUtil.setBackBarVisible(this, false);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Relies on initViews having created squareEx before the activity can be paused.
		squareEx.hideDecorate();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when the state flipped: for example, false at creation and true after a
		// login elsewhere gives one reload, and true is stored so later resumes skip it.
		if(isLogin != SessionMgr.isLogin()){
		    isLogin = SessionMgr.isLogin();
		    squareEx.reload();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void initViews(){
		super.initViews();
		// This activity is passed for both constructor arguments, so it receives the
		// SquareExListener callbacks implemented below.
		squareEx = new SquareEx(this,this,GetSquareMessageListReq.TYPE_NEARBY);
		squareEx.initView(getWindow().getDecorView());
		// The first page is requested before pull-to-refresh is wired up.
		squareEx.reload();
		initPull2Refresh();
	}
	@Override
	public void doRefreshDataDown() {
		// Pulling up appends the next page; pulling down (doRefreshDataUp) reloads from the start.
		squareEx.loadMore();
	}
	@Override
	public void doRefreshDataUp() {
		squareEx.reload();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		squareEx.hideDecorate();
	}
    @Override
    public void onPullStartLoad(boolean isCurEmpty) {
        super.showFooterLoading(isCurEmpty);
    }
    @Override
    public void onPullFinishLoad(boolean isCurEmpty, BaseResp resp, boolean isLoadFinish) {
        footerLoadingFinish(isCurEmpty, resp, isLoadFinish);
    }
    @Override
    public void onStartLoad() {
        super.showLoading();
    }
    @Override
    public void onFinishLoad(BaseResp resp) {
        loadingFinish(resp, true);
    }
    @Override
    public void onNoNetWorkRefreshClick() {
        squareEx.reload();
    }
    @Override
    public void runOnUiTh(Runnable run) {
        runOnUiThread(run);
    }
    
    /**
     * Opens SquareSelfActivity with an empty Intent.
     */
    public void onEnterSelf(View view){
        Intent intent = new Intent();
        BaseRefreshScrollViewActivity.launchActivity(this, intent, SquareSelfActivity.class);
    }
    /**
     * Opens the composer; it closes itself after a successful send, which returns here.
     */
    public void onEnterNew(View view){
        Intent intent = new Intent();
        BaseRefreshScrollViewActivity.launchActivity(this, intent, SquareNewMessageActivity.class);
    }
}
