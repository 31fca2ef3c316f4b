/*
 * Runs the "my" screen. On create, on each resume and after a logout, it reads the session and
 * fills in the nickname, avatar and counters. For a logged-in member it also fetches the
 * per-status order counts on a PoolExecutor thread and writes them back on the UI thread through
 * the shared callback field. The button handlers open the order, history, feedback, settings and
 * delivery screens, and the order and delivery buttons first require login through
 * SessionMgr.checkLoginByDialog. The login button either opens LoginActivity or, when a member is
 * logged in, confirms and runs a background logout that clears the session and redraws the screen.
 */
package com.peltano.it.shennan.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.base.InjectViewClass;
import com.peltano.it.shennan.activity.delivery.DeliveryActivity;
import com.peltano.it.shennan.activity.history.HistoryActivity;
import com.peltano.it.shennan.activity.login.LoginActivity;
import com.peltano.it.shennan.activity.order.OrderViewActivity;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.protocol.HttpHeadMgr;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.model.login.LoginManager;
import com.peltano.it.shennan.model.login.UUserInfo;
import com.peltano.it.shennan.model.login.req.LogoutReq;
import com.peltano.it.shennan.model.login.resp.LogoutResp;
import com.peltano.it.shennan.model.order.OrderManager;
import com.peltano.it.shennan.model.order.req.OrderStatusSummaryReq;
import com.peltano.it.shennan.model.order.resp.OrderStatusSummaryResp;

/**
 * 我的界面
 */
@InjectViewClass(R.layout.my_activity)
public class MyInfoActivity extends BaseActivity
{

    /**
     * 头像
     */
    @InjectView(R.id.img_my_head)
    private NetImageView img_my_head;

    @InjectView(R.id.tv_my_nickname)
    private TextView tv_my_nickname;

    @InjectView(R.id.tv_message_count)
    private TextView tv_message_count;

    @InjectView(R.id.tv_notification_count)
    private TextView tv_notification_count;

    @InjectView(R.id.tv_n_count)
    private TextView tv_n_count;

    @InjectView(R.id.tv_d_count)
    private TextView tv_d_count;

    @InjectView(R.id.tv_v_count)
    private TextView tv_v_count;

    @InjectView(R.id.tv_f_count)
    private TextView tv_f_count;

    @Override
    protected int getActivityContentId()
    {
        return R.layout.my_activity;
    }

