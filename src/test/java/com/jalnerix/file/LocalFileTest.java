/*
 * Integration test of local mode: roots for files, images and videos go into a temporary folder
 * through DynamicPropertySource, uploads are checked as URLs and on disk, and one upload is
 * fetched back over HTTP through MockMvc.
 */
package com.jalnerix.file;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(properties = {"spring.file.mode=local", "spring.file.domain-url=http://host/"})
@AutoConfigureMockMvc
class LocalFileTest {

    @TempDir
    static Path dir;

    @Autowired
    private FileManager fileManager;
    @Autowired
    private MockMvc mockMvc;

    @DynamicPropertySource
    static void paths(DynamicPropertyRegistry registry) {
        // Each root ends with a slash because the upload concatenates root, prefix and name.
        registry.add("spring.file.file-path", () -> dir + "/f/");
        registry.add("spring.file.image-path", () -> dir + "/i/");
        registry.add("spring.file.video-path", () -> dir + "/v/");
    }

    @Test
    void uploadsToDiskAndServesBack() throws Exception {
        byte[] bytes = {1, 2, 3};
        assertEquals("http://host/file/a.txt", fileManager.uploadFile(bytes, "", "a.txt").getData());
        MessageVo<String> image = fileManager.uploadImage(bytes, "sub/", "b.png");
        assertTrue(image.isSuccess());
        assertEquals("http://host/image/sub/b.png", image.getData());
        assertEquals("http://host/video/c.mp4", fileManager.uploadVideo(bytes, "", "c.mp4").getData());
        assertArrayEquals(bytes, Files.readAllBytes(dir.resolve("f/a.txt")));
        assertArrayEquals(bytes, Files.readAllBytes(dir.resolve("i/sub/b.png")));
        assertArrayEquals(bytes, Files.readAllBytes(dir.resolve("v/c.mp4")));
        // Passes only if the path /image/ is mapped onto the image root, so the bytes written to
        // i/sub/b.png come back.
        mockMvc.perform(get("/image/sub/b.png")).andExpect(content().bytes(bytes));
    }

    @Test
    void failedWriteReturns500() throws Exception {
        // A plain file named taken blocks the folder that prefix taken/ needs, so the write fails
        // and the upload returns code 500.
        Files.createDirectories(dir.resolve("f"));
        Files.write(dir.resolve("f/taken"), new byte[0]);
        MessageVo<String> vo = fileManager.uploadFile(new byte[1], "taken/", "a.txt");
        assertFalse(vo.isSuccess());
        assertEquals("500", vo.getCode());
    }

    @Test
    void descByCode() {
        // A known mode code maps to its description and an unknown one to null.
        assertEquals("七牛云", FileModeEnum.getDescByCode("qiniu"));
        assertNull(FileModeEnum.getDescByCode("ftp"));
    }
}
