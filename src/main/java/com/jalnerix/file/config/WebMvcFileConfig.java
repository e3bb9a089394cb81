/*
 * Serves stored uploads over HTTP by mapping the file/, image/ and video/ URL prefixes to the
 * matching directories configured in FileProperties.
 */
package com.jalnerix.file.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 文件系统
 *
 */
@Configuration
@EnableConfigurationProperties({FileProperties.class})
public class WebMvcFileConfig implements WebMvcConfigurer {

    @Autowired
    private FileProperties fileProperties;

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // The file: prefix makes Spring read from the file system; with a path like /data/file/, a
        // request for file/a.txt resolves to /data/file/a.txt, so the configured path needs its
        // trailing slash.
        registry.addResourceHandler("file/**").addResourceLocations("file:" +fileProperties.getFilePath());
        registry.addResourceHandler("image/**").addResourceLocations("file:" +fileProperties.getImagePath());
        registry.addResourceHandler("video/**").addResourceLocations("file:" +fileProperties.getVideoPath());
    }

}
