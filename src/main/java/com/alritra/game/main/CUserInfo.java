/*
 * Plain data model that Gson fills from the user profile JSON in CGameDataMgr.AddData, with nested
 * classes for coupons, matches, notifications, room lists, benefits and account data. Field names
 * must equal the JSON keys, since no naming annotations are used; a renamed field is no longer
 * filled. Keys absent from the JSON keep the field's initial value. For benefits, coupon, room
 * lists and udata that is the object created here; other object fields stay null and ints stay 0.
 */
package com.alritra.game.main;

import java.util.List;

public class CUserInfo {
	/**
	 * Static, so Gson neither reads nor writes it. CGameDataMgr passes its value to observers to
	 * mark a profile update, and setCmd changes that tag for every caller.
	 */
	public static String cmd = "userinfo";
	/**
	 * Parsed here, but CGameDataMgr.getUinfoJson strips this key and showNoticeUrl from the JSON
	 * it returns.
	 */
	String htmlQuit;
	int userId;// 用户id
	int dayfirst;// 是否是第一天登陆 1-yes 0-no。

	public String getHtmlRaffle() {
		return htmlRaffle;
	}

	public void setHtmlRaffle(String htmlRaffle) {
		this.htmlRaffle = htmlRaffle;
	}

	String htmlRaffle;
	String code;
	/**
	 * Gson fills List<Object> with its generic types, so JSON numbers arrive as Double and JSON
	 * objects as Map instances, not ints or typed classes.
	 */
	List<Object> nsr_gold;
	CBenefits benefits = new CBenefits();
	Coupon coupon = new Coupon();
	/**
	 * Unlike the other nested objects, this one is not pre-created, so getNotify returns null when
	 * the JSON has no notify key.
	 */
	CNotify notify;
	CRoomLists htmlRoomList = new CRoomLists();

	public CRoomLists getHtmlRoomList() {
		return htmlRoomList;
	}

	public void setHtmlRoomList(CRoomLists htmlRoomList) {
		this.htmlRoomList = htmlRoomList;
	}

	String noticeUrl;
	int moreGame;// 是否显示更多好玩游戏按钮 0-不显示 1-显示
	int needreg;// 使得用户绑定手机或邮箱的界面强制显示

	public int getNeedreg() {
		return needreg;
	}

	public void setNeedreg(int needreg) {
		this.needreg = needreg;
	}

	public int getMoreGame() {
		return moreGame;
	}

	public void setMoreGame(int moreGame) {
		this.moreGame = moreGame;
	}

	String showNoticeUrl;
	/**
	 * Left null when the JSON has no match key; an empty JSON array gives an empty list.
	 */
	List<CMatch> match;
	String upurl;

	String loc;
	List<Object> gdata;

	/**
	 * udata's email becomes the account value in CGameDataMgr.getUinfoJson, where a null or
	 * invalid email is sent as an empty string.
	 */
	CUData udata = new CUData();
	int gameId;
	int connectTimeOut;
	List<Object> nsr_coin;
	int heartBeat;

	public int getHeartBeat() {
		return heartBeat;
	}

	public void setHeartBeat(int heartBeat) {
		this.heartBeat = heartBeat;
	}

	public int getConnectTimeOut() {
		return connectTimeOut;
	}

	public void setConnectTimeOut(int connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
	}

	public String getNoticeUrl() {
		return noticeUrl;
	}

	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

	public String getHtmlQuit() {
		return htmlQuit;
	}

	public void setHtmlQuit(String htmlQuit) {
		this.htmlQuit = htmlQuit;
	}

	public CNotify getNotify() {
		return notify;
	}

	public void setNotify(CNotify notify) {
		this.notify = notify;
	}

	public String getUpurl() {
		return upurl;
	}

