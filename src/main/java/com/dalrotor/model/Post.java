/*
 * Plain holder filled field by field through setters. Every field has a setter, but only title,
 * description, link, time, image, source and the likes, comments, share, retweet and favorite
 * counts can be read back; the post id, the name and the other counts are stored without a getter.
 */
package com.dalrotor.model;

/**
 * One post from Posts_getPosts. Every value is kept as the server's text. All fields start null,
 * and each source sets only its own counters (for example Twitter sets retweet and favorite, never
 * likes). source is the lower-case network name SocialCardsAdapter matches ("twitter", "facebook",
 * "googlePlus", "youtube", "pinterest", "instagram"); publishedTime is in seconds.
 */
public class Post {

	private String postId;
	private String title;
	private String description;
	private String name;
	private String postLink;
	/**
	 * Seconds as text; Long.parseLong(value) * 1000 gives the milliseconds Java dates use, so 90
	 * becomes 90000.
	 */
	private String publishedTime;
	private String imgUrl;
	private String source;

	/**
	 * Counters stay null unless the post's source sets them, so a reader must check for null
	 * before parsing one as a number.
	 */
	private String likes;
	private String comments;
	private String share;
	private String retweet;
	private String favorite;
	private String plusoners;
	private String views;
	private String dislikes;
	private String repins;
	private String pins;
	private String followers;

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPostLink() {
		return postLink;
	}

	/**
	 * Stored as given; nothing here checks that it is a valid link.
	 */
	public void setPostLink(String postLink) {
		this.postLink = postLink;
	}

	public String getPublishedTime() {
		return publishedTime;
	}

	public void setPublishedTime(String publishedTime) {
		this.publishedTime = publishedTime;
	}

	/**
	 * Null until setImgUrl is called, so a caller loading the image should allow for that.
	 */
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * Null if the post was built without setSource, since every field starts null.
	 */
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getRetweet() {
		return retweet;
	}

	public void setRetweet(String retweet) {
		this.retweet = retweet;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public void setPlusoners(String plusoners) {
		this.plusoners = plusoners;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setDislikes(String dislikes) {
		this.dislikes = dislikes;
	}

	public void setRepins(String repins) {
		this.repins = repins;
	}

	public void setPins(String pins) {
		this.pins = pins;
	}

	public void setFollowers(String followers) {
		this.followers = followers;
	}
}
