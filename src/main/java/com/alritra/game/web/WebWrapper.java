/*
 * Drives the game's embedded WebViews from native commands and relays JavaScript traffic back to
 * native code. jniCmd takes a JSON command string, moves to the UI thread and dispatches on its
 * "cmd" field. The handlers position, attach, detach, reload or load views that are looked up by
 * id in the shared CWebs registry. native2JS pushes a payload into a page through
 * myglobal.nativeCallJs, while onJS and JSErr forward page events to the native methods via
 * runOnGLThread. postLifePic and userPostLifePic share the static POSTID so that an upload result
 * reaches the page that asked for it.
 */
package com.alritra.game.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alritra.game.main.CWndBridge;
import com.alritra.game.tools.CValid;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.CUserInfo;
import com.alritra.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WebWrapper implements IWebCall {
    static String TAG = WebWrapper.class.getSimpleName();
    /**
     * Shared registry that maps string ids to WebView instances in both directions; the
     * constructor hands this object to it as its IWebCall callback.
     */
    CWebs webs = CWebs.getIns();
    static final int EMOTION_WEB1 = 1;
    static final int EMOTION_WEB2 = 2;
    static final int EMOTION_WEB3 = 3;
    private WebView getWebView(final String id) {
        return webs.getWebView(id);
    }

    private String getWebView(final WebView view) {
        return webs.getWebView(view);
    }

    public WebWrapper() {
        webs.SetCall(this);
    }

    public void setWeb(String id, int left, int top, int width, int height) {
        Log.d(TAG, "webview id is " + id + " and left is " + left + "  and " +
                "top is " + top + " and width is " + width + " and " +
                "height is " + height);
        final WebView web = getWebView(id);
        // RelativeLayout params give the view exactly width x height pixels, and the margins put
        // its top-left corner at (left, top). For example, setWeb(id, 10, 20, 300, 200) places a
        // 300x200 view 10 px from the left and 20 px from the top of its parent.
        RelativeLayout.LayoutParams layout_param = new RelativeLayout
                .LayoutParams(width, height);
        layout_param.leftMargin = left;
        layout_param.topMargin = top;
        web.setLayoutParams(layout_param);
    }

    public void showWeb(String id) {
        final WebView web = getWebView(id);
        if (web == null) {
            Log.e(TAG, "CAN not find web " + id);
            return;
        }

        Log.i(TAG, "showWeb in UI Thread， web id is " + id);
        // addView throws IllegalStateException if the view already has a parent, so a repeated
        // showWeb is caught here and still goes on to make the view visible.
        try{
        CWndBridge.getins().getRelativeLayout().addView(web);}catch (Exception e){
            e.printStackTrace();
        }
        web.setVisibility(View.VISIBLE);
    }

    public void hideWeb(String id) {
        Log.i(TAG, "hidWeb in UI Thread - web id is " + id);
        final WebView web = getWebView(id);
        if (web == null)
            Log.e(TAG, "CAN not find web " + id);
        // Removing the view detaches it from the shared layout, so showWeb must add it again
        // before it can be seen.
        try{
        CWndBridge.getins().getRelativeLayout().removeView(web);}catch (Exception e){
            e.printStackTrace();
        }
    }

    public void reloadUrl(String id) {
        Log.d(TAG, "reload url id is " + id);
        final WebView web = getWebView(id);
        if (web != null) {
            web.reload();
        }
    }


    /**
     * Hands the URL to the system as an ACTION_VIEW intent, so it opens in whatever app handles
     * that URI rather than in an embedded view.
     */
    public void openWeb(String url) {
        Log.i(TAG, "openWeb in UI Thread, web id is " + url + " and url is" +
                " " + url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        CWndBridge.getins().getMainActivity().startActivity(intent);
    }

    public void loadUrl(final String id, final String url) {
        // For ids containing "EmotionWeb", the url argument is HTML markup rather than an address,
        // and it is rendered through loadDataWithBaseURL.
        if (id.contains("EmotionWeb")) {
            loadDataWithBaseURL(id, url);
        } else {
            Log.i(TAG, "loadUrl in UI Thread, web id is " + id + " and " +
                    "url is " + url);
            final WebView web = getWebView(id);
            web.loadUrl(url);
        }
    }

    public void loadDataWithBaseURL(final String id, final String data) {
        Log.i(TAG, "loadDataWithBaseURL with data in UI Thread:" + data + " " +
                "and id" +
                " is " + id);
        final WebView web = getWebView(id);
        // Markup is loaded as UTF-8 HTML with about:blank as its base, so relative links in it do
        // not resolve against any site.
        web.loadDataWithBaseURL("about:blank", data, "text/html", "utf-8", null);
    }

    public void native2JS(final String id, final String call) {
        Log.i(TAG, "native2JS, call is(before replace...) " + call);
        final WebView web = getWebView(id);
        if (web == null) {
            Log.e(TAG, "CAN not find web " + id);
            return;
        }
        // Tabs and newlines are stripped first, then the payload is quoted as a JSON string
        // literal so that its quotes and backslashes are escaped inside the call.
        String callback = call;
        callback = callback.replaceAll("\t", "").replaceAll("\n", "");
        Log.i(TAG, callback);
        String literal = JSONObject.quote(callback).replace("%", "\\u0025");
        // The in-page try/catch turns any exception from the call, including a missing myglobal,
        // into an 'AndroidJSCallErr' alert.
        callback = "javascript:try{myglobal.nativeCallJs(" + literal + ")}catch(e){alert('AndroidJSCallErr')}";
        Log.i(TAG, "nativeCallJS(after replace)------- " + callback);
        web.loadUrl(callback);
    }

    /**
     * Forwards a page script error for web id to nativeJSCallErr, posted through runOnGLThread so
     * the native side is entered only on that thread.
     */
    public void JSErr(final String id, WebView view) {
        CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeJSCallErr(id);
            }
        });
    }

    /**
     * IWebCall callback that passes the page's message and its web id to nativeJSCall, also posted
     * through runOnGLThread.
     */
    @Override
    public void onJS(final String id, final String js) {
        Log.i(TAG, "onJS " + js);
        CWndBridge.getins().getMainActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeJSCall(id, js);
            }
        });
    }

    /**
     * Implemented in a native library through JNI; in this class both native methods are invoked
     * only from the runOnGLThread runnables above.
     */
    public native void nativeJSCall(String id, String js);

    public native void nativeJSCallErr(String id);

    /**
     * Expects input such as
     * {"cmd":"setWeb","params":{"id":"w1","x":0,"y":0,"width":320,"height":240}}. Strings that
     * fail the JSON check are dropped before the hop to the UI thread, where all the WebView work
     * below runs.
     */
    public void jniCmd(final String strCmd) {
        Log.d(TAG, strCmd);
        if (CValid.isValidJson(strCmd)) {
            CWndBridge.getins().getMainActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any missing key makes getString, getInt or getJSONObject throw
                    // JSONException, which abandons the whole command; a cmd value that matches no
                    // branch does nothing.
                    try {
                        JSONObject json = new JSONObject(strCmd);
                        String cmd = json.getString("cmd");
                        if (CValid.IsValidString(cmd)) {
                            JSONObject params = json.getJSONObject("params");
                            if (cmd.equals("loadUrl")) {
                                String id = params.getString("id");
                                String url = params.getString("url");
                                loadUrl(id, url);
                            } else if (cmd.equals("openWeb")) {
                                String url = params.getString("url");
                                openWeb(url);
                            } else if (cmd.equals("setWeb")) {
                                String id = params.getString("id");
                                int x = params.getInt("x");
                                int y = params.getInt("y");
                                int width = params.getInt("width");
                                int height = params.getInt("height");
                                setWeb(id, x, y, width, height);
                            } else if (cmd.equals("hideWeb")) {
                                String id = params.getString("id");
                                hideWeb(id);
                            } else if (cmd.equals("showWeb")) {
                                String id = params.getString("id");
                                showWeb(id);
                            } else if (cmd.equals("native2JS")) {
                                String id = params.getString("id");
                                String js = params.getString("js");
                                native2JS(id, js);
                            } else if (cmd.equals("postLifePic")) {
                                String id = params.getString("id");
                                postLifePic(id);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Records which web asked for the photo, then after 500 ms calls CWndBridge.userLifePic. The
     * Handler binds to the calling thread's Looper, which is the UI thread when reached from
     * jniCmd.
     */
    void postLifePic(String id) {
        POSTID = id;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                CWndBridge.getins().userLifePic();
            }
        }, 500);
    }

    /**
     * Shared by every instance, so a later postLifePic overwrites it and the upload result goes to
     * the web that asked most recently.
     */
    static String POSTID = "";

    /**
     * Uploads the picture string through AlriTra and reports the outcome to the web named in
     * POSTID as {"callback":"","cmd":{"action":"OnPostLifePic","params":{"code":…,"info":…}}}. The
     * code is the string "-1" on failure and "0" on success.
     */
    public void userPostLifePic(String strPic) {
        AlriTra.uploadLifePic(strPic, new CUserInfo.IUploadHeadOb() {
            @Override
            public void onUploadFail(int errCode, String errInfo) {
                Log.d(TAG, "ErrCode is " + errCode + " and error info is " +
                        errInfo);
                try {
                    JSONObject json = new JSONObject();
                    json.put("callback", "");
                    JSONObject cmd = new JSONObject();
                    cmd.put("action", "OnPostLifePic");
                    JSONObject params = new JSONObject();
                    params.put("code", "-1");
                    params.put("info", "上传生活照失败");
                    cmd.put("params", params);
                    json.put("cmd", cmd);
                    final String call = json.toString();
                    // native2JS touches the WebView, so the call is posted to the UI thread
                    // whatever thread runs this callback.
                    CWndBridge.getins().getMainActivity()
                            .runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    native2JS(POSTID, call);
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadSucc(String succInfo) {
                Log.d(TAG, "Upload SUCC, and succ info is " + succInfo);
                try {
                    JSONObject json = new JSONObject();
                    json.put("callback", "");
                    JSONObject cmd = new JSONObject();
                    cmd.put("action", "OnPostLifePic");
                    JSONObject params = new JSONObject();
                    params.put("code", "0");
                    params.put("info", "上传生活照成功");
                    cmd.put("params", params);
                    json.put("cmd", cmd);
                    final String call = json.toString();
                    CWndBridge.getins().getMainActivity()
                            .runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    native2JS(POSTID, call);
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
