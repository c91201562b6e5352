/*
 * getSetting's reply, with an int status and account details as strings; field names must match
 * the JSON keys exactly, capitals included.
 */
package com.solrarex.bookai.webService.callbacks;

import java.io.Serializable;

public class CallbackSetting implements Serializable {
    public int status;
    public String message, LastLogin, SpaceUsage, SpaceUsagePer, Email, HesabType, Index, Commenting,
            AlertNewsLatter, EmailSub, NewComment;
}
