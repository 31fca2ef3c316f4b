/*
 * Base for the order tabs: each subclass supplies the status filter and the row action, while this
 * class owns the list view, its adapter and paging. doRefreshDataDown appends the next page, while
 * doRefreshDataUp and the no-network retry reload from page 1. The first view creation or a
 * pending reload flag also triggers a reload. Requests run on a pool thread, and results are
 * applied on the UI thread, where curPageIndex, the adapter and the list view are changed.
 */
package com.peltano.it.shennan.activity.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseRefreshScrollViewFragment;
import com.peltano.it.shennan.activity.order.OrderViewDetailsActivity;
import com.peltano.it.shennan.activity.order.adapter.OrderListCommonAdapter;
import com.peltano.it.shennan.activity.order.adapter.OrderListCommonAdapterListener;
import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.login.UUserInfo;
import com.peltano.it.shennan.model.order.OrderManager;
import com.peltano.it.shennan.model.order.req.OrderListUserReq;
import com.peltano.it.shennan.model.order.resp.OrderListUserResp;

public abstract class OrderAbstractFragment extends BaseRefreshScrollViewFragment implements OrderListCommonAdapterListener {

	private int curPageIndex;
	private View orderViewGroup;
	
	private OrderListCommonAdapter adapter;
	private ListView listView;
	
	public abstract String curState(); //"", "N", "V", "D", "F"

	/**
	 * Stops before its view exists or when the user is not logged in, in both cases calling
	 * onRefreshComplete so the refresh state ends.
	 */
	private void getOrderList(final boolean isReload) {
    	
    	if (adapter == null) {
    		onRefreshComplete();
    		return;
    	}
    	
    	if (!SessionMgr.checkLoginByDialog(getActivity())) {
    		onRefreshComplete();
    		return;
    	}
    	
    	// Server pages count from 1, so curPageIndex 0 or a reload requests page "1"; a reload
    	// resets curPageIndex when it succeeds.
    	final String pageIndex = Integer.toString(isReload ? 1 : curPageIndex + 1);
    	
    	final UUserInfo userInfo = (UUserInfo)SessionMgr.getUserInfo();
    	
        final OrderListUserReq req = new OrderListUserReq(
        		userInfo.MemberPK,
        		"",
        		"",
        		"",
        		"",
        		"",
        		curState(),
        		"",
            	pageIndex,
            	Integer.toString(CommonConstants.PAGESIZE));

        // Passes whether the list is still empty to the base class's loading footer.
        super.showFooterLoading(adapter.getCount() <= 0, false);
        
        // The network call runs off the UI thread, and its callback returns through runOnUiThread
        // because the adapter and list view are changed there.
        PoolExecutor.executeAsync(new Runnable() {
			@Override
			public void run() {
				OrderManager.OrderListForUser(req, new Callback<OrderListUserResp>() {
					@Override
					public void doInCallback(final OrderListUserResp resp) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								
								// A null response counts as neither data nor no-data; an empty
								// OrderList or isNoData marks the page empty.
								boolean isNoData = resp != null && 
										((resp.getData() != null && resp.getData().OrderList != null &&
										resp.getData().OrderList.isEmpty()) ||
										(resp.isNoData()));
								
								footerLoadingFinish(adapter.getCount() <= 0, resp, false);
								
								// Only a successful response changes state; e.g. a reload that
								// returns orders sets curPageIndex to 0 and then 1, so the next
								// append asks for page 2, and if page 2 is empty the index stays 1
								// and the next append asks for page 2 again.
								if (resp != null && resp.isSuccess()) {
									if (isReload) curPageIndex = 0;
									if (!isNoData) ++curPageIndex;
									if (isReload) {
										listView.setFocusable(false);
										// Rows are cleared only on reload; appends keep the
										// existing rows.
										adapter.clear();
									}
									adapter.addAll(resp.getData().genOrderCommonInfoList());
									listView.setFocusable(true);
								}
							}
						});
					}
				});
			}
		});
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// A reload happens when one was flagged or when the adapter is new; a kept adapter keeps
    	// its rows across view recreation.
    	boolean needreload = reload_aftercreateview;
        this.orderViewGroup = inflater.inflate(R.layout.orderview_list, null);
        super.initView(orderViewGroup);
        
        if (adapter == null) {
        	adapter = new OrderListCommonAdapter(getActivity(), this);
        	needreload = true;
        }
        
        this.listView = (ListView) orderViewGroup.findViewById(R.id.listview);
        this.listView.setAdapter(adapter);
        
        if (needreload) {
        	// The flag is cleared first so later view creations do not reload unless it is set
        	// again.
        	reload_aftercreateview = false;
        	getOrderList(true);
        }
        
        return orderViewGroup;
    }
 
    @Override
    public void onPause() {
    	super.onPause();
    }

	@Override
	public void doRefreshDataDown() {
		this.getOrderList(false);
	}

	@Override
	public void doRefreshDataUp() {
		this.getOrderList(true);
	}

	@Override
	public void onNoNetWorkRefreshClick() {
		this.doRefreshDataUp();
	}

	@Override
	public void onShowDetail(OrderCommonInfo info) {
		Intent intent = new Intent(getActivity(), OrderViewDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(CommonConstants.ORDER, info);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public String getSubmitString(OrderCommonInfo info) {
		// Status N gives the pay label, F a comment label chosen by isNotComment, and D the
		// signcomplete label; any other status gives null, which hides the row's button.
		return StringUtils.isEquals(CommonConstants.ORDER_STATUS_N, info.Status) ? getString(R.string.pay) :
				(StringUtils.isEquals(CommonConstants.ORDER_STATUS_F, info.Status) ? 
						(OrderCommonInfo.isNotComment(info) ? getString(R.string.comment) : getString(R.string.comment_self)) :
								(StringUtils.isEquals(CommonConstants.ORDER_STATUS_D, info.Status) ? getString(R.string.signcomplete) :
				null));
	}
	
	/**
	 * Set through reloadAfterCreateView, e.g. from OrderViewTabAdapter.onResume, and consumed by
	 * onCreateView.
	 */
	boolean reload_aftercreateview;
	public void reloadAfterCreateView() {
		reload_aftercreateview = true;
	}
}
