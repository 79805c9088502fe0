/*
 * Wraps authenticated POST calls to the game API for sharing text and images to a group, the feed,
 * a friend or a player, and for friend requests, feedback and unread-message checks. It also
 * builds explicit Intents for the SDK's share, bind and question screens. Each share method first
 * requires an image or some text and writes a case block to the log. It then turns any image into
 * a hosted URL through uploadImage and posts that URL, the text and an app callback URL to its
 * endpoint. For local files, uploadImage calls compressImage first; it uploads the smaller copy
 * when one is made and deletes it afterwards. Apart from the feedback type codes, the fields this
 * class declares only feed the case log that resetCaseAndLog writes.
 */
package com.talvetra.gamesdk.api;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKError;
import com.talvetra.gamesdk.util.MDKShareViewType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDKOperate extends BaseAPI {

    /**
     * Feedback type codes. feedback sends the chosen code as decimal text in the type parameter,
     * so FeedBack_Type_Other goes out as "4".
     */
    public static int FeedBack_Type_Charge	= 0;//充值异常
    public static int FeedBack_Type_Account	= 1;//账号异常
    public static int FeedBack_Type_Suggestion	= 2;//建议
    public static int FeedBack_Type_Lose	= 3;//账号丢失
    public static int FeedBack_Type_Other	= 4;//其他问题

    /**
     * Case number printed in the check log. resetCaseAndLog sets it to 7 at the start of each
     * share, and no shown code gives it another value.
     */
    private int caseNo = 7;
    private String logTag = "MOMOSDK";
    /**
     * The header and footer wrap each log entry, so every share appears as one block under the
     * MOMOSDK tag.
     */
    private String logHeader = "\n=================MDKCheckLog==================\n";
    private String logFooter = "\n=============================================";

    /**
     * Shares text, a local image file, or both, to the group pgroupId. Unlike the other share
     * methods, this one keeps pscheme as the caller passed it instead of replacing it with
     * MDKMomo's default scheme. A null or empty pscheme therefore means no callbackurl is sent.
     */
    public void shareToGroup(String pgroupId, String pcontent, File pimage, String pscheme, String pcallBackId) throws MDKException {
        // shareToGroup, shareToFriend逻辑类似
        if (pimage == null && StringUtils.isEmpty(pcontent)) {
            // Reached before any logging or network work when there is neither an image nor text.
            // An image alone or text alone is enough to pass.
            throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(content)");
        }
        resetCaseAndLog(pscheme);
        Map<String, String> params = new HashMap<String, String>();
        params.put("remoteid", pgroupId);

        if (pimage != null) {
            // Uri.fromFile builds a file: URI from the absolute path, so the scheme matches
            // SCHEME_FILE and getPath gives back that absolute path for uploadImage.
            Uri uri = Uri.fromFile(pimage);
            String scheme = uri.getScheme();
            if (!ContentResolver.SCHEME_FILE.equals(scheme)) {
                throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(" + scheme + ")");
            }
            // Upload type 2 goes with group shares. Feed shares use 0, and friend, player and
            // post-bar shares use 1.
            String url = uploadImage(uri.getPath(), 2, true);
            params.put("image", url);
        }

        if (!StringUtils.isEmpty(pcontent)) {
            params.put("content", pcontent);
        }

        if (!StringUtils.isEmpty(pscheme)) {
            pscheme = String.format("%s://sdk-host.example?client=momo&backIdentifier=%s", pscheme, pcallBackId == null ? "" : pcallBackId);
            params.put("callbackurl", pscheme);
        }

        // doPostWithToken comes from BaseAPI. Its response text is discarded here, so this method
        // reports failure only through the MDKException it lets pass.
        doPostWithToken("https://game-api.sdk-host.example/game/2/share/group", params);
    }

    /**
     * Same flow as shareToGroup, except that pimage is a remote image address the server is asked
     * to fetch, not a local file. pscheme is overwritten with MDKMomo's default scheme, so the
     * caller's value only matters for the empty check that follows.
     */
    public void shareToGroupWithUrl(String pgroupId, String pcontent, String pimage, String pscheme, String pcallBackId)
            throws MDKException {
        if (StringUtils.isEmpty(pimage) && StringUtils.isEmpty(pcontent)) {
            throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(content)");
        }
        pscheme = MDKMomo.defaultMDKMomo().getScheme();
        resetCaseAndLog(pscheme);
        Map<String, String> params = new HashMap<String, String>();
        params.put("remoteid", pgroupId);

        String url = null;

        // The test is against null, not emptiness, so an empty pimage sent alongside non-empty
        // content still goes to uploadImage as a file_url.
        if (pimage != null) {
            url = uploadImage(pimage, 2, false);
            params.put("image", url);
        }

        if (!StringUtils.isEmpty(pcontent)) {
            params.put("content", pcontent);
        }

        if (!StringUtils.isEmpty(pscheme)) {
            pscheme = String.format("%s://sdk-host.example?client=momo&backIdentifier=%s", pscheme, pcallBackId == null ? "" : pcallBackId);
            params.put("callbackurl", pscheme);
        }

        doPostWithToken("https://game-api.sdk-host.example/game/2/share/group", params);
    }

    /**
     * Posts to the feed endpoint. No target id is sent, and the image is uploaded with type 0.
     */
    public void shareToFeed(String pcontent, File pimage, String pscheme, String pcallBackId) throws MDKException {
        if (pimage == null && StringUtils.isEmpty(pcontent)) {
            throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(content)");
        }
        // The caller's pscheme is replaced by the default scheme before it is logged and used for
        // the callback URL.
        pscheme = MDKMomo.defaultMDKMomo().getScheme();
        resetCaseAndLog(pscheme);
        Map<String, String> params = new HashMap<String, String>();
        if (pimage != null) {
            Uri uri = Uri.fromFile(pimage);
            String scheme = uri.getScheme();
            if (!ContentResolver.SCHEME_FILE.equals(scheme)) {
                throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(" + scheme + ")");
            }
            String url = uploadImage(uri.getPath(), 0, true);
            log.debug("url========" + url);
            params.put("image", url);
        }

        if (!StringUtils.isEmpty(pcontent)) {
            params.put("content", pcontent);
        }

        if (!StringUtils.isEmpty(pscheme)) {
            pscheme = String.format("%s://sdk-host.example?client=momo&backIdentifier=%s", pscheme, pcallBackId == null ? "" : pcallBackId);
            params.put("callbackurl", pscheme);
        }
        doPostWithToken("https://game-api.sdk-host.example/game/2/share/feed", params);
    }

    /**
     * Feed share for a remote image address. Apart from the target, it follows
     * shareToGroupWithUrl, including the overwritten pscheme.
     */
    public void shareToFeedWithUrl(String pcontent, String pimage, String pscheme, String pcallBackId) throws MDKException {
        if (StringUtils.isEmpty(pimage) && StringUtils.isEmpty(pcontent)) {
            throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(content)");
        }
        pscheme = MDKMomo.defaultMDKMomo().getScheme();
        resetCaseAndLog(pscheme);
        Map<String, String> params = new HashMap<String, String>();
        String url = null;

        if (pimage != null) {
            url = uploadImage(pimage, 0, false);
            params.put("image", url);
        }

        if (!StringUtils.isEmpty(pcontent)) {
            params.put("content", pcontent);
        }

        if (!StringUtils.isEmpty(pscheme)) {
            pscheme = String.format("%s://sdk-host.example?client=momo&backIdentifier=%s", pscheme, pcallBackId == null ? "" : pcallBackId);
            params.put("callbackurl", pscheme);
        }

        doPostWithToken("https://game-api.sdk-host.example/game/2/share/feed", params);
    }

    /**
     * Sends to the user puserId in the userid parameter. The flow matches shareToPlayer, but the
     * post goes to the share/friend endpoint.
     */
    public void shareToFriend(String puserId, String pcontent, File pimage, String pscheme, String pcallBackId) throws MDKException {
        // shareToFriend逻辑类似shareToPlayer
        if (pimage == null && StringUtils.isEmpty(pcontent)) {
            throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(content)");
        }
        pscheme = MDKMomo.defaultMDKMomo().getScheme();
        resetCaseAndLog(pscheme);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", puserId);
        if (pimage != null) {
            Uri uri = Uri.fromFile(pimage);
            String scheme = uri.getScheme();
            if (!ContentResolver.SCHEME_FILE.equals(scheme)) {
                throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(" + scheme + ")");
            }
            String url = uploadImage(uri.getPath(), 1, true);
            params.put("image", url);
        }

        if (!StringUtils.isEmpty(pcontent)) {
            params.put("content", pcontent);
        }

        if (!StringUtils.isEmpty(pscheme)) {
            pscheme = String.format("%s://sdk-host.example?client=momo&backIdentifier=%s", pscheme, pcallBackId == null ? "" : pcallBackId);
            params.put("callbackurl", pscheme);
        }
        doPostWithToken("https://game-api.sdk-host.example/game/2/share/friend", params);

    }

    /**
     * Friend share for a remote image address, with upload type 1 and the default scheme taken
     * from MDKMomo.
     */
    public void shareToFriendWithUrl(String puserId, String pcontent, String pimage, String pscheme, String pcallBackId)
            throws MDKException {
        if (StringUtils.isEmpty(pimage) && StringUtils.isEmpty(pcontent)) {
            throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(content)");
        }
        pscheme = MDKMomo.defaultMDKMomo().getScheme();
        resetCaseAndLog(pscheme);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", puserId);
        String url = null;

        if (pimage != null) {
            url = uploadImage(pimage, 1, false);
            params.put("image", url);
        }

        if (!StringUtils.isEmpty(pcontent)) {
            params.put("content", pcontent);
        }

        if (!StringUtils.isEmpty(pscheme)) {
            pscheme = String.format("%s://sdk-host.example?client=momo&backIdentifier=%s", pscheme, pcallBackId == null ? "" : pcallBackId);
            params.put("callbackurl", pscheme);
        }

        doPostWithToken("https://game-api.sdk-host.example/game/2/share/friend", params);

    }

    /**
     * Posts a friend request with a reason. No argument is checked and no case log is written, so
     * null values go straight into the params map.
     */
    public void applyBeFriends(String puserId, String preason) throws MDKException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", puserId);
        params.put("reason", preason);
        doPostWithToken("https://game-api.sdk-host.example/game/2/relation/friend/apply", params);
    }

    /**
     * Shares to the player puserId. An image is uploaded with type 1 before the post, so an upload
     * failure stops the share before anything is posted.
     */
    public void shareToPlayer(String puserId, String pcontent, File pimage, String pscheme, String pcallBackId) throws MDKException {
        if (pimage == null && StringUtils.isEmpty(pcontent)) {
            throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(content)");
        }
        pscheme = MDKMomo.defaultMDKMomo().getScheme();
        resetCaseAndLog(pscheme);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", puserId);

        if (pimage != null) {
            Uri uri = Uri.fromFile(pimage);
            String scheme = uri.getScheme();
            if (!ContentResolver.SCHEME_FILE.equals(scheme)) {
                throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(" + scheme + ")");
            }
            String url = uploadImage(uri.getPath(), 1, true);
            params.put("image", url);
        }

        if (!StringUtils.isEmpty(pcontent)) {
            params.put("content", pcontent);
        }

        if (!StringUtils.isEmpty(pscheme)) {
            pscheme = String.format("%s://sdk-host.example?client=momo&backIdentifier=%s", pscheme, pcallBackId == null ? "" : pcallBackId);
            params.put("callbackurl", pscheme);
        }
        doPostWithToken("https://game-api.sdk-host.example/game/2/share/player", params);

    }

    /**
     * Player share for a remote image address, following the other WithUrl methods.
     */
    public void shareToPlayerWithUrl(String puserId, String pcontent, String pimage, String pscheme, String pcallBackId)
            throws MDKException {
        if (StringUtils.isEmpty(pimage) && StringUtils.isEmpty(pcontent)) {
            throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(content)");
        }
        pscheme = MDKMomo.defaultMDKMomo().getScheme();
        resetCaseAndLog(pscheme);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", puserId);

        // 图片链接
        if (!StringUtils.isEmpty(pimage)) {
            params.put("image", pcontent);
        }

        String url = null;

        // With isFile false, uploadImage asks the server to fetch pimage. The returned address
        // then overwrites whatever image entry the map already holds.
        if (pimage != null) {
            url = uploadImage(pimage, 1, false);
            params.put("image", url);
        }

        if (!StringUtils.isEmpty(pcontent)) {
            params.put("content", pcontent);
        }

        if (!StringUtils.isEmpty(pscheme)) {
            pscheme = String.format("%s://sdk-host.example?client=momo&backIdentifier=%s", pscheme, pcallBackId == null ? "" : pcallBackId);
            params.put("callbackurl", pscheme);
        }

        doPostWithToken("https://game-api.sdk-host.example/game/2/share/player", params);
    }

    /**
     * type is not checked against the FeedBack_Type constants, so any int is sent as its decimal
     * text.
     */
    public void feedback(String pdesc, int type) throws MDKException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("desc", pdesc);
        params.put("type", "" + type);
        doPostWithToken("https://game-api.sdk-host.example/game/2/feedback/send", params);
    }

    public void feedback(String pdesc) throws MDKException {
        // Defaults the type to FeedBack_Type_Charge, which is 0.
        this.feedback(pdesc, FeedBack_Type_Charge);
    }

    /**
     * Returns the hosted URL for an image. With isFile true, pimage is a local path; a compressed
     * copy is uploaded in the multipart field file_upload when compressImage produces one,
     * otherwise the original file is uploaded. With isFile false, pimage is sent as file_url and
     * no file part is attached. type is passed through to the server unchanged.
     */
    private String uploadImage(String pimage, int type, boolean isFile) throws MDKException {
        String url, result;
        Map<String, String> params = new HashMap<String, String>();
        if (isFile) {
            File file = new File(pimage);
            /** 对file进行处理 图片裁剪以及压缩,然后再进行上传 压缩成功,则生成新的文件 **/
            File compFileNew = compressImage(file, pimage);
            // compressImage returns null when no dimension exceeds 640 or resizing failed, which
            // sends control to the branch that uploads the original file.
            if (compFileNew != null && compFileNew.exists()) {
                params.put("type", type + "");
                FormFile formFile = new FormFile(compFileNew.getName(), compFileNew, "file_upload");
                // 构造post请求
                result = doPostWithToken("https://game-api.sdk-host.example/game/2/upload/image", params, new FormFile[]{formFile});
                log.debug("分享裁剪后的图片");
                // 删除本地图片
                FileUtils.deleteFiles(null, compFileNew);
            } else {
                if (file != null && file.exists()) {
                    params.put("type", type + "");
                    FormFile formFile = new FormFile(file.getName(), file, "file_upload");
                    // 构造post请求
                    result = doPostWithToken("https://game-api.sdk-host.example/game/2/upload/image", params, new FormFile[]{formFile});
                    log.debug("分享没有裁剪的图片");
                } else {
                    // Thrown before any request is made when the path names no existing file.
                    throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(file not exists)");
                }
                // 删除本地图片
                FileUtils.deleteFiles(null, compFileNew);
            }
        } else {
            // A remote address needs only this field. The server is expected to return the same
            // data.url shape as for a file upload.
            params.put("file_url", pimage);
            result = doPostWithToken("https://game-api.sdk-host.example/game/2/upload/image", params);
        }
        // The response must contain data.url. Text that is not valid JSON, or has no data object,
        // becomes MDKException 40104, and a missing url comes back as an empty string from optString.
        try {
            JSONObject json = new JSONObject(result);
            url = json.getJSONObject("data").optString("url");
        } catch (JSONException e) {
            throw new MDKException(MDKError.CLIENT_JSONFORMAT, MDKError.EMSG_JSON, e);
        }
        return url;
    }

    /**
     * @param pshareInfo 分享的类型, 可指定分享到聊天,好友以及feed
     * @param content 分享的描述
     * @param imageUrl 需要分享的图片地址
     * @param callBackId 回调Uri中带的身份标识
     * @param ucontext 上下文
     */
    public Intent getShareWithUiItent(MDKShareViewType pshareInfo, String content, String imageUrl, String scheme,
            String callBackId, Context ucontext) throws MDKException {
        // The check admits only the three view types, so one branch below always runs and the
        // returned Intent is never null. imageUrl is the only argument that may be null or empty,
        // and starting the Intent is left to the caller.
        if ((pshareInfo != MDKShareViewType.MDKShareViewTypeFriend && pshareInfo != MDKShareViewType.MDKShareViewTypeFeed && pshareInfo != MDKShareViewType.MDKShareViewTypeGroup)
                || content == null || StringUtils.isEmpty(content) || scheme == null || StringUtils.isEmpty(scheme) || callBackId == null || StringUtils.isEmpty(callBackId)
                || ucontext == null || !(ucontext instanceof Context)) {
            throw new MDKException(MDKError.CLIENT_PARAMETERS, MDKError.EMSG_PARAME);
        }
        Intent intent = null;

        log.debug("type===" + pshareInfo);
        // 分享到好友
        if (pshareInfo == MDKShareViewType.MDKShareViewTypeFriend) {
            intent = new Intent(ucontext, MDKShareActivity.class);

            // Friend and group both open MDKShareActivity and are told apart only by this share
            // type, 0 for friend and 1 for group.
            intent.putExtra(MDKShareActivity.KEY_SHARE_TYPE, 0);
            putShareExtras(content, imageUrl, scheme, callBackId, intent);
        } else if (pshareInfo == MDKShareViewType.MDKShareViewTypeGroup) {
            intent = new Intent(ucontext, MDKShareActivity.class);

            intent.putExtra(MDKShareActivity.KEY_SHARE_TYPE, 1);
            putShareExtras(content, imageUrl, scheme, callBackId, intent);
        } else if (pshareInfo == MDKShareViewType.MDKShareViewTypeFeed) {
            intent = new Intent(ucontext, MDKShareFeedActivity.class);
            // The feed screen reads literal extra keys rather than the MDKShareActivity constants.
            // Its share_type 2 continues the 0 and 1 used above.
            intent.putExtra("share_type", 2);
            intent.putExtra("share_content", content);
            intent.putExtra("share_image_Url", imageUrl);
            intent.putExtra("share_scheme", scheme);
            intent.putExtra("share_call_backid", callBackId);
        }
        return intent;
    }

    /**
     * 图片宽或高超过640时缩放并以JPEG存入外部缓存目录, 否则或失败时返回null
     */
    private File compressImage(File file, String mImageUrl) {
        // Width and height are each compared with 640. A 1280x960 image asks BitmapScaler for 640
        // by 640, 1000x480 asks for 640 by 480, and 480x1000 asks for 480 by 640. A 600x600 image
        // takes no branch and returns null, so the original is sent.
        final int imageMaxLen_Default = 640;

        File compFileNew = null;

        // The full image is decoded here only to read its size. A null result covers both a
        // missing file and an unreadable format.
        Bitmap bitmap = BitmapFactory.decodeFile(mImageUrl);

        if (bitmap == null) {
            // 代表图片格式错误,或者图片不存在
            compFileNew = null;
        } else {
            log.debug("图片的width=" + bitmap.getWidth() + " ,height=" + bitmap.getHeight());
            if (bitmap.getHeight() > imageMaxLen_Default && bitmap.getWidth() > imageMaxLen_Default) {
                // 上传是宽高都需要裁剪
                log.debug("上传是宽高都需要裁剪");
                try {
                    // A null result from the scaler leaves compFileNew null, which makes
                    // uploadImage send the original file.
                    bitmap = BitmapScaler.decodeScaled(file, imageMaxLen_Default, imageMaxLen_Default);
                    if (bitmap != null) {
                        // Each compressed copy goes into the external cache directory under the
                        // current time in milliseconds, with no extension. If anything throws
                        // after this assignment, the partial file is deleted and null returned, so
                        // the original is uploaded.
                        compFileNew = new File(AppEnv.getInstance().getContext().getExternalCacheDir(), System.currentTimeMillis() + "");
                        OutputStream out = new FileOutputStream(compFileNew);
                        // The copy is written as JPEG at quality 85, whatever format the source
                        // had.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                        out.close();
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    // 代表图片有问题
                    e.printStackTrace();
                    FileUtils.deleteFiles(null, compFileNew);
                    compFileNew = null;
                }
            } else if (bitmap.getWidth() > imageMaxLen_Default && bitmap.getHeight() <= imageMaxLen_Default) {
                // 代表上传的图片是宽的图需要裁剪
                log.debug("上传是宽需要裁剪");
                try {
                    // The height passed in is the current height, so only the width is bounded
                    // here.
                    bitmap = BitmapScaler.decodeScaled(file, imageMaxLen_Default, bitmap.getHeight());
                    if (bitmap != null) {
                        compFileNew = new File(AppEnv.getInstance().getContext().getExternalCacheDir(), System.currentTimeMillis() + "");
                        OutputStream out = new FileOutputStream(compFileNew);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                        out.close();
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    // 代表图片有问题
                    e.printStackTrace();
                    FileUtils.deleteFiles(null, compFileNew);
                    compFileNew = null;
                }
            } else if (bitmap.getWidth() <= imageMaxLen_Default && bitmap.getHeight() > imageMaxLen_Default) {
                // 代表上传的图片高需要裁剪
                log.debug("上传是高需要裁剪");
                try {
                    // The width passed in is the current width, so only the height is bounded
                    // here.
                    bitmap = BitmapScaler.decodeScaled(file, bitmap.getWidth(), imageMaxLen_Default);
                    if (bitmap != null) {
                        compFileNew = new File(AppEnv.getInstance().getContext().getExternalCacheDir(), System.currentTimeMillis() + "");
                        OutputStream out = new FileOutputStream(compFileNew);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                        out.close();
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    // 代表图片有问题
                    e.printStackTrace();
                    FileUtils.deleteFiles(null, compFileNew);
                    compFileNew = null;
                }
            }
        }
        return compFileNew;
    }

    /**
     * The keys are MDKShareActivity's, which its share pages read back.
     */
    private void putShareExtras(String content, String imageUrl, String scheme, String callBackId, Intent intent) {
        // 分享内容
        intent.putExtra(MDKShareActivity.KEY_SHARE_CONTENT, content);
        // imageUrl may be null here, because getShareWithUiItent does not validate it.
        intent.putExtra(MDKShareActivity.KEY_SHARE_IMAGE_URL, imageUrl);
        intent.putExtra(MDKShareActivity.KEY_SHARE_SCHEME, scheme);
        intent.putExtra(MDKShareActivity.KEY_SHARE_CALLBACK, callBackId);
    }

    /**
     * 返回绑定页面对应的intent, 仅游客账号可调用
     */
    public Intent getBindActivityIntent(Context context, String cpparam) throws MDKException {
        // The guest check runs first, so a non-guest account gets the bind error even when context
        // is null.
        if (!AuthTokenStore.getInstance().isGuest()) {
            throw new MDKException(MDKError.CLIENT_BIND, MDKError.EMSG_CLIENT_BINF);
        }

        Intent intent;
        if (context != null) {
            intent = new Intent(context, MDKBindActivity.class);
            // cpparam is passed through unchecked and may be null.
            intent.putExtra("cpparam", cpparam);
        } else {
            throw new MDKException(MDKError.CLIENT_PARAMETERS, MDKError.EMSG_PARAME);
        }

        return intent;
    }

    /**
     * Called at the start of every share method. Its pdesc argument receives the scheme in use,
     * not a description, so the log shows which app scheme the share's callback will use.
     */
    private void resetCaseAndLog(String pdesc) {
        caseNo = 7;

        Log.i(logTag, logHeader + "CaseNo:" + caseNo + "\nDescription:" + pdesc + logFooter);
    }

    /**
     * 检查未读消息
     */
    boolean checkMessageAvailable() throws MDKException {
        // The result is true only when the response's ec field is 0. A body that is not JSON or
        // has no ec field is printed and reported as false, while an MDKException from the request
        // itself is passed on.
        boolean hasUnReadFeedback = false;
        Map<String, String> params = new HashMap<String, String>();
        // Prints the empty params map. The request carries no parameters of its own.
        log.printParams(params);
        String data = doPostWithToken("https://game-api.sdk-host.example/game/2/message", params);

        try {
            JSONObject json = new JSONObject(data);
            int ec = json.getInt("ec");
            if (ec == 0) {
                hasUnReadFeedback = true;
            } else {
                hasUnReadFeedback = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasUnReadFeedback;
    }

    /**
     * Reads data as an array of objects that each hold id, tag and title strings. A missing data
     * array yields an empty list. A JSONException part-way through is printed, and the items
     * parsed before it are still returned.
     */
    List<ItemInfo> getFeedbackQuestions() throws MDKException {
        List<ItemInfo> questions = new ArrayList<ItemInfo>();

        String data = doPostWithToken("https://game-api.sdk-host.example/game/2/feedback/issue", null);
        ItemInfo item;

        try {
            JSONObject json = new JSONObject(data);
            JSONArray jsons = json.optJSONArray("data");

            if (jsons != null) {
                if (jsons.length() > 0) {
                    for (int i = 0; i < jsons.length(); i++) {
                        item = new ItemInfo();
                        JSONObject temp = jsons.optJSONObject(i);
                        // getString throws when a key is missing, which ends the loop at this
                        // item.
                        item.setId(temp.getString("id"));
                        item.setTag(temp.getString("tag"));
                        item.setTitle(temp.getString("title"));
                        questions.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questions;
    }

    /**
     * Only sets the target screen. mContext is not checked, and starting the Intent is left to the
     * caller.
     */
    public Intent getFeedbackActivityIntent(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, MDKQuestionsActivity.class);
        return intent;
    }

    /**
     * Follows shareToPlayer step for step. puserId goes in userid, a local image is uploaded with
     * type 1, and the post goes to the share/player endpoint.
     */
    public void shareToPostBar(String puserId, String pcontent, File pimage, String pscheme, String pcallBackId) throws MDKException {
        if (pimage == null && StringUtils.isEmpty(pcontent)) {
            throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(content)");
        }
        pscheme = MDKMomo.defaultMDKMomo().getScheme();
        resetCaseAndLog(pscheme);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", puserId);

        if (pimage != null) {
            Uri uri = Uri.fromFile(pimage);
            String scheme = uri.getScheme();
            if (!ContentResolver.SCHEME_FILE.equals(scheme)) {
                throw new MDKException(MDKError.CLIENT_PARAMETERS, "客户端参数设置错误(" + scheme + ")");
            }
            String url = uploadImage(uri.getPath(), 1, true);
            params.put("image", url);
        }

        if (!StringUtils.isEmpty(pcontent)) {
            params.put("content", pcontent);
        }

        if (!StringUtils.isEmpty(pscheme)) {
            // The callback URL is built from the default scheme fetched above, with the same
            // backIdentifier rule as the other share methods.
            pscheme = String.format("%s://sdk-host.example?client=momo&backIdentifier=%s", pscheme, pcallBackId == null ? "" : pcallBackId);
            params.put("callbackurl", pscheme);
        }
        doPostWithToken("https://game-api.sdk-host.example/game/2/share/player", params);
    }
}
