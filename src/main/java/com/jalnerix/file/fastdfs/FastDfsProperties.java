package com.jalnerix.file.fastdfs;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * fastDfs配置文件类
 *
 */
@Data
@Configuration
@ConfigurationProperties(prefix = "spring.file.type.fastdfs")
public class FastDfsProperties {

	/**
	 * 字符集
	 */
	private String charSet = "utf-8";
	/**
	 * tracker服务器地址,多个地址以英文逗号隔开(ip:port,ip:port)
	 */
	private String trackerServers;
	/**
	 * 网络超时， 单位毫秒
	 */
	private Integer networkTimeout = 60000;
	/**
	 * 连接超时,单位毫秒
	 */
	private Integer connectTimeout = 30000;

}
