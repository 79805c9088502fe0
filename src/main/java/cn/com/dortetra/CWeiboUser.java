package cn.com.dortetra;

/**
 * A weibo account as the game shows it: name, head picture, sex and which network it is on.
 */
public class CWeiboUser {
	String name;
	String pic;
	int sex;
	String type;

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setType(String type) {
		this.type = type;
	}
}
