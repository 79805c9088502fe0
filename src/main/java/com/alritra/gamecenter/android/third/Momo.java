/*
 * Static bridge between the game and the Momo game SDK. init registers the app and stores the
 * activity and AlriTra listener. login and GetMe then run the sign-in chain that ends in
 * AlriTra.snsLogin. The other entry points start background tasks for friends, rankings, score,
 * sharing and friend requests, or open SDK screens for payment, feedback and the board. Every
 * field here is static and shared with MomoLoginListener, and results reach the game through the
 * onShareOb in ob. The host activity must forward its results to _onAcivityResult so that auth and
 * payment can finish.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.google.gson.Gson;
import com.talvetra.gamesdk.api.LoginListener;
import com.talvetra.gamesdk.api.MDKInfo;
import com.talvetra.gamesdk.api.MDKLaunch;
import com.talvetra.gamesdk.api.MDKMomo;
import com.talvetra.gamesdk.api.MDKOperate;
import com.talvetra.gamesdk.api.MDKRank;
import com.talvetra.gamesdk.bean.MDKLocation;
import com.talvetra.gamesdk.bean.MDKPersional;
import com.talvetra.gamesdk.bean.MDKUser;
import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.exception.MDKSupportException;
import com.talvetra.gamesdk.trade.IntentListener;
import com.talvetra.gamesdk.trade.MDKTrade;
import com.talvetra.gamesdk.util.MDKAuthType;
import com.talvetra.gamesdk.util.MDKError;
import com.talvetra.gamesdk.util.MDKRankList;
import com.alritra.gamescenter.android.SNS.momo.BaiduLocator;
import com.alritra.gamescenter.android.SNS.momo.CMyMDKUser;
import com.alritra.gamescenter.android.SNS.momo.Image;
import com.alritra.gamescenter.android.SNS.momo.ImageLoader;
import com.alritra.gamescenter.android.SNS.momo.eShareAction;
import com.alritra.gamescenter.android.SNS.momo.onShareOb;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Momo {

    public static boolean isRealSDK() {
        return true;
    }

    /**
     * Stored by init and used as the context for the tasks, toasts, SDK calls and startActivity
     * calls below, so init must run first.
     */
    public static Activity _act = null;
    // request code of the Momo authorization activity
    private static int REQUESTCODE_AUTH = MDKMomo.REQUEST_AUHT;
    //the persional info
    public static MDKPersional persional = null;
    /**
     * AlriTra listener from init, handed to AlriTra.snsLogin once GetMineProfileTask has loaded
     * the profile.
     */
    private static AlriTra.LoginListener _listener = null;
    /**
     * Raw id from the loaded profile, unlike _momoUserId, which carries the "momo:" prefix added
     * by MomoLoginListener.
     */
    public static String userID = null;
    /**
     * _momoUserId and _login_code are filled by MomoLoginListener.onSuccess and cleared by
     * loginOut. GetMineProfileTask only finishes the AlriTra login when both are non-null.
     */
    public static String _momoUserId = null;
    public static String _login_code = null;
    /**
     * Filled only when GetFriendsTask succeeds, and reset to null by getFriendsList.
     */
    public static List<MDKUser> _friendList = null;
    /**
     * Built lazily from _friendList by getInviteFriendsList and cached there. getFriendsList
     * resets it so the next call rebuilds it.
     */
    public static List<MDKUser> _inviteFriendList = null;
    /**
     * The player's own entry, built in GetMineProfileTask. GetRankTask reads its id and name, so a
     * profile load must succeed before a ranking arrives.
     */
    private static CMyMDKUser me;
    private static BaiduLocator baiduLocator = null;

    /**
     * Board type passed to every MDKRank call, both score updates and both ranking queries.
     */
    private static int scoreType = 100;
    /**
     * Passed to the share calls. PublisTask assigns it just before each share, so the value it
     * sets is the one the SDK receives.
     */
    private static String CallBackId = "U123";

    /**
     * Receiver of results: profile, rankings, city, share and friend answers, login errors and
     * payment end. Some paths check it for null, but _onAcivityResult, the payment listener and
     * MomoLoginListener call it directly, so it must be set before those run.
     */
    public static onShareOb ob;


    public static void init(Activity act, String appKey, String appSecriet, String redirectUrl,
                            AlriTra.LoginListener listener) {
        // A null redirectUrl falls back to the built-in default address.
        String url = redirectUrl == null ? "http://www.gamestudio.example/api/momo_game" : redirectUrl;
        _act = act;
        _listener = listener;
        baiduLocator = new BaiduLocator(act);
        GameInterface.initializeApp(_act);
        // Scheme is a constant declared further down, so its position does not matter here.
        MDKMomo.defaultMDKMomo().registerWithAppinfo(appKey, appSecriet, url,
                Scheme, _act);
    }

    /**
     * One shared listener serves every login() call. On success it stores the id and code and
     * calls GetMe.
     */
    static LoginListener loginListener = new MomoLoginListener();


    /**
     * Loads the player's profile as a task. On success it either finishes the AlriTra login with the
     * stored Momo id and code, or calls login() when they are missing.
     */
    public static void GetMe() {
        Log.d("MoMo", "Get my userinfo....");
        new GetMineProfileTask(_act).execute();
    }

    /**
     * The result arrives in MomoLoginListener, which calls GetMe. GetMineProfileTask calls login()
     * again while the id or code is missing, so the loop login → onSuccess → GetMe → snsLogin ends
     * once both are stored.
     */
    public static void login() {
        Log.i("MoMo", "momoLogin");
        MDKMomo.defaultMDKMomo().login(null, loginListener, _act);
    }

    /**
     * Auth results (REQUESTCODE_AUTH) either finish login through loginWithAuth on RESULT_OK or
     * report resultCode through ob.onLoginErr. Payment results (REQUESTCODE_PAY) end the payment
     * through ob.onPayEnd whatever the resultCode. Any other request code is also reported as a
     * login error.
     */
    public static void _onAcivityResult(int requestCode, int resultCode,
                                        Intent data) {
        Log.i("MoMo", "requestCode=" + requestCode + ", resultCode="
                + resultCode + ", data=" + data);
        if (requestCode == REQUESTCODE_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i("TAG", "授权成功...");
                MDKMomo.defaultMDKMomo().loginWithAuth(requestCode, resultCode,
                        data, _act);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(_act, "授权被用户主动取消", Toast.LENGTH_SHORT).show();
                Log.i("MoMo", "授权被用户主动取消");
                ob.onLoginErr(resultCode);
            } else {
                Log.i("MoMo", "授权失败");
                // Shows the emsg extra from data when data is present, otherwise a fixed text.
                if (data != null)
                    Toast.makeText(_act, data.getStringExtra("emsg"),
                            Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(_act, "授权失败", Toast.LENGTH_SHORT).show();

                ob.onLoginErr(resultCode);
            }
        } else if (requestCode == REQUESTCODE_PAY) {
            ob.onPayEnd();
        } else {
            ob.onLoginErr(resultCode);
        }
    }

    /**
     * Expects JSON shaped like {"result":{"orderPlatformId":"X","payData":{"msgOrderCode":"Y"}}},
     * which leads to pay("Y","X"). A missing key or bad JSON throws JSONException, which is only
     * logged, so no payment starts and ob is not told.
     */
    public static void thirdSDKPay(AlriTraResponse tyr) {
        try {
            String result = tyr.getResult();
            JSONObject jo = new JSONObject(result);
            jo = jo.getJSONObject("result");
            String payCode = jo.getJSONObject("payData").getString("msgOrderCode");
            String orderPlatformId = jo.getString("orderPlatformId");
            pay(payCode, orderPlatformId);
        } catch (JSONException e) {
            Log.i("MoMo", "momoJSON");
        }
    }

    /**
     * _onAcivityResult matches on this to tell a payment result apart from an auth result.
     */
    private static final int REQUESTCODE_PAY = 1234;
    private static final String Scheme = "alritra.ddz";
    /**
     * Shared by every pay call. The Intent the SDK returns is started for result with
     * REQUESTCODE_PAY, and cancel or failure ends the payment through ob.onPayEnd with a toast.
     */
    private static IntentListener listener = new IntentListener() {
        public void onSuccess(Intent intent) {
            _act.startActivityForResult(intent, REQUESTCODE_PAY);
        }
        public void onCancel() {
            ob.onPayEnd();
            Toast.makeText(_act, "获取intent取消", Toast.LENGTH_SHORT).show();
        }
        public void onFial(Exception error) {
            ob.onPayEnd();
            Toast.makeText(_act, "获取intent失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Only requests the payment Intent. The payment itself starts in listener.onSuccess and ends
     * in _onAcivityResult.
     */
    public static void pay(String payCode, String orderPlatformId) {
        MDKTrade trade = new MDKTrade();
        trade.getIntent(payCode, orderPlatformId,
                listener, _act);
    }

    public static String getUserInfo() {
        // persional is set only by GetMineProfileTask, so a profile load must succeed before this
        // is called.
        return persional.toString();
    }

    public static void getFriendsList() {
        // Clearing both caches first means getInviteFriendsList only logs until the new
        // GetFriendsTask succeeds.
        _inviteFriendList = null;
        _friendList = null;
        new GetFriendsTask(_act).execute();
    }

    /**
     * Invitees are cached friends who are not authorized and are not the one excluded id. Each
     * call wraps them as CMyMDKUser with score 0 and sends the JSON to ob.onRank as type 3, a
     * value the rank task (0 or 2) never uses.
     */
    public static void getInviteFriendsList() {
        if (_friendList != null) {
            String strRe = "";
            List<CMyMDKUser> datas = new ArrayList<CMyMDKUser>();
            if (_inviteFriendList == null) {
                _inviteFriendList = new ArrayList<MDKUser>();
                for (MDKUser it : _friendList) {
                    // Example: friends A (authorized), B (not authorized) and the excluded id give
                    // an invite list of just B.
                    if (it.isAuthorized() == false && !it.getUserId().equals("C0000C0000")) {
                        _inviteFriendList.add(it);
                    }
                }
            }
            for (MDKUser it : _inviteFriendList) {
                CMyMDKUser muser = new CMyMDKUser(it);
                muser.score = 0;
                datas.add(muser);
            }
            Gson g = new Gson();
            strRe = g.toJson(datas);
            Log.d("MoMo", "get Rank " + strRe);
            if (ob != null) {
                ob.onRank(strRe, 3);
            }
        } else {
            Log.i("MoMo", "_friendList is null");
        }
    }

    /**
     * Replaces ob, then sends the request in the background. The answer arrives as ob.onAnswer
     * with eAddFriend and SUCC or FAIL.
     */
    public static void addFriends(onShareOb ob, String userID) {
        Momo.ob = ob;
        new ApplyFriendTask(_act, userID).execute();
    }

    /**
     * Called inside UpdateScoreTask.executeTask. A null location becomes an MDKException, so
     * updateScore is never called without a location.
     */
    private static MDKLocation getLocation() throws MDKException {
        MDKLocation loaction = baiduLocator.locate();
        if (loaction == null) {
            throw new MDKException(MDKError.CLIENT_OTHER, "定位失败，请重试");
        }
        return loaction;
    }

    public static void setScorer(float score, int degree) {
        // Packs degree into the fraction: score 120 with degree 35 gives 120.35. A degree of 150
        // adds 1.5 and so changes the whole part.
        score = score + (float) degree / 100;
        Log.d("MoMo", "score is " + String.valueOf(score));
        // When the upload succeeds, the task asks for the friend ranking, so ob.onRank follows.
        new UpdateScoreTask(_act, score).execute();
    }

    /**
     * Type 0 asks for the friend ranking and type 2 for the area ranking, 50 entries each. Any
     * other type makes executeTask return null, so onTaskSuccess only logs.
     */
    public static void getScorerList(int type) {
        int count = 50;
        new GetRankTask(_act, type, count).execute();
    }


    /**
     * Values for shareFriends: PublisTask sends type 1 to one friend and type 2 to the feed. Any
     * other value sends nothing, yet still reaches onTaskSuccess and is reported as a feed share.
     */
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_FEED = 2;

    public static void shareFriends(onShareOb ob, String userID,
                                    String content, int type, File imageFile) {
        // ob is replaced before the task starts, so the share answer goes to this receiver.
        Momo.ob = ob;
        new PublisTask(_act, userID, content, type, imageFile).execute();
    }

    public static String getAvator(String imageId) {
        // The loader is given ob, so any loaded image is reported there. The method itself always
        // returns null.
        Image image = new Image(imageId, false);
        image.setImageType(1);
        ImageLoader.loadImage(image, ob);
        return null;
    }

    /**
     * Opens the SDK feedback screen on _act; nothing is reported back.
     */
    public static void feedback() {
        MDKOperate mdkOperate = new MDKOperate();
        Intent it = mdkOperate.getFeedbackActivityIntent(_act);
        _act.startActivity(it);
    }

    public static void detailBoard() {
        try {
            MDKLaunch l = new MDKLaunch();
            _act.startActivity(l.getMomobaActivityIntent(_act));
        } catch (MDKSupportException e) {
            e.printStackTrace();
        }
    }

    public static void loginOut() {
        Log.i("MoMo", "token清除！");
        // With the id and code cleared, a later GetMe calls login() again instead of reusing them.
        _momoUserId = null;
        _login_code = null;
        MDKMomo.defaultMDKMomo().logout();
    }

    /**
     * Loads the friend list with auth type 0. Success only fills the cache, and only an error
     * reaches ob, through onFriend(null).
     */
    private static class GetFriendsTask extends
            BaseTask<Object, Object, List<MDKUser>> {
        public GetFriendsTask(Context context) {
            super(context);
        }

        protected void onPreTask() {

        }

        protected List<MDKUser> executeTask(Object... objects)
                throws MDKException {
            int authType = 0;
            return new MDKInfo().getFriendList(MDKAuthType
                    .getAuthType(authType));
        }

        ;

        protected void onTaskSuccess(List<MDKUser> users) {
            // Nothing is sent to ob here; getInviteFriendsList must be called afterwards to
            // deliver invitees.
            _friendList = users;
        }

        ;

        protected void onTaskError(MDKException error) {
            if (ob != null) {
                ob.onFriend(null);
            }
            Log.i("MoMo", "获取好友列表失败");
        }

        ;

        protected void onTaskFinish() {
            Log.i("MoMo", "onTaskFinish");
        }
    }

    private static class UpdateScoreTask extends BaseTask<Object, Object, Object> {
        float score;

        public UpdateScoreTask(Context context, float value) {
            super(context);
            score = value;
        }

        protected void onPreTask() {
        }

        ;

        protected Object executeTask(Object... objects) throws MDKException {
            // getLocation can throw here, in which case neither the log line nor the ranking
            // request that follows runs.
            new MDKRank().updateScore(scoreType, score, getLocation());
            Log.i("MoMo", "更新成功" + score);
            return null;
        }

        ;

        protected void onTaskSuccess(Object user) {
            Log.i("MoMo", "更新成功");
            getScorerList(0); // the friend ranking, which holds the player's score
        }

        ;

        protected void onTaskFinish() {
        }
    }

    /**
     * Task behind GetMe. It shows a progress dialog, stores the profile, builds me and sends it to
     * ob.onMe, then either finishes the AlriTra login or restarts the Momo login.
     */
    private static class GetMineProfileTask extends
            BaseTask<Object, Object, MDKPersional> {
        public GetMineProfileTask(Context context) {
            super(context);
        }

        ProgressDialog dialog = null;

        protected void onPreTask() {
            dialog = new MProgressDialog(getContext(), this);
            dialog.show();
        }

        ;

        protected MDKPersional executeTask(Object... objects)
                throws MDKException {
            MDKPersional me = new MDKInfo().getPersonalInfo();
            persional = me;
            return me;
        }

        ;

        protected void onTaskSuccess(MDKPersional user) {
            String strMe = "";
            // me is kept for GetRankTask, which uses it to find the player in a ranking.
            me = new CMyMDKUser(user);
            userID = user.getUserId();
            Gson gson = new Gson();
            strMe = gson.toJson(me);
            if (ob != null) {
                ob.onMe(strMe);
                // Both values come from MomoLoginListener, and the code travels to AlriTra as the
                // snsToken bundle entry.
                if (_momoUserId != null && _login_code != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("snsToken", _login_code);
                    AlriTra.snsLogin(_momoUserId,
                            _listener, bundle);
                } else {
                    // The listener of this login calls GetMe again, which then reaches the branch
                    // above.
                    login();
                }
            } else {
                // Without ob the profile is still stored, but the login does not continue.
                Log.e("MoMo", "no ob to update userinfo");
            }

        }

        ;

        protected void onTaskFinish() {
            dialog.dismiss();
        }
    }

    /**
     * Loads another user's profile, reports their first small photo to ob.onAvator and shows the
     * profile in a dialog.
     */
    private static class GetOtherProfileTask extends
            BaseTask<Object, Object, MDKUser> {
        public GetOtherProfileTask(Context context, String momoid) {
            super(context);
            this.momoid = momoid;
        }

        String momoid = null;
        ProgressDialog dialog = null;

        protected void onPreTask() {
            dialog = new MProgressDialog(getContext(), this);
            dialog.show();
        }

        ;

        protected MDKUser executeTask(Object... objects) throws MDKException {
            MDKUser user = new MDKInfo().getUserInfo(momoid);
            return user;
        }

        ;

        protected void onTaskSuccess(MDKUser user) {
            // Index 0 is read, so the user needs at least one small photo url.
            Image image = new Image(user.getSmallPhotoUrls()[0], false);
            if (ob != null)
                ob.onAvator(image.getImageId(), image.getCacheFile().getAbsolutePath());
            new AlertDialog.Builder(getContext()).setTitle("个人资料")
                    .setMessage(user.toString()).show();
        }

        ;

        protected void onTaskFinish() {
            dialog.dismiss();
        }
    }

    private static class GetRankTask extends
            BaseTask<Object, Object, MDKRankList> {
        private int _type = 0;
        private int _count = 0;

        public GetRankTask(Context context, int type, int count) {
            super(context);
            _type = type;
            _count = count;
        }

        protected void onPreTask() {

        }

        ;

        /**
         * Any exception from the SDK is swallowed and leaves list null, so onTaskSuccess logs
         * instead of calling ob.
         */
        protected MDKRankList executeTask(Object... objects) throws MDKException {
            MDKRankList list = null;
            try {
                if (_type == 2) {
                    MDKRank rank = new MDKRank();
                    list = rank.getAreaRankList(scoreType, true, _count,
                            _act);
                } else if (_type == 0) {
                    list = new MDKRank().getFriendRankList(scoreType, _count);
                }
            } catch (Exception e) {

            }
            return list;
        }

        ;

        protected void onTaskSuccess(MDKRankList list) {
            Log.i("MoMo", "获取排名成功");
            if (list != null) {
                Log.i("MoMo", list.toString());
                String strRe = "";
                boolean isHasSelf = false;
                List<CMyMDKUser> datas = new ArrayList<CMyMDKUser>();
                for (MDKUser it : list) {
                    // The player counts as present only when both id and name match me, and the
                    // check stops after the first match.
                    if (isHasSelf == false
                            && it.getUserId().equals(Momo.me.id)) {
                        if (it.getName().equals(Momo.me.userName)) {
                            isHasSelf = true;
                        }
                    }
                    CMyMDKUser muser = new CMyMDKUser(it);
                    datas.add(muser);
                }// for end
                // 手动将自己添加到最后
                if (!isHasSelf) {
                    // me itself is changed, so isAuth and the new score remain on the shared
                    // object. A negative board score becomes 0; otherwise it is scaled by 100 and
                    // truncated, so 12.34 gives about 1234.
                    CMyMDKUser muser = Momo.me;
                    muser.isAuth = true;
                    if (list.getScore() < 0) {
                        muser.score = 0;
                    } else {
                        muser.score = (int) (list.getScore() * 100);
                    }
                    datas.add(muser);
                }// if end
                // Only area rankings are expected to carry a name. It goes to ob.onCity before the
                // ranking is sent.
                if (list.getAreaName() != null) {
                    String userCity = list.getAreaName();
                    if (ob != null) {
                        ob.onCity(userCity);
                    }
                    Log.i("MoMo", "userCity is " + userCity);
                }
                Gson g = new Gson();
                strRe = g.toJson(datas);
                Log.d("MoMo", "get Rank " + strRe);
                if (ob != null) {
                    // _type (0 or 2) tells the receiver which ranking this is.
                    ob.onRank(strRe, _type);
                }
            } else {
                Log.i("MoMo", "result is null");
            }
        }

        ;

        protected void onTaskFinish() {

        }
    }

    /**
     * Shares text to one friend or to the feed and reports SUCC or FAIL through ob.onAnswer with
     * the matching share action.
     */
    private static class PublisTask extends BaseTask<Object, Object, Object> {
        String _content;
        String _userID;
        int _type = 1;
        File _image = null;

        public PublisTask(Context context, String userID, String content,
                          int type, File image) {
            super(context);
            this._content = content;
            this._userID = userID;
            _image = image;
            _type = type;
        }

        protected void onPreTask() {

        }

        ;

        protected Object executeTask(Object... objects) throws MDKException {
            Momo.CallBackId = "U678";

            if (_type == 2) {
                new MDKOperate().shareToFeed(_content, null, Scheme,
                        CallBackId);
            } else if (_type == 1) {
                new MDKOperate().shareToFriend(_userID, _content, null,
                        Scheme, CallBackId);
            }
            return null;
        }

        ;

        protected void onTaskFinish() {
            Log.i("MoMo", "分享结束");
        }

        ;

        protected void onTaskSuccess(Object objects) {
            // Type 1 is reported as a friend share and every other type as a feed share.
            if (ob != null) {
                ob.onAnswer(_userID,
                        _type == 1 ? eShareAction.eShare2Friend
                                : eShareAction.eShare2Global, eShareAction.SUCC);
            }
            Log.i("MoMo", "分享成功");
        }

        ;

        protected void onTaskError(MDKException error) {
            if (ob != null) {
                ob.onAnswer(_userID,
                        _type == 1 ? eShareAction.eShare2Friend
                                : eShareAction.eShare2Global, eShareAction.FAIL);
            }
            Log.i("MoMo", "分享失败");
        }
        ;
    }

    /**
     * Sends a friend request to remoteId and reports the outcome through ob.onAnswer with
     * eAddFriend.
     */
    private static class ApplyFriendTask extends
            BaseTask<Object, Object, Object> {
        public ApplyFriendTask(Context context, String remoteId) {
            super(context);
            this.remoteId = remoteId;
        }

        String remoteId = null;
        MProgressDialog dialog = null;

        protected void onPreTask() {
            // The dialog is only shown for an Activity context, which is why onTaskFinish checks
            // it for null.
            if (getContext() instanceof Activity) {
                dialog = new MProgressDialog(getContext(), this);
                dialog.show();
            }
        }

        ;

        protected Object executeTask(Object... objects) throws MDKException {
            // 发apply请求
            MDKOperate operater = new MDKOperate();
            // The request goes out with an empty greeting.
            String greetingText = "";
            operater.applyBeFriends(remoteId, greetingText);
            return null;
        }

        ;

        protected void onTaskFinish() {
            if (dialog != null)
                dialog.dismiss();
        }

        ;

        protected void onTaskSuccess(Object objects) {
            if (ob != null) {
                ob.onAnswer(remoteId, eShareAction.eAddFriend,
                        eShareAction.SUCC);
            }
            Log.i("MoMo", "添加好友成功");
        }

        ;

        protected void onTaskError(MDKException error) {
            if (ob != null) {
                ob.onAnswer(remoteId, eShareAction.eAddFriend,
                        eShareAction.FAIL);
            }
            Log.i("MoMo", "添加好友失败");
        }
        ;
    }
}
