/*
 * Uploads byte arrays to Qiniu and returns the configured file domain plus the key Qiniu reports.
 * The UploadManager is built once after injection, so uploads work only after init has run; each
 * upload signs a fresh token. The folder and domain arguments of the three interface methods are
 * ignored.
 */
package com.jalnerix.file.qiniu;

import com.jalnerix.file.FileInterface;
import com.jalnerix.file.MessageVo;
import com.qiniu.common.QiniuException;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.UploadManager;
import com.qiniu.storage.model.DefaultPutRet;
import com.qiniu.util.Auth;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/**
 * 七牛云
 *
 */
public class QiNiuInterfaceImpl implements FileInterface {

    @Autowired
    private QiNiuProperties qiNiuProperties;

    private UploadManager uploadManager;

    /**
     * 上传客户端只建一次, 各次上传共用其连接
     */
    @PostConstruct
    public void init() {
        String upHost = qiNiuProperties.getUpHost();
        // With no up host set, the SDK's default Configuration is used; otherwise every upload
        // goes to that host, as the tests do with a local server.
        uploadManager = new UploadManager(StringUtils.isEmpty(upHost) ? new Configuration()
                : new Configuration(new Region.Builder().srcUpHost(upHost).build()));
    }

    @Override
    public MessageVo<String> uploadFile(byte[] file, String prefixPath, String fileName, String filePath, String domainUrl) {
        return upload(file, prefixPath, fileName);
    }

    @Override
    public MessageVo<String> uploadImage(byte[] image, String prefixPath, String imageName, String imagePath, String domainUrl) {
        return upload(image, prefixPath, imageName);
    }

    @Override
    public MessageVo<String> uploadVideo(byte[] video, String prefixPath, String videoName, String videoPath, String domainUrl) {
        return upload(video, prefixPath, videoName);
    }

    /**
     * 路径与域名由七牛云决定, fileDomain 以斜杠结尾
     */
    private MessageVo<String> upload(byte[] file, String prefixPath, String fileName) {
        // Made on every call, so key or bucket changes in QiNiuProperties after startup apply to
        // the next upload, while the up host stays as read in init.
        String token = Auth.create(qiNiuProperties.getAccess_key(), qiNiuProperties.getSecret_key())
                .uploadToken(qiNiuProperties.getBucket());
        // useYunName: 七牛以文件内容的hash命名
        String key = qiNiuProperties.isUseYunName() ? null : prefixPath + fileName;
        try {
            // The URL uses the key Qiniu returns: with useYunName off, "sub/" and "a.txt" give
            // fileDomain + "sub/a.txt".
            DefaultPutRet putRet = uploadManager.put(file, key, token).jsonToObject(DefaultPutRet.class);
            return new MessageVo<>(true, qiNiuProperties.getFileDomain() + putRet.key);
        } catch (QiniuException e) {
            // A rejected upload reports its HTTP status as the code, for example "401" for a bad
            // signature.
            return new MessageVo<>(false, String.valueOf(e.code()), e.getMessage());
        }
    }
}
