/*
 * Builds a button view by inflating magazine_button_model into this LinearLayout and keeping
 * references to its clickable area, label, spinner and progress mask. Callers reach these through
 * getters. Reading the label through getBtnText also applies the font held in
 * NativeActivity.fontProxima.
 */
package com.dalrotor.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrotor.activity.NativeActivity;
import com.dalrotor.aicep.R;

public class MagazineButtonModel extends LinearLayout{
	
	private RelativeLayout actionBtn;
	private TextView btnText;
	private ProgressBar spinner;
	private RelativeLayout progressMask;
	
	/**
	 * Called from both constructors, so the four child views are found before any getter can run;
	 * passing this as root attaches the layout to this view.
	 */
	private void inflateLayout(final Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.magazine_button_model, this);
		
		actionBtn = (RelativeLayout) rowView.findViewById(R.id.action_btn);
		progressMask = (RelativeLayout) rowView.findViewById(R.id.progress);
		btnText = (TextView) rowView.findViewById(R.id.btn_text);
		spinner = (ProgressBar) rowView.findViewById(R.id.downloading_spinner);
	}
	
	
	public RelativeLayout getProgressMask() {
		return progressMask;
	}

	public void setProgressMask(RelativeLayout progressMask) {
		this.progressMask = progressMask;
	}

	public ProgressBar getSpinner() {
		return spinner;
	}

	public void setSpinner(ProgressBar spinner) {
		this.spinner = spinner;
	}

	public RelativeLayout getActionBtn() {
		return actionBtn;
	}

	public void setActionBtn(RelativeLayout actionBtn) {
		this.actionBtn = actionBtn;
	}

	/**
	 * The typeface is set on every call, so the label picks up NativeActivity.fontProxima whenever
	 * a caller asks for it, including after that static field changes.
	 */
	public TextView getBtnText() {
		btnText.setTypeface(NativeActivity.fontProxima);
		return btnText;
	}

	public void setBtnText(TextView btnText) {
		this.btnText = btnText;
	}
	
	public MagazineButtonModel(Context context, AttributeSet attrs){
		super(context, attrs);
		inflateLayout(context);
	}
	
	public MagazineButtonModel(Context context) {
		super(context);
		inflateLayout(context);
	}
	
	
	
}
