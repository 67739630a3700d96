/*
 * Shows a list of product sections, one row per ProductsModel, each with its title and a "see all"
 * button. The list passed to the constructor backs the ArrayAdapter and is also kept as items,
 * which getCount, getByPosition and getView read. Tapping "see all" names the screen on the shared
 * tracker held by NauRecyclerActivity and sends a screen view. It then opens NauActivity with the
 * section title as the "type" extra.
 */
package com.dalrotor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.dalrotor.activity.NauActivity;
import com.dalrotor.activity.NauRecyclerActivity;
import com.dalrotor.aicep.R;
import com.dalrotor.model.ProductsModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends ArrayAdapter<ProductsModel> implements Filterable{
	private TextView courseTitleTv, courseDescriptionTv, courseCategoryTv;
	private RelativeLayout courseContainer, seeAllBtn;
	private ImageView courseImage, statusImage;
	private int lastPosition = -1;
	private final Activity context;
	List<ProductsModel> items;
	List<ProductsModel> mOriginalValues; // Original Values
	private View rowView;
	List<ProductsModel> myData;
	private DisplayImageOptions options;
	private TextView seeAllBtnTxt;

	public ProductListAdapter(Activity context, ArrayList<ProductsModel> productArrayList) {
		super(context, R.layout.products_model, productArrayList);
		this.context = context;
		this.items = productArrayList;
	}
	
	/**
	 * Reads straight from items, so any i outside 0 to getCount() - 1 throws
	 * IndexOutOfBoundsException.
	 */
	public ProductsModel getByPosition(int i){
		return items.get(i);
	}
	

	@Override
	   public int getCount() {
	    // The count comes from items, the same list that was given to the superclass.
	    return items.size();
	  }
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view argument is never used. The
		// row is also stored in the rowView field, which the next call overwrites.
		rowView = context.getLayoutInflater().inflate(R.layout.products_model,
				null, true);
		
		TextView seeAllBtnTxt = (TextView) rowView.findViewById(R.id.see_all_btn_text);
		TextView title = (TextView) rowView.findViewById(R.id.product_title);
		title.setText(items.get(position).getProductTitle());
		// The typeface comes from a static field on NauRecyclerActivity, so that font has to be
		// loaded before any row is drawn.
		title.setTypeface(NauRecyclerActivity.fontProxima);
		seeAllBtnTxt.setTypeface(NauRecyclerActivity.fontProxima);

		seeAllBtn = (RelativeLayout) rowView.findViewById(R.id.see_all_btn);
		
		

		seeAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The row title is checked against each section string resource, and a match sets
				// the tracker's screen name. If no title matches, the tracker keeps whatever
				// screen name was set last, and the hit below is reported under that name.
				if(context.getResources().getString(R.string.services).equals(items.get(position).getProductTitle())) {
					NauRecyclerActivity.t.setScreenName("Services");
				}
				if(context.getResources().getString(R.string.news).equals(items.get(position).getProductTitle())) {
					 NauRecyclerActivity.t.setScreenName("News");
				}	

				if(context.getResources().getString(R.string.issues).equals(items.get(position).getProductTitle())) {
					 NauRecyclerActivity.t.setScreenName("Issues");
				}
				if(context.getResources().getString(R.string.places).equals(items.get(position).getProductTitle())) {
					NauRecyclerActivity.t.setScreenName("Places");
				}
				if(context.getResources().getString(R.string.events).equals(items.get(position).getProductTitle())) {
					NauRecyclerActivity.t.setScreenName("Events");
				}
				
				// The hit is sent whether or not a title matched.
				NauRecyclerActivity.t.send(new HitBuilders.ScreenViewBuilder().build());
				
				Intent intent = new Intent(context, NauActivity.class);
				// NauActivity receives the section title itself as "type", not a separate id.
				intent.putExtra("type", items.get(position).getProductTitle());
				context.startActivity(intent);

			}
		});
		
		for(int i=0; i< items.get(position).getProductList().getChildCount(); i++){
			System.out.println("i--> "+items.get(position).getProductList().getChildAt(i));
			if(items.get(position).getProductList().getChildAt(i) == null ){
				
			}
		}

		return rowView;
	}

}