	public void setUpurl(String upurl) {
		this.upurl = upurl;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	// 优惠卷
	public class Coupon {
		/**
		 * These defaults of 998, 10 and 5 apply to the Coupon created by the CUserInfo
		 * initializer, and remain when the JSON has no coupon key.
		 */
		int count = 998;// 可以用于订单抵扣
		int cardMoney = 10;// 合成一张优惠卷使用的优惠码数量
		int cardCount = 5;// 合成优惠卷的张数值

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getCardMoney() {
			return cardMoney;
		}

		public void setCardMoney(int cardMoney) {
			this.cardMoney = cardMoney;
		}

		public int getCardCount() {
			return cardCount;
		}

		public void setCardCount(int cardCount) {
			this.cardCount = cardCount;
		}
	}

	public List<CMatch> getMatch() {
		return match;
	}

	public void setMatch(List<CMatch> match) {
		this.match = match;
	}

	public String getShowNoticeUrl() {
		return showNoticeUrl;
	}

	public void setShowNoticeUrl(String showNoticeUrl) {
		this.showNoticeUrl = showNoticeUrl;
	}

	/**
	 * getUpurl and getUpUrl, along with their setters, read and write the same upurl field, so
	 * either pair sees the other's changes.
	 */
	public String getUpUrl() {
		return upurl;
	}

	public void setUpUrl(String upUrl) {
		this.upurl = upUrl;
	}

	public CBenefits getBenefits() {
		return benefits;
	}

	public void setBenefits(CBenefits benefits) {
		this.benefits = benefits;
	}

	public static String getCmd() {
		return cmd;
	}

	public static void setCmd(String cmd) {
		CUserInfo.cmd = cmd;
	}

	public String getLoc() {
		return loc;
	}

	public void setLoc(String loc) {
		this.loc = loc;
	}

	public List<Object> getGdata() {
		return gdata;
	}

	public void setGdata(List<Object> gdata) {
		this.gdata = gdata;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getDayfirst() {
		return dayfirst;
	}

	public void setDayfirst(int dayfirst) {
		this.dayfirst = dayfirst;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public List<Object> getNsr_gold() {
		return nsr_gold;
	}

	public void setNsr_gold(List<Object> nsr_gold) {
		this.nsr_gold = nsr_gold;
	}

	public CUData getUdata() {
		return udata;
	}

	public void setUdata(CUData udata) {
		this.udata = udata;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public List<Object> getNsr_coin() {
		return nsr_coin;
	}

	public void setNsr_coin(List<Object> nsr_coin) {
		this.nsr_coin = nsr_coin;
	}

	/**
	 * Each entry of match keeps rank as text while score and matchId are ints. A JSON rank given
	 * as a number still parses, but a non-numeric score fails the whole profile parse and
	 * CGameDataMgr keeps its previous CUserInfo.
	 */
	public class CMatch {
		int mtype;
		int score;
		int matchId;
		String rank;

		public int getMtype() {
			return mtype;
		}

		public void setMtype(int mtype) {
			this.mtype = mtype;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public int getMatchId() {
			return matchId;
		}

		public void setMatchId(int matchId) {
			this.matchId = matchId;
		}

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}
	}

	public class CPlayInfo {
		String score;
		String rank;

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getRank() {
			return rank;
		}

		public void setRank(String rank) {
			this.rank = rank;
		}
	}

	/**
	 * Counters for notification badges. Each is 0 unless the JSON supplies it.
	 */
	public class CNotify {
		int activeCount;// 活动
		int msgPrivateCount;// 好友新短信
		int taskCount;
		int bigPrizeCount;// 星光榜
		int msgPublicCount; // 公共消息和私有消息

		public int getActiveCount() {
			return activeCount;
		}

		public void setActiveCount(int activeCount) {
			this.activeCount = activeCount;
		}

		public int getMsgPrivateCount() {
			return msgPrivateCount;
		}

		public void setMsgPrivateCount(int msgPrivateCount) {
			this.msgPrivateCount = msgPrivateCount;
		}

		public int getTaskCount() {
			return taskCount;
		}

		public void setTaskCount(int taskCount) {
			this.taskCount = taskCount;
		}

		public int getBigPrizeCount() {
			return bigPrizeCount;
		}

		public void setBigPrizeCount(int bigPrizeCount) {
			this.bigPrizeCount = bigPrizeCount;
		}

		public int getMsgPublicCount() {
			return msgPublicCount;
		}

		public void setMsgPublicCount(int msgPublicCount) {
			this.msgPublicCount = msgPublicCount;
		}
	}

	/**
	 * Holds one string per room group exactly as given in the JSON, under the keys match, free,
	 * high and base.
	 */
	public class CRoomLists {
		String match;
		String free;
		String high;
		String base;

		public String getFree() {
			return free;
		}

		public void setFree(String free) {
			this.free = free;
		}

		public String getHigh() {
			return high;
		}

		public void setHigh(String high) {
			this.high = high;
		}

		public String getMatch() {
			return match;
		}

		public void setMatch(String match) {
			this.match = match;
		}

		public String getBase() {
			return base;
		}

		public void setBase(String base) {
			this.base = base;
		}
	}

	/**
	 * An instance built in code starts with 0, 1 and 1000. Values present in the JSON replace them
	 * field by field.
	 */
	public class CBenefits {
		int isSend = 0;
		int count = 1;
		int chip = 1000;

		public int getIsSend() {
			return isSend;
		}

		public void setIsSend(int isSend) {
			this.isSend = isSend;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public int getChip() {
			return chip;
		}

		public void setChip(int chip) {
			this.chip = chip;
		}
	};

	/**
	 * Account block of the profile. Numeric fields such as coin, vip and isbind are ints, so the
	 * JSON must give them as numbers or numeric strings; otherwise the whole profile parse fails
	 * and CGameDataMgr keeps its previous CUserInfo.
	 */
	public class CUData {
		String state; // 拼好友用的状态

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		String name;
		int vip;
		int coin;// 金币
		int dayang;// 大赛积分
		int payCount;
		int isbind;
		String email;
		String phonenumber;
		String truename;
		String idcardno;
		String snsid;
		String mdevid;
		String pdevid;
		String address;
		/**
		 * Kept as a string here, independent of the integer sex code that CDataCache reads from
		 * its file.
		 */
		String sex;
		String source;
		String purl;
		String snsinfo;

		public String getMdevid() {
			return mdevid;
		}

		public void setMdevid(String mdevid) {
			this.mdevid = mdevid;
		}

		public String getPdevid() {
			return pdevid;
		}

		public void setPdevid(String pdevid) {
			this.pdevid = pdevid;
		}

		public String getSnsinfo() {
			return snsinfo;
		}

		public void setSnsinfo(String snsinfo) {
			this.snsinfo = snsinfo;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public String getTruename() {
			return truename;
		}

		public void setTruename(String truename) {
			this.truename = truename;
		}

		public String getIdcardno() {
			return idcardno;
		}

		public void setIdcardno(String idcardno) {
			this.idcardno = idcardno;
		}

		public String getPhonenumber() {
			return phonenumber;
		}

		public void setPhonenumber(String phonenumber) {
			this.phonenumber = phonenumber;
		}

		public String getSnsid() {
			return snsid;
		}

		public void setSnsid(String snsid) {
			this.snsid = snsid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getVip() {
			return vip;
		}

		public void setVip(int vip) {
			this.vip = vip;
		}

		public int getIsbind() {
			return isbind;
		}

		public void setIsbind(int isbind) {
			this.isbind = isbind;
		}

		public int getPayCount() {
			return payCount;
		}

		public void setPayCount(int payCount) {
			this.payCount = payCount;
		}

		public int getCoin() {
			return coin;
		}

		public void setCoin(int coin) {
			this.coin = coin;
		}

		public int getDayang() {
			return dayang;
		}

		public void setDayang(int dayang) {
			this.dayang = dayang;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getPurl() {
			return purl;
		}

		public void setPurl(String purl) {
			this.purl = purl;
		}
	}
}
