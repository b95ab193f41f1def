/*
 * Entity describing a next step in the flow, holding its id and name together with sfdx, hjlx, yhm
 * and xm. Every setter trims its argument before storing it. yhm and xm default to empty strings,
 * while the other fields stay null until they are set.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.data;

import com.belsario.core.data.IdTimeEntity;

/**
 * 本类功能：定义下一流程节点数据实体
 * 
 */
public class AlreadyAffairsLx extends IdTimeEntity
{

    private static final long serialVersionUID = 1L;

    private String nextId = null; // nextTaskId
    private String nextName = null; // nextTaskName
    private String sfdx = null; // 会签时用
    private String hjlx = null; // 环节类型
    private String yhm = ""; // 用户名(审批人id)
    private String xm = ""; // 姓名(审批人name)

    public AlreadyAffairsLx()
    {
        super();
    }

    public String getNextId()
    {
        return nextId;
    }

    public void setNextId(String nextId)
    {
        // Because the value is trimmed, passing null throws NullPointerException; the same holds
        // for each setter in this class.
        this.nextId = nextId.trim();
    }

    public String getNextName()
    {
        return nextName;
    }

    public void setNextName(String nextName)
    {
        this.nextName = nextName.trim();
    }

    public String getSfdx()
    {
        return sfdx;
    }

    public void setSfdx(String sfdx)
    {
        this.sfdx = sfdx.trim();
    }

    public String getHjlx()
    {
        return hjlx;
    }

    public void setHjlx(String hjlx)
    {
        this.hjlx = hjlx.trim();
    }

    public String getYhm()
    {
        return yhm;
    }

    public void setYhm(String yhm)
    {
        this.yhm = yhm.trim();
    }

    public String getXm()
    {
        return xm;
    }

    public void setXm(String xm)
    {
        this.xm = xm.trim();
    }
}
