/*
 * Hosts the questionnaire main screen, where two tab labels switch one container between a
 * QnListFragment of type 1 and one of type 2, and an add icon passes control to skipActivity with
 * QnAddActivity as the target. onCreate has to run first because it looks up the three views and
 * attaches the shared click listener, and it shows the type 1 list from the start. The enabled
 * state of the labels doubles as the tab state: the shown tab's label is disabled and drawn in the
 * top-bar color. Activity results are passed on only to list fragments whose type is 1.
 */
package com.belsario.questionnaire.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.core.utils.OnceClickListener;
import com.belsario.questionnaire.R;
import com.belsario.questionnaire.control.QuestionNaireFun;
import com.belsario.questionnaire.view.fragment.QnListFragment;

import java.util.List;

/**
 * @ClassName: QuestionNaireActivity
 * @Description: 问卷调查主页面
 */

public class QuestionNaireActivity extends QuestionNaireFun {

    private TextView tv_iss, tv_unr;
    private ImageView iv_add;
    /**
     * Each tab click builds a new fragment and stores it here, replacing the reference kept
     * before; these fields are written only in this class.
     */
    private QnListFragment qlf1 = null, qlf2 = null;

    /**
     * One listener serves all three views and branches on the clicked view's id; an id with no
     * branch leaves everything unchanged.
     */
    OnceClickListener onceClickListener = new OnceClickListener() {
        @Override
        public void onOnceClick(View v) {
            if (v.getId() == R.id.qn_issue) {
                // A disabled view does not perform clicks, so the label of the tab being shown
                // cannot rebuild the same list when tapped again.
                tv_iss.setEnabled(false);
                tv_iss.setTextColor(getResources().getColor(R.color.color_topbar));
                tv_unr.setEnabled(true);
                tv_unr.setTextColor(getResources().getColor(R.color.color_white));

                qlf1 = QnListFragment.newInstance(1);
                // replace removes whatever fragment sits in qnframe, so only one list is attached
                // at a time.
                getSupportFragmentManager().beginTransaction().replace(R.id.qnframe, qlf1).commit();
            } else if (v.getId() == R.id.qn_unrelease) {
                tv_iss.setEnabled(true);
                tv_iss.setTextColor(getResources().getColor(R.color.color_white));
                tv_unr.setEnabled(false);
                tv_unr.setTextColor(getResources().getColor(R.color.color_topbar));

                qlf2 = QnListFragment.newInstance(2);
                getSupportFragmentManager().beginTransaction().replace(R.id.qnframe, qlf2).commit();
            } else if (v.getId() == R.id.qn_add) {
                skipActivity(QuestionNaireActivity.this, QnAddActivity.class);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; once content is set, the request
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_questionnaire);

        iv_add = (ImageView) findViewById(R.id.qn_add);
        tv_iss = (TextView) findViewById(R.id.qn_issue);
        tv_unr = (TextView) findViewById(R.id.qn_unrelease);

        // The type 1 list is shown without going through the click branch, so label colors and
        // enabled states start as the layout defines them.
        qlf1 = QnListFragment.newInstance(1);
        getSupportFragmentManager().beginTransaction().replace(R.id.qnframe, qlf1).commit();


        tv_iss.setOnClickListener(onceClickListener);
        tv_unr.setOnClickListener(onceClickListener);
        iv_add.setOnClickListener(onceClickListener);
    }

    /**
     * The View argument is ignored; this only closes the screen.
     */
    public void qnBackView(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and every key, Back included, returns false, so the key is
        // reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按下的如果是BACK
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on by hand only to list fragments of type 1; a type 2 list in the
        // manager gets nothing.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment instanceof QnListFragment) {
                if (((QnListFragment) fragment).get_Type() == 1) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
