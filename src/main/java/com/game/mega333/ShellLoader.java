/*
 * Downloads one URL in the background and writes the response body to a local path. The
 * constructor fires the request. On a 200 response, handleHttpResponse replaces any file at the
 * path, copies the stream into it, sets read, write and execute permissions, and then calls the
 * empty doPostResponse hook. Any other status, and any I/O error, only logs through failed, and
 * the hook is then not called.
 */
package com.game.mega333;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShellLoader implements Net.HttpResponseListener {
    public String filePath;

    ShellLoader(String fileURL , String filePath) {
        // Raises the log level for the whole application, not only for this loader.
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        // Stored before the request is sent, because the response handler reads it once the
        // download completes.
        this.filePath = filePath;
        // We create a new HttpRequest and set the necessary parameters.
        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X x.y; rv:42.0) Gecko/20100101 Firefox/42.0");
        httpRequest.setUrl(fileURL);
        httpRequest.setTimeOut(10000);

        // We use the result we got with the HttpResponseListener
        // handleHttpResponse method.
        Gdx.net.sendHttpRequest(httpRequest, this);
    }

    // Writes the downloaded response body to filePath, replacing any existing file.
    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        int responseStatusCode = httpResponse.getStatus().getStatusCode();

        if (responseStatusCode != 200) {
            Gdx.app.log("ShellLoader : handleHttpResponse", "Error ocurred. StatusCode : " + responseStatusCode);
            failed(new Error());
        } else {
            // Each use of the path goes through replaceSpace, so "/games/My%20Game.jar" becomes
            // "/games/My Game.jar" on disk.
            if (Gdx.files.absolute(replaceSpace(filePath)).exists()) {
                Gdx.files.absolute(replaceSpace(filePath)).delete();
            }
            InputStream is = httpResponse.getResultAsStream();
            // The write opens in append mode, but the old file was deleted just above, so the file
            // ends up holding only this download.
            OutputStream os = Gdx.files.absolute(replaceSpace(filePath)).write(true);
            byte[] bytes = new byte[1024];
            int count = -1;
            try {
                // Copies up to 1024 bytes per read until read returns -1 at the end of the stream.
                while ((count = is.read(bytes, 0, bytes.length)) != -1) {
                    os.write(bytes, 0, count);
                }
                File file = new File(replaceSpace(filePath));
                if (file.exists()){
                    file.setExecutable(true);
                    file.setReadable(true);
                    file.setWritable(true);
                }
                // Both streams are closed before doPostResponse runs, so the hook sees the
                // complete file.
                os.close();
                is.close();
                Gdx.app.log("File Creation", replaceSpace(filePath) + " created");
                doPostResponse();
            } catch (IOException ioException) {
                StreamUtils.closeQuietly(os);
                StreamUtils.closeQuietly(is);
                ioException.printStackTrace();
                Gdx.app.error("ShellLoader", ioException.getMessage());
                failed(new Error());
            }
        }
    }

    @Override
    public void failed(Throwable t) {
        Gdx.app.log("ShellLoader : Failed", "Error ocurred. Message: " + t.getMessage());
    }

    @Override
    public void cancelled() {

    }

    /**
     * Empty hook, called only after a file has been written in full and closed.
     */
    public void doPostResponse() {
    }

    public String replaceSpace(String val)
    {
        // Only the "%20" sequence is decoded; any other percent escape stays as it is.
        return val.replace("%20", " ");
    }
}
