/*
 * Binds the file, local, FastDFS and OSS property classes, scans the file package, and chooses the
 * FileInterface implementation from the spring.file.mode property. Each bean method applies only
 * when that property equals its own value, so one setting yields at most one of these beans.
 */
package com.jalnerix.file.config;

import com.jalnerix.file.FileInterface;
import com.jalnerix.file.fastdfs.FastDfsInterfaceImpl;
import com.jalnerix.file.fastdfs.FastDfsProperties;
import com.jalnerix.file.local.LocalFileInterfaceImpl;
import com.jalnerix.file.local.LocalFileProperties;
import com.jalnerix.file.oss.OssProperties;
import com.jalnerix.file.qiniu.QiNiuInterfaceImpl;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@AutoConfigureAfter({FileProperties.class,LocalFileProperties.class, FastDfsProperties.class,OssProperties.class})
@ComponentScan(basePackages = "com.jalnerix.file")
@Configuration
@EnableConfigurationProperties({FileProperties.class,LocalFileProperties.class, FastDfsProperties.class,OssProperties.class})
public class FileConfig {

    // Created only when spring.file.mode is local; FileManager then receives this instance through
    // its FileInterface field.
    @Bean
    @ConditionalOnProperty(name = "spring.file.mode", havingValue = "local")
    public FileInterface localFileSystem() {
        // Built with new, but because it is returned from a @Bean method Spring still fills its
        // @Autowired fields after construction.
        return new LocalFileInterfaceImpl();
    }

    @Bean
    @ConditionalOnProperty(name = "spring.file.mode", havingValue = "fastdfs")
    public FileInterface fastDfsFileSystem() {
        // Same wiring as the local bean: FastDfsInterfaceImpl's FastDfsProperties and
        // FileProperties fields are injected after this returns.
        return new FastDfsInterfaceImpl();
    }

    @Bean
    @ConditionalOnProperty(name="spring.file.mode",havingValue = "qiniu")
    public FileInterface qiNiuFileSystem() {
        // Selected when the mode is qiniu.
        return new QiNiuInterfaceImpl();
    }

}
