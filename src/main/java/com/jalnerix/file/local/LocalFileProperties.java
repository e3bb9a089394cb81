package com.jalnerix.file.local;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * @Title: LocalFileProperties.java
 * @Package: com.jalnerix.file.local
 * @Description: 本地上传文件配置读取
 */
@Configuration
@ConfigurationProperties(prefix = "spring.file.type.local")
@Data
public class LocalFileProperties {

}
