/* Stand-in for the store's billing library: what is held of one item. */
package com.feelingk.iap.net;

public class ItemAuthInfo {
    public int pCount;
    public byte[] pExpireDate;
    public String pToken;
}
