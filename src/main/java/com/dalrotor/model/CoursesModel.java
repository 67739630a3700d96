/*
 * Holds one course card: it inflates the cards_model layout into this LinearLayout, keeps
 * references to the title, description, subtitle and image views, and carries the course's data as
 * plain fields behind getters and setters. Both constructors run the same inflation, so the four
 * child views exist as soon as the object is built, whether from XML or from code. Every setter
 * only stores its argument and no setter writes to a view. A caller that wants the card to show a
 * value must read it and put it into the matching view itself.
 */
package com.dalrotor.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotor.aicep.R;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Extends LinearLayout so the card can be added to a list or layout directly, with the inflated
 * layout as its children.
 */
public class CoursesModel extends LinearLayout{
	
	/**
	 * Filled by inflateLayout from the inflated layout; setCourseImage can later replace this
	 * reference, but that does not change which view is on screen.
	 */
	private ImageView courseImage;
	private TextView courseTitleTv;
	private TextView courseDescriptionTv;
	/**
	 * courseCategoryTv, permissionImage, statusImage and the three RelativeLayouts below are not
	 * looked up by inflateLayout, so they stay null until a caller hands a view to the matching
	 * setter.
	 */
	private TextView courseCategoryTv;
	private TextView courseSubtitleTv;
	private ImageView permissionImage;
	private ImageView statusImage;
	private RelativeLayout stateBar;
	private RelativeLayout progressBar;
	private RelativeLayout stateContainer;
	/**
	 * Text fields for the course's data; each starts null and within this class is only changed by
	 * its setter.
	 */
	private String courseId;
	private String title;
	private String subtitle;
	private String description;
	private String category;
	private String state;
	private String status;
	private String permission;
	private String progress;
	private String hasAccess;
	
	/**
	 * Starts false; only setDownloading changes it.
	 */
	private boolean isDownloading;
	/**
	 * Starts at 0 until setListPosition is called, so 0 can mean either the first position or one
	 * that was never set.
	 */
	private int listPosition;
	/**
	 * The lists start empty rather than null, so the getters return a usable list until a setter
	 * passes null. Setters keep the caller's list itself, so later changes to that list show
	 * through the getter.
	 */
	private ArrayList<String> imagesArray = new ArrayList<String>();
	private ArrayList<String> nearbyImagesArray = new ArrayList<String>();
	private ArrayList<String> nearbyImagesTitleArray = new ArrayList<String>();
	private ArrayList<String> nearbyImagesOwnerArray = new ArrayList<String>();
	private ArrayList<String> productTypeArray = new ArrayList<String>();		
	
	/**
	 * Further text fields declared in one statement; each is null until its setter runs.
	 */
	private String type,courseImgUrl, smallDescription, address, phone, fax, email, schedule, 
	opening, close, tabInfo, tabDetails, tabImages, tabNearbyImages, tabContacts, 
	fileName, url, link, planned, publishDate;
	
	/**
	 * Static, so one value is shared by every CoursesModel instance; this class declares it but
	 * does not assign it.
	 */
	public static ImageLoaderConfiguration config;

	/**
	 * Constructor for creating the card in code; the layout is inflated immediately.
	 */
	public CoursesModel(Context context) {
		super(context);
		inflateLayout(context );		
	}
	
	/**
	 * Constructor used when the view is declared in an XML layout; attrs go to LinearLayout and
	 * the same inflation follows.
	 */
	public CoursesModel(Context context, AttributeSet attrs){
		super(context, attrs);
		inflateLayout(context );
	}
	
	private void inflateLayout(final Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the cards_model views as children of this LinearLayout and
		// returns this, so the findViewById calls below search within the card.
		View rowView = inflater.inflate(R.layout.cards_model, this);
		
		// These lookups depend on the ids in cards_model; a missing id yields null, the cast of
		// null still succeeds, and the error only shows when the view is used.
		courseTitleTv = (TextView) rowView.findViewById(R.id.card_course_title);
		courseDescriptionTv = (TextView) rowView.findViewById(R.id.card_course_description);
		courseSubtitleTv = (TextView) rowView.findViewById(R.id.course_subtitle);
		courseImage = (ImageView)rowView.findViewById(R.id.course_img);
	}
	
	public String getHasAccess() {
		return hasAccess;
	}


	public void setHasAccess(String hasAccess) {
		this.hasAccess = hasAccess;
	}
	
	

	/**
	 * The state bar, progress bar and state container are only supplied from outside, so their
	 * getters return null until their setters run.
	 */
	public RelativeLayout getStateBar() {
		return stateBar;
	}

	public void setStateBar(RelativeLayout stateBar) {
		this.stateBar = stateBar;
	}

	public RelativeLayout getProgressBar() {
		return progressBar;
	}


