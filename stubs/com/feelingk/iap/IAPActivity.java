/* Stand-in for the store's billing library: the Activity that holds it. No store can be reached
   here, so a purchase is never paid and ends as cancelled. */
package com.feelingk.iap;

import android.app.Activity;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

import java.util.LinkedHashMap;
import java.util.Map;

public class IAPActivity extends Activity {
    /** Set by the tests alone: a purchase is then paid. */
    public static boolean paid;
    private final Map<String, Integer> bought = new LinkedHashMap<>();
    private IAPLib.OnClientListener listener;

    public void IAPLibInit(IAPLibSetting settings) {
        listener = settings.ClientListener;
    }

    public void popPurchaseDlg(String pId, String tId) {
        if (!paid) {
            listener.onDlgPurchaseCancel();
            return;
        }
        bought.merge(pId, 1, Integer::sum);
        listener.onItemPurchaseComplete();
    }

    public void sendPurchaseDismiss(String pId, String tId) {
        listener.onPurchaseDismiss();
    }

    /** Items have no end date here. */
    public void sendItemAuth(String pId) {
        ItemAuthInfo info = new ItemAuthInfo();
        info.pCount = bought.getOrDefault(pId, 0);
        info.pExpireDate = "none".getBytes();
        listener.onItemAuthInfo(info);
    }

    /** The store keeps no names apart from the IDs, so each item is named by its ID. */
    public void sendItemWholeAuth() {
        ItemAuth[] items = new ItemAuth[bought.size()];
        int i = 0;
        for (String pId : bought.keySet()) {
            items[i] = new ItemAuth();
            items[i].pId = pId;
            items[i++].pName = pId;
        }
        listener.onWholeQuery(items);
    }

    /** Uses one of the item; with none left, it can be bought again. */
    public void sendItemUse(String pId) {
        ItemUse used = new ItemUse();
        used.pId = pId;
        used.pName = pId;
        bought.computeIfPresent(pId, (id, count) -> count > 1 ? count - 1 : null);
        used.pCount = bought.getOrDefault(pId, 0);
        listener.onItemUseQuery(used);
    }
}