    @Override
    protected void onCreate()
    {
        super.onCreate();
        doShowOrDisplayView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        doShowOrDisplayView();
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        ActionBarUtil.setBackBarVisible(this, false);
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.myinfo);
    }

    /**
     * Redraws the screen from the current session state. The message and notification counters are
     * set to "0" in both branches. The four order counters are reset only when logged out; when
     * logged in they keep their old text until the summary response arrives.
     */
    private void doShowOrDisplayView()
    {
        boolean isLogin = SessionMgr.isLogin();
        UUserInfo userInfo = (UUserInfo) SessionMgr.getUserInfo();
        if (isLogin)
        {
            // msg_my_logined is used as a format string that takes the nickname, and a null
            // nickname is formatted as an empty string.
            String nickString = String.format(getString(R.string.msg_my_logined), userInfo.getNickName() != null ? userInfo.getNickName() : "");
            tv_my_nickname.setText(nickString);
            img_my_head.setImage(userInfo.getPhoto());
            tv_message_count.setText("0");
            tv_notification_count.setText("0");
            // Returns at once, because the counts are filled in later by the callback field.
            getOrderSummary(userInfo.MemberPK);
        } else
        {
            tv_my_nickname.setText(getString(R.string.msg_my_not_login));
            img_my_head.setImage(getResources().getDrawable(R.drawable.headportrait));
            tv_message_count.setText("0");
            tv_notification_count.setText("0");
            tv_n_count.setText("0");
            tv_d_count.setText("0");
            tv_v_count.setText("0");
            tv_f_count.setText("0");
        }
    }

    /**
     * Keeps the summary request off the UI thread. Each call sends a new request, so each resume
     * costs one request, and every request reports to the same callback field.
     */
    private void getOrderSummary(final String memberPK)
    {
        PoolExecutor.executeAsync(new Runnable()
        {

            @Override
            public void run()
            {
                OrderStatusSummaryReq req = new OrderStatusSummaryReq(memberPK);
                OrderManager.OrderStatusSummary(req, callback);
            }
        });
    }

    /**
     * Shared result handler for order summary requests. The view updates are posted with
     * runOnUiThread because TextViews must be touched on the UI thread. A null or unsuccessful
     * response leaves the four counters as they were.
     */
    private Callback<OrderStatusSummaryResp> callback = new Callback<OrderStatusSummaryResp>()
    {

        @Override
        public void doInCallback(final OrderStatusSummaryResp resp)
        {
            runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    if (resp != null && resp.isSuccess())
                    {
                        // Each status group in the response data (N, D, V, F) feeds the counter
                        // with the matching letter, and its Num value is shown as given.
                        tv_n_count.setText(resp.getData().N.Num);
                        tv_d_count.setText(resp.getData().D.Num);
                        tv_v_count.setText(resp.getData().V.Num);
                        tv_f_count.setText(resp.getData().F.Num);
                    }
                }
            });
        }
    };

    // 点击查看全部订单列表
    public void onShowOrderViewAll(View v)
    {
        // checkLoginByDialog returns false when not logged in, and then nothing is launched.
        if(SessionMgr.checkLoginByDialog(this)){
            Intent intent = new Intent();
            // No SHOWPAGE extra is added, so OrderViewActivity opens on whatever page it picks
            // when the extra is absent.
            launchActivity(mContext, intent, OrderViewActivity.class);
        }
    }

    //查看待处理订单
    public void onNOrder(View v){
        if(SessionMgr.checkLoginByDialog(this)){
            Intent intent = new Intent();
            // The SHOWPAGE extra carries the localized tab label. The other order buttons pass
            // their own labels under the same key.
            intent.putExtra(OrderViewActivity.SHOWPAGE, getString(R.string.order_tab_n));
            launchActivity(mContext, intent, OrderViewActivity.class);
        }
    }

    //查看配送中订单
    public void onDOrder(View v){
        if(SessionMgr.checkLoginByDialog(this)){
            Intent intent = new Intent();
            intent.putExtra(OrderViewActivity.SHOWPAGE, getString(R.string.order_tab_d));
            launchActivity(mContext, intent, OrderViewActivity.class);
        }

    }

    //查看待付款订单
    public void onVOrder(View v){
        if(SessionMgr.checkLoginByDialog(this)){
            Intent intent = new Intent();
            intent.putExtra(OrderViewActivity.SHOWPAGE, getString(R.string.order_tab_v));
            launchActivity(mContext, intent, OrderViewActivity.class);
        }
    }

    //查看待评论订单
    public void onFOrder(View v){
        if(SessionMgr.checkLoginByDialog(this)){
            Intent intent = new Intent();
            intent.putExtra(OrderViewActivity.SHOWPAGE, getString(R.string.order_tab_f));
            launchActivity(mContext, intent, OrderViewActivity.class);
        }
    }

    //查看历史
    public void onShowHistory(View v){
        // History, feedback and settings open without a login check, unlike the order and delivery
        // buttons.
        Intent intent = new Intent();
        launchActivity(mContext, intent, HistoryActivity.class);
    }

    /**
     * 用户反馈
     *
     * @param view
     */
    public void onFeedBack(View view)
    {
        Intent intent = new Intent();
        launchActivity(mContext, intent, MyFeedBackActivity.class);
    }

    /**
     * 设置
     *
     * @param view
     */
    public void onSetting(View view)
    {
        // Passes a null Intent, which launchActivity accepts here in place of an empty one.
        launchActivity(mContext, null, MySettingActivity.class);
    }

    /**
     * 订单追踪
     */
    public void onShowDelivery(View view) {
        if(SessionMgr.checkLoginByDialog(this)) {
            Intent intent = new Intent();
            launchActivity(mContext, intent, DeliveryActivity.class);
        }

    }

    /**
     * 点击登录
     *
     * @param view
     */
    public void onLogin(View view)
    {
        // The same button toggles: it opens login when logged out and asks to confirm logout when
        // logged in.
        boolean isLogin = SessionMgr.isLogin();
        if (!isLogin)
        {
            launchActivity(mContext, null, LoginActivity.class);
        } else
        {
            onLogoutDialog((UUserInfo) SessionMgr.getUserInfo());
        }
    }

    /**
     * The member keys and the LToken are read when the dialog is built, before the user confirms.
     * The UUID is read later, inside the background task.
     */
    private void onLogoutDialog(UUserInfo userinfo)
    {
        final String memberpk = userinfo.MemberPK;
        final String memberUserPK = userinfo.MemberUserPK;
        final String ltoken = HttpHeadMgr.getHeadMgr().getLToken();
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Only the positive button logs out; any other button just closes the dialog with
                // no request.
                if (DialogInterface.BUTTON_POSITIVE == which)
                {
                    showLoading();
                    PoolExecutor.executeAsync(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            LogoutReq req = new LogoutReq(memberpk, ltoken, HttpHeadMgr.getHeadMgr().getUUID(), memberUserPK);
                            LoginManager.doLogout(req, new Callback<LogoutResp>()
                            {


                                @Override
                                public void doInCallback(final LogoutResp resp)
                                {
                                    runOnUiThread(new Runnable()
                                    {

                                        @Override
                                        public void run()
                                        {
                                            // Runs for every response, including a null or failed
                                            // one, before the success check.
                                            loadingFinish(resp, true);
                                            if (resp != null && resp.isSuccess())
                                            {
                                                //退出登录
                                                LoginActivity.QQLogout(MyInfoActivity.this);
                                                // The order matters here: QQ logout, then the
                                                // session is cleared, and only then does
                                                // doShowOrDisplayView run, so it sees the logged-out
                                                // state and resets all counters to "0".
                                                SessionMgr.logout();
                                                String message = String.format(getString(R.string.msg_logout_succss), resp != null ? resp.getMessage() : "");
                                                UIUtil.showSampleToast(mContext, message, false);
                                                doShowOrDisplayView();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        };

        // The dialog shows cancel and then ensure as its button labels; the listener above acts
        // only on the positive button.
        UIUtil.showNoticeDialog(mContext, dialogOnClickListener, getString(R.string.confirm_title), getString(R.string.msg_logout_confirm), getString(R.string.cancel), getString(R.string.ensure));
    }

}
