// The start: runs the app under Robolectric against the game server stand-in, and sends each
// line typed on stdin to the page bridge of the front activity, as the page script would.
//   mvn -q test-compile exec:java [-Dexec.args=StartGameActivity]
// Web page (StartGameActivity): name {json}        e.g. ls.getItem {"key":"k"}
// Cocos page (AppActivity):     callJavaMethodX func_name [arg1] {json} [callbackNum]
//                               e.g. callJavaMethod ls.getItem {"data":{"key":"k"}}
// Both: back | click <view id> | quit
package com.busyvocationlife.host;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.ProductDetails;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Console {
    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer();
        System.setProperty("littlegame.api", server.start());
        System.out.println("game server stand-in: " + server.url() + " (game zips under /games/, other files under /files/)");
        if (args.length > 0) System.setProperty("console.activity", args[0]);
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            // The store sells the game server stand-in's shop items; nothing is ever paid.
            PlayStore.addProduct(ProductDetails.inApp("coin_pack", "Coins x100", 990000, "USD"));
            PlayStore.addProduct(ProductDetails.subscription("vip_sub", "VIP monthly", "monthly", 4990000, "USD"));
            PlayStore.addProduct(ProductDetails.subscription("vip_trial", "VIP trial", "trial", 0, "USD"));
            AppDriver driver = new AppDriver(System.out::println);
            driver.start(System.getProperty("console.activity"));
            System.out.println("started " + driver.top().getClass().getSimpleName() + "; type a bridge call, back, click <id> or quit");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while (!driver.finished() && (line = in.readLine()) != null && !line.trim().equals("quit")) {
                line = line.trim();
                if (line.isEmpty()) continue;
                try {
                    Object result = send(driver, line);
                    if (result != null) System.out.println("=> " + result);
                } catch (Exception e) {
                    System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
                }
            }
        }

        static Object send(AppDriver driver, String line) throws Exception {
            if (line.equals("back")) {
                driver.back();
                return null;
            }
            if (line.startsWith("click ")) {
                driver.click(line.substring(6).trim());
                return null;
            }
            int brace = line.indexOf('{');
            String head = brace < 0 ? line : line.substring(0, brace).trim();
            String json = brace < 0 ? null : line.substring(brace, line.lastIndexOf('}') + 1);
            String tail = brace < 0 ? "" : line.substring(line.lastIndexOf('}') + 1).trim();
            String[] words = head.split("\\s+");
            if (driver.isWebPage()) {
                return driver.callWeb(words[0], json);
            }
            List<String> args = new ArrayList<>();
            if (words.length > 2) args.add(words[2]);
            else if (words.length > 1 && json != null) args.add("");
            if (words.length > 1) args.add(words[1]);
            if (json != null) args.add(json);
            if (!tail.isEmpty()) args.add(tail);
            return driver.callCocos(words[0], args.toArray(new String[0]));
        }
    }
}
