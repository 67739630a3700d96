package com.dalrotor.model;

/**
 * One active network from Social_getActive: its name (matched exactly by SocialActivity, e.g.
 * "Facebook") and the link its tile opens.
 */
public class SocialNetwork {

	private String name;
	private String link;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
