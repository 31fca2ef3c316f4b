/*
 * Uploads a local image file with form fields describing it and parses the server's JSON reply
 * into an UpLoadResp. upLoadImage checks the path, builds the field map, sends through the HTTP
 * sender from getInstance, and turns an AppException into an error response.
 */
package com.peltano.it.shennan.model.upload;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.exception.AppException;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.upload.resp.UpLoadResp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpLoadManager extends BaseManager {
	private static final String TAG = "UpLoadManager";

	public final static String	IMGCATEGORY_AVATAR   = "Avatar";
	public final static String	IMGCATEGORY_CA       = "CA";
	public final static String	IMGCATEGORY_PRODUCT  = "Product";
	public final static String	IMGCATEGORY_ARTICLE  = "Article";
	public final static String	IMGCATEGORY_LOGO     = "Logo";
	public final static String	IMGCATEGORY_SQUARE   = "Square";

	public final static String	OPERATETYPE_S        = "S";
	public final static String	OPERATETYPE_M        = "M";
	public final static String	OPERATETYPE_A        = "A";

	/**
	 * Returns null when the path is null, the file is missing, or the reply body is empty, so
	 * callers must check for null as well as the result code.
	 */
	public static UpLoadResp upLoadImage(String filePath, boolean IsThumb,
			boolean isWater, String ImgCategory, String OperateType,
			String memberUserPK) {
		
		if (filePath == null) {
			AppLog.w(TAG, "filePath is null");
			return null;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			AppLog.w(TAG, "file:" + filePath + " is not exists");
			return null;
		}

		UpLoadResp result = null;
		try {
			Map<String, String> entity = new HashMap<String, String>();
			// Booleans go out as the strings "true" or "false"; the string fields are put into the
			// map unchecked.
			entity.put("IsThumb", Boolean.toString(IsThumb));
			entity.put("isWater", Boolean.toString(isWater));
			entity.put("ImgCategory", ImgCategory);
			entity.put("OperateType", OperateType);
			entity.put("Uid", memberUserPK);
			String url = "https://api.upload-service.example/Image/Upload";

			String json = UpLoadManager.getInstance()
					.getHttpSender()
					.sendFile(url, file, entity);
			
			if (StringUtils.isNotEmpty(json)) {
				result = new UpLoadResp().fromJson(json);
			}
		} catch (AppException e) {
			AppLog.printStackTrace(TAG, e);
			// The exception message becomes the response message under CODE_NETWORK_FAILED, so an
			// AppException is not passed on to the caller.
			result = new UpLoadResp(BaseResp.CODE_NETWORK_FAILED, e.getMessage());
		}

		return result;
	}

}
