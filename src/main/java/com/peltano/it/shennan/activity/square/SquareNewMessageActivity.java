/*
 * Composes a new square message with optional text and up to PHOTO_LIMIT photos, then sends it.
 * imgList holds the chosen image URIs, and fillImagesContainer rebuilds the thumbnail row from it,
 * with an add tile while under the limit. Send either posts a text-only message at once or first
 * uploads every image through a SquareUploadImageTask on a background pool, with progress in a
 * dialog. Upload callbacks are moved onto the UI thread and acted on only if they come from
 * curtask. Once all images succeed, the returned names, the text and the stored position go into a
 * NewSquareMessageReq, and success closes the activity.
 */
package com.peltano.it.shennan.activity.square;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.ImageViewActivity;
import com.peltano.it.shennan.activity.photo.PhotoSelectorActivity;
import com.peltano.it.shennan.activity.square.ex.SquareUploadImageTask;
import com.peltano.it.shennan.activity.square.ex.SquareUploadImageTaskListener;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.bdmap.PositionInfo;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.DirManager;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.UserInfo;
import com.peltano.it.shennan.model.square.SquareManager;
import com.peltano.it.shennan.model.square.req.NewSquareMessageReq;
import com.peltano.it.shennan.model.square.resp.NewSquareMessageResp;
import com.peltano.it.shennan.model.upload.resp.UpLoadResp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SquareNewMessageActivity extends BaseActivity implements SquareUploadImageTaskListener {
    /**
     * Enforced in three places: the picker's limit extra, the merge loops in onActivityResult, and
     * hiding the add tile in fillImagesContainer.
     */
    public final static int PHOTO_LIMIT = 9;
    private EditText et_message;
    private ViewGroup imageContainer; //图像容器
    /**
     * Local image URIs from the picker or viewer; uploadImage converts them to file paths with
     * NetImageView.getPathByLocalUri.
     */
    private ArrayList<String> imgList;
    private ProgressDialog uploadProgressDialog;
    /**
     * The only task whose callbacks are acted on; stopUploadImage clears it, so late callbacks
     * from a stopped or replaced task fail the curtask == task checks.
     */
    private SquareUploadImageTask curtask;
    @Override
    protected int getActivityContentId() {
        return R.layout.square_newmessage_activity;
    }
    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_square_newmessage_activity);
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
        et_message = (EditText) findViewById(R.id.et_message);
        imageContainer = (ViewGroup) findViewById(R.id.square_message_images_container);
        imgList = new ArrayList<String>();
        fillImagesContainer();
    }
    @Override
    protected boolean isRightTextVisible() {
        return true;
    }
    @Override
    protected String getRightText() {
        return getString(R.string.send);
    }
    @Override
    protected void onRightActionClick() {
        // With images, the message is sent later from uploadFinish with the uploaded names;
        // without images, newMessage gets null and then requires non-empty text.
        if(imgList.size() > 0){
            uploadImage();
        }
        else{
            newMessage(null);
        }
    }
    private void addPic(){
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        // The full PHOTO_LIMIT is passed rather than the remaining room, so the merge loop in
        // onActivityResult trims any excess.
        intent.putExtra(CommonConstants.PHOTOSELECT_LIMIT, PHOTO_LIMIT);
        // Also supplies a fresh .jpg path in the photo directory, named by the current millisecond
        // time.
        intent.putExtra(CommonConstants.PHOTOSELECT_NEWPHOTO_URL, DirManager.PhotoDirectory() + File.separator + System.currentTimeMillis() + ".jpg");
        startActivityForResult(intent, CommonConstants.PHOTOSELECTOR_SQUARE);
    }
    private void addVideo(){
        UIUtil.showSampleToast(this, "暂时不能添加视频", false);
    }
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Once at least one image is chosen, the add tile goes straight to the picker; only
            // the first add offers the choice, where option 0 is picture and any other is video.
            if(imgList.size() > 0){
                addPic();
            }
            else{
                UIUtil.showOptionDialog(mContext, onChoseListener, null, new String[]{
                        getString(R.string.square_dialog_pic),
                        getString(R.string.square_dialog_video)}, 0);
            }
        }
    };
    
    private View.OnClickListener imgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only thumbnail tiles carry an Integer tag, their list index; the bounds check drops
            // taps whose index no longer fits imgList.
            if(v.getTag() instanceof Integer){
                int idx = (Integer) v.getTag();
                if(idx < 0 || idx >= imgList.size()){
                    return;
                }
                Intent intent = new Intent(SquareNewMessageActivity.this, ImageViewActivity.class);
                intent.putExtra(CommonConstants.IMAGES_VIEW_CURRENT_INDEX, idx);
                intent.putExtra(CommonConstants.IMAGES_VIEW_URLS, imgList.toArray(new String[0]));
                intent.putExtra(CommonConstants.IMAGES_VIEW_MODE, ImageViewActivity.MODE_EDITMODE);
                // The viewer gets every path in edit mode, and its result is handled under
                // PHOTOSELECTOR_IMAGEVIEW.
                startActivityForResult(intent, CommonConstants.PHOTOSELECTOR_IMAGEVIEW);
            }
        }
    };
    private DialogInterface.OnClickListener onChoseListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == 0){
                addPic();
            }
            else{
                addVideo();
            }
        }
    };
    
    private void fillImagesContainer(){
        // Rebuilt from scratch on every change, so each thumbnail's tag always equals its current
        // index in imgList.
        imageContainer.removeAllViews();
        for(int i = 0; i < imgList.size(); i++){
            // Inflating with attachToRoot true returns the container rather than the item, so the
            // new item is fetched as the container's last child.
            mInflater.inflate(R.layout.square_message_image_item, imageContainer, true);
            View convertView = imageContainer.getChildAt(imageContainer.getChildCount() - 1);
            NetImageView imageView = (NetImageView) convertView.findViewById(R.id.message_img_item);
            imageView.setImage(imgList.get(i));
            imageView.setTag(i);
            imageView.setOnClickListener(imgClickListener);
        }
        // For example, 3 images give 3 thumbnails plus the add tile, while 9 images give no add
        // tile.
        if(imgList.size() < PHOTO_LIMIT){
            mInflater.inflate(R.layout.square_message_image_item, imageContainer, true);
            View convertView = imageContainer.getChildAt(imageContainer.getChildCount() - 1);
            NetImageView imageView = (NetImageView) convertView.findViewById(R.id.message_img_item);
            imageView.setImage(getResources().getDrawable(R.drawable.btn_image_add_dra));
            imageView.setOnClickListener(addClickListener);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case CommonConstants.PHOTOSELECTOR_SQUARE:{
            if(resultCode == RESULT_OK&&  data != null) {
                String[] result = data.getStringArrayExtra(CommonConstants.PHOTOSELECT_LIST);
                if(result != null) {
                    // Appends until the limit: with 7 held and 4 returned, only the first 2 are
                    // added.
                    for(String photoPath : result) {		
                        if(imgList.size() >= PHOTO_LIMIT) {
                            break;
                        }
                        imgList.add(photoPath);
                    }
                    fillImagesContainer();
                }
            }
            break;}
        case CommonConstants.PHOTOSELECTOR_IMAGEVIEW:{
            if(resultCode == RESULT_OK&&  data != null) {
                String[] result = data.getStringArrayExtra(CommonConstants.IMAGES_VIEW_IMAGELIST);
                if(result != null) {
                    // Takes the returned array as the complete new list, so images removed in the
                    // viewer also disappear here.
                    imgList.clear();
                    for(String photoPath : result) {		
                        if(imgList.size() >= PHOTO_LIMIT) {
                            break;
                        }
                        imgList.add(photoPath);
                    }
                    fillImagesContainer();
                }
            }
            break;}
        
        }

    }
    private void stopUploadImage(){
        // Clearing curtask also makes any callbacks still in flight from the old task be ignored.
        if(curtask != null){
            curtask.stop();
        }
        curtask = null;
    }
    private void updateProcess(int cur, int total){
        if (uploadProgressDialog != null) {
            // For example, cur 2 and total 5 put "(2/5)" into the uploading string.
            uploadProgressDialog.setMessage(String.format(getString(R.string.square_dialog_uploading), "("+cur + "/" + total +")"));
        } 
    }
    private void uploadImage() {  
        // Without a login, nothing is uploaded and no dialog is shown.
        if(!SessionMgr.checkLoginByDialog(this)){
            return;
        }
        UserInfo userInfo = SessionMgr.getUserInfo();
        // Stops any earlier task before starting the new one, so only one task is current.
        stopUploadImage();
        ArrayList<String> list = new ArrayList<String>();
        for(String imgUri : imgList){
            list.add(NetImageView.getPathByLocalUri(imgUri));
        }
        curtask = new SquareUploadImageTask(list, this, userInfo.memberUserPK());
        PoolExecutor.executeAsync(curtask);
        // The dialog is created once and reused; its only button stops the task and dismisses,
        // since setCancelable(false) blocks back-key dismissal.
        if (uploadProgressDialog == null) {
            uploadProgressDialog = new ProgressDialog(this);
            uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            uploadProgressDialog.setTitle(getString(R.string.title_prompt));
            uploadProgressDialog.setMessage(String.format(getString(R.string.square_dialog_uploading), "(0/0)"));
            uploadProgressDialog.setIndeterminate(false);
            uploadProgressDialog.setCancelable(false);
            uploadProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    stopUploadImage();
                    uploadProgressDialog.dismiss();
                }
            });
        } 
        // Shows 0 of N until the first progress callback arrives.
        updateProcess(0, imgList.size());
        uploadProgressDialog.show();
    }
    @Override
    public void uploading(final SquareUploadImageTask task, final int process, final int total) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress from a stopped or replaced task is discarded here.
                if(curtask == task){
                    updateProcess(process, total);
                }
            }
        });
    }
    @Override
    public void uploadFailed(final SquareUploadImageTask task, final String filepath, final UpLoadResp resp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(curtask == task){
                    AppLog.d(TAG, "上传文件:%s失败", filepath);
                    // Per-file failures are only logged, except that a network breakdown also
                    // shows a toast; the failure count is reported in uploadFinish.
                    if (resp != null && resp.isNetWorkBreakDown()) {
                        UIUtil.showSampleToast(mContext, getString(R.string.no_had_network), false);
                    }  
                }
            }
        });
    }
    @Override
    public void uploadSuccess(final SquareUploadImageTask task, final String filepath, final UpLoadResp resp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(curtask == task){
                    AppLog.d(TAG, "上传文件:%s成功", filepath);
                }
            }
        });
    }
    @Override
    public void uploadFinish(final SquareUploadImageTask task, final List<String> success, final List<String> failed, final List<String> resultData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(curtask == task){
                    AppLog.d(TAG, "完成上传文件, 成功%d个, 失败%d个", success.size(), failed.size());
                    // Clears curtask before acting, so the finished task can't trigger anything
                    // further.
                    stopUploadImage();
                    uploadProgressDialog.dismiss();
                    // All or nothing: for example, 5 images with 1 failure send no message and
                    // toast a count of 1, and resultData is used as the image names only when none
                    // failed.
                    if(failed.size() <= 0){
                        newMessage(resultData);
                    }
                    else{
                        UIUtil.showSampleToast(mContext, String.format(getString(R.string.square_uploadimage_failed), failed.size()), false);
                    }
                }
            }
        });
    }
    private void newMessage(List<String> imgName){
        // The position is read from stored PositionInfo at send time, not tracked while composing.
        PositionInfo posInfo = PositionInfo.read(mContext);
        newMessage(imgName, posInfo);
    }
    private Callback<NewSquareMessageResp> newMessageCallback = new Callback<NewSquareMessageResp>(){

        @Override
        public void doInCallback(final NewSquareMessageResp resp) {
        	SquareNewMessageActivity.this.runOnUiThread(new Runnable() {
        		@Override
        		public void run() {
                    // Ends the loading started in newMessage; on failure the activity stays open
                    // with its text and images, so Send can be tapped again.
                    loadingFinish(resp, true);
                    if(resp != null && resp.isSuccess()){
                        UIUtil.showSampleToast(mContext, getString(R.string.square_newmessage_success), false);
                        SquareNewMessageActivity.this.finish();
                    }
        		}
        	});
        }

    };
    private void newMessage(List<String> imgName,PositionInfo posInfo){
        if(!SessionMgr.checkLoginByDialog(this)){
            return;
        }
        String content = et_message.getText().toString();
        // "T" marks a text-only message and "P" one with uploaded images; empty text is allowed
        // only when images are attached.
        String type = "T";
        if(imgName != null && !imgName.isEmpty()){
            type = "P";
        }
        else{
        	if(StringUtils.isEmpty(content)) {
        		UIUtil.showSampleToast(mContext, getString(R.string.square_dialog_msgempty), false);
        		return;
        	}
        }
        UserInfo userInfo = SessionMgr.getUserInfo();
        // Returns silently if no user info is available even after the login check passed.
        if(userInfo == null){
            return;
        }
        final String memberPK = userInfo.memberUserPK();        
        final NewSquareMessageReq req = new NewSquareMessageReq(type, content,
                Double.toString(posInfo.getLongitude()),
                Double.toString(posInfo.getLatitude()),
                NewSquareMessageReq.DefaultPrecision,
                memberPK, imgName);
        super.showLoading();
        // The request runs on the pool, and newMessageCallback moves its result back onto the UI
        // thread.
        PoolExecutor.executeAsync(new Runnable() {

            @Override
            public void run() {
                SquareManager.newSquareMessage(req,newMessageCallback);
            }
        });
    }
}
