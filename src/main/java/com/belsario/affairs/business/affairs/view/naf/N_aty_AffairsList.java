/*
 * Activity with two tabs that each swap in an N_fmg_Context showing a different list type, "1" for
 * the first tab and "0" for the second. It implements N_ItemClick, because the fragment casts its
 * host to that interface when attached. When a row is tapped, the activity opens the detail intent
 * built by the fragment.
 */
package com.belsario.affairs.business.affairs.view.naf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsario.affairs.R;

public class N_aty_AffairsList extends FragmentActivity implements
		N_fmg_Context.N_ItemClick {
	private TextView afun;
	private TextView afal;
	N_fmg_Context n1fmg=null;
	N_fmg_Context n0fmg=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_affairlist_aty);
		
		//申明并初始化控件
		afun=(TextView) findViewById(R.id.n_tv_afun);
		afal=(TextView) findViewById(R.id.n_tv_afal);
		
		// Adds a fragment only on a fresh start. After recreation the fragment manager restores
		// the shown fragment, and adding another would stack a second list. n1fmg stays null in
		// that case.
		if (savedInstanceState == null) {
			n1fmg=N_fmg_Context.newInstance("1");
			getSupportFragmentManager().beginTransaction().add(R.id.naf_frame_contain, n1fmg)
				.commit();
		}
		
		afun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the tapped tab blocks a repeat tap and marks it as active. The other
				// tab is re-enabled with white text.
				afun.setEnabled(false);
				afun.setTextColor(getResources().getColor(R.color.color_naf_title));
				afal.setEnabled(true);
				afal.setTextColor(Color.WHITE);
				
				n1fmg=N_fmg_Context.newInstance("1");
				// replace discards the current list fragment, so each tab switch builds a new
				// fragment that loads from page 1.
				getSupportFragmentManager().beginTransaction().replace(R.id.naf_frame_contain, n1fmg)
					.commit();
				
			}
		});
		
		afal.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						afun.setEnabled(true);
						afun.setTextColor(Color.WHITE);
						afal.setEnabled(false);
						afal.setTextColor(getResources().getColor(R.color.color_naf_title));
						n0fmg=N_fmg_Context.newInstance("0");
						getSupportFragmentManager().beginTransaction().replace(R.id.naf_frame_contain, n0fmg)
							.commit();
						
					}
				});
		
	}
	/** 关闭(返回)按钮监听方法 */
	public void nfinish(View v) {
		finish();
	}
	@Override
	public void On_N_ItemClick(Intent intent) {
		startActivity(intent);
		// The slide animation is applied to the transition just started, so this must follow
		// startActivity.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
