/*
 * One scenery entry: id and creation time come from IdTimeEntity, plus author, title, list picture
 * path and large picture path. The author and large-path setters pass their values through
 * VariableUtil.stringFormat before storing, while title and picPath are stored as given.
 */
package com.belsario.business.mh.schoolscenery.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.VariableUtil;

/**
 * <p>Description:校园风景对象类</p>
 *
 */
public class HomePageSchoolSights extends IdTimeEntity {

    private static final long serialVersionUID = 1L;

    private String author;
    // 标题
    private String title;
    
    // 风景图显示图片地址
    private String picPath;
    
    // 大图显示图片地址
    private String yPicPath;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getPicPath() {
        return picPath;
    }
    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
    
    /**
     * 设置需显示的Y图片路径
     * @param   yPicPath    需显示的Y图片
     */
    public void setYPicPath(String yPicPath){
        this.yPicPath = VariableUtil.stringFormat(yPicPath);
    }
    
    /**
     * 获得需要显示的Y图片路径
     * @return  需要显示的Y图片路径
     */
    public String getYPicPath(){
        return yPicPath;
    }
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = VariableUtil.stringFormat(author);
	}
	/**
	 * Static accessor for the serialization version constant, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
