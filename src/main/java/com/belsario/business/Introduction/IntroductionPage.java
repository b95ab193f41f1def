/*
 * Decides on launch between a one-time image guide and the splash screen, using a boolean
 * preference that defaults to true when absent. On the guide path it builds three image pages and
 * a final inflated page through the guide controller. It sizes that page's login image from the
 * screen width and fires an install-count request built from the stored server address. Tapping
 * the image opens the login activity and closes this one.
 */
package com.belsario.business.Introduction;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belsario.R;
import com.belsario.business.loading.view.SplashActivity;
import com.belsario.business.mh.LogicActivity;
import com.belsario.core.utils.FileManager;

/**
 *        首次进入时显示引导页，否则跳转到启动页
 */

public class IntroductionPage extends Activity {
    
    private int width;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_main);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels is stored before the branch because initViewpager sizes the login image
        // from it.
        width = dm.widthPixels;
        if (isFirstTimeIn())
        {
            initViewpager();
            try
            {
                // The constructor itself starts the request, no reference is kept, and any
                // exception it throws is caught so the guide still shows.
                new PostInstallMsgConn(FileManager.getIp(this) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService" );
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            ChangeActivity();
        }
    }

    private void ChangeActivity()
    {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        // Finishing removes this activity from the back stack, so Back from the splash screen does
        // not return here.
        finish();
    }
    
    
    private void initViewpager(){

        GuideContoler controler = new GuideContoler(this);
        int[] pics = {R.drawable.intro_six_p1, R.drawable.intro_six_p2, R.drawable.intro_six_p3};
        LayoutInflater inflater = LayoutInflater.from(this);
        View otherView = inflater.inflate(R.layout.intro_pager_four, null);
        controler.init(pics, otherView);
        ImageView iv = (ImageView) otherView.findViewById(R.id.intro_iv_login);
        // Sizes are fractions of screen width: on a 1080 px screen the image is 594 by 91 px and
        // sits 486 px above the bottom.
        RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams((int)(width * 0.55), (int)(width * 0.085));
        prams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        prams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        prams.setMargins(0, 0, 0, (int)(width * 0.45));
        iv.setLayoutParams(prams);
        iv.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(IntroductionPage.this,LogicActivity.class);
                intent.putExtra("appType", "mh");
                intent.putExtra("fromPage", "IntroductionPage");
                intent.putExtra("account", "");
                startActivity(intent);
                finish();
            }
        });

    }
    

    private boolean isFirstTimeIn()
    {
        SharedPreferences isFirstIn = getSharedPreferences("belsarioCheckFirstTimeIn", 0);
        return isFirstIn.getBoolean("belsarioCheckFirstTimeIn", true);
    }
    
    
}
