package com.dalrotor.adapter;

/** Test access to the image url a header slide was given (package-private in the app). */
public final class HeaderSlides {

	private HeaderSlides() {
	}

	public static String url(Object slide) {
		return ((HeaderSlideFragment) slide).url;
	}
}
