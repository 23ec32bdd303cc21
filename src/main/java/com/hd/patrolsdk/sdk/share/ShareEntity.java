/*
 * Holds share content: a title, a description, the URL opened on click, a thumbnail URL and raw
 * thumbnail bytes, set through the constructor or the setters.
 */
package com.hd.patrolsdk.sdk.share;

/**
 * 分享实体
 */
public class ShareEntity {

	private String mDestinationUrl;

	private String mTitle;

	private String mDescription;

	private String mSourceUrl;

	/**
	 * The array reference is stored and returned as given, so later changes to the caller's array
	 * show through getThumbBmp.
	 */
	private byte[] mThumbBmp;
	
	/**
	 * Public constant for callers; nothing in this class checks the thumbnail against it.
	 */
	public static final int THUMB_SIZE = 112;

	/**
	 * 
	 * @param title 标题
	 * @param destinationUrl 目的地链接(打开后的链接)
	 * @param description 描述
	 * @param sourceUrl 源链接(分享的缩略图链接)
	 * @param thumbBmp 缩略图数据
	 */
	public ShareEntity(String title, String destinationUrl,String description,  String sourceUrl,
			byte[] thumbBmp) {
		super();
		this.mTitle = title;
		this.mDestinationUrl = destinationUrl;
		this.mDescription = description;
		this.mSourceUrl = sourceUrl;
		this.mThumbBmp = thumbBmp;
	}

	/**
	 * All fields start null here.
	 */
	public ShareEntity() {
	}

	public String getDestinationUrl() {
		return mDestinationUrl;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSourceUrl() {
		return mSourceUrl;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDestinationUrl(String targetUrl) {
		this.mDestinationUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void setSourceUrl(String sourceUrl) {
		this.mSourceUrl = sourceUrl;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public void setThumbBmp(byte[] thumbBmp) {
		this.mThumbBmp = thumbBmp;
	}

	public byte[] getThumbBmp() {
		return mThumbBmp;
	}

}
