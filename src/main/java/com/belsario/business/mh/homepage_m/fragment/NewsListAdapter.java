/*
 * Backs a RecyclerView of news rows and inline video cards, built from an appended list of
 * HomePageNewsInfo plus one trailing row that is either the shared footer or a caller-supplied
 * loading view. Each item's getType chooses the layout: 0 and 1 give a title row with at most one
 * image, 2 and 3 give a strip of two or three images, and 4 gives a video card. Taps on news rows
 * go to the NewsClickListener. Video cards play through the VideoPlayerManager, which must be set
 * before a play button is tapped. Each VideoHolder keeps its own play state and runs its control
 * bar through a Handler message loop, while playingPos records which row started playback.
 */
package com.belsario.business.mh.homepage_m.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belsario.R;
import com.belsario.business.mh.homepage_m.video_player_manager.manager.VideoPlayerManager;
import com.belsario.business.mh.homepage_m.video_player_manager.meta.MetaData;
import com.belsario.business.mh.homepage_m.video_player_manager.ui.MediaPlayerWrapper;
import com.belsario.business.mh.homepage_m.video_player_manager.ui.VideoPlayerView;
import com.belsario.business.mh.newhomepage.data.HomePageNewsInfo;
import com.belsario.core.view.RotateLoading;

import java.util.ArrayList;

/**
 * 首页新闻列表/视频列表
 *
 */
