/*
 * Runs the settings screen. It shows the combined size of the image and photo cache directories,
 * refreshed on each resume and after clearing, along with the poor-network image toggle, the app
 * version name, and the account details when logged in. Clearing asks for confirmation, then
 * clears the ImageLoader disk cache and deletes the entries directly inside the photo directory,
 * logging each file that fails to delete.
 */
package com.peltano.it.shennan.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.app.App;
import com.peltano.it.shennan.common.imageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.util.DirManager;
import com.peltano.it.shennan.common.util.FileUtils;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.login.UUserInfo;

import java.io.File;

/**
 * 设置界面
 */
public class MySettingActivity extends BaseActivity
{

    // 本地缓存大小
    @InjectView(R.id.tv_imagecache_size)
    private TextView tv_cachesize;

    // 2G3G网络下禁止加载图片
    @InjectView(R.id.cb_network_poorflow)
    private CheckBox poorflow;

    //当前版本号
    @InjectView(R.id.tv_version_setting)
    private TextView tv_version_setting;

    // 帐号信息
    @InjectView(R.id.ll_userinfo_container)
    private View userInfoContainer;

    // 登录人帐号
    @InjectView(R.id.tv_my_loggin_account)
    private TextView tv_my_loggin_account;

    // 已绑定的手机号
    @InjectView(R.id.tv_my_settings_binding_phone)
    private TextView tv_my_settings_binding_phone;

    /**
     * Adds the byte sizes of both directories and divides by 1024*1024 to show megabytes with two
     * decimals. For example, 3,145,728 bytes gives "3.00M".
     */
    private void updateCacheSizeView()
    {
        File image = new File(DirManager.imageDirectory());
        File photo = new File(DirManager.PhotoDirectory());
        //xxx M
        float size = (float) (FileUtils.fileSize(image) + FileUtils.fileSize(photo)) / (1024 * 1024);
        tv_cachesize.setText(String.format("%#.2fM", size));
    }

    @Override
    protected int getActivityContentId()
    {
        return R.layout.my_settings_activity;
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.title_my_setting_activity);
    }

    @Override
    protected void onCreate()
    {
        super.onCreate();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The size is recomputed on every resume so that cache growth from other screens is shown.
        updateCacheSizeView();
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // The checkbox starts from the stored NetImageView poor-flow setting, not from the layout
        // default.
        poorflow.setChecked(NetImageView.isPoorFlow());
        tv_version_setting.setText(App.getInstance().getAppPackageInfo().versionName);
        displayAccountInfo();
    }

    /**
     * Runs only once, from initViews. A login or logout made elsewhere is not shown until the
     * screen is recreated.
     */
    private void displayAccountInfo()
    {
        boolean isLogin = SessionMgr.isLogin();
        if (isLogin)
        {
            userInfoContainer.setVisibility(View.VISIBLE);
            UUserInfo userInfo = (UUserInfo) SessionMgr.getUserInfo();
            if (userInfo != null)
            {
                // An empty or null nickname is shown as an empty string.
                String s = StringUtils.isNotEmpty(userInfo.getNickName()) ? userInfo.getNickName() : "";
                tv_my_loggin_account.setText(s);
                tv_my_settings_binding_phone.setText(userInfo.MobilePhoneNumber);
            }
        } else
        {
            userInfoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 清楚本地图片缓存
     *
     * @param view
     */
    public void onClearImageDiskCache(View view)
    {
        UIUtil.showDialog(this, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // 清除缓存
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    ImageLoader.getInstance().clearDiscCache();
                    // 执行删除
                    File[] files = new File(DirManager.PhotoDirectory()).listFiles();
                    if (files != null)
                    {
                        for (File f : files)
                        {
                            boolean flag = f.delete();
                            if (!flag)
                            {
                                L.e("BaseDiscCache clear delete file fail!!! file name = " + f.getName());
                            }
                        }
                    }
                    // Refreshes the size label so it reflects what was actually removed.
                    updateCacheSizeView();
                }

            }
        }, R.string.title_prompt, R.string.ensure, R.string.cancel, R.string.setting_clearimagedisk_message);
    }

    /**
     * 点击切换图片流量限制
     *
     * @param view
     */
    public void onPoorFlow(View view)
    {
        // Inverts the checkbox state read here, so checked becomes unchecked and unchecked becomes
        // checked. It then saves the new value through NetImageView.setPoorFlow so that image
        // loading follows it.
        boolean isOpen = poorflow.isChecked();
        // 调整状态
        if (isOpen)
        {
            isOpen = false;
        } else
        {
            isOpen = true;
        }
        poorflow.setChecked(isOpen);
        NetImageView.setPoorFlow(this, isOpen);
    }

    /**
     * 关于我们
     *
     * @param view
     */
    public void onAboutUs(View view)
    {
        Intent intent = new Intent();
        // Opens the about screen with an empty Intent that carries no extras.
        launchActivity(mContext, intent, MyAboutActivity.class);
    }

}