	public void setProgressBar(RelativeLayout progressBar) {
		this.progressBar = progressBar;
	}


	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}
	

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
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

	public String getCourseImgUrl() {
		return courseImgUrl;
	}

	public void setCourseImgUrl(String courseImgUrl) {
		this.courseImgUrl = courseImgUrl;
	}


	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the view found in inflateLayout unless setCourseTitleTv has replaced it.
	 */
	public TextView getCourseTitleTv() {
		return courseTitleTv;
	}


	public void setCourseTitleTv(TextView courseTitleTv) {
		this.courseTitleTv = courseTitleTv;
	}


	public TextView getCourseDescriptionTv() {
		return courseDescriptionTv;
	}


	public void setCourseDescriptionTv(TextView courseDescriptionTv) {
		this.courseDescriptionTv = courseDescriptionTv;
	}


	public ImageView getPermissionImage() {
		return permissionImage;
	}


	public void setPermissionImage(ImageView permissionImage) {
		this.permissionImage = permissionImage;
	}


	public TextView getCourseCategoryTv() {
		return courseCategoryTv;
	}


	public void setCourseCategoryTv(TextView courseCategoryTv) {
		this.courseCategoryTv = courseCategoryTv;
	}


	public ImageView getStatusImage() {
		return statusImage;
	}


	public void setStatusImage(ImageView statusImage) {
		this.statusImage = statusImage;
	}


	public RelativeLayout getStateContainer() {
		return stateContainer;
	}


	public void setStateContainer(RelativeLayout stateContainer) {
		this.stateContainer = stateContainer;
	}


	public String getCategory() {
		return category;
	}


	public void setCategory(String category) {
		this.category = category;
	}


	public String getPlanned() {
		return planned;
	}


	public void setPlanned(String planned) {
		this.planned = planned;
	}


	/**
	 * Returns the live list, not a copy, so adding to it changes this model's contents.
	 */
	public ArrayList<String> getImagesArray() {
		return imagesArray;
	}


	public void setImagesArray(ArrayList<String> imagesArray) {
		this.imagesArray = imagesArray;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public String getSmallDescription() {
		return smallDescription;
	}


	public void setSmallDescription(String smallDescription) {
		this.smallDescription = smallDescription;
	}


	public String getAddress() {
		return address;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public String getPhone() {
		return phone;
	}


	public void setPhone(String phone) {
		this.phone = phone;
	}


	public String getFax() {
		return fax;
	}


	public void setFax(String fax) {
		this.fax = fax;
	}


	public String getEmail() {
		return email;
	}


	public void setEmail(String email) {
		this.email = email;
	}


	public String getSchedule() {
		return schedule;
	}


	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}


	public String getOpening() {
		return opening;
	}


	public void setOpening(String opening) {
		this.opening = opening;
	}


	public String getClose() {
		return close;
	}


	public void setClose(String close) {
		this.close = close;
	}


	public String getTabInfo() {
		return tabInfo;
	}


	public void setTabInfo(String tabInfo) {
		this.tabInfo = tabInfo;
	}


	public String getTabDetails() {
		return tabDetails;
	}


	public void setTabDetails(String tabDetails) {
		this.tabDetails = tabDetails;
	}


	public String getTabImages() {
		return tabImages;
	}


	public void setTabImages(String tabImages) {
		this.tabImages = tabImages;
	}


	public String getTabNearbyImages() {
		return tabNearbyImages;
	}


	public void setTabNearbyImages(String tabNearbyImages) {
		this.tabNearbyImages = tabNearbyImages;
	}


	public String getTabContacts() {
		return tabContacts;
	}


	public void setTabContacts(String tabContacts) {
		this.tabContacts = tabContacts;
	}


	public ArrayList<String> getNearbyImagesArray() {
		return nearbyImagesArray;
	}


	public void setNearbyImagesArray(ArrayList<String> nearbyImagesArray) {
		this.nearbyImagesArray = nearbyImagesArray;
	}


	/**
	 * Only stores the reference; the image view inflated into the card stays in the layout with
	 * its content.
	 */
	public void setCourseImage(ImageView courseImage) {
		this.courseImage = courseImage;
	}


	public ArrayList<String> getNearbyImagesTitleArray() {
		return nearbyImagesTitleArray;
	}


	public void setNearbyImagesTitleArray(ArrayList<String> nearbyImages) {
		this.nearbyImagesTitleArray = nearbyImages;
	}


	public ArrayList<String> getNearbyImagesOwnerArray() {
		return nearbyImagesOwnerArray;
	}


	public void setNearbyImagesOwnerArray(ArrayList<String> nearbyImagesOwnerArray) {
		this.nearbyImagesOwnerArray = nearbyImagesOwnerArray;
	}


	public String getFileName() {
		return fileName;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public ArrayList<String> getProductTypeArray() {
		return productTypeArray;
	}


	public void setProductTypeArray(ArrayList<String> productTypeArray) {
		this.productTypeArray = productTypeArray;
	}


	public String getSubtitle() {
		return subtitle;
	}


	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}


	public TextView getCourseSubtitleTv() {
		return courseSubtitleTv;
	}


	public void setCourseSubtitleTv(TextView courseSubtitleTv) {
		this.courseSubtitleTv = courseSubtitleTv;
	}


	/**
	 * Named isDownloading to match the boolean field; returns false until setDownloading(true) is
	 * called.
	 */
	public boolean isDownloading() {
		return isDownloading;
	}


	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}


	/**
	 * Stored as the raw string given, with no parsing or format check.
	 */
	public String getPublishDate() {
		return publishDate;
	}


	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}


	/**
	 * Kept separately from url; the two are plain strings set independently.
	 */
	public String getLink() {
		return link;
	}


	public void setLink(String link) {
		this.link = link;
	}
	
}
