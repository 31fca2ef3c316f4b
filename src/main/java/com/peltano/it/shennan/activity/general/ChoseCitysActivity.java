/*
 * A two-level-or-deeper city picker that loads a tree of CityElem from SessionMgr and lets the
 * user drill down one level per tap. Each tap stores the tapped element in curSelect and shows its
 * description in the result box. A tap on an element with children swaps the list to those
 * children. A tap on a leaf returns the shown description and the leaf's CityCode as RESULT_OK and
 * closes the screen.
 */
package com.peltano.it.shennan.activity.general;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.general.adapter.ChoseCitysAdapter;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.session.CityElem;
import com.peltano.it.shennan.common.session.GetCityListListener;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.model.base.BaseResp;

import java.util.List;

public class ChoseCitysActivity extends BaseActivity {

	private ListView cityListView;
	private View resultContainer;
	private TextView result;
	
	private ChoseCitysAdapter adapter;
	/**
	 * Last tapped element. It is null until the first tap, which keeps the result box hidden.
	 */
	private CityElem curSelect;
	private List<CityElem> cityList;
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			curSelect = adapter.getItem(position);
			// This must run before the leaf branch, because the returned CITY_NAME is read back
			// from the result TextView that updateChose fills.
			updateChose();

			if(!curSelect.hasChildren()) { //结束选择
				Intent intent = new Intent();
				intent.putExtra(CommonConstants.CITY_NAME, result.getText());
				intent.putExtra(CommonConstants.CITY_CODE, curSelect.getCityInfo().CityCode);
				setResult(RESULT_OK, intent);
				finish();
			}
			else {
				// The list now shows only the tapped element's children, and later taps go one
				// level deeper.
				adapter.reset(curSelect.getChild());
			}
		}
	};
	
	private void getCityList() {
		super.showLoading();

		SessionMgr.getCityList(new GetCityListListener(){
			
			@Override
			public void onGetCityListResult(final List<CityElem> result, final BaseResp resp) {
				// The block is posted to the main thread, since it touches the adapter and the
				// loading views.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// A null list leaves whatever the adapter already shows.
						if(result != null) {
							cityList = result;
							adapter.reset(cityList);
						}
						if(resp != null) {
							loadingFinish(resp, false);
						} else {
							// A missing response is replaced by an empty BaseResp, so
							// loadingFinish always gets an object and the loading state still
							// ends.
							loadingFinish(new BaseResp<BaseResp>(), false);
						}
					}
				});
			}
		});
	}
	
	private void updateChose() {
		if(curSelect == null){
			resultContainer.setVisibility(View.GONE);
		}else {
			resultContainer.setVisibility(View.VISIBLE);
			result.setText(curSelect.getCityDescribe());
		}
	}
	
	@Override
	protected int getActivityContentId() {
		return R.layout.activity_chosecity;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_city);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {
		super.initViews();

		cityListView = (ListView)findViewById(R.id.citylist);
		resultContainer = findViewById(R.id.ll_result_address);
		result = (TextView)findViewById(R.id.tv_result_address);
		
		adapter = new ChoseCitysAdapter(this);
		cityListView.setAdapter(adapter);
		cityListView.setOnItemClickListener(onItemClickListener);
		
		// This is the first load. onNoNetWorkRefreshClick repeats the same call after a network
		// failure.
		getCityList();
	}

	@Override
	protected void onNoNetWorkRefreshClick() {
		getCityList();
	}

}
