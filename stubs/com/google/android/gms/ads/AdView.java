// Stand-in for the ad service's banner view (no registry here serves it): a plain empty view
// that takes the calls AndroidLauncher makes, shows nothing and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	/**
	 * Stores no id, unlike the library's view.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Loads nothing: the stand-in has no ad service to ask.
	 */
	public void loadAd(AdRequest request) {
	}
}
