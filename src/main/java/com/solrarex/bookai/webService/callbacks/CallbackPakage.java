/*
 * getBalance's reply, holding the subscription state, an alert text and the list of Pakage offers
 * in result.
 */
package com.solrarex.bookai.webService.callbacks;

import com.solrarex.bookai.model.Pakage;

import java.io.Serializable;
import java.util.List;

public class CallbackPakage implements Serializable {
    public String status, message, expire, alert;
    public Boolean vip;
    public Integer countmessage;
    public List<Pakage> result;
}
