package com.dortatra.hyappcheap.host;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The start command (see README): starts the app and runs the user actions of the file named by -Dactions, one a
 * line, printing the screen and writing a screenshot after each:
 * click TEXT_OR_ID | type ID TEXT | code ID PHONE | pick ID POSITION | back | wait MS
 * | result OK|CANCELED [uri=URI] [KEY=VALUE...]
 * Lines starting with # are comments. Without a file it stops at the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void run() throws Exception {
        String file = System.getProperty("actions", "");
        List<String> actions = file.isEmpty() ? Collections.emptyList()
                : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        AppHost host = new AppHost().launch();
        show(host, "start");
        for (String line : actions) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("\n> " + line);
            String[] words = line.split("\\s+", 3);
            String rest = line.substring(words[0].length()).trim();
            switch (words[0]) {
                case "click":
                    host.click(rest);
                    break;
                case "type":
                    host.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "pick":
                    host.pick(words[1], Integer.parseInt(words[2]));
                    break;
                case "code":
                    host.type(words[1], verifyCode(words[2]));
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    host.settle(Long.parseLong(words[1]));
                    break;
                case "result":
                    Intent data = new Intent();
                    for (String pair : rest.split("\\s+")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0 && pair.startsWith("uri=")) {
                            data.setData(android.net.Uri.parse(pair.substring(4)));
                        } else if (eq > 0) {
                            data.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                        }
                    }
                    host.result(words[1].equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                    break;
                default:
                    throw new IllegalArgumentException("unknown action: " + line);
            }
            show(host, words[0]);
        }
    }

    /** The last verify code that the AppService stand-in logged for phone (target/appservice.log), as a user reads it. */
    private static String verifyCode(String phone) throws java.io.IOException {
        String code = "", said = "verify code for " + phone + ": ";
        for (String line : Files.readAllLines(Paths.get("target/appservice.log"), StandardCharsets.UTF_8)) {
            int at = line.indexOf(said);
            if (at >= 0) {
                code = line.substring(at + said.length()).split(" ")[0];
            }
        }
        return code;
    }

    private static void show(AppHost host, String action) {
        host.settle(500);
        System.out.println(host.describe());
        Activity top = host.top();
        System.out.println("screenshot: " + host.screenshot(top == null ? action : top.getClass().getSimpleName()));
    }
}
