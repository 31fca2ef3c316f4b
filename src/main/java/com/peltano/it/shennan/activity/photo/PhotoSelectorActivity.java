/*
 * Lets the user pick local photos, up to a limit, from one of three folder groups, or take a new
 * photo with the camera, and returns the chosen local URIs as a string array under
 * PHOTOSELECT_LIST with RESULT_OK. initViews reads the limit and the camera target path from the
 * starting intent, builds the adapter and scans the first group. Each folder switch stops the
 * previous FileScaner, clears the grid and starts a new scan on the pool. Scan results arrive off
 * the UI thread and are added only if they came from the scanner still held in the scaner field.
 * The adapter reports check counts back for the Done label and asks for the camera through its
 * listener.
 */
package com.peltano.it.shennan.activity.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.photo.adapter.PhotoSelectorGridViewAdapter;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.DirManager;
import com.peltano.it.shennan.common.util.FileScaner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity
        implements FileScaner.PhotoFinderListener, PhotoSelectorGridViewAdapter.PhotoSelectorListener {
    /**
     * Default camera output path, used when the starting intent names none.
     */
    public static final String CACHE_FILE_URL = DirManager.PhotoDirectory() + File.separator+"cache_photo.jpg";
    public static final int SELECTLIMIT_DEFAULT=1;
    private GridView gridView;
    private TextView imageDirName;
    /**
     * dirs_name and search_dirs are parallel by index: entry i of dirs_name labels the folders
     * scanned from search_dirs[i].
     */
    private String[] dirs_name;
    private String[][] search_dirs;
    private String url;
    private FileScaner scaner;
    private PhotoSelectorGridViewAdapter adapter;
    private int selectLimit;

    /**
     * With nothing checked, shows the plain Done text in the tip colour; otherwise appends the
     * count, so 2 checked gives the Done text followed by "(2)" in the content colour.
     */
    private void updateRightAction(int checked) {
        TextView tv = ActionBarUtil.getRightText(this);
        if (checked <= 0) {
            tv.setText(getRightText());
            tv.setTextColor(getResources().getColor(R.color.app_text_tip));
        } else {
            tv.setText(getRightText() + "(" + checked + ")");
            tv.setTextColor(getResources().getColor(R.color.app_text_content));
        }
    }

    /**
     * idx must be a valid index into both dirs_name and search_dirs (0 to 2). The old scanner is
     * stopped first and the new one becomes the current scaner, which lets fileScanerResult drop
     * late results from the previous folder. Clearing the adapter also drops all checks, so the
     * count label is reset to zero.
     */
    private void showDir(int idx) {
        imageDirName.setText(dirs_name[idx]);
        if (scaner != null) {
            scaner.stop();
        }
        scaner = new FileScaner(FileScaner.PIC_SUFFIX, search_dirs[idx], this);
        adapter.clear();
        updateRightAction(0);

        PoolExecutor.executeAsync(scaner);
    }

    @Override
    protected int getActivityContentId() {
        return R.layout.photoselector_activity;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_photo);
    }

    @Override
    protected boolean isRightTextVisible() {
        return true;
    }

    @Override
    protected String getRightText() {
        return getString(R.string.done);
    }

    /**
     * Collects checked items in grid order and returns their URIs. With nothing checked the tap
     * does nothing and the activity stays open.
     */
    @Override
    protected void onRightActionClick() {
        List<PhotoSelectorGridViewAdapter.ViewData> result = new ArrayList<PhotoSelectorGridViewAdapter.ViewData>();
        adapter.getChecked(result);
        if (result.size() > 0) {
            Intent intent = new Intent();
            String[] phts = new String[result.size()];
            for (int i = 0; i < result.size(); i++) {
                phts[i] = result.get(i).url;
            }
            intent.putExtra(CommonConstants.PHOTOSELECT_LIST, phts);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        gridView = (GridView) findViewById(R.id.gridView);
        imageDirName = (TextView) findViewById(R.id.tv_image_dir);
        // Index 0 searches the camera and screenshot folders under DCIM, index 1 the app's photo
        // directory, and index 2 the whole sdCard directory.
        dirs_name = new String[]{"DCIM", getString(R.string.app_name), getString(R.string.photoselector_all)};
        search_dirs = new String[][]{
                {DirManager.sdCardDirectory + File.separator + "DCIM" + File.separator + "Camera",
                        DirManager.sdCardDirectory + File.separator + "DCIM" + File.separator+"Screenshots"},
                {DirManager.PhotoDirectory()},
                {DirManager.sdCardDirectory}
        };

        Intent intent = getIntent();
        // Without this extra, selection is limited to SELECTLIMIT_DEFAULT, which is one photo.
        this.selectLimit = intent.getIntExtra(CommonConstants.PHOTOSELECT_LIMIT, SELECTLIMIT_DEFAULT);
        this.url = intent.getStringExtra(CommonConstants.PHOTOSELECT_NEWPHOTO_URL);
        if (this.url==null) {
            this.url = CACHE_FILE_URL;
        }
        adapter = new PhotoSelectorGridViewAdapter(this, this, selectLimit);
        gridView.setAdapter(adapter);

        // The first scan starts only after the adapter exists, because showDir clears it.
        showDir(0);
    }

    /**
     * Called by the scanner, possibly off the UI thread. URIs are built here, and only the adapter
     * update is posted to the UI thread.
     */
    @Override
    public void fileScanerResult(final FileScaner scaner, List<String> result) {
        final ArrayList<PhotoSelectorGridViewAdapter.ViewData> list = new ArrayList<PhotoSelectorGridViewAdapter.ViewData>();
        for (String string : result) {
            list.add(new PhotoSelectorGridViewAdapter.ViewData(NetImageView.getLocalUri(string),false));
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Compares by identity, so results from a scanner that a later showDir call
                // replaced are discarded.
                if (scaner == PhotoSelectorActivity.this.scaner) {
                    adapter.addAll(list);
                }

            }
        });
    }


    @Override
    public void checkedChanged(int size) {
        updateRightAction(size);
    }

    /**
     * The camera writes the full image to url, which initViews set. onActivityResult later reads
     * the photo from that path, not from the returned intent.
     */
    @Override
    public void fromCamera() {
        File file = new File(url);
        Uri outputFileUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, CommonConstants.CAMERA_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // On success, returns only the new photo as a one-element array, bypassing the grid
            // selection and the limit. A cancelled capture leaves the activity open.
            case CommonConstants.CAMERA_PHOTO:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    String[] phts = new String[]{NetImageView.getLocalUri(url)};
                    intent.putExtra(CommonConstants.PHOTOSELECT_LIST, phts);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    public void onChangeDir(View v) {
        // These labels are in the same order as dirs_name, so the chosen index maps straight to
        // showDir. The range check ignores any index outside the three options.
        final String[] showStrings = {getString(R.string.photoselector_dcim), getString(R.string.app_name), getString(R.string.photoselector_all)};
        UIUtil.showOptionDialog(mContext, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which >= 0 && which < showStrings.length) {
                    showDir(which);
                }
            }
        }, null, showStrings, 0);
    }
}
