/*
 * Serializable bean for one share record: an integer id plus url, channel and title strings. Each
 * field is read and written through a plain getter and setter pair with no checks, so any string
 * field may be null.
 */
package com.zenrarix.app.bean.v3;

import java.io.Serializable;

/**
 * 分享详情实体类
 */
public class ShareLog implements Serializable {

	private int ShareID;
	private String ShareUrl;
	private String ShareChannel;
	private String ShareTitle;

	public int getShareID() {
		return ShareID;
	}

	public void setShareID(int shareID) {
		ShareID = shareID;
	}

	public String getShareUrl() {
		return ShareUrl;
	}

	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}

	public String getShareChannel() {
		return ShareChannel;
	}

	public void setShareChannel(String shareChannel) {
		ShareChannel = shareChannel;
	}

	public String getShareTitle() {
		return ShareTitle;
	}

	public void setShareTitle(String shareTitle) {
		ShareTitle = shareTitle;
	}
}
