package cn.com.dorrelix;

/**
 * Tencent weibo user info as stored under USERINFO: {"data":{"nick","head","sex"},...}.
 */
public class CTXUser {
	Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		String nick;
		String head;
		int sex;

		public String getNick() {
			return nick;
		}

		public String getHead() {
			return head;
		}

		public int getSex() {
			return sex;
		}
	}
}
