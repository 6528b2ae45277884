/*
 * Carries an account profile as plain string fields: the open-id trio, customer identifiers,
 * contact and bound contact details, levels, points, tickets, login credentials and a picture.
 * Each accessor reads or writes its field directly, with no validation, so any value, including
 * null, is stored as given. It is Serializable with no declared serialVersionUID. Adding, removing
 * or retyping a field therefore changes the computed serial version, and copies serialized earlier
 * can no longer be read.
 */
package com.zenrarix.app.bean;

import java.io.Serializable;

public class UserInfo implements Serializable
{
	// weichat部分==================
    private String openid;
    private String openname;
    private String opentype;
    //==========================
	private String CusID;
	private String Paycode;
	private String Account;
	private String BindEmail;
	private String Tickets;//优惠券
	/**
	 * BindTel and Tel, like BindEmail and Email, are separate fields. Setting one never updates
	 * the other.
	 */
	private String BindTel;
	private String NickName;
	/**
	 * SafeLevel, Level and Points are strings, so comparing or adding them needs parsing first.
	 */
	private String SafeLevel;
	private String Tel;
	private String Level;
	private String Email;
	private String CusNo;
	private String Points;
	/**登录帐号**/
	private String username;
	/**登录密码**/
	private String password;
	/**
	 * EncryptCusNo is held independently of CusNo. Nothing here derives one from the other.
	 */
	private String EncryptCusNo;
	private String Cuspic;
	
	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getOpenname() {
		return openname;
	}

	public void setOpenname(String openname) {
		this.openname = openname;
	}

	public String getOpentype() {
		return opentype;
	}

	public void setOpentype(String opentype) {
		this.opentype = opentype;
	}

	public String getCusID() {
		return CusID;
	}

	public void setCusID(String cusID) {
		CusID = cusID;
	}

	public String getPaycode() {
		return Paycode;
	}

	public void setPaycode(String paycode) {
		Paycode = paycode;
	}

	public String getAccount() {
		return Account;
	}
	
	public void setAccount(String account) {
		Account = account;
	}
	
	public String getBindEmail() {
		return BindEmail;
	}
	
	public void setBindEmail(String bindEmail) {
		BindEmail = bindEmail;
	}
	
	public String getTickets() {
		return Tickets;
	}
	
	public void setTickets(String tickets) {
		Tickets = tickets;
	}
	
	public String getBindTel() {
		return BindTel;
	}
	
	public void setBindTel(String bindTel) {
		BindTel = bindTel;
	}
	
	public String getNickName() {
		return NickName;
	}
	
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	
	public String getSafeLevel() {
		return SafeLevel;
	}
	
	public void setSafeLevel(String safeLevel) {
		SafeLevel = safeLevel;
	}
	
	public String getTel() {
		return Tel;
	}
	
	public void setTel(String tel) {
		Tel = tel;
	}

	public String getLevel() {
		return Level;
	}
	
	public void setLevel(String level) {
		Level = level;
	}

	public String getEmail() {
		return Email;
	}
	
	public void setEmail(String email) {
		Email = email;
	}

	public String getCusNo() {
		return CusNo;
	}
	
	public void setCusNo(String cusNo) {
		CusNo = cusNo;
	}
	
	public String getPoints() {
		return Points;
	}
	
	public void setPoints(String points) {
		Points = points;
	}

	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getEncryptCusNo() {
		return EncryptCusNo;
	}
	
	public void setEncryptCusNo(String encryptCusNo) {
		EncryptCusNo = encryptCusNo;
	}

	public String getCuspic() {
		return Cuspic;
	}

	public void setCuspic(String cuspic) {
		Cuspic = cuspic;
	}
	
}
