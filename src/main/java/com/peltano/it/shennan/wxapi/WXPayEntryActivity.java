/*
 * Activity that receives WeChat SDK callbacks and shows a payment's outcome in a text view.
 * onCreate inflates the layout, binds the view, and then passes the launching intent to the API
 * with this activity as handler. onNewIntent does the same for each later intent. onResp turns pay
 * responses into a status message followed by a log of the response fields.
 */
package com.peltano.it.shennan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.peltano.it.shennan.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	private TextView result;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayentry_activity);
		
		// The result view must be bound before handleIntent runs, because onResp writes to it.
		initView();

    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }
    
    private void initView() {
    	result = (TextView) findViewById(R.id.pay_result);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Stored so that getIntent returns this newest intent rather than the one that first
		// started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: pay response
		if (resp.getType() == 5) {

			PayResp pResp = ((PayResp)resp);
			
			String logString = "errcode:" + pResp.errCode + ", errStr:" + pResp.errStr 
			+ ", extData:" + pResp.extData + ", openId:" + pResp.openId + ", prepayId:" + pResp.prepayId
			+ ", returnKey:" + pResp.returnKey;
			
			// Cancel and denied each get their own message, and any other non-zero code falls to
			// the generic failure text.
			switch (resp.errCode) {
	            case BaseResp.ErrCode.ERR_OK:{
	            	result.setText("支付成功" + "\n" + logString);
	                break;
	            }
	            case BaseResp.ErrCode.ERR_USER_CANCEL:{
	            	result.setText("支付未完成" + "\n" + logString);
	                break;
	            }
	            case BaseResp.ErrCode.ERR_AUTH_DENIED:{
	    			result.setText("支付失败(请求被拒绝)" + "\n" + logString);
	                break;
	            }
	            default:{
	            	result.setText("支付失败" + "\n" + logString);
	                break;
	            }
			}
		}
	}
}
