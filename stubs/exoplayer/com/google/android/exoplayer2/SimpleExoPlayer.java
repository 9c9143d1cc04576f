// Stand-in for ExoPlayer's SimpleExoPlayer (not served here). prepare() loads the media item's
// manifest over HTTP on its own thread and then reports READY, and playing while play-when-ready
// is set. Nothing is decoded or drawn.
package com.google.android.exoplayer2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SimpleExoPlayer {
	public static final int STATE_IDLE = 1;
	public static final int STATE_BUFFERING = 2;
	public static final int STATE_READY = 3;

	private MediaItem mediaItem;
	private volatile int playbackState = STATE_IDLE;
	private volatile boolean playWhenReady;
	private volatile boolean released;

	public static final class Builder {
		public Builder(Context context) {
		}

		public SimpleExoPlayer build() {
			return new SimpleExoPlayer();
		}
	}

	public void setMediaItem(MediaItem mediaItem) {
		this.mediaItem = mediaItem;
	}

	public void prepare() {
		playbackState = STATE_BUFFERING;
		final String uri = mediaItem.uri;
		new Thread(new Runnable() {
			public void run() {
				try (InputStream in = new URL(uri).openStream()) {
					byte[] buffer = new byte[4096];
					while (in.read(buffer) != -1) {
					}
					if (!released)
						playbackState = STATE_READY;
				} catch (IOException e) {
					playbackState = STATE_IDLE;
				}
			}
		}).start();
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		this.playWhenReady = playWhenReady;
	}

	public boolean isPlaying() {
		return playWhenReady && playbackState == STATE_READY;
	}

	public void release() {
		released = true;
		playbackState = STATE_IDLE;
	}
}
