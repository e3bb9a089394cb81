package com.jalnerix.file;

import com.jalnerix.file.config.FileProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 文件管理
 *
 */
@Component
public class FileManager {

    /**
     * Filled with whichever FileInterface bean FileConfig registers for the current
     * spring.file.mode.
     */
    @Autowired
    private FileInterface fileService;
    @Autowired
    private FileProperties fileProperties;

    /**
     * 上传文件
     *
     * @param file       文件
     * @param prefixPath 访问路径前缀
     * @param fileName   文件名
     * @return
     */
    public MessageVo<String> uploadFile(byte[] file, String prefixPath, String fileName) {
        // Directory and domain come from configuration, so callers supply only content, prefix and
        // name; image and video uploads use their own directories but the same domain.
        return fileService.uploadFile(file, prefixPath, fileName, fileProperties.getFilePath(),fileProperties.getDomainUrl());
    }

    /**
     * 上传图片
     *
     * @param image      图片
     * @param prefixPath 访问路径前缀
     * @param imageName  图片名
     * @return
     */
    public MessageVo<String> uploadImage(byte[] image, String prefixPath, String imageName) {
        return fileService.uploadImage(image, prefixPath, imageName, fileProperties.getImagePath(),fileProperties.getDomainUrl());
    }

    /**
     * 上传视频
     *
     * @param video      视频
     * @param prefixPath 访问路径前缀
     * @param videoName  视频名
     * @return
     */
    public MessageVo<String> uploadVideo(byte[] video, String prefixPath, String videoName) {
        return fileService.uploadVideo(video, prefixPath, videoName, fileProperties.getVideoPath(),fileProperties.getDomainUrl());
    }
}
