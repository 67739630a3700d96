/*
 * Feeds course cards to a RecyclerView, showing at most NauRecyclerActivity.MAX_CARDS of the given
 * items. Each bound card gets the course title, its subtitle rendered from HTML and an image
 * loaded with the loader and options held by NauRecyclerActivity. A tap records a screen view on
 * NauRecyclerActivity's tracker, named after the course type and title, then opens the big cover
 * screen with the course id, type and first product type. The holder looks up its views once per
 * inflated item, so binding only fills them in.
 */
package com.dalrotor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.dalrotor.activity.BigCoverActivity;
import com.dalrotor.activity.NauRecyclerActivity;
import com.dalrotor.aicep.R;
import com.dalrotor.model.CoursesModel;
import com.dalrotor.model.Magazine;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ThumbRecyclerAdapter extends RecyclerView.Adapter<ThumbRecyclerAdapter.ListAdapterHolder> {

    private Context context;
    private List<CoursesModel> items;
    private ProgressBar pb;
    private static Magazine magazine;
    private static String magazineTitle;
    private static boolean isDownloading = false;

    public ThumbRecyclerAdapter(Context context, List<CoursesModel> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Caps the count: with 12 items and a MAX_CARDS of 8, only positions 0 to 7 are bound;
        // with 5 items, all 5 are.
        return items.size() <= NauRecyclerActivity.MAX_CARDS ? items.size() : NauRecyclerActivity.MAX_CARDS;
    }

    @Override
    public void onBindViewHolder(final ListAdapterHolder listViewHolder, int i) {
        // Held in a final local so the click handler keeps the course bound at this position,
        // whatever the list holds later.
        final CoursesModel cm = items.get(i);
        listViewHolder.courseTitleTv.setText(cm.getTitle());

        // getSmallDescription must not return null, or length throws; the view shows the subtitle,
        // not the small description.
        if (cm.getSmallDescription().length() > 0) {
            listViewHolder.courseTitleTv.setLines(1);
            listViewHolder.courseDescriptionTv.setVisibility(View.VISIBLE);
            listViewHolder.courseDescriptionTv.setText(Html.fromHtml(cm.getSubtitle()));
        } else {
            listViewHolder.courseTitleTv.setLines(1);
            listViewHolder.courseDescriptionTv.setVisibility(View.VISIBLE);
            listViewHolder.courseDescriptionTv.setText(Html.fromHtml(cm.getSubtitle()));
        }
        NauRecyclerActivity.imageLoader.displayImage(cm.getCourseImgUrl(), listViewHolder.courseImage, NauRecyclerActivity.options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                    }
                });
        System.out.println("position reclist: " + i);


        listViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Screen names come from comparing the type with localized string resources. A
                // type that matches none of the five keeps whatever screen name the tracker last
                // had, and the hit is still sent.
                if (context.getResources().getString(R.string.issues).equals(cm.getType())) {
                    NauRecyclerActivity.t.setScreenName("Issues: " + cm.getTitle());
                } else if (context.getResources().getString(R.string.services).equals(cm.getType())) {
                    NauRecyclerActivity.t.setScreenName("Services: " + cm.getTitle());
                } else if (context.getResources().getString(R.string.news).equals(cm.getType())) {
                    NauRecyclerActivity.t.setScreenName("News: " + cm.getTitle());
                } else if (context.getResources().getString(R.string.places).equals(cm.getType())) {
                    NauRecyclerActivity.t.setScreenName("Places: " + cm.getTitle());
                } else if (context.getResources().getString(R.string.events).equals(cm.getType())) {
                    NauRecyclerActivity.t.setScreenName("Events: " + cm.getTitle());
                }
                NauRecyclerActivity.t.send(new HitBuilders.ScreenViewBuilder().build());

                Intent i = new Intent(context, BigCoverActivity.class);
                i.putExtra("productId", cm.getCourseId());

                i.putExtra("type", cm.getType());

                // productType is added only when the array has entries.
                if (cm.getProductTypeArray().size() > 0) {
                    // Only the first entry is passed on; any others are dropped.
                    i.putExtra("productType", cm.getProductTypeArray().get(0));
                }
                context.startActivity(i);
            }
        });

    }

    @Override
    public ListAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches item views itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.thumb_model, viewGroup, false);

        return new ListAdapterHolder(itemView);
    }


    /**
     * Caches the card container, title, subtitle, image and progress bar found in the thumb
     * layout.
     */
    public static class ListAdapterHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout downloadInfo;
        protected RelativeLayout card;
        protected TextView courseTitleTv;
        protected TextView courseDescriptionTv;
        protected TextView progressText;
        protected ImageView courseImage;
        protected ProgressBar progressBar;
        protected ImageView operationImg;

        public ListAdapterHolder(View v) {
            super(v);
            card = (RelativeLayout) v.findViewById(R.id.card_view);
            courseTitleTv = (TextView) v.findViewById(R.id.course_title);
            courseDescriptionTv = (TextView) v.findViewById(R.id.course_subtitle);
            courseImage = (ImageView) v.findViewById(R.id.course_img);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        }
    }
}
