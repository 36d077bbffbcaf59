/*
 * Sends one GET request when constructed and stores the status code and the body as they arrive.
 * The request is asynchronous, so callers read getStatusCode and resultAsString later: a status of
 * 0 means no response has arrived yet. A non-200 status or a transport failure is only logged, and
 * the body stays empty.
 */
package com.game.mega333;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public class BasedConfigLoader implements Net.HttpResponseListener {
    public String resultAsString;
    int responseStatusCode;
    String requestContent = "name=ace333";

    public static final String BRAND = "ACE333";
    public static final String DEFAULT_LANGUAGE = "EN";
    /**
     * Read once when the class loads, so Gdx.app must already exist before this class is first
     * used.
     */
    public static final Application.ApplicationType applicationType = Gdx.app.getType();


    BasedConfigLoader(String configURL){
        // Starts from 0 and an empty string, so a caller can tell that no response has come in.
        responseStatusCode = 0;
        resultAsString = "";

        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        httpRequest.setUrl(configURL);
        httpRequest.setHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X x.y; rv:42.0) Gecko/20100101 Firefox/42.0");
        // Requests that get no answer within 10000 ms end in failed instead of handleHttpResponse.
        httpRequest.setTimeOut(10000);
        httpRequest.setContent(requestContent);

        Gdx.net.sendHttpRequest(httpRequest, this);
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        responseStatusCode = httpResponse.getStatus().getStatusCode();

        // For a status such as 404, the code is kept but the body is not read, so resultAsString
        // stays "".
        if (responseStatusCode != 200) {
            Gdx.app.log("BasedConfigLoader", "Error ocurred. StatusCode: " + responseStatusCode);
            failed(new Error());
        } else {
            resultAsString = httpResponse.getResultAsString();
            Gdx.app.log("BasedConfigLoader", "Success " + resultAsString);
        }
    }

    @Override
    public void failed(Throwable t) {
        Gdx.app.log("BasedConfigLoader", "Error ocurred. Message: " + t.getMessage());
    }

    @Override
    public void cancelled() {

    }

    public int getStatusCode(){
        return responseStatusCode;
    }
}
