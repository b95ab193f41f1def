package com.belsario.email.business.email.data;

import java.io.Serializable;

import javax.activation.DataHandler;

/**
 * ClassName:FileModel
 * description:FileModel附件
 * 
 */
public class FileModel implements Serializable {

	/**
	 * Plain attachment record with a name, type, size, id, wlrj and the DataHandler that supplies
	 * the content.
	 */
	private static final long serialVersionUID = 1L;
	
	protected String name;
	
    protected String wlrj;
	
	protected String type;
	
	protected Integer size;
	
	protected String id;
	
	/**
	 * Everything here is mutable and set through setters; nothing is validated or copied.
	 */
	protected DataHandler dataHandler;

	/**
	 * 获取name属性的值。
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置name属性的值
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * 获取type属性的值。
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * 设置type属性的值
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * 获取size属性的值。
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getSize() {
		return size;
	}

	/**
	 * 设置size属性的值
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setSize(Integer value) {
		this.size = value;
	}

	
	/**
	 * 获取id属性的值。
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	
	/**
	 * 设置id属性的值
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * @return the wlrj
	 */
	public String getWlrj() {
		return wlrj;
	}

	/**
	 * @param wlrj the wlrj to set
	 */
	public void setWlrj(String wlrj) {
		this.wlrj = wlrj;
	}

	/**
	 * @return the dataHandler
	 */
	public DataHandler getDataHandler() {
		return dataHandler;
	}

	/**
	 * @param value
	 *            the dataHandler to set
	 */
	public void setDataHandler(DataHandler value) {
		this.dataHandler = value;
	}
}
