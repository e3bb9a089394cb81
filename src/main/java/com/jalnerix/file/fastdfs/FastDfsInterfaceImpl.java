/*
 * Uploads bytes to a FastDFS cluster and returns a URL made of the given domain plus the group and
 * remote file name. All three interface methods share one private upload routine. It sets the
 * global client settings from FastDfsProperties, connects to a tracker, asks it for a storage
 * node, uploads, and closes both connections in a finally block.
 */
package com.jalnerix.file.fastdfs;

import com.jalnerix.file.FileInterface;
import com.jalnerix.file.MessageVo;
import com.jalnerix.file.config.FileProperties;

import java.io.IOException;

import org.csource.common.MyException;
import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.StorageClient;
import org.csource.fastdfs.StorageServer;
import org.csource.fastdfs.TrackerClient;
import org.csource.fastdfs.TrackerServer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/**
 * fastdfs
 *
 */
public class FastDfsInterfaceImpl implements FileInterface {

    @Autowired
    private FastDfsProperties fastDfsProperties;
    @Autowired
    private FileProperties fileProperties;

    @Override
    public MessageVo<String> uploadFile(byte[] file, String prefixPath, String fileName, String filePath, String domainUrl) {
        return upload(file, prefixPath, fileName, filePath, domainUrl);
    }

    @Override
    public MessageVo<String> uploadImage(byte[] image, String prefixPath, String imageName, String imagePath, String domainUrl) {
        return upload(image, prefixPath, imageName, imagePath, domainUrl);
    }

    @Override
    public MessageVo<String> uploadVideo(byte[] video, String prefixPath, String videoName, String videoPath, String domainUrl) {
        return upload(video, prefixPath, videoName, videoPath, domainUrl);
    }


    /**
     * 得到存储服务器ip
     */
    private static String getStorageServerIp(TrackerClient trackerClient, TrackerServer trackerServer) {
        // Asks the tracker which storage node to write to and keeps only its IP, closing that
        // probe connection at once; returns null on null inputs, no node, or IOException.
        String storageIp = null;
        try {
            if (trackerClient != null && trackerServer != null) {
                StorageServer storageServer = trackerClient.getStoreStorage(trackerServer);
                if (storageServer != null) {
                    storageIp = storageServer.getSocket().getInetAddress().getHostAddress();
                    storageServer.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return storageIp;
    }

    /**
     * 获取服务信息
     */
    private static StorageServer getStorageServer(String storageIp) {
        // Opens a fresh connection to the given IP on the fixed port 23000 with 0 as the third
        // argument; returns null when the IP is null or empty.
        StorageServer storageServer = null;
        try {
            if (storageIp == null || "".equals(storageIp)) {
                return storageServer;
            }
            storageServer = new StorageServer(storageIp, 23000, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return storageServer;
    }


    private MessageVo<String> upload(byte[] file, String prefixPath, String fileName, String path, String domainUrl) {
        // The extension is the text after the last dot, e.g. photo.jpg gives jpg; a name with no
        // dot gives the whole name, since lastIndexOf returns -1.
        String ext_file = fileName.substring(fileName.lastIndexOf('.') + 1);
        Integer connectTimeout = fastDfsProperties.getConnectTimeout();
        Integer networkTimeout = fastDfsProperties.getNetworkTimeout();
        String trackerServers = fastDfsProperties.getTrackerServers();
        String prefixUrl = fileProperties.getDomainUrl();
        String charSet = fastDfsProperties.getCharSet();

        StringBuffer sbPath = new StringBuffer();
        // This check reads the configured domain from FileProperties, while the URL below is built
        // from the domainUrl argument.
        if (StringUtils.isEmpty(prefixUrl)) {
            return new MessageVo<String>(false, "500", "访问ip:port为空");
        }
        //组装访问路径
        sbPath.append(domainUrl);
        TrackerServer trackerServer = null;
        StorageServer storageServer = null;
        try {
            //tracker服务器地址可以写多个，以英文逗号连接
            ClientGlobal.initByTrackers(trackerServers);
            ClientGlobal.setG_charset(charSet);
            ClientGlobal.setG_connect_timeout(connectTimeout);
            ClientGlobal.setG_network_timeout(networkTimeout);
            TrackerClient trackerClient = new TrackerClient();
            trackerServer = trackerClient.getConnection();
            String storageServerIp = getStorageServerIp(trackerClient, trackerServer);
            // 得到 storage服务器
            storageServer = getStorageServer(storageServerIp);
            //创建客户端
            StorageClient storageClient = new StorageClient(trackerServer, storageServer);
            //上传文件
            String[] fileIdParts = storageClient.upload_file(file,ext_file, null);
            // A null result means the storage did not accept the upload; its error code is put in
            // the message.
            if (fileIdParts == null) {
                return new MessageVo<>(false, "500", "storage errno " + storageClient.getErrorCode());
            }
            //组装访问路径,包括分组名和文件名
            sbPath.append(String.join("/", fileIdParts));
        } catch (IOException | MyException e) {
            e.printStackTrace();
            // Connection or upload failures come back with code 500 and the exception message.
            return new MessageVo<>(false, "500", e.getMessage());
        } finally {
            // Runs on every path, including the early returns inside try, so neither connection is
            // left open.
            try {
                if (trackerServer != null) {
                    trackerServer.close();
                }
                if (storageServer != null) {
                    storageServer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new MessageVo<>(true, sbPath.toString());

    }
}
