/*
 * Holds one page of a mail folder listing: the Email list, folder type, total record count and
 * current page. The page count is derived from the total at ten per page, and the page tests
 * compare start with it as a 1-based page number. Lists are merged by appending, and single emails
 * are removed or re-marked by id.
 */
package com.belsario.email.business.email.data;

import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:EmailArray description:EmailArray封装请求的邮件数据
 * 
 */
public class EmailArray implements Serializable
{

	private static final long serialVersionUID = 1L;
	private List<Email> email = new ArrayList<Email>();
	private int type; // 文件夹类型
	/**
	 * Recomputed and overwritten by every getPageSize call, so setPageSize has no lasting effect.
	 */
	private int pageSize; // 总页数
	private int size; // 数据总数
	private int start; // 请求的起始值
	private boolean isCacheData;

	public EmailArray addEmailArray(EmailArray emailArray)
	{
		List<Email> emailList = emailArray.getEmail();
		int i = 0;
		while (i < emailList.size())
		{
			this.email.add(emailList.get(i));
			i++;
		}
		// The total is replaced by the incoming batch's total, not added to it.
		this.size = emailArray.getSize();
		return this;
	}
	public boolean isNextPage()
	{
		// E.g. size 25 gives 3 pages: start 2 has a next page, start 3 does not.
		return start < getPageSize();

	}
	public boolean isFristPage()
	{
		return start == 1;
	}
	public boolean isLastPage()
	{
		return start == getPageSize();
	}

	public void setStart(int start)
	{
		this.start = start;
	}
	public int getStart()
	{
		return start;
	}
	public void setSize(String size)
	{
		this.size = VariableUtil.stringToInteger(size);
	}
	public int getSize()
	{
		return size;
	}
	public int hasreadCount()
	{
		int count = 0;
		if (null != email)
		{
			for (int i = 0; i < email.size(); i++)
			{
				Email e = email.get(i);
				if (null != e)
				{
					if (e.getReadState() == 1)
					{
						count++;
					}
				}
			}
		}
		return count;
	}
	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}
	public int getPageSize()
	{
		// Ceiling of size/10: 25 gives 2, and the remainder 5 raises it to 3.
		this.pageSize = size / 10;
		if (size % 10 > 0)
		{
			this.pageSize = size / 10 + 1;
		}
		return this.pageSize;
	}
	public void setEmail(List<Email> email)
	{
		this.email = email;
	}
	public List<Email> getEmail()
	{
		return email;
	}
	public int getType()
	{
		return type;
	}

	public boolean isCacheData()
	{
		return isCacheData;
	}
	public void setCacheData(boolean isCacheData)
	{
		this.isCacheData = isCacheData;
	}
	public void setType(String type)
	{
		this.type = VariableUtil.stringToInteger(type);
		
	}
	public void removeById(String id)
	{
		int pos = -1;
		for (int i = 0; i < email.size(); i++)
		{
			// Only the first email with this id is removed, and size drops by one to stay in step;
			// no match changes nothing.
			if (email.get(i).getId().equals(id))
			{
				pos = i;
				break;
			}
		}
		if (pos != -1)
		{
			email.remove(pos);
			size--;
		}
	}
	public void remarkById(String id, int isRead)
	{
		int pos = -1;
		for (int i = 0; i < email.size(); i++)
		{
			if (email.get(i).getId().equals(id))
			{
				pos = i;
				break;
			}
		}
		if (null != email && pos != -1)
		{	 if(email.size()>pos)
			{	
			  email.get(pos).setReadState(isRead);
			}	 
	}
	}
}
