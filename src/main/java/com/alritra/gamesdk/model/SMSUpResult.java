/*
 * Holds a command string, an error and SMS billing details in public fields, with the details in
 * the nested SMSInfo; both classes override toString to print every field.
 */
package com.alritra.gamesdk.model;

public class SMSUpResult{
	@Override
	public String toString() {
		return "SMSUpResult [cmd=" + cmd + ", error=" + error + ", result="
				+ result + "]";
	}
	/**  指令下发*/
	public String cmd;
	public ResultError error;
	public SMSInfo result;
	public SMSUpResult(String cmd, ResultError error, SMSInfo result) {
		super();
		this.cmd = cmd;
		this.error = error;
		this.result = result;
	}
	/**
	 * Leaves cmd, error and result null until they are set directly.
	 */
	public SMSUpResult() {
		super();
	}
	/**
	 * Inner, not static, class, so creating one with new needs an enclosing SMSUpResult instance,
	 * as in outer.new SMSInfo().
	 */
	public class SMSInfo{
		/** 计费号码*/
		public String sms;
		/** 计费消息 */
		public String info;
		/** 计费指令*/
		public String code;
		public SMSInfo() {
			super();
		}
		public SMSInfo(String sms, String info, String code) {
			super();
			this.sms = sms;
			this.info = info;
			this.code = code;
		}
		@Override
		public String toString() {
			return "SMSInfo [sms=" + sms + ", info=" + info + ", code=" + code
					+ "]";
		}
		
	}
	
	
}
