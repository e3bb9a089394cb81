package com.jalnerix.file.oss;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * @Title: OssProperties.java
 * @Package: com.jalnerix.file.oss
 * @Description: 阿里OSS配置读取
 */
@Configuration
@ConfigurationProperties(prefix = "spring.file.type.oss")
@Data
public class OssProperties {

}
