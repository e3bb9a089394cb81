package com.jalnerix.file;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;

/**
 * A host application that, like any user of the jar, gets FileManager through spring.factories.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
public class TestApplication {
}
