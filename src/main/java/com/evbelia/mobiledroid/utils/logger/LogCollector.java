/*
 * Runs logcat once to dump its most recent 500 buffered lines and returns them joined with newline
 * endings; on an IOException the error is logged and whatever was read so far, possibly an empty
 * string, is returned.
 */
package com.evbelia.mobiledroid.utils.logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogCollector
{
    public LogCollector() {
    }

    public String collectLogs() {
        StringBuilder logs = new StringBuilder();
        try {
            // "-d" makes logcat print its buffer and exit instead of streaming, so the read loop
            // below reaches end of input.
            String[] command = {"logcat", "-d", "-t", "500"};
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                logs.append(line);
                logs.append("\n");
            }
            bufferedReader.close();
        } catch (IOException e) {
            Logger.error(getClass().getName(), "CollectLogTask failed", e);
        }
        return logs.toString();
    }
}