public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * View types for the trailing row, set apart from the item types 0 to 4 that the bind and
	 * create methods handle.
	 */
	private final int TYPE_FOOTER = 0x10;
	private final int TYPE_LOADING = 0x11;
	private Context mContext;
	private ArrayList<HomePageNewsInfo> dataList;
	/**
	 * footer is inflated once and reused. loading is the view from the latest addData call and is
	 * null after clearData.
	 */
	private View footer, loading;
	/**
	 * Screen width in pixels. It sizes the news images and the height of video cards.
	 */
	private int mWidth;
	private boolean isLoading = false;
	private VideoPlayerManager<MetaData> mVideoPlayerManager;
	/**
	 * -1 when nothing is playing. A play tap sets it to the row's position, and the completion,
	 * error and stop callbacks reset it.
	 */
	private int playingPos = -1; // 正在播放的视频

	private NewsClickListener newsClickListener;

	public NewsListAdapter(Context context) {
		mWidth = context.getResources().getDisplayMetrics().widthPixels;
		mContext = context;
		dataList = new ArrayList<HomePageNewsInfo>();
		// Inflating without a parent does not apply the root's XML layout params, so full-width
		// params are set explicitly.
		footer = LayoutInflater.from(context).inflate(R.layout.item_newslist_footer, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		footer.setLayoutParams(lp);
	}

	public void setNewsClickListener(NewsClickListener clickListener) {
		this.newsClickListener = clickListener;
	}

	/**
	 * 添加新闻/视频数据
	 *
	 * @param data
	 * @param lastView
	 *            默认为footer加载更多，特殊条目需传入自定义的View
	 * @param isLoading
	 *            底部是否转圈圈加载中
	 */
	public void addData(ArrayList<HomePageNewsInfo> data, View lastView, boolean isLoading) {
		// Rows are appended, never replaced. The trailing row shows lastView only when isLoading
		// is true, and the shared footer otherwise.
		this.isLoading = isLoading;
		this.loading = lastView;
		dataList.addAll(data);
		notifyDataSetChanged();
	}
	
	/**
	 * Does not notify the RecyclerView, so the list is not redrawn until a later notify, such as
	 * the one in addData.
	 */
	public void clearData() {
		dataList.clear();
		loading = null;
		isLoading = false;
	}

	@Override
	public int getItemViewType(int position) {
		// The position just past the data is the trailing row. For example, with 5 items, position
		// 5 returns TYPE_LOADING or TYPE_FOOTER.
		if (position == dataList.size()) {
			return isLoading ? TYPE_LOADING : TYPE_FOOTER;
		} else {
			return dataList.get(position).getType();
		}
	}

	@Override
	public int getItemCount() {
		// An empty list shows no trailing row. Otherwise one is added, so 5 items give a count of
		// 6.
		return dataList.size() == 0 ? 0 : dataList.size() + 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, int pos) {
		if (getItemViewType(pos) == TYPE_FOOTER || getItemId(pos) == TYPE_LOADING)
			return;

		// Type 4 is a video card bound to a VideoHolder, and its button moves the holder through
		// PlayState.
		if (getItemViewType(pos) == 4) {
			final VideoHolder vHolder = (VideoHolder) holder1;
			final HomePageNewsInfo item = dataList.get(pos);
			vHolder.videoTitle.setText(item.getTitle());
			vHolder.videoFrom.setText(item.getTimecreate());
			// A new listener is set on every bind and captures this item and position, so a
			// recycled holder plays the video of the row it now shows.
			vHolder.icStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (vHolder.playState) {
						case PLAYING:
							vHolder.icStart.setBackgroundResource(android.R.drawable.ic_media_play);
							vHolder.videoPlayer.pause();
							vHolder.playState = PlayState.PAUSE;
							break;
						// From STOP the video is only requested. The state becomes PLAYING in
						// onVideoPreparedMainThread, and the spinner shows until then.
						case STOP:
							vHolder.icStart.setVisibility(View.GONE);
							vHolder.videoLoading.setVisibility(View.VISIBLE);
							vHolder.videoLoading.start();
							mVideoPlayerManager.playNewVideo(null, vHolder.videoPlayer, item.getVideoUrl());
							playingPos = pos;
							break;
						case PAUSE:
							vHolder.icStart.setBackgroundResource(android.R.drawable.ic_media_pause);
							vHolder.videoPlayer.start();
							vHolder.playState = PlayState.PLAYING;
							break;
					}
				}
			});
			Glide.with(mContext)
					.load(dataList.get(pos).getVideoPicHolder())
					.dontAnimate()
					.placeholder(R.drawable.placeholder)
					.crossFade()
					.centerCrop()
					.into(vHolder.cover);
			return;
		}

		// Types 0 to 3 share HpHolder, which looks up the views of both layouts. Only the lookups
		// that match the inflated layout find a view.
		final HpHolder holder = (HpHolder) holder1;
		switch (getItemViewType(pos)) {
			case 0:
				holder.type01_title.setText(dataList.get(pos).getTitle());
				holder.type01_from.setText(dataList.get(pos).getTimecreate());
				holder.type01_iv.setVisibility(View.GONE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.type01_from
						.getLayoutParams();
				// Type 0 has no image, so the source line is placed below the title.
				lp.addRule(RelativeLayout.BELOW, R.id.type01_title);
				break;
			case 1:
				holder.type01_title.setText(dataList.get(pos).getTitle());
				holder.type01_from.setText(dataList.get(pos).getTimecreate());
				holder.type01_iv.setVisibility(View.VISIBLE);
				// Type 1 sizes its single image as if three shared the width. getPics needs at
				// least one entry here, two for type 2 and three for type 3.
				setPrams(holder.type01_iv, 3, dataList.get(pos).getPics().get(0));
				break;
			case 2:
				holder.type23_title.setText(dataList.get(pos).getTitle());
				holder.type23_from.setText(dataList.get(pos).getTimecreate());
				setPrams(holder.type23_iv1, 2, dataList.get(pos).getPics().get(0));
				setPrams(holder.type23_iv2, 2, dataList.get(pos).getPics().get(1));
				holder.type23_iv3.setVisibility(View.GONE);
				break;
			case 3:
				holder.type23_title.setText(dataList.get(pos).getTitle());
				holder.type23_from.setText(dataList.get(pos).getTimecreate());
				setPrams(holder.type23_iv1, 3, dataList.get(pos).getPics().get(0));
				setPrams(holder.type23_iv2, 3, dataList.get(pos).getPics().get(1));
				holder.type23_iv3.setVisibility(View.VISIBLE);
				setPrams(holder.type23_iv3, 3, dataList.get(pos).getPics().get(2));
				break;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View view = null;
		// Types 0 and 1 share one layout and types 2 and 3 share another. The bind step hides or
		// shows the extra image views.
		if (type == 0 || type == 1) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_newslist_type01, parent, false);
		} else if (type == 2 || type == 3) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_newslist_type23, parent, false);
		} else if (type == 4) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_newslist_typevideo, parent, false);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			// Video cards are four fifths of the screen width tall. For example, a width of 1080
			// px gives 864 px.
			lp.height = mWidth * 4 / 5;
			return new VideoHolder(view);
		} else if (type == TYPE_FOOTER) {
			view = footer;
		} else if (type == TYPE_LOADING) {
			view = loading;
		}
		// Footer and loading rows also get an HpHolder, whose lookups find nothing in those views.
		return new HpHolder(view, newsClickListener);
	}

	// 计算列表每张图片的参数,参数iv: 三张图的容器ImageView对象,参数count:图片张数,用来计算条目中图片应该分别占多宽
	private void setPrams(final ImageView iv, final int count, String url) {
		ViewGroup.LayoutParams param = iv.getLayoutParams();
		// Takes away (15 + 8 per image - 1) dp of margins, then splits the rest. For example, at
		// 1080 px and density 3 with three images: 38 dp gives 114 px, (1080-114)/3 = 322, minus
		// 10 gives 312, and the height is 202 + 4 = 206.
		int wid = (mWidth - dip2px(mContext, (15 + count * 8 - 1))) / count;
		wid = wid - 10;
		param.width = wid;
		param.height = (int) (wid * 0.65) + 4;
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(mContext)
				.load(url)
				.dontAnimate()
				.placeholder(R.drawable.hploading_default)
				.crossFade()
				.centerCrop()
				.into(iv);
	}

	// Android 根据分辨率进行适配
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 38 dp at density
		// 2.75 gives 104.5 + 0.5, which is 105.
		return (int) (dpValue * scale + 0.5f);
	}

	// 新闻列表-Holder
	class HpHolder extends RecyclerView.ViewHolder {

		TextView type01_title, type01_from, type23_title, type23_from;
		ImageView type01_iv, type23_iv1, type23_iv2, type23_iv3;
		NewsClickListener clickListener;

		public HpHolder(final View v, NewsClickListener listener) {
			super(v);
			clickListener = listener;
			// TYPE 0, 1
			type01_title = (TextView) v.findViewById(R.id.type01_title);
			type01_from = (TextView) v.findViewById(R.id.type01_from);
			type01_iv = (ImageView) v.findViewById(R.id.type01_iv);
			// TYPE 2, 3
			type23_title = (TextView) v.findViewById(R.id.type23_title);
			type23_iv1 = (ImageView) v.findViewById(R.id.type23_iv1);
			type23_iv2 = (ImageView) v.findViewById(R.id.type23_iv2);
			type23_iv3 = (ImageView) v.findViewById(R.id.type23_iv3);
			type23_from = (TextView) v.findViewById(R.id.type23_from);

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Footer and loading rows carry this listener too. Their position is one past
					// the data, so the read throws IndexOutOfBoundsException, which is caught
					// below.
					if (clickListener == null || dataList.size() == 0) {
						return;
					}
					try {
						// Type and position are read when the click happens, so the values fit the
						// row the holder shows now.
						int type = getItemViewType();
						int pos = getPosition();
						String imageStr = null;
						// Type 0 rows have no image and pass null. Every other type sends its
						// first picture.
						if (type != 0) {
							imageStr = dataList.get(pos).getPics().get(0);
						}
						String titleStr = dataList.get(pos).getTitle();
						String urlStr = dataList.get(pos).getUrl();
						clickListener.onNewsClick(urlStr, titleStr, imageStr);
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
			});

		}
	}

	enum PlayState {
		PLAYING, STOP, PAUSE;
	}

	// 视频列表-Holder
	class VideoHolder extends RecyclerView.ViewHolder implements
			MediaPlayerWrapper.MainThreadMediaPlayerListener, View.OnClickListener,
			SeekBar.OnSeekBarChangeListener {

		TextView videoTitle, videoFrom;
		RotateLoading videoLoading;
		LinearLayout controll;
		SeekBar seekBar;
		TextView videoDuration;
		VideoPlayerView videoPlayer;
		ImageView cover, icStart;

		/**
		 * Each card starts stopped. Its state changes through button taps, player callbacks and
		 * seek-bar drags.
		 */
		PlayState playState = PlayState.STOP;
		int idleCount;
		boolean pausedForSeek;
		int mDuration;
		/**
		 * Worked example: a position of 30000 with a duration of 120000 gives 25.
		 */
		int mCurrent; // 视频总时长 & 当前播放位置(百分化后)

		/**
		 * Message 1 shows the controls and starts two loops. Message 3 refreshes progress every
		 * 500 ms, and message 4 counts idle seconds. Message 2 hides the controls.
		 */
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1: {
						// When the controls already show, a tap only resets the idle count, which
						// postpones hiding.
						if (controll.getVisibility() != View.VISIBLE) {
							// 显示控制栏
							controll.setVisibility(View.VISIBLE);
							icStart.setVisibility(View.VISIBLE);
							if (playState == PlayState.PLAYING) {
								icStart.setBackgroundResource(android.R.drawable.ic_media_pause);
							} else {
								icStart.setBackgroundResource(android.R.drawable.ic_media_play);
							}
							this.sendEmptyMessage(3);
							this.sendEmptyMessageDelayed(4, 1000);
						} else {
							idleCount = 0;
						}
					}
					break;

					case 2:
						// 隐藏控制栏
						icStart.setVisibility(View.INVISIBLE);
						controll.setVisibility(View.INVISIBLE);
						break;

					case 3:
						// Polling stops once the state is STOP or the duration is 0, and the zero
						// check also prevents dividing by zero.
						if (playState != PlayState.STOP && mDuration != 0) {
							mCurrent = videoPlayer.getCurrentPosition() * 100 / mDuration;
							seekBar.setProgress(mCurrent);
							Log.e("current", "# " + mCurrent);
							this.sendEmptyMessageDelayed(3, 500);
						}
						break;

					case 4: {
						idleCount++;
						// Ticks come one second apart, and the third tick (idleCount 3) hides the
						// bar. The controls therefore stay about three seconds after the last tap.
						if (idleCount > 2) {
							this.sendEmptyMessage(2);
							idleCount = 0;
						} else {
							this.sendEmptyMessageDelayed(4, 1000);
						}
					}
					break;

					default:
						super.handleMessage(msg);
						break;
				}
			}
		};

		public VideoHolder(View v) {
			super(v);
			videoTitle = (TextView) v.findViewById(R.id.news_video_title);
			videoFrom = (TextView) v.findViewById(R.id.news_video_from);
			videoLoading = (RotateLoading) v.findViewById(R.id.video_loading);
			controll = (LinearLayout) v.findViewById(R.id.video_controll);
			seekBar = (SeekBar) v.findViewById(R.id.controll_seekbar);
			videoDuration = (TextView) v.findViewById(R.id.controll_duration);
			videoPlayer = (VideoPlayerView) v.findViewById(R.id.video_player);
			cover = (ImageView) v.findViewById(R.id.controll_cover);
			icStart = (ImageView) v.findViewById(R.id.controll_ic_start);
			// The holder itself receives the player's events, taps on the video and seek-bar
			// changes.
			videoPlayer.addMediaPlayerListener(this);
			videoPlayer.setOnClickListener(this);
			seekBar.setOnSeekBarChangeListener(this);
		}

		@Override
		public void onVideoSizeChangedMainThread(int width, int height) {

		}

		@Override
		public void onVideoPreparedMainThread() {
			// The duration is read here, and the progress polling in message 3 needs it to be
			// non-zero.
			if (videoLoading.isStart()) {
				videoLoading.stop();
			}
			videoLoading.setVisibility(View.GONE);
			cover.setVisibility(View.INVISIBLE);
			icStart.setVisibility(View.GONE);
			playState = PlayState.PLAYING;
			mDuration = videoPlayer.getDuration();
			mCurrent = 0;
		}

		@Override
		public void onVideoCompletionMainThread() {
			// Resets the player through the manager and returns the card to its stopped look with
			// the cover shown.
			mVideoPlayerManager.resetMediaPlayer();
			playState = PlayState.STOP;
			cover.setVisibility(View.VISIBLE);
			icStart.setVisibility(View.VISIBLE);
			icStart.setBackgroundResource(android.R.drawable.ic_media_play);
			controll.setVisibility(View.INVISIBLE);
			mCurrent = 0;
			playingPos = -1;
		}

		@Override
		public void onErrorMainThread(int what, int extra) {
			// Playback is stopped through the manager and the card returns to STOP.
			mVideoPlayerManager.stopAnyPlayback();
			playState = PlayState.STOP;
			if (videoLoading.isStart()) {
				videoLoading.stop();
			}
			cover.setVisibility(View.VISIBLE);
			icStart.setVisibility(View.VISIBLE);
			if (videoLoading.isStart()) {
				videoLoading.stop();
			}
			icStart.setBackgroundResource(android.R.drawable.ic_media_play);
			controll.setVisibility(View.INVISIBLE);
			mCurrent = 0;
			playingPos = -1;
		}

		@Override
		public void onBufferingUpdateMainThread(int percent) {
			// The buffered percentage shows as the seek bar's secondary progress.
			seekBar.setSecondaryProgress(percent);
		}

		@Override
		public void onVideoStoppedMainThread() {
			if (videoLoading.isStart()) {
				videoLoading.stop();
			}
			icStart.setVisibility(View.VISIBLE);
			icStart.setBackgroundResource(android.R.drawable.ic_media_play);
			cover.setVisibility(View.VISIBLE);
			controll.setVisibility(View.INVISIBLE);
			playState = PlayState.STOP;
			playingPos = -1;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.video_player) {
				// A tap on the video runs message 1, which shows the controls or keeps them on
				// screen.
				handler.sendEmptyMessage(1);
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Progress set by the polling loop arrives with fromUser false, so only real drags
			// move the video.
			if (fromUser) {
				Log.e("progressMove", "@" + progress);
				videoPlayer.controllMove(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Setting STOP also ends the 500 ms polling loop, so it cannot move the thumb during a
			// drag.
			if (playState == PlayState.PLAYING) {
				videoPlayer.pause();
				// Marked as STOP while dragging, and pausedForSeek tells onStopTrackingTouch to
				// resume. Paused videos are left paused.
				playState = PlayState.STOP;
				pausedForSeek = true;
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The flag is cleared before the resume is scheduled, so only one resume follows each
			// seek-triggered pause.
			if (pausedForSeek) {
				pausedForSeek = false;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						videoPlayer.start();
						playState = PlayState.PLAYING;
					}
				}, 800);
			}
		}
	}

	/*
	 * 视频管理-START
     */

	public void setVideoPlayerManager(VideoPlayerManager<MetaData> manager) {
		// Must be set before any play tap, because the play, completion and error paths call this
		// manager.
		this.mVideoPlayerManager = manager;
	}

	/**
	 * Returns -1 when no video is playing.
	 */
	public int getPlayingPos() {
		return playingPos;
	}

	/*
	 * 视频管理-END
     */

}
