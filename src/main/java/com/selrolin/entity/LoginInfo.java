/*
 * Reply to login and registration: the access token, the UID, and a nested UserInfo holding the
 * account's profile fields.
 */
package com.selrolin.entity;

/**
 * 登录、注册的返回：字段名即服务器 JSON 的键
 */
public class LoginInfo {
	private String AccessToken;
	private String UID;
	private UserInfo UserInfo;

	public String getAccessToken() { return AccessToken; }
	public String getUID() { return UID; }
	public UserInfo getUserInfo() { return UserInfo; }

	public static class UserInfo {
		private int Id;
		private String UserName;
		private String TrueName;
		private String Nickname;
		private String ClientCode;
		private String CreateTime;
		private String UpdateTime;
		/**
		 * Sex and UserStatus are ints here, while Check.CheckInfo and CheckInfo keep Sex as the
		 * string "0" or "1".
		 */
		private int Sex;
		private int UserStatus;

		public int getId() { return Id; }
		public String getUserName() { return UserName; }
		public String getTrueName() { return TrueName; }
		public String getNickname() { return Nickname; }
		public String getClientCode() { return ClientCode; }
		public String getCreateTime() { return CreateTime; }
		public String getUpdateTime() { return UpdateTime; }
		public int getSex() { return Sex; }
		public int getUserStatus() { return UserStatus; }
	}
}
