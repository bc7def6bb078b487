/*
 * Singleton that asks the camera to generate its settings file and then starts a
 * ParseConfigThread, which downloads the text and hands it back to parseConfig. parseConfig fills
 * the static ConfigHash, keyed by entry name, with headers and entries. startConfigThread must run
 * before parseConfig, because it is what creates the map.
 */
package com.dradato.app.parseconfig;

import android.util.Log;

import com.dradato.app.bean.ReceiveMsg;
import com.dradato.app.bean.SendMsg;
import com.dradato.app.service.ControlCMD;
import com.dradato.app.utils.Constants;

import java.util.HashMap;

public class ParseConfig {
    private final String TAG = "ParseConfig";
    private static ParseConfig instance = null;
    /**
     * Shared by all callers; null until startConfigThread first runs, and parseConfig assumes it
     * exists.
     */
    public static HashMap<String, ConfigKeyValue> ConfigHash = null;
    private ParseConfigThread mConfigThread = null;
    private boolean isparsing = false;
    /**
     * Creates the single instance on first call.
     */
    public static ParseConfig getInstance() {
        if (instance == null) {
            instance = new ParseConfig();
        }
        return instance;
    }

    public void startConfigThread() {
        if (ConfigHash == null) {
            ConfigHash = new HashMap<String, ConfigKeyValue>();
        }
        ConfigHash.clear();
        boolean productConfigSuc = false;
        // Retries with a 1-second pause after every attempt, including the successful one, and has
        // no attempt limit, so it blocks the calling thread until the camera accepts the command.
        do {
            productConfigSuc = productConfig();
            try {
                Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (!productConfigSuc);

        // Drops any earlier thread before starting the new one.
        resetConfigThread();
        mConfigThread = new ParseConfigThread(this);
        mConfigThread.start();
    }

    private boolean productConfig() {
        boolean res = false;

        SendMsg msg = new SendMsg("生成配置文件", Constants.AMBA_GET_ALL_CURRENT_SETTINGS, null, null, 21);
        ReceiveMsg receiveMsg = ControlCMD.getInstance().cmd(msg);
        // A null reply or a negative rval counts as failure.
        if (receiveMsg != null && receiveMsg.getRval() >= 0) {
            res = true;
        }

        return res;
    }

    public void resetConfigThread() {
        if (mConfigThread != null) {
            mConfigThread.requestStop();
            mConfigThread = null;
        }
    }

    /**
     * Parses entries built from consecutive lines. For example, "#res=A", "options=A;B" and
     * "permission=rw" give an entry named "res" with stateVal "A", option ["A","B"] and permission
     * "rw". A line with neither "=" nor "#" at the start of a pass becomes a header entry keyed by
     * the whole line.
     */
    public void parseConfig(String config) {

        String[] lines = config.split("\n");
        Log.d(TAG, " lines.length = " + lines.length);
        if (lines.length > 0) {
            ConfigHash.clear();

            int i = 0;
            while (i < lines.length) {
                // One object per outer pass; each line of the same entry adds its field to it, and
                // a later "#...=" line overwrites name and value.
                ConfigKeyValue data = new ConfigKeyValue(this);
                String line = lines[i];
                Log.d(TAG, "typeStr = " + line + "--- length = " + i);
                // Header detection happens only on the first line after an entry ends.
                if (!line.contains("=") && !line.contains("#")) {
                    ConfigKeyValue head = new ConfigKeyValue(this);
                    head.name = line;
                    head.isHeader = true;
                    ConfigHash.put(head.name, head);
                    i++;
                }
                // Each pass builds one entry; it ends at a break or at the end of the text. A line
                // that is neither part of an entry nor a closing line is skipped.
                while (i < lines.length) {
                    line = lines[i];
                    Log.d(TAG, "line = " + line + "--- length = " + i);
                    if (line.contains("#")) {
                        data.isHeader = false;
                        if (line.contains("=")) {
                            int j = line.indexOf("=");

                            // The first character is dropped whatever it is; an "=" at index 0
                            // makes this substring throw.
                            data.name = line.substring(1, j);
                            Log.d("SocketClient", "data.name = " + data.name);
                            // stateVal stays null when "=" is the last character.
                            if (j + 1 < line.length()) {
                                data.stateVal = line.substring(j + 1);
                            }
                            Log.d("SocketClient", "data.stateVal = "
                                    + data.stateVal);
                            i++;
                            if (line.contains("manfacturer")
                                    || line.contains("module")) {
                                ConfigHash.put(data.name, data);
                                // The second increment also skips the line after a manufacturer or
                                // module entry.
                                i++;
                                break;

                            }

                        } else if (line.contains(":")) {

                            int j = line.indexOf(":");

                            data.name = line.substring(1, j);
                            Log.d("SocketClient", "data.name = " + data.name);
                            if (j + 1 < line.length()) {
                                data.stateVal = line.substring(j + 1);
                            }
                            Log.d("SocketClient", "data.stateVal = "
                                    + data.stateVal);
                            // A "#" line with ":" but no "=" always ends the entry, but only one
                            // containing "version" is stored.
                            if (line.contains("version")) {
                                ConfigHash.put(data.name, data);
                            }
                            i++;

                            break;

                        } else {
                            // "#" lines with neither separator are skipped without ending the
                            // entry.
                            i++;
                        }

                    } else {
                        if (line.contains("options")) {

                            int j = line.indexOf("=");
                            // With no "=", j is -1 and the whole line is split; String.split drops
                            // trailing empty items, so "A;B;" gives two options.
                            String[] options = line.substring(j + 1).split(";");
                            data.option = new String[options.length];
                            int m;
                            for (m = 0; m < data.option.length; m++) {
                                data.option[m] = options[m];
                                Log.d(TAG, "--- config options = " + data.option[m]);
                            }

                            i++;
                        } else if (line.contains("permission")) {
                            int k = line.indexOf("=");
                            data.permission = line.substring(k + 1);
                            Log.d(TAG, "data.permission = " + data.permission
                                    + " data.name = " + data.name);
                            // Storing under an existing name replaces the earlier entry.
                            ConfigHash.put(data.name, data);
                            i++;
                            break;

                        } else {
                            i++;
                        }

                    }

                }

            }

            isparsing = true;
        }

        // Reads the second option of the video_resolution entry, so this throws when that entry or
        // its option list is missing or has fewer than two items.
        Log.d(TAG, "--- dataRes= " + ConfigHash.get("video_resolution").option[1]);

    }

}
