/*
 * Fetches the camera's media folder listing page over HTTP with jsoup and sorts the listed file
 * names into two shared lists on the application object. The constructor clears isReadFinish, and
 * run sets it true after a complete pass or after a caught URL or I/O failure, so a caller can
 * wait for the flag before reading the lists. Names containing "_thm" go to preFileslist, other
 * names go to fileslist, and names ending in ".thm" are dropped.
 */
package com.dradato.app.parseconfig;

import android.util.Log;

import com.dradato.app.AeeApplication;
import com.dradato.app.R;
import com.dradato.app.bean.FileContent;
import com.dradato.app.utils.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DownLoadFileThread extends Thread {
    private String TAG = "ParseConfigThread";
    private File file = null;
    private URL url = null;
    private FileWriter fw = null;

    public DownLoadFileThread() {
        AeeApplication.getInstance().isReadFinish = false;
    }

    @Override
    public void run() {
        Log.d(TAG, " ParseConfigThread start ...... ");
        try {
            url = new URL("http://" + Constants.CAMERA_HOST + "/DCIM/100MEDIA/");
            HttpConnection urlConn = (HttpConnection)HttpConnection.connect(url);
            // Timeout is in milliseconds: 10 seconds.
            urlConn.timeout(10000);
            // post sends the request as a POST and parses the reply into a Document.
            Document document = urlConn.post();

            // gt(1) matches cells whose zero-based column index is above 1, so third column
            // onward; each match is used only to reach its row through parent().
            Elements folders = document.select("table tr td:gt(1)");

            List<FileContent> fileslist = AeeApplication.getInstance().fileslist;
            List<FileContent> preFileslist = AeeApplication.getInstance().preFileslist;
            // Both lists are emptied before refilling, so entries from an earlier listing do not
            // remain.
            fileslist.clear();
            preFileslist.clear();

            String lowerCaseName = null;
            int i = 0;
            for (Element folder : folders) {
                // The first matched cell is skipped and its row is not listed.
                if (i == 0) {
                    i++;
                    continue;
                }
                lowerCaseName = folder.parent().select("td a").text().toLowerCase();
                // The name is lowercased first, so "A.THM" and "a.thm" are both dropped.
                if(lowerCaseName.endsWith(".thm")){
                    continue;
                }
                FileContent fileContent = new FileContent();
                fileContent.setDown(AeeApplication.getStr(R.string.downLoad));
                fileContent.setName(folder.parent().select("td a").text());
                // The size text comes from the row's third cell.
                fileContent.setSize(folder.parent().select("td:eq(2)").text());
                // Unlike the ".thm" test this check is case-sensitive: "a_thm.jpg" goes to
                // preFileslist, "a.jpg" to fileslist.
                if (folder.parent().select("td a").text().contains("_thm")) {
                    preFileslist.add(fileContent);
                }
                else {
                    fileslist.add(fileContent);
                }

            }

            AeeApplication.getInstance().isReadFinish = true;

        } catch (MalformedURLException e) {
            e.printStackTrace();
            AeeApplication.getInstance().isReadFinish = true;
        } catch (IOException e) {
            e.printStackTrace();
            AeeApplication.getInstance().isReadFinish = true;
        }

    }
}
