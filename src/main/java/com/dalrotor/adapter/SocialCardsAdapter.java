/*
 * Binds social media posts to card rows in a list, inflating a fresh card on each call to getView.
 * Each card shows the post's HTML description, its image loaded through the shared ImageLoader, a
 * source badge, the counters that fit that source and a formatted publish time. All reads go
 * through the static items list, which the constructor points at the posts it is given, so every
 * instance and every click handler share one list. Tapping a card opens the YouTube screen for
 * YouTube posts and the news detail screen for all others, passing the post's fields as extras.
 */
package com.dalrotor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotor.activity.NauRecyclerActivity;
import com.dalrotor.activity.NewsDetail;
import com.dalrotor.activity.SocialMediaActivity;
import com.dalrotor.activity.YoutubeActivity;
import com.dalrotor.aicep.R;
import com.dalrotor.model.Post;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SocialCardsAdapter extends ArrayAdapter<Post> implements Filterable {

	private final Activity context;
	/**
	 * Static, so a newly built adapter replaces the list any other instance sees; getCount,
	 * getView, getByPosition and the click handlers all read this field rather than the
	 * ArrayAdapter's own list.
	 */
	public static List<Post> items = new ArrayList<Post>();
	private List<Post> myData;
	private List<Post> mOriginalValues;

	public SocialCardsAdapter(Activity context, ArrayList<Post> posts) {
		super(context, R.layout.social_cards_model, posts);
		this.context = context;
		SocialCardsAdapter.items = posts;

	}

	/**
	 * Indexes the shared list directly; an index outside 0 to size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public Post getByPosition(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {

		return items.size();

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();
		// The recycled view argument is not reused, so every call inflates a new row.
		View rowView = inflater.inflate(R.layout.social_cards_model, null, true);
		final TextView txtDescription = (TextView) rowView.findViewById(R.id.card_description);
		txtDescription.setText(Html.fromHtml(items.get(position).getDescription()));
		final ImageView image = (ImageView) rowView.findViewById(R.id.card_img);
		ImageLoader.getInstance().displayImage(items.get(position).getImgUrl(), image, SocialMediaActivity.options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
		});
		image.setTag(position);

		CardView card = (CardView) rowView.findViewById(R.id.card_view);
		// The handler looks the post up by position when tapped, not when bound, so it reads
		// whatever the shared list holds at that index at tap time.
		card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every source other than exactly "youtube", a missing one too, opens the news
				// detail screen.
				if (!"youtube".equals(items.get(position).getSource())) {
					Intent i = new Intent(context, NewsDetail.class);
					i.putExtra("title", items.get(position).getTitle());
					i.putExtra("type", items.get(position).getSource());
					i.putExtra("description", items.get(position).getDescription());
					i.putExtra("newsImgUrl", items.get(position).getImgUrl());
					context.startActivity(i);
				} else {
					Intent i = new Intent(NauRecyclerActivity.c, YoutubeActivity.class);
					i.putExtra("url", items.get(position).getPostLink());
					i.putExtra("title", items.get(position).getTitle());
					i.putExtra("description", items.get(position).getDescription());
					context.startActivity(i);
				}
			}
		});

		final RelativeLayout sourceBg = (RelativeLayout) rowView.findViewById(R.id.source_bg);
		final TextView sourceText = (TextView) rowView.findViewById(R.id.source_txt);
		sourceText.setTypeface(SocialMediaActivity.fontAwesome);

		final RelativeLayout commentsBg = (RelativeLayout) rowView.findViewById(R.id.comments);
		final RelativeLayout likesBg = (RelativeLayout) rowView.findViewById(R.id.likes);
		final RelativeLayout shareBg = (RelativeLayout) rowView.findViewById(R.id.share);
		final RelativeLayout dislikesBg = (RelativeLayout) rowView.findViewById(R.id.dislikes);

		final TextView commentText = (TextView) rowView.findViewById(R.id.comments_text);
		final TextView likesText = (TextView) rowView.findViewById(R.id.likes_text);
		final TextView shareText = (TextView) rowView.findViewById(R.id.share_text);
		final TextView dislikesText = (TextView) rowView.findViewById(R.id.dislikes_text);

		try {

		// Only the counters for the matched source are made visible: facebook and googlePlus show
		// comments, likes and shares; youtube and pinterest show likes; twitter puts retweets in
		// the share slot and favorites in the likes slot; instagram shows comments and likes. Any
		// other source matches no branch and keeps the layout's own badge and visibility. A null
		// source throws NullPointerException here, and the outer catch swallows it, so the time is
		// not set either.
		if ((items.get(position).getSource()).equals("facebook")) {
			sourceBg.setBackgroundResource(R.drawable.facebook_bg);
			sourceText.setText(R.string.facebook);
			commentsBg.setVisibility(View.VISIBLE);
			commentText.setText(items.get(position).getComments());
			likesBg.setVisibility(View.VISIBLE);
			likesText.setText(items.get(position).getLikes());
			shareBg.setVisibility(View.VISIBLE);
			shareText.setText(items.get(position).getShare());
		} else if ((items.get(position).getSource()).equals("youtube")) {
			sourceBg.setBackgroundResource(R.drawable.youtube_bg);
			sourceText.setText(R.string.youtube);
			likesBg.setVisibility(View.VISIBLE);
			likesText.setText(items.get(position).getLikes());
		} else if ((items.get(position).getSource()).equals("googlePlus")) {
			sourceBg.setBackgroundResource(R.drawable.gplus_bg);
			sourceText.setText(R.string.google_plus);
			commentsBg.setVisibility(View.VISIBLE);
			commentText.setText(items.get(position).getComments());
			likesBg.setVisibility(View.VISIBLE);
			likesText.setText(items.get(position).getLikes());
			shareBg.setVisibility(View.VISIBLE);
			shareText.setText(items.get(position).getShare());
		} else if ((items.get(position).getSource()).equals("pinterest")) {
			sourceBg.setBackgroundResource(R.drawable.pinterest_bg);
			sourceText.setText(R.string.pinterest);
			likesBg.setVisibility(View.VISIBLE);
			likesText.setText(items.get(position).getLikes());
		} else if ((items.get(position).getSource()).equals("twitter")) {
			sourceBg.setBackgroundResource(R.drawable.twitter_bg);
			sourceText.setText(R.string.twitter);
			shareBg.setVisibility(View.VISIBLE);
			shareText.setText(items.get(position).getRetweet());
			likesBg.setVisibility(View.VISIBLE);
			likesText.setText(items.get(position).getFavorite());
		} else if ((items.get(position).getSource()).equals("instagram")) {
			sourceBg.setBackgroundResource(R.drawable.instagram_bg);
			sourceText.setText(R.string.instagram);
			commentsBg.setVisibility(View.VISIBLE);
			commentText.setText(items.get(position).getComments());
			likesBg.setVisibility(View.VISIBLE);
			likesText.setText(items.get(position).getLikes());
		}

		long publishedTime = 0;
		long currentTime = System.currentTimeMillis();

		final TextView cardTime = (TextView) rowView.findViewById(R.id.card_time);
		// Long.valueOf also throws NumberFormatException for a null string, so a missing or
		// non-numeric time hides the view. Example: "1500000000" seconds becomes 1500000000000 ms.
		try {
			// published time is given in seconds
			publishedTime = Long.valueOf(items.get(position).getPublishedTime()) * 1000;
		} catch (NumberFormatException e) {
			// publishedTime stays 0, and the steps below still format it into the now hidden view.
			cardTime.setVisibility(View.GONE);
		}

		// The date is formatted in the device's default time zone and locale. "HH" is the 24-hour
		// clock.
		String pattern = "dd-MM-yyyy, HH:mm";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		String date = simpleDateFormat.format(publishedTime);
		cardTime.setText(date);
		
		} catch (NullPointerException e) {
			
		}
		
		// Returned even when an exception cut the setup short, with the unset parts left as
		// inflated.
		return rowView;

	}

}
