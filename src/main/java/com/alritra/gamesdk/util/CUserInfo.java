package com.alritra.gamesdk.util;

import android.os.Bundle;

import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.config.AlriTraServer;

import java.io.IOException;

/**
 * 自定义头像、生活照上传（后台线程，结果在该线程回调）
 */
public class CUserInfo {

	public interface IUploadHeadOb {
		public void onUploadSucc(String info);

		public void onUploadFail(int nError, String error);
	}

	// 本地图片文件作头像
	public static void uploadHead(String file, IUploadHeadOb ob) {
		upload(AlriTraServer.UPLOAD_HEAD_URL, new Bundle(), file, ob);
	}

	// 预设头像的地址作头像
	public static void uploadPreHead(String url, IUploadHeadOb ob) {
		Bundle parameters = new Bundle();
		parameters.putString("headUrl", url);
		upload(AlriTraServer.UPLOAD_HEAD_URL, parameters, "", ob);
	}

	public static void uploadLifePic(String file, IUploadHeadOb ob) {
		upload(AlriTraServer.UPLOAD_LIFE_PIC_URL, new Bundle(), file, ob);
	}

	private static void upload(final String url, final Bundle parameters,
			final String file, final IUploadHeadOb ob) {
		Util.packArgs(parameters);
		new Thread() {
			@Override
			public void run() {
				try {
					String response = Http.openUrl(url, "POST", parameters, file);
					AlriTraResponse tyr = new AlriTraResponse(response);
					if (tyr.getCode() == 0) {
						ob.onUploadSucc(response);
					} else {
						ob.onUploadFail(tyr.getCode(), tyr.getMessage());
					}
				} catch (IOException e) {
					ob.onUploadFail(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
				}
			}
		}.start();
	}
}
