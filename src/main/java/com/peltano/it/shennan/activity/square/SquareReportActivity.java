/*
 * Collects a report on a square message or reply: the user picks a reason from the adapter's list
 * and may enter text through an input dialog. onSend checks that a reason is chosen and the user
 * is logged in. It then builds an AddSquareReportMessageReq from the user key, the message and
 * reply keys in the launching Intent, the text and the reason type, and submits it on the pool.
 * The callback returns to the UI thread, ends the loading indicator and closes the activity on
 * success.
 */
package com.peltano.it.shennan.activity.square;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.square.adapter.SquareReportAdapter;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.model.UserInfo;
import com.peltano.it.shennan.model.square.SquareManager;
import com.peltano.it.shennan.model.square.req.AddSquareReportMessageReq;
import com.peltano.it.shennan.model.square.resp.AddSquareReportMessageResp;

public class SquareReportActivity extends BaseActivity {
    private TextView content;
    /**
     * Keeps the last entered text so the dialog reopens prefilled with it.
     */
    private String contentString = "";
    private ListView listView;
    private SquareReportAdapter adapter;
    @Override
    protected int getActivityContentId() {
        return R.layout.square_report_activity;
    }
    @Override
    protected String getActivityTitle() {
        return getString(R.string.report);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.listview);
        content = (TextView) findViewById(R.id.tv_content);
        adapter = new SquareReportAdapter(this);
        // Focus is set to -1 before the adapter is attached; onSend stops with a prompt while
        // getFoucedType returns null.
        adapter.setFouced(-1);
        listView.setAdapter(adapter);
    }
    public void onReportContent(View view) {
        UIUtil.showInputDialog(mContext, 200, R.string.title_comment, contentString, new UIUtil.InputDialogListener() {
            @Override
            public void onInputResult(String text) {
                content.setText(text);
                contentString = text;
            }
            @Override
            public void onCancel() {
            }
        });
    }
    public void onSend(View view) {
        String type = adapter.getFoucedType();
        // A reason is required before the login check is made.
        if(type == null){
            UIUtil.showSampleToast(mContext, getString(R.string.square_report_option_label), false);
            return;
        }
        if(!SessionMgr.checkLoginByDialog(mContext)){
            return;
        }
        UserInfo userInfo = SessionMgr.getUserInfo();
        String messagePK = getIntent().getStringExtra(CommonConstants.SQUARE_REPORT_MSGPK);
        // If either extra was not put on the Intent, getStringExtra yields null and that null goes
        // into the request.
        String replyPK = getIntent().getStringExtra(CommonConstants.SQUARE_REPORT_REPLYPK);
        
        final AddSquareReportMessageReq req = new AddSquareReportMessageReq(userInfo.memberUserPK(), 
                messagePK, 
                replyPK, 
                content.getText().toString(),
                type);
        super.showLoading();
        PoolExecutor.executeAsync(new Runnable() {
            @Override
            public void run() {
                SquareManager.AddSquareReportMessage(req,addReportCallback);
            }
        });
    }
    
    private Callback<AddSquareReportMessageResp> addReportCallback = new Callback<AddSquareReportMessageResp>() {
        @Override
        public void doInCallback(final AddSquareReportMessageResp resp) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingFinish(resp, true);
                    // On failure the activity stays open, so the user can send again.
                    if(resp != null && resp.isSuccess()){
                        UIUtil.showSampleToast(mContext, getString(R.string.square_report_success), false);
                        SquareReportActivity.this.finish();
                    }
                }
            });
        }
    };
}
