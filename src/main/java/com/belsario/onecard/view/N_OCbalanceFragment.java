/*
 * Shows the card balance screen. When its view is created, it clears any stored card id, starts a
 * balance request with itself as the callback, and shows a loading indicator. On success it hides
 * the indicator, animates the returned balance, and saves the returned card id in preferences so
 * later screens can read it. On error it shows placeholder text instead. A four-row action list is
 * drawn by the inner adapter, and a tapped row's position goes to the change listener. Context,
 * width and listener come from the constructor, or from the host activity in onAttach when unset.
 */
package com.belsario.onecard.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.avloading.AVLoadingIndicatorView;
import com.belsario.onecard.R;
import com.belsario.onecard.data.N_BalanceInfo;
import com.belsario.onecard.protocol.N_OCbalanceInterface;
import com.belsario.onecard.protocol.impl.N_OCbalanceConn;
import com.belsario.onecard.view.custom.N_ChangeFragmentInterface;
import com.belsario.onecard.view.custom.N_OCtitleInterface;
import com.belsario.onecard.view.custom.RiseNumberTextView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class N_OCbalanceFragment extends Fragment implements
		N_OCbalanceInterface {

	/**
	 * The four row labels. Their order is a contract: a row's position picks its icon in getView
	 * and is passed unchanged to listener.change, so positions 0 to 3 must mean the same action in
	 * all three places.
	 */
	private ArrayList<String> dataList = null;
	private ListView ocbListView;
	private Context mContext;
	/**
	 * Screen width in pixels, used to size each row icon to a tenth of it.
	 */
	private int sW;
	/**
	 * Set by casting the host activity in onAttach, so the host must implement the title interface
	 * or the cast throws ClassCastException.
	 */
	private N_OCtitleInterface titleInterface;
	private AVLoadingIndicatorView avloading;
	private N_ChangeFragmentInterface listener;
	
	private TextView tv1;
	private RiseNumberTextView rntv;

	public N_OCbalanceFragment() {
	}

	/**
	 * Context, screen width and listener are held in fields rather than arguments; when the
	 * fragment is recreated they are taken from the host activity in onAttach.
	 */
	public N_OCbalanceFragment(Context context, int w, N_ChangeFragmentInterface cf) {
		this.mContext = context;
		this.sW = w;
		this.listener = cf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataList = new ArrayList<String>();

		dataList.add("卡片充值");
		dataList.add("消费明细");
		dataList.add("充值明细");
		dataList.add("卡片挂失");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		titleInterface = (N_OCtitleInterface) activity;
		// Each fallback fills only a field the constructor left empty, so values passed explicitly
		// take precedence over those from the activity.
		if (mContext == null) {
			mContext = activity;
		}
		if (sW == 0) {
			sW = activity.getResources().getDisplayMetrics().widthPixels;
		}
		// If the host does not implement the change interface and none was passed in, listener
		// stays null.
		if (listener == null && activity instanceof N_ChangeFragmentInterface) {
			listener = (N_ChangeFragmentInterface) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		titleInterface.changeTitle("一卡通");
		View view = inflater.inflate(R.layout.n_fmg_ocbalance, container, false);
		ocbListView = (ListView) view.findViewById(R.id.n_ocb_listview);
		ocbListView.setAdapter(new OcbAdapter());
		
		//余额的TextView
		tv1 = (TextView) view.findViewById(R.id.n_ocb_tv1);
		rntv = (RiseNumberTextView) view.findViewById(R.id.n_ocb_tv2);
		// 进度条
		avloading = (AVLoadingIndicatorView) view.findViewById(R.id.avloading);
		avloading.show();
		// Removes the saved ocid before asking again, so the preference holds an id only after
		// this request succeeds.
		PreferenceHelper.remove(mContext, "onecard", "ocid");
		// The reply comes back through getOCbalanceSucess or getOCbalanceErr below, both of which
		// hide the indicator shown just above.
		new N_OCbalanceConn(mContext, 
				UserInfoData.getInstance(mContext).getAccount(), 
				this, 
				FileManager.getIp(mContext) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService", 
				PreferenceHelper.token_read(mContext.getApplicationContext()));
		
		// The balance counts up over 800 ms; the end listener does nothing.
		rntv.setDuration(800);
		rntv.setOnEndListener(new RiseNumberTextView.EndListener() {
			@Override
			public void onEndFinish() {}
		});
		ocbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is forwarded as is; the listener decides which screen it opens.
				listener.change(position);
			}
			
		});
		return view;
	}

	@Override
	public void getOCbalanceSucess(N_BalanceInfo binfo) {
		avloading.hide();
		String balance = binfo.getOcbalance();
		// Float.parseFloat throws NumberFormatException if the balance text is not numeric.
		rntv.withNumber(Float.parseFloat(balance));
		rntv.start();
		//ocid写入首选项
		PreferenceHelper.write(mContext, "onecard", "ocid", binfo.getOcid());
	}

	@Override
	public void getOCbalanceErr(String msg) {
		avloading.hide();
		rntv.setText("暂无数据");
	}

	private class OcbAdapter extends BaseAdapter {

		/**
		 * A grayscale filter built once per adapter: saturation 0 strips all colour from an image
		 * it is applied to.
		 */
		private ColorMatrixColorFilter filter;

		public OcbAdapter() {
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			filter = new ColorMatrixColorFilter(matrix);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public String getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when no recycled view is offered, and caches its child views in
			// the tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.n_item_ocbalance, null);
				holder = new ViewHolder();
				holder.ocb_iv = (ImageView) convertView
						.findViewById(R.id.n_ocb_iv);
				holder.ocb_tv = (TextView) convertView
						.findViewById(R.id.n_ocb_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.ocb_tv.setText(dataList.get(position));

			ViewGroup.LayoutParams params = holder.ocb_iv.getLayoutParams();
			// The icon is forced to a square a tenth of the screen width, e.g. 1080 px gives 108 ×
			// 108 px, and FIT_XY stretches the drawable to fill it.
			params.height = params.width = (int) (sW * 0.1);
			holder.ocb_iv.setLayoutParams(params);
			holder.ocb_iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each of the four positions gets its own icon; positions beyond 3 keep whatever image
			// the row already had.
			if (position == 0) {
				holder.ocb_iv.setImageResource(R.drawable.cz);
			} else if (position == 1) {
				holder.ocb_iv.setImageResource(R.drawable.xfmx);
			} else if (position == 2) {
				holder.ocb_iv.setImageResource(R.drawable.czmx);
			} else if (position == 3) {
				holder.ocb_iv.setImageResource(R.drawable.kpgs);
				// Only the last action's icon is drawn in gray, using the shared filter.
				holder.ocb_iv.setColorFilter(filter);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView ocb_iv;
			TextView ocb_tv;
		}
	}
}
