package com.jalnerix.file;

/**
 * 文件管理接口
 *
 */
public interface FileInterface {

    /**
     *  上传文件
     * @param file
     * @param prefixPath
     * @param fileName
     * @param filePath
     * @param domainUrl 域名,服务器ip地址 from application.yml
     * @return
     */
    MessageVo<String> uploadFile(byte[] file, String prefixPath, String fileName, String filePath, String domainUrl);

    /**
     *  上传图片
     * @param image
     * @param prefixPath
     * @param imageName
     * @param imagePath
     * @param domainUrl 域名,服务器ip地址 from application.yml
     * @return
     */
    MessageVo<String> uploadImage(byte[] image, String prefixPath, String imageName, String imagePath,String domainUrl);

    /**
     *  上传视频
     * @param video
     * @param prefixPath
     * @param videoName
     * @param videoPath
     * @param domainUrl 域名,服务器ip地址 from application.yml
     * @return
     */
    MessageVo<String> uploadVideo(byte[] video, String prefixPath, String videoName, String videoPath,String domainUrl);
}
