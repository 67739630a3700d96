/*
 * Builds a product row by inflating products_model into this LinearLayout: a title, a container
 * for product items and a "see all" button. The title and button text are set in
 * NauRecyclerActivity.fontProxima at construction. It also prepares image display options that
 * cache in memory only and are exposed through getOptions. Other state, such as the title string
 * and the list position, is held in plain fields and never pushed into the views here.
 */
package com.dalrotor.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotor.activity.NauRecyclerActivity;
import com.dalrotor.aicep.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ProductsModel extends LinearLayout{
	
	/**
	 * Not looked up in inflateLayout, so it stays null until setScrollView is called.
	 */
	private HorizontalScrollView scrollView;
	private TextView productTitleTv;
	private TextView seeAllBtnTxt;
	private RelativeLayout seeAllBtn;
	/**
	 * Separate from productTitleTv; setProductTitle does not update the displayed text.
	 */
	private String productTitle;
	private LinearLayout productList;
	
	private DisplayImageOptions options;
	
	/**
	 * Starts at 0 until setListPosition is called.
	 */
	private int listPosition;

	public ProductsModel(Context context, AttributeSet attrs){
		super(context, attrs);
		inflateLayout(context );
	}

	public ProductsModel(Context context) {
		super(context);
		inflateLayout(context );		
	}
	
	private void inflateLayout(final Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.products_model, this);
		
		productTitleTv = (TextView) rowView.findViewById(R.id.product_title);
		// The font is read once here, so NauRecyclerActivity.fontProxima must already hold the
		// typeface when a ProductsModel is built; later changes to it do not reach this row.
		productTitleTv.setTypeface(NauRecyclerActivity.fontProxima);
		
		seeAllBtnTxt = (TextView) rowView.findViewById(R.id.see_all_btn_text);
		seeAllBtnTxt.setTypeface(NauRecyclerActivity.fontProxima);
		
		// Disk caching is off, unlike in MagazineModel's options, so these images are kept only in
		// memory.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.build();
		
		productList = (LinearLayout)rowView.findViewById(R.id.product_list);
		
		seeAllBtn = (RelativeLayout)rowView.findViewById(R.id.see_all_btn);
	}

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public TextView getProductTitleTv() {
		return productTitleTv;
	}

	public void setProductTitleTv(TextView productTitleTv) {
		this.productTitleTv = productTitleTv;
	}

	public RelativeLayout getSeeAllBtn() {
		return seeAllBtn;
	}

	public void setSeeAllBtn(RelativeLayout seeAllBtn) {
		this.seeAllBtn = seeAllBtn;
	}

	public LinearLayout getProductList() {
		return productList;
	}

	public void setProductList(LinearLayout productList) {
		this.productList = productList;
	}

	public HorizontalScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

}
