/*
 * Integration test of Qiniu mode against stubs/QiniuStub.java, started once on port 9100 with keys
 * ak and sk and a temporary folder, through FastDfsTest.startStub. The stub writes to
 * dir/<bucket>/<key>, so files land under files/, the bucket named in the properties.
 */
package com.jalnerix.file;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnerix.file.qiniu.QiNiuProperties;
import com.qiniu.util.Etag;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(properties = {"spring.file.mode=qiniu", "spring.file.type.qiniu.access_key=ak",
        "spring.file.type.qiniu.secret_key=sk", "spring.file.type.qiniu.bucket=files",
        "spring.file.type.qiniu.file-domain=http://cdn/", "spring.file.type.qiniu.up-host=http://127.0.0.1:9100"})
class QiNiuTest {

    @TempDir
    static Path dir;
    static Process stub;

    @Autowired
    private FileManager fileManager;
    @Autowired
    private QiNiuProperties qiNiuProperties;

    @BeforeAll
    static void startQiniu() throws Exception {
        stub = FastDfsTest.startStub("stubs/QiniuStub.java", "9100", dir.toString(), "ak", "sk");
    }

    @AfterAll
    static void stopStub() {
        stub.destroy();
    }

    @Test
    void uploadsUnderItsNameOrItsHash() throws Exception {
        byte[] bytes = {1, 2, 3};
        // Turned off for this one upload and restored to true, which the hash-named upload below
        // relies on.
        qiNiuProperties.setUseYunName(false);
        try {
            assertEquals("http://cdn/sub/a.txt", fileManager.uploadFile(bytes, "sub/", "a.txt").getData());
        } finally {
            qiNiuProperties.setUseYunName(true);
        }
        assertArrayEquals(bytes, Files.readAllBytes(dir.resolve("files/sub/a.txt")));
        // Etag.data gives the content hash the stub uses as the key when none is sent, so the
        // expected URL is known beforehand.
        String hash = Etag.data(bytes);
        assertEquals("http://cdn/" + hash, fileManager.uploadImage(bytes, "", "b.png").getData());
        assertArrayEquals(bytes, Files.readAllBytes(dir.resolve("files/" + hash)));
    }

    @Test
    void wrongSecretKeyGives401() {
        // A wrong secret makes the token signature fail the stub's check, which answers 401;
        // finally restores sk for the other test.
        qiNiuProperties.setSecret_key("wrong");
        try {
            MessageVo<String> vo = fileManager.uploadVideo(new byte[1], "", "c.mp4");
            assertFalse(vo.isSuccess());
            assertEquals("401", vo.getCode());
        } finally {
            qiNiuProperties.setSecret_key("sk");
        }
    }
}
