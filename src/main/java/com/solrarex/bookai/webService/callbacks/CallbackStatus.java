/*
 * getStatus's reply, read by StatusCallback, where status "1" means success, along with token,
 * code, subscription and update details.
 */
package com.solrarex.bookai.webService.callbacks;

import java.io.Serializable;

public class CallbackStatus implements Serializable {
    public String status, message, token, code, expire, fgroup, updateUrl, updateText;
    public Boolean vip, update;
    public Integer countmessage;
}
