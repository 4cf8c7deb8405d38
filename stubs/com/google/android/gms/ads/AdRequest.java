// Stand-in for the ad service's request (no registry here serves it): an empty request and its
// builder, as AndroidLauncher builds them.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
