/*
 * Form for adding or editing a delivery address, with the mode taken from the
 * "deliverydetail_mode" extra. initViews fills the fields from the extras that
 * DeliveryActivity.onEdit sends, and a shared TextWatcher keeps the save control enabled only
 * while saveAble holds. The city comes from ChoseCitysActivity through request code 3. onSave
 * fetches the current server time, then builds an AddDeliveryInfoReq on a pool thread, and
 * addCallback closes the screen once the response reports success.
 */
package com.peltano.it.shennan.activity.delivery;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.general.ChoseCitysActivity;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.GetCurTimeListener;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.UserInfo;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.delivery.DeliveryInfoManager;
import com.peltano.it.shennan.model.delivery.DeliveryReqInfo;
import com.peltano.it.shennan.model.delivery.req.AddDeliveryInfoReq;
import com.peltano.it.shennan.model.delivery.resp.AddDeliveryInfoResp;

public class DeliveryDetailActivity extends BaseActivity {
    public static final int MODE_NEW = 0;
    public static final int MODE_EDIT = 1;

    @InjectView(R.id.delivery_recipientname)
    private EditText recipientname;

    @InjectView(R.id.delivery_mobilephone)
    private EditText mobilephone;

    @InjectView(R.id.delivery_phone)
    private EditText phone;

    @InjectView(R.id.delivery_address)
    private EditText address;

    @InjectView(R.id.delivery_city)
    private TextView city;

    @InjectView(R.id.save)
    private TextView save;

    /**
     * Filled either from the "deliverydetail_citycode" extra or from the city picker result. Save
     * stays disabled while it is empty.
     */
    private String choseCityCode;

    /**
     * No control on this screen changes this value. It is taken from the
     * "deliverydetail_isdefault" extra, or the DeliveryReqInfo default, and sent unchanged.
     */
    private String isdefault;

    /**
     * Only afterTextChanged acts: after each edit in a watched field, the enabled state of save is
     * recomputed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSave();
        }
    };

    /**
     * Requires a name, at least one of mobile or landline, an address, city text and a city code.
     * For example, a name, an empty mobile, a landline of "123", an address and a picked city give
     * true; leaving both phone fields empty gives false.
     */
    private boolean saveAble() {

        return !StringUtils.isEmpty(recipientname.getText().toString())
                && (!StringUtils.isEmpty(mobilephone.getText().toString()) || !StringUtils
                        .isEmpty(phone.getText().toString()))
                && !StringUtils.isEmpty(address.getText().toString())
                && !StringUtils.isEmpty(city.getText().toString())
                && !StringUtils.isEmpty(choseCityCode);
    }

    private void updateSave() {
        if (saveAble()) {
            save.setEnabled(true);
        } else {
            save.setEnabled(false);
        }
    }

    @Override
    protected int getActivityContentId() {
        return R.layout.delivery_detail_activity;
    }

    @Override
    protected String getActivityTitle() {

        // A missing mode extra counts as MODE_NEW, so only an explicit MODE_EDIT gets the modify
        // title.
        return getIntent().getIntExtra("deliverydetail_mode", MODE_NEW) == MODE_EDIT ? getString(R.string.title_delivery_modify)
                : getString(R.string.title_delivery_add);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initViews() {
        super.initViews();

        Intent intent = this.getIntent();

        if (intent.hasExtra("deliverydetail_recipientname")) {
            recipientname.setText(intent
                    .getStringExtra("deliverydetail_recipientname"));
        }
        if (intent.hasExtra("deliverydetail_mobilephone")) {
            mobilephone.setText(intent
                    .getStringExtra("deliverydetail_mobilephone"));
        }
        if (intent.hasExtra("deliverydetail_telphone")) {
            phone.setText(intent.getStringExtra("deliverydetail_telphone"));
        }

        if (intent.hasExtra("deliverydetail_address")) {
            address.setText(intent.getStringExtra("deliverydetail_address"));
        }
        // The city text and code are set only when both extras are present, which keeps the shown
        // name and the code sent on save paired.
        if (intent.hasExtra("deliverydetail_city")
                && intent.hasExtra("deliverydetail_citycode")) {
            choseCityCode = intent.getStringExtra("deliverydetail_citycode");
            city.setText(intent.getStringExtra("deliverydetail_city"));
        }

        isdefault = DeliveryReqInfo.DEFAULT_ISDEFAULT;
        if (intent.hasExtra("deliverydetail_isdefault")) {
            isdefault = intent.getStringExtra("deliverydetail_isdefault");
        }
        // The setText calls above run before any watcher is attached, so the save state is
        // computed once here explicitly.
        updateSave();
        // The city TextView is not watched; onActivityResult calls updateSave itself after a city
        // is picked.
        recipientname.addTextChangedListener(textWatcher);
        mobilephone.addTextChangedListener(textWatcher);
        phone.addTextChangedListener(textWatcher);
        address.addTextChangedListener(textWatcher);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // Matches the request code used in onSelectCity. The city is updated only when the result
        // is RESULT_OK and carries both the name and the code.
        case 3:
            if (resultCode == RESULT_OK && data.getExtras() != null
                    && data.getExtras().containsKey(CommonConstants.CITY_NAME) && data.getExtras().containsKey(CommonConstants.CITY_CODE)) {
                city.setText(data.getStringExtra(CommonConstants.CITY_NAME));
                choseCityCode = data.getStringExtra(CommonConstants.CITY_CODE);
                updateSave();
            }

            break;
        }

    }

