/*
 * Holder for an app type's id and name; it has only setters, so the values cannot be read back
 * through this class.
 */
package com.belsario.business.mh.moduletype.data;

/**
 * 应用类型：TypeID 与 TypeName
 */
public class ModuleType {

	private int typeId;
	private String typeName;

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
