/*
 * Lists the storage back ends an upload can target, each pairing a lowercase type code with a
 * display description.
 */
package com.jalnerix.file;

/**
 * 上传文件存储位置
 */
public enum FileModeEnum {

	LOCAL("local","本地映射 "),
	FASTDFS("fastdfs","fastdfs"),
	QINIU("qiniu","七牛云"),
	OSS("oss","阿里OSS")

	;

	private String type;
	private String desc;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	FileModeEnum(String type,String desc) {
		this.type = type;
		this.desc = desc;
	}

	/**
	 * Scans all constants for an exact, case-sensitive match on the type code; an unknown or null
	 * code returns null.
	 */
	public static String getDescByCode(String type) {
		for (FileModeEnum c : FileModeEnum.values()) {
			if (c.getType().equals(type)) {
				return c.desc;
			}
		}
		return null;
	}

}
