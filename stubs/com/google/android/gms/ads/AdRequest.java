// Stand-in for the outside ad service's ad request. Here it carries nothing,
// as there is no ad server to send it to.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
