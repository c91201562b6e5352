/*
 * getProfileSetting's reply; status is an int and the three profile flags arrive as strings.
 */
package com.solrarex.bookai.webService.callbacks;

import java.io.Serializable;

public class CallbackProfile implements Serializable {
    public int status;
    public String message, website, information, avatar, ShowProfile, Favorits, Tabadol;
}
