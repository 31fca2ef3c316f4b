/*
 * Uploads a list of image paths one at a time and reports to the listener after each attempt. It
 * stops at the first failure or when stop() is called. The paths are copied in the constructor, so
 * later changes to the caller's list do not affect the task. The finally block calls uploadFinish
 * once per run, even on early return. At that point the paths not uploaded are in failed and
 * resultData holds the URL paths the server returned.
 */
package com.peltano.it.shennan.activity.square.ex;

import com.peltano.it.shennan.model.upload.UpLoadManager;
import com.peltano.it.shennan.model.upload.UpLoadResult;
import com.peltano.it.shennan.model.upload.resp.UpLoadResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场图片上传任务
 */
public class SquareUploadImageTask implements Runnable {
	
	private List<String> list = new ArrayList<String>();
	private SquareUploadImageTaskListener listener;
	/**
	 * Volatile so a stop() from another thread is seen before the next upload; an upload already
	 * running is not interrupted.
	 */
	private volatile boolean isstop;
	private String memberUserPK;
	
	public SquareUploadImageTask(List<String> list, SquareUploadImageTaskListener listener, String memberUserPK) {
		this.list.addAll(list);
		this.listener = listener;
		this.memberUserPK = memberUserPK;
		isstop = false;
	}
	
	public void stop() {
		isstop = true;
	}

	@Override
	public void run() {
		List<String> success = new ArrayList<String>();
		List<String> failed = new ArrayList<String>();
		List<String> resultData = new ArrayList<String>();
		try {
			int total = list.size();
			for (int i = 0; i < total; ++ i) {
				// On stop, the current path and all later ones count as failed without being
				// tried.
				if (isstop) {
					for (int j = i; j < total; ++ j) {
						failed.add(list.get(j));
					}
					return;
				}
				String path = list.get(i);
				UpLoadResp resp = UpLoadManager.upLoadImage(path, true, false, UpLoadManager.IMGCATEGORY_SQUARE,
						UpLoadManager.OPERATETYPE_M, memberUserPK);
				// The count is 1-based: after the first of three uploads this reports 1 of 3, for
				// success and failure alike.
				listener.uploading(this, i + 1, total);
				if (resp == null || !resp.isSuccess()) {
					failed.add(path);
					listener.uploadFailed(this, path, resp);
					// After a failure, the remaining paths are marked failed without being tried.
					for (int j = i + 1; j < total; ++ j) {
						failed.add(list.get(j));
					}
					return;
				} else {
					success.add(path);
					listener.uploadSuccess(this, path, resp);
					List<UpLoadResult> data = resp.getData();
					for (UpLoadResult rst : data) {
						resultData.add(rst.OrgFileUrlPath);
					}
				}
			}
		} finally {
			listener.uploadFinish(this, success, failed, resultData);
		}
	}
}
