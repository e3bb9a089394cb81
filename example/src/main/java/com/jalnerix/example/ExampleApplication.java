/*
 * Spring Boot entry point that, once the context is up, uploads each non-option argument of the
 * form kind=path through the injected FileManager and prints the argument with its result.
 */
package com.jalnerix.example;

import com.jalnerix.file.FileManager;
import com.jalnerix.file.MessageVo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例: 上传 file=PATH, image=PATH, video=PATH, 然后继续提供访问
 *
 */
@SpringBootApplication
public class ExampleApplication implements ApplicationRunner {

    @Autowired
    private FileManager fileManager;

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        for (String arg : args.getNonOptionArgs()) {
            // Limit 2 splits only at the first '=', so "image=/tmp/a=b.png" gives kind "image" and
            // path "/tmp/a=b.png"; an argument without '=' has no second element and throws.
            String[] kindAndPath = arg.split("=", 2);
            Path path = Paths.get(kindAndPath[1]);
            byte[] bytes = Files.readAllBytes(path);
            String name = path.getFileName().toString();
            MessageVo<String> vo;
            // Only "image" and "video" pick their own method; "file" and every other kind go to
            // uploadFile, all with an empty prefix path.
            if ("image".equals(kindAndPath[0])) {
                vo = fileManager.uploadImage(bytes, "", name);
            } else if ("video".equals(kindAndPath[0])) {
                vo = fileManager.uploadVideo(bytes, "", name);
            } else {
                vo = fileManager.uploadFile(bytes, "", name);
            }
            System.out.println(arg + " -> " + vo);
        }
    }
}
