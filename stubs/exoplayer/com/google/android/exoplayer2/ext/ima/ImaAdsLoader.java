// Stand-in for ExoPlayer's IMA ads extension (not served here; an ad service is not rebuilt): it
// takes the VAST tag and the player, and requests and plays no ad.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class ImaAdsLoader {
	private final Uri adTagUri;
	private SimpleExoPlayer player;

	public ImaAdsLoader(Context context, Uri adTagUri) {
		this.adTagUri = adTagUri;
	}

	public void setPlayer(SimpleExoPlayer player) {
		this.player = player;
	}

	public void release() {
		player = null;
	}
}
