/*
 * Events a SquareUploadImageTask raises from the thread running it: per-image success or failure,
 * progress after each attempt, and one final summary.
 */
package com.peltano.it.shennan.activity.square.ex;

import com.peltano.it.shennan.model.upload.resp.UpLoadResp;

import java.util.List;

/**
 * 广场上传图片任务监听器
 */
public interface SquareUploadImageTaskListener {

	void uploadSuccess(SquareUploadImageTask task, String path, UpLoadResp resp);

	void uploadFailed(SquareUploadImageTask task, String path, UpLoadResp resp);

	void uploading(SquareUploadImageTask task, int count, int total);

	void uploadFinish(SquareUploadImageTask task, List<String> success, List<String> failed, List<String> resultData);

}
