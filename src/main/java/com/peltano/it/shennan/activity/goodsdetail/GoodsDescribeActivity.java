/*
 * Turns the "goods_describe" extra, a JSON array, into a list of GoodsDescribeInfo and shows it in
 * a list. If the extra is null or empty, or the parse fails, the stack trace is printed and the
 * list is attached with no rows.
 */
package com.peltano.it.shennan.activity.goodsdetail;

import android.content.Intent;
import android.widget.ListView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.goodsdetail.adapter.GoodsDescribeAdapter;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.goodsdetail.GoodsDescribeInfo;

import flexjson.JSONDeserializer;

import java.util.ArrayList;
import java.util.List;

public class GoodsDescribeActivity extends BaseActivity {

	@InjectView(R.id.listview)
	private ListView listView;
	
	private GoodsDescribeAdapter adapter;
	
	@Override
	protected int getActivityContentId() {
		return R.layout.goodsdetails_describe_activity;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_goodsdetail);
	}

	@Override
	protected void initViews() {
		super.initViews();

		adapter = new GoodsDescribeAdapter(this);
		
		Intent intent = getIntent();
		String json = intent.getStringExtra("goods_describe");
		try {
			if(StringUtils.isNotEmpty(json)) {
				JSONDeserializer<ArrayList> deserializer = new JSONDeserializer<ArrayList>();
				// Each element of the top-level array is built as a GoodsDescribeInfo instead of a
				// generic map.
				deserializer.use("values", GoodsDescribeInfo.class);
				List<GoodsDescribeInfo> list = deserializer.deserialize(json, ArrayList.class);
				adapter.reset(list);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		// The adapter is attached whether or not parsing succeeded.
		listView.setAdapter(adapter);
	}
}
