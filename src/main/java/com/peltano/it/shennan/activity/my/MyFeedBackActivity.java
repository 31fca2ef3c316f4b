/*
 * Feedback form with a kind label and two text fields. onSelectKind opens an option dialog listing
 * the feedback_kind string array, and the dialog listener copies the chosen item into the kind
 * label. onSubmit joins the kind, content and contact text into one message and only shows it in a
 * toast; no request is made.
 */
package com.peltano.it.shennan.activity.my;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.ui.UIUtil;

/**
 * 意见反馈
 * 
 *
 */
public class MyFeedBackActivity extends BaseActivity {

	@InjectView(R.id.tv_feedback_kind)
	private TextView tv_feedback_kind;
	@InjectView(R.id.et_feedback_content)
	private EditText et_feedback_content;
	@InjectView(R.id.et_feedback_contact)
	private EditText et_feedback_contact;

	/**
	 * Reads the same feedback_kind array the dialog was built from, so the index which points at
	 * the item the user tapped.
	 */
	private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String[] items = MyFeedBackActivity.this.getResources().getStringArray(R.array.feedback_kind);

			// Negative values of which, which DialogInterface uses for dialog buttons, and any
			// index past the array are ignored, so the label keeps its previous text.
			if(which >=0 && which < items.length){
				MyFeedBackActivity.this.tv_feedback_kind.setText(items[which]);
			}
		}
	};

	@Override
	protected int getActivityContentId() {
		return R.layout.my_feedback_activity;
	}
	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_my_feedback);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
	}

	public void onSelectKind(View view){
		UIUtil.showOptionDialog(this,clickListener,
				getString(R.string.my_feedback_kind_dialog_title),
				getResources().getStringArray(R.array.feedback_kind),
				R.string.cancel);
	}

	public void onSubmit(View view){
		String kindString = tv_feedback_kind.getText().toString();
		String contentString = et_feedback_content.getText().toString();
		String contactString = et_feedback_contact.getText().toString();

		// Empty fields are kept: a blank contact still yields the "联系方式:" line with nothing after
		// it.
		String msg = "反馈类型:" + kindString
					+ "\n反馈内容:" + contentString
					+ "\n联系方式:" + contactString;
		UIUtil.showSampleToast(this,msg,true);
	}
}
