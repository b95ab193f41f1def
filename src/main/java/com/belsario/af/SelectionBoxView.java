/*
 * Shows a row with a name text, a value text and a status area in which exactly one of four
 * indicators is visible: an arrow for select, a delete icon, an error icon or an animated loading
 * view. init inflates the layout, keeps references to the child views and starts in the select
 * state with empty texts. The set overloads then update the name, value and status, and the
 * getters hand out the inner views for direct changes.
 */
package com.belsario.af;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.core.R;
import com.belsario.core.view.PageInnerLoadingView;

/**
 * 控件_选择框
 */
public class SelectionBoxView extends LinearLayout {

    /**
     * 点击选择
     *   -操作：右箭头
     */
    public final static int SELECTIONBOX_STATUS_SELECT = 0;
    /**
     * 点击删除
     *   -操作：删除
     */
    public final static int SELECTIONBOX_STATUS_DELETE = 1;
    /**
     * 操作出错
     *   -操作：叹号
     */
    public final static int SELECTIONBOX_STATUS_ERROR = 2;
    /**
     * 操作加载
     *   -操作：正在加载提示
     */
    public final static int SELECTIONBOX_STATUS_LOADING = 3;
    
    private Context mContext = null;
    
    private TextView tv_selection_name = null;//名称
    private TextView tv_selection_value = null;//值
    private View v_status = null;//状态图标处
    private ImageView icon_error = null;//错误
    private ImageView icon_select = null;//选择
    private ImageView icon_delete = null;//删除
    private PageInnerLoadingView icon_loading = null;//加载

    /**
     * -1 matches none of the four constants, so the first set call, made from init, always applies
     * the select layout.
     */
    private int selection_status = -1;
    
    /**
     * All three constructors inflate the layout through init, so the texts and icons can be set
     * right after construction.
     */
    public SelectionBoxView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SelectionBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @SuppressLint("NewApi")
    public SelectionBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }
    
    /**
     * 初始化视图，将其添加至窗口并获取相关引用
     */
    private void init() {
        // Inflating into this view attaches the layout as its children, and the references below
        // are looked up in it once.
        View child = LayoutInflater.from(mContext).inflate(R.layout.af_selections_box_view, this);
        
        v_status = child.findViewById(R.id.af_ll_status_icon);
        
        icon_error = (ImageView) child.findViewById(R.id.af_iv_status_icon_error);
        icon_select = (ImageView) child.findViewById(R.id.af_iv_status_icon_arrow);
        icon_delete = (ImageView) child.findViewById(R.id.af_iv_status_icon_delete);
        icon_loading = (PageInnerLoadingView) child.findViewById(R.id.af_iv_status_icon_loading);
        
        tv_selection_name = (TextView) child.findViewById(R.id.af_tv_name);
        tv_selection_value = (TextView) child.findViewById(R.id.af_tv_value);
        
        this.set("", "", SELECTIONBOX_STATUS_SELECT);// 默认情况是只显示右箭头（选择）图标。
    }
    
    /**
     * 获取当前选择框的状态
     * @return
     */
    public int getStatus(){
        // Returns the last accepted status, which is one of the four constants once init has run.
        return selection_status;
    }
    
    /**
     * 判断状态值是否为有效的选择框状态
     * 
     */
    private boolean isSelectionStatusCorrect(int status){
        // Any other int, including the initial -1, is rejected.
        return (  status == SELECTIONBOX_STATUS_SELECT
                || status == SELECTIONBOX_STATUS_DELETE
                || status == SELECTIONBOX_STATUS_ERROR
                || status == SELECTIONBOX_STATUS_LOADING);
    }
    
    /**
     * 设置选择区域状态
     * <p>不同的状态会呈现不同的图标。
     * @param status 选择框状态
     */
    public void set(int status){
        // A value outside the four constants, or equal to the current status, changes nothing and
        // logs the same error. For example, set(SELECTIONBOX_STATUS_SELECT) right after init only
        // logs.
        if(isSelectionStatusCorrect(status) && status != selection_status)//！！！选择框的状态值需要设置为不同于当前状态值的值，才进行转换。
        {
            selection_status = status;
            
            if(selection_status == SELECTIONBOX_STATUS_SELECT){
                icon_error.setVisibility(View.GONE);
                
                icon_select.setVisibility(View.VISIBLE);
                
                icon_delete.setVisibility(View.GONE);
                
                // In each non-loading state the loading view's animation is stopped before the
                // view is hidden, so it does not keep running out of sight.
                icon_loading.stopLoadingAnimation();
                icon_loading.setVisibility(View.GONE);
            }
            else if(selection_status == SELECTIONBOX_STATUS_DELETE){
                icon_error.setVisibility(View.GONE);
                
                icon_select.setVisibility(View.GONE);
                
                icon_delete.setVisibility(View.VISIBLE);
                
                icon_loading.stopLoadingAnimation();
                icon_loading.setVisibility(View.GONE);
            }
            else if(selection_status == SELECTIONBOX_STATUS_ERROR){
                icon_error.setVisibility(View.VISIBLE);
                
                icon_select.setVisibility(View.GONE);
                
                icon_delete.setVisibility(View.GONE);
                
                icon_loading.stopLoadingAnimation();
                icon_loading.setVisibility(View.GONE);
            }
            else if(selection_status == SELECTIONBOX_STATUS_LOADING){
                icon_error.setVisibility(View.GONE);
                
                icon_select.setVisibility(View.GONE);
                
                icon_delete.setVisibility(View.GONE);
                
                icon_loading.setVisibility(View.VISIBLE);
                
                // Made visible first; showPage with empty text then starts its animation.
                icon_loading.showPage("", false, true);
            }
        }
        else{
            Log.e("SelectionBoxView.java", "invalid selection status.");
        }
    }
    
    /**
     * 设置值和状态
     * @param value
     * @param status
     */
    public void set(String value, int status){
        // The text is set even when the status is rejected.
        setValue(value);
        
        this.set(status);
    }
    
    /**
     * 设置名称、值和状态
     * @param name
     * @param value
     * @param status
     */
    public void set(String name, String value, int status){
        // Both texts are replaced before the status change, and neither depends on whether the
        // status is accepted.
        setName(name);
        
        setValue(value);
        
        this.set(status);
    }
    
    /**
     * 设置选择框的名称，插入文本字符串信息
     * @param name
     *      控件名称
     */
    protected void setName(String name)
    {
        tv_selection_name.setText(name);
    }
    
    /**
     * 获取值
     * @return
     */
    public String getValue(){
        // Reads back whatever the value TextView currently shows, including text set through
        // getValueTextView.
        return tv_selection_value.getText().toString();
    }
    
    /**
     * 设置值
     * @param value
     */
    protected void setValue(String value){
        tv_selection_value.setText(value);
    }
    

    // @****************************************************************// 
    /**
     * 获取选择框的名称textview对象。
     * @return
     */
    public TextView getNameTextView(){
        // Text or style changed through this view bypasses set and is not checked.
        return tv_selection_name;
    }
    
    /**
     * 获取选择框的值的textview对象。
     * @return
     */
    public TextView getValueTextView(){
        // Text set on this view is what getValue returns.
        return tv_selection_value;
    }
    
    /**
     * 获取状态图标区域的对象view
     * @return
     */
    public View getStatusAreaView(){
        return v_status;
    }
}
