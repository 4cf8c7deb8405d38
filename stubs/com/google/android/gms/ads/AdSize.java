// Stand-in for the ad service's banner size (no registry here serves it); only the size that
// AndroidLauncher names.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
