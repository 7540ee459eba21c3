package com.misara.config;

import com.misara.AppLog;

import java.io.Reader;
import java.util.Map;

import org.json.simple.parser.JSONParser;

import torvaRia.iTrendConfig;

/**
 * Loads the application's JSON configuration: a JSON object of settings, handed to
 * iTrendConfig.processPayload.
 */
public class ConfigurationReader {

    public static void processConfigurationFile(Reader reader) {
        try {
            // A top level that is not a JSON object fails the cast; any failure here or in
            // processPayload is logged, not thrown.
            iTrendConfig.processPayload((Map) new JSONParser().parse(reader));
        } catch (Exception e) {
            AppLog.err(e);
        }
    }
}
