/*
 * Serves files from three configured local directories over HTTP, mapping each URL prefix to one
 * directory taken from FileProperties.
 */
package com.jalnerix.file.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@EnableConfigurationProperties(FileProperties.class)
public class WebMvcConfig implements WebMvcConfigurer {

    /**
     * Populated from configuration, which the annotation above enables, and read when the handlers
     * are registered.
     */
    @Autowired
    private FileProperties fileProperties;

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // The "file:" prefix makes Spring resolve the location on the local filesystem, so
        // file/a.txt is looked up as a.txt under the file path.
        registry.addResourceHandler("file/**").addResourceLocations("file:" + fileProperties.getFilePath());
        registry.addResourceHandler("image/**").addResourceLocations("file:" + fileProperties.getImagePath());
        registry.addResourceHandler("video/**").addResourceLocations("file:" + fileProperties.getVideoPath());
    }

}
