/* Stand-in for the store's billing library: an item after a use. */
package com.feelingk.iap.net;

public class ItemUse {
    public String pId;
    public String pName;
    public int pCount;
}
