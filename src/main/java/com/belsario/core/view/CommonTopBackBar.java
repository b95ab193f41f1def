/*
 * A top bar layout with a back button on the left and a centered title, each inflated from its own
 * layout and set up from styled attributes. The two shorter constructors chain into the
 * three-argument one with a default style. Back button clicks reach onClick only after
 * setBackClickListener registers this bar as the button's listener, and onClick then forwards them
 * to the stored OnBackClickListener.
 */
package com.belsario.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.R;

/**
 * 通用TopBar,通用样式为标题居中，返回按钮在左侧，可以自定义返回按钮资源文件，如返回按钮其他显示文字，也可以自行替换
 */
public class CommonTopBackBar extends RelativeLayout implements View.OnClickListener {
    private TextView mCommonTitle;
    private ImageButton mCommonBackButton;
    private OnBackClickListener mBackClickListener;

    public CommonTopBackBar(Context context) {
        this(context, null);
    }

    public CommonTopBackBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.topbar_bg);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public CommonTopBackBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCommonTitle = (TextView) LayoutInflater.from(context).inflate(
                R.layout.common_back_title, null);
        mCommonBackButton = (ImageButton) LayoutInflater.from(context).inflate(
                R.layout.common_back_button, null);

        // Reads the title text, size and color and the back button background from the XML
        // attributes, using the same defStyle that was passed to super.
        TypedArray attrsArray = context.obtainStyledAttributes(attrs,
                R.styleable.CommonTopBackBar, defStyle, 0);
        CharSequence title_text = attrsArray
                .getText(R.styleable.CommonTopBackBar_titleText);
        mCommonTitle.setText(title_text);
        // The size defaults to -1, so only a positive pixel size overrides the text size from the
        // inflated layout.
        int titleSize = attrsArray.getDimensionPixelSize(
                R.styleable.CommonTopBackBar_titleTextSize, -1);
        if (titleSize > 0) {
            // 已是像素值
            mCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        }
        int titleColor = attrsArray.getColor(
                R.styleable.CommonTopBackBar_titleTextColor, -1);
        // 不透明颜色为负值，故按是否设置判断
        if (attrsArray.hasValue(R.styleable.CommonTopBackBar_titleTextColor)) {
            mCommonTitle.setTextColor(titleColor);
        }
        Drawable drawable = attrsArray
                .getDrawable(R.styleable.CommonTopBackBar_backButtonBackground);
        if (drawable != null) {
            mCommonBackButton.setBackgroundDrawable(drawable);
        }
        // The button is added first with default layout params and so sits at the top left. The
        // title is added after it with full width and centered in the parent.
        addView(mCommonBackButton);
        LayoutParams params = new LayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        params.addRule(CENTER_IN_PARENT);
        addView(mCommonTitle, params);

        // The background is set after the attributes are read, so it replaces any background from
        // the style or the XML.
        this.setBackgroundResource(R.color.color_ntop);
        // Recycle the TypedArray only after every value has been read from it.
        attrsArray.recycle();
    }

    /**
     * 设置标题的文本
     */
    public void setTitle(CharSequence title) {
        mCommonTitle.setText(title);
    }

    public void setTitle(int resid) {
        mCommonTitle.setText(resid);
    }

    /**
     * 设置返回按钮的背景
     */
    public void setBackButtonBackground(int resid) {
        mCommonBackButton.setBackgroundResource(resid);
    }

    /**
     * 设置返回按钮显示是否
     */
    public void setBackButtonVisibility(int visibility) {
        mCommonBackButton.setVisibility(visibility);
    }

    public void setBackClickListener(OnBackClickListener mBackClickListener) {
        this.mBackClickListener = mBackClickListener;
        // This is the only place the bar becomes the back button's click listener.
        this.mCommonBackButton.setOnClickListener(this);
    }

    /**
     * 返回按钮监听
     */
    public interface OnBackClickListener {
        public void onBackClick(View view);
    }

    @Override
    public void onClick(View v) {
        // This calls the stored listener directly, which relies on setBackClickListener having set
        // it before any click can arrive here.
        this.mBackClickListener.onBackClick(v);
    }
}
