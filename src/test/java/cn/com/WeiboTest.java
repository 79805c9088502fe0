package cn.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;

import cn.com.dorrelix.CTXWeibo;
import cn.com.dorrelix.NewAuthorize;
import cn.com.dortetra.CWeiboUser;
import cn.com.telritor.SinaWeibo;
import cn.com.telritor.onWeiboCall;

import com.alritra.doudizhu.main.DouDiZhuActivity;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.weibo.sdk.android.api.BaseAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The weibo clients: Sina (cn.com.telritor) and Tencent (cn.com.dorrelix) authorize, share a text
 * with a picture, follow (Tencent) and read the user through their SDK stand-ins; each result
 * reaches the onWeiboCall given.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {
	static final String SINA_KEY = "2045436852", SINA_URL = "http://www.dizhu.example/weibo/sina";
	static final String TX_URL = "http://www.dizhu.example/weibo/tx";
	private DouDiZhuActivity act;
	private String pic;
	private final List<String> succ = new ArrayList<>(), err = new ArrayList<>();
	private final onWeiboCall call = new onWeiboCall() {
		public void onSucc(String msg) {
			succ.add(msg);
		}

		public void onErr(String e) {
			err.add(e);
		}
	};

	@Before
	public void setUp() throws Exception {
		act = Robolectric.setupActivity(DouDiZhuActivity.class);
		File file = new File(act.getCacheDir(), "share.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pic = file.getPath();
		WeiboShareSDK.SENT.clear();
		BaseAPI.RECORDED.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sinaAuthorizesWhenAskedToShareThenSharesTheTextWithThePicture() {
		SinaWeibo sina = new SinaWeibo(act, SINA_KEY, SINA_URL);
		assertFalse(sina.isAuthed());
		sina.Share("来斗地主", pic, call);
		assertEquals(Arrays.asList("正在授权"), err);
		idle();
		assertEquals(Arrays.asList("AuthorizeOK"), succ);
		assertTrue(sina.isAuthed());
		assertTrue(new SinaWeibo(act, SINA_KEY, SINA_URL).isAuthed());

		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		shadowOf(act.getPackageManager()).installPackage(weibo);
		sina.Share("来斗地主", pic, call);
		assertEquals(1, WeiboShareSDK.SENT.size());
		WeiboMultiMessage sent = WeiboShareSDK.SENT.get(0).multiMessage;
		assertEquals("来斗地主", sent.textObject.text);
		assertNotNull(sent.imageObject.image);
		assertEquals(1, err.size());
		sina.UnAuthorize();
		assertFalse(sina.isAuthed());
	}

	@Test
	public void sinaWithoutAnAppKeyOrTheWeiboClientFails() {
		new SinaWeibo(act, "", SINA_URL).Authorize(call);
		idle();
		assertEquals(Arrays.asList("AuthorizeFail"), succ);

		SinaWeibo sina = new SinaWeibo(act, SINA_KEY, SINA_URL);
		sina.Authorize(call);
		idle();
		sina.Share("来斗地主", pic, call);
		assertEquals(Arrays.asList("请先安装最新的微博客户端"), err);
		assertTrue(WeiboShareSDK.SENT.isEmpty());
	}

	@Test
	public void tencentAuthorizesOnItsPageThenSharesFollowsAndReadsTheUser() {
		CTXWeibo tx = new CTXWeibo(act, 801000000L, "secret");
		assertFalse(tx.isAuthed());
		tx.Authorize(call);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(NewAuthorize.class.getName(), intent.getComponent().getClassName());
		assertEquals("801000000", intent.getStringExtra("APP_KEY"));
		assertEquals(TX_URL, intent.getStringExtra("REDIRECT_URI"));

		NewAuthorize page = Robolectric.buildActivity(NewAuthorize.class, intent).setup().get();
		WebView web = (WebView) shadowOf(page).getContentView();
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("client_id=801000000&redirect_uri="));
		String data = "access_token=at42&expires_in=3600&openid=oid42&openkey=ok42&name=ddz42&nick=%E6%96%97%E5%9C%B0%E4%B8%BB";
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TX_URL + "#" + data));
		assertTrue(page.isFinishing());
		assertEquals(Arrays.asList(data), succ);

		CTXWeibo authed = new CTXWeibo(act, 801000000L, "secret");
		assertTrue(authed.isAuthed());
		authed.Share("来斗地主", pic, call);
		idle();
		assertEquals("转播成功", ShadowToast.getTextOfLatestToast());
		authed.Share("来斗地主", "http://img.dizhu.example/p.png", call);
		authed.at("ddz_official", call);
		idle();
		assertEquals("关注腾讯微博成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("addPic content=来斗地主 picture=40x30",
				"reAddWeibo content=来斗地主 picUrl=http://img.dizhu.example/p.png", "addFriend name=ddz_official names=null"),
				BaseAPI.RECORDED);
		assertTrue(err.isEmpty());

		CWeiboUser user = authed.getUser();
		assertEquals("斗地主", ReflectionHelpers.getField(user, "name"));
		assertEquals("DORRELIX", ReflectionHelpers.getField(user, "type"));

		// a client that logs out is no longer authorized; one still holding the old state finds
		// the token expired on its next follow and opens the login page again
		CTXWeibo other = new CTXWeibo(act, 801000000L, "secret");
		other.UnAuthorize();
		assertFalse(other.isAuthed());
		authed.at("ddz_official", call);
		idle();
		assertEquals(Arrays.asList("已过期，请重新登录"), err);
		assertEquals(Arrays.asList(data), succ);
		assertEquals(NewAuthorize.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tencentBeforeAuthorizingAsksForItAndAPageWithoutATokenRelaysNothing() {
		CTXWeibo tx = new CTXWeibo(act, 801000000L, "secret");
		tx.Share("来斗地主", pic, call);
		tx.at("ddz_official", call);
		assertEquals(Arrays.asList("请先授权", "请先授权"), err);
		assertTrue(BaseAPI.RECORDED.isEmpty());

		Intent intent = shadowOf(act).getNextStartedActivity();
		NewAuthorize page = Robolectric.buildActivity(NewAuthorize.class, intent).setup().get();
		WebView web = (WebView) shadowOf(page).getContentView();
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TX_URL + "#error=access_denied");
		assertTrue(page.isFinishing());
		assertTrue(succ.isEmpty());
		assertFalse(new CTXWeibo(act, 801000000L, "secret").isAuthed());
	}
}
