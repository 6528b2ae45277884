/*
 * Describes one published release with its version, release time, download location and memo, all
 * as strings. Nothing here parses or compares them, so ordering versions or checking the URL is up
 * to callers.
 */
package com.zenrarix.app.bean;

import java.io.Serializable;

public class Version implements Serializable
{
	private String Version;//版本号
	private String PublicTime;//发布时间
	private String DownloadUrl;//下载地址
	private String Memo;
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public String getPublicTime() {
		return PublicTime;
	}
	public void setPublicTime(String publicTime) {
		PublicTime = publicTime;
	}
	public String getDownloadUrl() {
		return DownloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		DownloadUrl = downloadUrl;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	

}