    /**
     * Runs on the UI thread and always ends loading. The screen closes only on a successful
     * response, so a failed save leaves the form open for another try.
     */
    private Callback<AddDeliveryInfoResp> addCallback = new Callback<AddDeliveryInfoResp>() {
        @Override
        public void doInCallback(final AddDeliveryInfoResp resp) {
            DeliveryDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeliveryDetailActivity.this.loadingFinish(resp, true);
                    if (resp != null && resp.isSuccess()) {
                        int mode = getIntent().getIntExtra(
                                "deliverydetail_mode", MODE_NEW);
                        if (mode == MODE_EDIT) {
                            UIUtil.showSampleToast(
                                    mContext,
                                    getString(R.string.delivery_modify_success),
                                    false);
                        } else {
                            UIUtil.showSampleToast(mContext,
                                    getString(R.string.delivery_add_success),
                                    false);
                        }
                        DeliveryDetailActivity.this.finish();
                    }
                }
            });
        }
    };

    public void onSave(View view) {
        if (SessionMgr.checkLoginByDialog(mContext)) {
            // The same check that drives the save control runs again here, so an incomplete form
            // never starts a request.
            if (!saveAble()) {
                return;
            }
            // The mode is read once on the UI thread, and the pool-thread code uses this captured
            // value.
            final int mode = getIntent().getIntExtra("deliverydetail_mode",
                    MODE_NEW);
            super.showLoading();

            SessionMgr.getCurTime(new GetCurTimeListener() {

                @Override
                public void onGetCurTime(final String time, final BaseResp resp) {
                    if (time != null) {
                        PoolExecutor.executeAsync(new Runnable() {
                            @Override
                            public void run() {
                                // The field text and the user's key are read on the pool thread at
                                // send time, not when save was pressed.
                                UserInfo userinfo = SessionMgr.getUserInfo();
                                if (mode == MODE_EDIT) {
                                    String addresspk = getIntent()
                                            .getStringExtra("delivery_addpk");
                                    // Without the key passed by DeliveryActivity.onEdit, no edit
                                    // request is sent.
                                    if (addresspk != null) {
                                        DeliveryReqInfo deliverinfo = new DeliveryReqInfo(
                                                choseCityCode,
                                                mobilephone.getText()
                                                        .toString(),
                                                time,
                                                recipientname.getText()
                                                        .toString(),
                                                addresspk, address.getText()
                                                        .toString(), userinfo
                                                        .selfPK(), isdefault,
                                                phone.getText().toString());
                                        AddDeliveryInfoReq req = new AddDeliveryInfoReq(
                                                deliverinfo);
                                        DeliveryInfoManager.AddDeliveryInfo(
                                                req, addCallback);
                                    }
                                } else {
                                    // A new address is sent with the default address key; edits
                                    // send the existing key through the same request type.
                                    DeliveryReqInfo deliverinfo = new DeliveryReqInfo(
                                            choseCityCode, mobilephone
                                                    .getText().toString(),
                                            time, recipientname.getText()
                                                    .toString(), DeliveryReqInfo.DEFAULT_DELIVERYADDRESSPK,
                                            address.getText().toString(),
                                            userinfo.selfPK(), isdefault,
                                            phone.getText().toString());
                                    AddDeliveryInfoReq req = new AddDeliveryInfoReq(
                                            deliverinfo);
                                    DeliveryInfoManager.AddDeliveryInfo(req,
                                            addCallback);
                                }
                            }
                        });
                    } else {
                        // When no time is returned, nothing is sent, and loading ends with the
                        // lookup's response or with an empty BaseResp if that is null.
                        DeliveryDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (resp != null) {
                                    DeliveryDetailActivity.this.loadingFinish(
                                            resp, true);
                                } else {
                                    DeliveryDetailActivity.this
                                            .loadingFinish(new BaseResp(), true);
                                }
                            }
                        });
                    }
                }

            });
        }
    }

    public void onSelectCity(View view) {
        Intent intent = new Intent(this, ChoseCitysActivity.class);
        // Code 3 is the request code that onActivityResult handles to receive the picked city name
        // and code.
        startActivityForResult(intent, 3);
    }

}
