package com.belsario.core.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.core.R;
import com.belsario.core.view.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：图片、标题和圆点指示器，可自动翻页。点击回调的位置从1开始。
 */
public class Banner extends FrameLayout {

	/** setBannerStyle: 无指示器 */
	public static final int NOT_INDICATOR = 0;
	/** setIndicatorGravity: 5 左, 6 中, 7 右 */
	public static final int LEFT = 5, CENTER = 6, RIGHT = 7;

	private static final int DELAY_TIME = 3000;

	private ViewPager viewPager;
	private TextView bannerTitle;
	private LinearLayout indicator;
	private List<?> imageUrls = new ArrayList<Object>();
	private List<String> titles = new ArrayList<String>();
	private GlideImageLoader imageLoader;
	private OnBannerClickListener listener;
	private int bannerStyle = 1;
	private int indicatorGravity = CENTER;
	private boolean autoPlaying = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable task = new Runnable() {
		@Override
		public void run() {
			int count = imageUrls.size();
			if (autoPlaying && count > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
				handler.postDelayed(task, DELAY_TIME);
			}
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.banner, this, true);
		viewPager = (ViewPager) findViewById(R.id.banner_viewpager);
		bannerTitle = (TextView) findViewById(R.id.banner_title);
		indicator = (LinearLayout) findViewById(R.id.banner_indicator);
	}

	public Banner setBannerStyle(int bannerStyle) {
		this.bannerStyle = bannerStyle;
		return this;
	}

	public Banner setIndicatorGravity(int type) {
		this.indicatorGravity = type;
		return this;
	}

	public Banner setImages(List<?> imageUrls) {
		this.imageUrls = imageUrls;
		return this;
	}

	public Banner setBannerTitles(List<String> titles) {
		this.titles = titles;
		return this;
	}

	public Banner setImageLoader(GlideImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setOnBannerClickListener(OnBannerClickListener listener) {
		this.listener = listener;
		return this;
	}

	/** 按已设置的图片、标题和样式建立页面，并开始自动翻页 */
	public Banner start() {
		final List<ImageView> pages = new ArrayList<ImageView>();
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (imageLoader != null) {
				imageLoader.displayImage(getContext(), imageUrls.get(i), iv);
			}
			final int position = i + 1;
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.OnBannerClick(position);
					}
				}
			});
			pages.add(iv);
		}
		indicator.removeAllViews();
		int dot = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pages.size(); i++) {
			ImageView iv = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
			lp.leftMargin = lp.rightMargin = dot / 2;
			iv.setLayoutParams(lp);
			iv.setImageResource(R.drawable.banner_indicator_selector);
			indicator.addView(iv);
		}
		indicator.setVisibility(bannerStyle == NOT_INDICATOR || pages.size() < 2 ? GONE : VISIBLE);
		int g = indicatorGravity == LEFT ? Gravity.LEFT : indicatorGravity == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
		indicator.setGravity(g | Gravity.CENTER_VERTICAL);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		showPage(0);
		startAutoPlay();
		return this;
	}

	private void showPage(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			indicator.getChildAt(i).setSelected(i == position);
		}
		boolean hasTitle = titles != null && position < titles.size();
		bannerTitle.setVisibility(hasTitle ? VISIBLE : GONE);
		if (hasTitle) {
			bannerTitle.setText(titles.get(position));
		}
	}

	public void startAutoPlay() {
		handler.removeCallbacks(task);
		autoPlaying = true;
		handler.postDelayed(task, DELAY_TIME);
	}

	public void stopAutoPlay() {
		autoPlaying = false;
		handler.removeCallbacks(task);
	}
}
