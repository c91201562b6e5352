/*
 * Gson target for getPage, holding status and message plus the page title and content under
 * result.
 */
package com.solrarex.bookai.webService.callbacks;

import java.io.Serializable;

public class CallbackPage implements Serializable {
    public String status, message;
    public Result result;

    public static class Result implements Serializable {
        public String title, content;
    }
}
