package com.jalnerix.file;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnerix.file.config.FileProperties;
import com.jalnerix.file.fastdfs.FastDfsProperties;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(properties = {"spring.file.mode=fastdfs", "spring.file.domain-url=http://host/",
        "spring.file.type.fastdfs.tracker-servers=127.0.0.1:22122"})
class FastDfsTest {

    @TempDir
    static Path dir;
    static Process stub;

    @Autowired
    private FileManager fileManager;
    @Autowired
    private FileProperties fileProperties;
    @Autowired
    private FastDfsProperties fastDfsProperties;

    @BeforeAll
    static void startFastDfs() throws Exception {
        stub = startStub("stubs/FastDfsStub.java", "22122", dir.toString());
    }

    /** Starts a stand-in from stubs/ and waits until it listens on its port. */
    static Process startStub(String stub, String port, String... args) throws Exception {
        // Runs the stub as a single-file source program with the same JDK that runs the tests.
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", stub, port));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        // Tries up to 300 connections 100 ms apart, about 30 seconds; the first one that succeeds
        // returns the running process.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))) {
                return process;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        // fail always throws, so this return only satisfies the return type.
        return fail("nothing listens on " + port);
    }

    @AfterAll
    static void stopStub() {
        stub.destroy();
    }

    @Test
    void uploadsThroughTrackerAndStorage() throws Exception {
        byte[] bytes = {1, 2, 3};
        // Counts this process's open descriptors through /proc, so the check needs Linux.
        int fds = new File("/proc/self/fd").list().length;
        MessageVo<String> vo = null;
        // Five uploads make a leak show: two leaking uploads alone would already add 6, above the
        // fds + 5 limit.
        for (int i = 0; i < 5; i++) {
            vo = fileManager.uploadVideo(bytes, "", "a.b.mp4");
        }
        // a leaking upload keeps 3 sockets; surefire's ps check may briefly hold 3 pipes
        assertTrue(new File("/proc/self/fd").list().length < fds + 5);
        assertTrue(vo.isSuccess());
        String url = vo.getData();
        assertTrue(url.startsWith("http://host/group1/M00/00/00/") && url.endsWith(".mp4"), url);
        // The part of the URL after the domain, group1/M00/00/00/<name>.mp4, is the relative path
        // the stub wrote under dir.
        assertArrayEquals(bytes, Files.readAllBytes(dir.resolve(url.substring("http://host/".length()))));
    }

    @Test
    void emptyDomainOrNoTrackerFails() {
        fileProperties.setDomainUrl("");
        try {
            MessageVo<String> vo = fileManager.uploadFile(new byte[1], "", "a.txt");
            assertFalse(vo.isSuccess());
            assertEquals("500", vo.getCode());
        } finally {
            fileProperties.setDomainUrl("http://host/");
        }
        // Nothing is expected to listen on port 1, so the upload cannot reach a tracker.
        fastDfsProperties.setTrackerServers("127.0.0.1:1");
        try {
            assertFalse(fileManager.uploadFile(new byte[1], "", "a.txt").isSuccess());
        } finally {
            fastDfsProperties.setTrackerServers("127.0.0.1:22122");
        }
    }
}
