/*
 * Spring binds keys under spring.file.type.qiniu into these fields, and Lombok generates their
 * getters and setters; any key left unset keeps the default given here.
 */
package com.jalnerix.file.qiniu;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * @Title: QiNiuProperties.java
 * @Package: com.jalnerix.file.qiniu
 * @Description: 七牛云配置读取
 */
@Configuration
@ConfigurationProperties(prefix = "spring.file.type.qiniu")
@Data
public class QiNiuProperties {
	/**
	 * Defaults to utf-8 when no charSet is configured.
	 */
	private String charSet = "utf-8";

	private String access_key = "";

	private String secret_key = "";

	private String bucket = "";

	/**
	 * Defaults to true unless configuration sets it to false.
	 */
	private boolean useYunName = true;

	private String fileDomain = "";

	/**
	 * 上传地址, 如 http://127.0.0.1:9100; 为空时由SDK按bucket查找
	 */
	private String upHost = "";

}
