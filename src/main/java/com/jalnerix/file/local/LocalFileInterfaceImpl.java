/*
 * Writes uploads to the local disk under the folder passed for each kind and returns a URL made of
 * the domain plus a file/, image/ or video/ segment; all three kinds share the one private upload
 * method.
 */
package com.jalnerix.file.local;

import com.jalnerix.file.FileInterface;
import com.jalnerix.file.MessageVo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * 本地文件, 由 WebMvcConfig 映射访问
 *
 */
public class LocalFileInterfaceImpl implements FileInterface {

    @Override
    public MessageVo<String> uploadFile(byte[] file, String prefixPath, String fileName, String filePath, String domainUrl) {
        return upload(file, prefixPath, fileName, filePath, domainUrl + "file/");
    }

    @Override
    public MessageVo<String> uploadImage(byte[] image, String prefixPath, String imageName, String imagePath, String domainUrl) {
        return upload(image, prefixPath, imageName, imagePath, domainUrl + "image/");
    }

    @Override
    public MessageVo<String> uploadVideo(byte[] video, String prefixPath, String videoName, String videoPath, String domainUrl) {
        return upload(video, prefixPath, videoName, videoPath, domainUrl + "video/");
    }

    private MessageVo<String> upload(byte[] file, String prefixPath, String fileName, String path, String url) {
        try {
            // Plain concatenation, so the folder must end with a slash: "/data/f/" + "sub/" +
            // "a.txt" gives /data/f/sub/a.txt.
            Path target = Paths.get(path + prefixPath + fileName).toAbsolutePath();
            // If a plain file already sits where a folder is needed, this throws and the caller
            // gets code 500 with the exception message.
            Files.createDirectories(target.getParent());
            Files.write(target, file);
        } catch (IOException e) {
            return new MessageVo<>(false, "500", e.getMessage());
        }
        return new MessageVo<>(true, url + prefixPath + fileName);
    }
}
