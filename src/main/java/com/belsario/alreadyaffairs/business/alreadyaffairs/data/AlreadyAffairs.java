/*
 * Entity for one row of the affairs list, carrying its id, title, time, drafter, type and the
 * extra fields used on the detail page. The five-argument constructor fills the common fields.
 * tablename, zid, ftzd and ftfs stay null until their setters are called. The controller reads the
 * title, the id and the table name from this entity when it opens the detail page.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.data;

import com.belsario.core.data.IdTimeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 已办事务实体
 * 
 */
public class AlreadyAffairs extends IdTimeEntity
{

    private static final long serialVersionUID = 1L;
    private String title = null;    // 事务标题
    private String time = null;   // 记录创建时间
    private String drafter = null;    // 拟稿人
    private String type = null;   // 流程类型
    private String tablename = null;    // 表名
    private String zid = null;    // 核心数据serviceid
    private String ftzd = null; //公文分文长度
    private String ftfs = null; //公文分文份数

    /**
     * Starts as an empty list, so a caller can iterate over it without a null check until
     * setAffairInfoItems replaces it.
     */
    private List<AlreadyAffairInfoItem> affairInfoItems = new ArrayList<AlreadyAffairInfoItem>();

    public AlreadyAffairs(String id, String title, String time, String drafter, String type)
    {
        this.setId(id);
        this.title = title;
        this.time = time;
        this.drafter = drafter;
        this.type = type;
    }

    /**
     * Every field passed to the other constructor becomes an empty string rather than null.
     */
    public AlreadyAffairs()
    {
        this("", "", "", "", "");
    }

    public String getAffairsTitle()
    {
        return title;
    }

    public void setAffairsTitle(String title)
    {
        this.title = title;
    }

    public String getAffairsTime()
    {
        return time;
    }

    public void setAffairsTime(String time)
    {
        this.time = time;
    }

    public String getAffairsDrafter()
    {
        return drafter;
    }

    public void setAffairsDrafter(String drafter)
    {
        this.drafter = drafter;
    }

    public String getAffairsType()
    {
        return type;
    }

    public void setAffairsType(String type)
    {
        this.type = type;
    }

    public List<AlreadyAffairInfoItem> getAffairInfoItems()
    {
        return affairInfoItems;
    }

    public void setAffairInfoItems(List<AlreadyAffairInfoItem> affairInfoItems)
    {
        // Stores the given reference as it is, and null is accepted.
        this.affairInfoItems = affairInfoItems;
    }

    public String getTablename()
    {
        return tablename;
    }

    public void setTablename(String tablename)
    {
        this.tablename = tablename;
    }

	public String getZid() {
		return zid;
	}

	public void setZid(String zid) {
		this.zid = zid;
	}

    public String getFtzd() {
        return ftzd;
    }

    public void setFtzd(String ftzd) {
        this.ftzd = ftzd;
    }

    public String getFtfs() {
        return ftfs;
    }

    public void setFtfs(String ftfs) {
        this.ftfs = ftfs;
    }

}
