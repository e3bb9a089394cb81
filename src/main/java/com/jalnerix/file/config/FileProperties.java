package com.jalnerix.file.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @Title: FileProperties.java
 * @Package: com.jalnerix.file.config
 * @Description: 文件上传配置读取, 路径与域名以斜杠结尾
 */
@ConfigurationProperties(prefix = "spring.file")
@Data
public class FileProperties {

	private String filePath;

	private String imagePath;

	private String videoPath;

	/**
	 * 访问域名, 如 http://localhost:8080/
	 */
	private String domainUrl;

}
